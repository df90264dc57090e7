/*
 * Sets the contactsPresenter field of a BaseContactsFragment from a ContactListPresenter provider
 * during Dagger member injection. injectMembers fetches one presenter per call and stores it
 * through injectContactsPresenter.
 */
package com.melrodor.contacts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseContactsFragment_MembersInjector implements MembersInjector<BaseContactsFragment> {
  private final Provider<ContactListPresenter> contactsPresenterProvider;

  public BaseContactsFragment_MembersInjector(
      Provider<ContactListPresenter> contactsPresenterProvider) {
    this.contactsPresenterProvider = contactsPresenterProvider;
  }

  public static MembersInjector<BaseContactsFragment> create(
      Provider<ContactListPresenter> contactsPresenterProvider) {
    return new BaseContactsFragment_MembersInjector(contactsPresenterProvider);
  }

  @Override
  public void injectMembers(BaseContactsFragment instance) {
    injectContactsPresenter(instance, contactsPresenterProvider.get());
  }

  /**
   * Does no lookup of its own; the caller decides which presenter instance the fragment receives.
   */
  public static void injectContactsPresenter(BaseContactsFragment instance,
      ContactListPresenter contactsPresenter) {
    instance.contactsPresenter = contactsPresenter;
  }
}
