/*
 * Tells the MVP library how to create and assign the fragment's single presenter.
 * getPresenterFields reports one contactsPresenter entry. That entry's providePresenter returns
 * the fragment's own injected presenter, and its bind stores the presenter handed back by the
 * library in the fragment's field.
 */
package com.melrodor.contacts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MultipleContactsListFragment$$PresentersBinder` : PresenterBinder<MultipleContactsListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<MultipleContactsListFragment>> {
        val arrayList = ArrayList<PresenterField<MultipleContactsListFragment>>()
        arrayList.add(contactsPresenterBinder())
        return arrayList
    }

    /**
     * Registered as a LOCAL presenter of class ContactListPresenter, with no tag.
     */
    inner class contactsPresenterBinder : PresenterField<MultipleContactsListFragment>(
            "contactsPresenter",
            PresenterType.LOCAL,
            null,
            ContactListPresenter::class.java
    ) {
        override fun bind(fragment: MultipleContactsListFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if a presenter of another type is
            // passed in.
            fragment.contactsPresenter = presenter as ContactListPresenter
        }

        override fun providePresenter(fragment: MultipleContactsListFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
