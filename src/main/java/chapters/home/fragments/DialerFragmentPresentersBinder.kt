/*
 * Tells the MVP library which presenter fields DialerFragment has, and how each one is created and
 * assigned. Both fields are LOCAL and have no tag. Each bind casts the supplied presenter to the
 * field's type and stores it on the matching fragment property.
 */
package chapters.home.fragments

import chapters.home.mvp.presenter.AddContactPresenter
import chapters.home.mvp.presenter.DialerPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DialerFragment$$PresentersBinder`: PresenterBinder<DialerFragment>() {

    /**
     * The list holds two entries, the dialer presenter first and the add-contact presenter second.
     */
    override fun getPresenterFields(): MutableList<PresenterField<DialerFragment>> {
        val mutableList = ArrayList<PresenterField<DialerFragment>>()
        mutableList.add(presenterBinder())
        mutableList.add(addContactPresenterBinder())
        return mutableList
    }

    inner class addContactPresenterBinder: PresenterField<DialerFragment>(
            "addContactPresenter",
            PresenterType.LOCAL,
            null,
            AddContactPresenter::class.java) {

        override fun bind(fragment: DialerFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter passed in is not an
            // AddContactPresenter.
            fragment.addContactPresenter = presenter as AddContactPresenter
        }
        override fun providePresenter(fragment: DialerFragment?): MvpPresenter<*> {
            // A fresh AddContactPresenter is constructed directly, without consulting the
            // fragment.
            return AddContactPresenter()
        }

    }

    inner class presenterBinder: PresenterField<DialerFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            DialerPresenter::class.java) {

        override fun bind(fragment: DialerFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as DialerPresenter
        }

        override fun providePresenter(fragment: DialerFragment): MvpPresenter<*> {
            // Unlike the add-contact field, creation is delegated to the fragment's own
            // providePresenter.
            return fragment.providePresenter()
        }

    }

}
