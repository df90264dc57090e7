/*
 * Attaches a DetailedContactPresenter to the presenter field of ContactDetailedActivity for the
 * MVP library. getPresenterFields reports that single field. The library then calls
 * providePresenter to create an instance and calls bind to assign it.
 */
package chapters.home.activity

import chapters.home.mvp.presenter.DetailedContactPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ContactDetailedActivity$$PresentersBinder` : PresenterBinder<ContactDetailedActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ContactDetailedActivity>> {
        val presenterFields = ArrayList<PresenterField<ContactDetailedActivity>>()
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner class presenterBinder
        : PresenterField<ContactDetailedActivity>("presenter", PresenterType.LOCAL, null, DetailedContactPresenter::class.java) {

        override fun bind(target: ContactDetailedActivity, presenter: MvpPresenter<*>) {
            // The cast always holds because providePresenter only ever returns a
            // DetailedContactPresenter.
            target.presenter = presenter as DetailedContactPresenter
        }

        override fun providePresenter(delegateView: ContactDetailedActivity): MvpPresenter<*> {
            return DetailedContactPresenter()
        }
    }
}
