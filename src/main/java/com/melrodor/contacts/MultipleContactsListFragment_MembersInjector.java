/*
 * Places a ContactListPresenter into the contactsPresenter field of a MultipleContactsListFragment
 * during Dagger member injection, fetching one presenter from the provider on each injectMembers
 * call.
 */
package com.melrodor.contacts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultipleContactsListFragment_MembersInjector implements MembersInjector<MultipleContactsListFragment> {
  private final Provider<ContactListPresenter> contactsPresenterProvider;

  public MultipleContactsListFragment_MembersInjector(
      Provider<ContactListPresenter> contactsPresenterProvider) {
    this.contactsPresenterProvider = contactsPresenterProvider;
  }

  public static MembersInjector<MultipleContactsListFragment> create(
      Provider<ContactListPresenter> contactsPresenterProvider) {
    return new MultipleContactsListFragment_MembersInjector(contactsPresenterProvider);
  }

  @Override
  public void injectMembers(MultipleContactsListFragment instance) {
    injectContactsPresenter(instance, contactsPresenterProvider.get());
  }

  /**
   * A direct field assignment, so contactsPresenter must be reachable from the
   * com.melrodor.contacts package. It can also be called without going through the provider.
   */
  public static void injectContactsPresenter(MultipleContactsListFragment instance,
      ContactListPresenter contactsPresenter) {
    instance.contactsPresenter = contactsPresenter;
  }
}
