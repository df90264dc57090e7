/*
 * Fills the presenter field of a ChatFragment during Dagger member injection. injectMembers asks
 * the stored provider for a MessageListPresenter and passes it to injectPresenter, a plain field
 * write that can also be called on its own.
 */
package com.melrodor.chats.chat.ui;

import com.melrodor.chats.chat.mvp.MessageListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<MessageListPresenter> presenterProvider;

  public ChatFragment_MembersInjector(Provider<MessageListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<MessageListPresenter> presenterProvider) {
    return new ChatFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // The provider is queried on every call, so each injection gets whatever instance its binding
    // yields, new or shared.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChatFragment instance, MessageListPresenter presenter) {
    instance.presenter = presenter;
  }
}
