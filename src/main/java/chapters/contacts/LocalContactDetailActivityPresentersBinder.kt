/*
 * Tells the presenter framework how to supply the activity's addContactPresenter. It lists one
 * local presenter field with no tag, builds a fresh AddContactPresenter when one is needed, and
 * writes the presenter into the activity's lateinit field.
 */
package chapters.contacts

import chapters.home.mvp.presenter.AddContactPresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LocalContactDetailActivity$$PresentersBinder` : PresenterBinder<LocalContactDetailActivity>() {

    override fun getPresenterFields() = mutableListOf<PresenterField<LocalContactDetailActivity>>().apply {

        add(addContactPresenterBinder())

    }

    inner class addContactPresenterBinder: PresenterField<LocalContactDetailActivity>(
            "addContactPresenter", PresenterType.LOCAL, null, AddContactPresenter::class.java
    ){
        override fun bind(target: LocalContactDetailActivity?, presenter: MvpPresenter<*>?) {
            // The target must be non-null; the cast holds because providePresenter only ever
            // creates an AddContactPresenter.
            target!!.addContactPresenter = presenter as AddContactPresenter
        }

        override fun providePresenter(target: LocalContactDetailActivity?): MvpPresenter<*> = AddContactPresenter()

    }
}
