/*
 * Tells the MVP library how to supply the activity's presenter. getPresenterFields registers one
 * LOCAL field named "presenter". Its providePresenter builds a fresh AddContactPresenter, and its
 * bind stores that presenter in the activity's lateinit property.
 */
package chapters.home.activity

import chapters.home.mvp.presenter.AddContactPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddContactActivity$$PresentersBinder` : PresenterBinder<AddContactActivity>() {
    inner class presenterBinder :
        PresenterField<AddContactActivity>("presenter", PresenterType.LOCAL, null,
            AddContactPresenter::class.java) {
        override fun bind(target: AddContactActivity, presenter: MvpPresenter<*>) {
            // Must run before the activity touches presenter, since the property is lateinit.
            target.presenter = presenter as AddContactPresenter
        }

        override fun providePresenter(delegateProvider: AddContactActivity): MvpPresenter<*> {
            return AddContactPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<AddContactActivity>> {
        val presenters = arrayListOf<PresenterField<AddContactActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }
}
