/*
 * Tells the Moxy MVP library how to create and attach the presenter for BaseContactsFragment.
 * getPresenterFields returns a single field descriptor. Its providePresenter asks the fragment for
 * the presenter instance, and its bind writes the instance the library passes back into the
 * fragment's contactsPresenter property.
 */
package com.melrodor.contacts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BaseContactsFragment$$PresentersBinder` : PresenterBinder<BaseContactsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<BaseContactsFragment>> {
        val presenterBinders = ArrayList<PresenterField<BaseContactsFragment>>()

        presenterBinders.add(contactsPresenterBinder())

        return presenterBinders
    }

    inner class contactsPresenterBinder : PresenterField<BaseContactsFragment>
    (
            "contactsPresenter",
            PresenterType.LOCAL,
            null,
            ContactListPresenter::class.java)
    {

        override fun bind(target: BaseContactsFragment?, presenter: MvpPresenter<*>?) {
            target as BaseContactsFragment
            // This cast throws ClassCastException if the library passes any presenter other than a
            // ContactListPresenter.
            target.contactsPresenter = presenter as ContactListPresenter
        }

        override fun providePresenter(delegated: BaseContactsFragment?): MvpPresenter<*> {
            delegated as BaseContactsFragment
            return delegated.providePresenter()
        }
    }
}
