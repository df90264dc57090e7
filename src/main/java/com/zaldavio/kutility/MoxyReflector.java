/*
 * Holds three lookup tables: presenter class to view-state provider, presenter class to binders,
 * and strategy class to a shared strategy instance. The static blocks fill them once, when the
 * class loads, and leave the binder map empty. The getters return the live maps, so a caller that
 * changes one changes it for everyone.
 */
package com.zaldavio.kutility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoxyReflector {

    private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();

    static {
        sViewStateProviders.put(com.zaldavio.kutility.base.dummy.DummyPresenter.class, new com.zaldavio.kutility.base.dummy.DummyPresenter$$ViewStateProvider());
    }

    private static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

    private static Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy());
    }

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
