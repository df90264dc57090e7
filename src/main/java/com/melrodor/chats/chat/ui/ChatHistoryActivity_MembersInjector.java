/*
 * Fills the presenter field of a ChatHistoryActivity during Dagger member injection. injectMembers
 * asks the stored provider for a RoomPresenter and passes it to injectPresenter, a plain field
 * write that can also be called on its own.
 */
package com.melrodor.chats.chat.ui;

import com.melrodor.chats.chat.mvp.RoomPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatHistoryActivity_MembersInjector implements MembersInjector<ChatHistoryActivity> {
  private final Provider<RoomPresenter> presenterProvider;

  public ChatHistoryActivity_MembersInjector(Provider<RoomPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatHistoryActivity> create(
      Provider<RoomPresenter> presenterProvider) {
    return new ChatHistoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatHistoryActivity instance) {
    // The provider is queried on every call, so each injection gets whatever instance its binding
    // yields, new or shared.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChatHistoryActivity instance, RoomPresenter presenter) {
    instance.presenter = presenter;
  }
}
