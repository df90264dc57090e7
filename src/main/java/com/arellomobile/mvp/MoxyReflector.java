/*
 * Keeps three registries, keyed by class, that the Moxy library queries: presenter classes to view
 * state providers, view classes (activities and fragments) to lists of presenter binders, and
 * strategy classes to one strategy object each. All three maps are filled in static initializers.
 * These run once, in textual order, when the class is first used: first this app's entries, then
 * the entries exposed by two library MoxyReflector classes. After that the maps are only read,
 * through the three static lookups, each of which returns null for an unregistered class.
 */
package com.arellomobile.mvp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MoxyReflector {

    /**
     * Values are typed Object, but each must be a ViewStateProvider, because getViewState casts
     * them.
     */
    private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();

    static {
        // One provider object is created per presenter class here and reused for every later
        // lookup.
        sViewStateProviders.put(chapters.authorization.mvp.presenter.RegistrationPresenter.class, new chapters.authorization.mvp.presenter.RegistrationPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.authorization.mvp.presenter.SignInPresenter.class, new chapters.authorization.mvp.presenter.SignInPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.authorization.mvp.presenter.ValidateCodePresenter.class, new chapters.authorization.mvp.presenter.ValidateCodePresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.balance.mvp.presenter.DetailBalancePresenter.class, new chapters.balance.mvp.presenter.DetailBalancePresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.calls.mvp.BaseCallPresenter.class, new chapters.calls.mvp.BaseCallPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.history.CallHistoryPresenter.class, new chapters.history.CallHistoryPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.home.mvp.presenter.AddContactPresenter.class, new chapters.home.mvp.presenter.AddContactPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.home.mvp.presenter.DetailedContactPresenter.class, new chapters.home.mvp.presenter.DetailedContactPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.home.mvp.presenter.DialerPresenter.class, new chapters.home.mvp.presenter.DialerPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.home.mvp.presenter.HomePresenter.class, new chapters.home.mvp.presenter.HomePresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.home.mvp.presenter.SettingsPresenter.class, new chapters.home.mvp.presenter.SettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(chapters.home.mvp.presenter.UserPresenter.class, new chapters.home.mvp.presenter.UserPresenter$$ViewStateProvider());
    }

    /**
     * Each value is a fixed-size list from Arrays.asList, holding one binder for its view class.
     * That list object is exactly what getPresenterBinders returns.
     */
    private static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

    static {
        sPresenterBinders.put(chapters.authorization.SignInActivity.class, Arrays.asList(
                new chapters.authorization.SignInActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.authorization.SimpleRegistrationActivity.class, Arrays.asList(
                new chapters.authorization.SimpleRegistrationActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.authorization.ValidateCodeActivity.class, Arrays.asList(
                new chapters.authorization.ValidateCodeActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.balance.DetailBalanceActivity.class, Arrays.asList(
                new chapters.balance.DetailBalanceActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.calls.IncomingCallActivity.class, Arrays.asList(
                new chapters.calls.IncomingCallActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.calls.OutgoingCallActivity.class, Arrays.asList(
                new chapters.calls.OutgoingCallActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.contacts.LocalContactDetailActivity.class, Arrays.asList(
                new chapters.contacts.LocalContactDetailActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.history.CallHistoryFragment.class, Arrays.asList(
                new chapters.history.CallHistoryFragment$$PresentersBinder()));
        sPresenterBinders.put(chapters.home.activity.AddContactActivity.class, Arrays.asList(
                new chapters.home.activity.AddContactActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.home.activity.ContactDetailedActivity.class, Arrays.asList(
                new chapters.home.activity.ContactDetailedActivity$$PresentersBinder()));
        sPresenterBinders.put(chapters.home.activity.HomeActivity.class, Arrays.asList(
                new chapters.home.activity.HomeActivityPresentersBinder()));
        sPresenterBinders.put(chapters.home.fragments.DialerFragment.class, Arrays.asList(
                new chapters.home.fragments.DialerFragment$$PresentersBinder()));
        sPresenterBinders.put(chapters.settings.SettingsFragment.class, Arrays.asList(
                new chapters.settings.SettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(chapters.settings.UserAvatarActivity.class, Arrays.asList(
                new chapters.settings.UserAvatarActivity$$PresentersBinder()));
    }

    /**
     * Strategy objects are created once and shared, so every getStrategy call for a class returns
     * the same instance.
     */
    private static Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class, new com.arellomobile.mvp.viewstate.strategy.SkipStrategy());
    }

    // the library packages named by @RegisterMoxyReflectorPackages on MelroDorApplication
    static {
        // This block must stay after the three map declarations, since it writes all of them.
        // putAll replaces entries that have the same key. So for a class registered both above and
        // in a library, the library's value wins, and the second library's entries win over the
        // first's.
        sViewStateProviders.putAll(com.melrodor.chat.MoxyReflector.getViewStateProviders());
        sPresenterBinders.putAll(com.melrodor.chat.MoxyReflector.getPresenterBinders());
        sStrategies.putAll(com.melrodor.chat.MoxyReflector.getStrategies());

        sViewStateProviders.putAll(com.zaldavio.kutility.MoxyReflector.getViewStateProviders());
        sPresenterBinders.putAll(com.zaldavio.kutility.MoxyReflector.getPresenterBinders());
        sStrategies.putAll(com.zaldavio.kutility.MoxyReflector.getStrategies());
    }

    public static Object getViewState(Class<?> presenterClass) {
        // The cast throws ClassCastException if a library stored a value of another type under
        // this key. A missing key yields null from get and is handled below.
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            // Callers receive null, not an exception, when the presenter class has no registered
            // provider.
            return null;
        }

        // Delegates to the provider on every call. Whether a new view state comes back depends on
        // that provider, not on this map.
        return viewStateProvider.getViewState();
    }

    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // Returns the stored list itself, so all callers share it; for the lists built above, add
        // or remove throws UnsupportedOperationException. An unregistered class gives null.
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
