/*
 * Builds the lookup tables that the Moxy MVP library (com.arellomobile.mvp) consults to connect
 * presenters and views. It holds view-state providers keyed by presenter class, presenter binders
 * keyed by view class, and shared strategy instances keyed by strategy class. Static initializers
 * fill all three maps when the class loads, before any getter can run, so the getters only hand
 * back maps that are already filled.
 */
package com.melrodor.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoxyReflector {

    /**
     * A presenter class with no entry here gives null from get. Adding a presenter that has a view
     * state therefore means adding its ViewStateProvider here.
     */
    private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();

    static {
        sViewStateProviders.put(com.melrodor.chats.chat.mvp.MessageListPresenter.class, new com.melrodor.chats.chat.mvp.MessageListPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.melrodor.chats.chat.mvp.RoomPresenter.class, new com.melrodor.chats.chat.mvp.RoomPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.melrodor.chats.rooms.mvp.DialogsPresenter.class, new com.melrodor.chats.rooms.mvp.DialogsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.melrodor.chats.translator.SelectLanguagePresenter.class, new com.melrodor.chats.translator.SelectLanguagePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.melrodor.contacts.ContactListPresenter.class, new com.melrodor.contacts.ContactListPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.melrodor.profile.ProfilePresenter.class, new com.melrodor.profile.ProfilePresenter$$ViewStateProvider());
    }

    /**
     * Each view maps to a one-element list made by Arrays.asList. That list is fixed-size: add or
     * remove throws UnsupportedOperationException, though set still works.
     */
    private static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

    static {
        sPresenterBinders.put(com.melrodor.chats.chat.ui.ChatFragment.class, Arrays.asList(
                new com.melrodor.chats.chat.ui.ChatFragment$$PresentersBinder()));
        sPresenterBinders.put(com.melrodor.chats.chat.ui.ChatHistoryActivity.class, Arrays.asList(
                new com.melrodor.chats.chat.ui.ChatHistoryActivity$$PresentersBinder()));
        sPresenterBinders.put(com.melrodor.chats.rooms.DialogsFragment.class, Arrays.asList(
                new com.melrodor.chats.rooms.DialogsFragment$$PresentersBinder()));
        sPresenterBinders.put(com.melrodor.chats.translator.SelectLanguageActivity.class, Arrays.asList(
                new com.melrodor.chats.translator.SelectLanguageActivity$$PresentersBinder()));
        sPresenterBinders.put(com.melrodor.contacts.BaseContactsFragment.class, Arrays.asList(
                new com.melrodor.contacts.BaseContactsFragment$$PresentersBinder()));
        sPresenterBinders.put(com.melrodor.contacts.MultipleContactsListFragment.class, Arrays.asList(
                new com.melrodor.contacts.MultipleContactsListFragment$$PresentersBinder()));
        sPresenterBinders.put(com.melrodor.profile.ProfileActivity.class, Arrays.asList(
                new com.melrodor.profile.ProfileActivity$$PresentersBinder()));

    }

    /**
     * Only one instance per strategy class is created, and every lookup shares it rather than
     * getting a new strategy per view.
     */
    private static Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class, new com.arellomobile.mvp.viewstate.strategy.SkipStrategy());


    }

    /**
     * Returns the live HashMap, not a copy, so any change a caller makes is seen by every later
     * caller. The map has no synchronization.
     */
    public static Map<Class<?>, Object> getViewStateProviders() {
        return sViewStateProviders;
    }

    public static Map<Class<?>, List<Object>> getPresenterBinders() {
        return sPresenterBinders;
    }

    public static Map<Class<?>, Object> getStrategies() {
        return sStrategies;
    }

}
