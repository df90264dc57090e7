/*
 * Produces PreferenceStorage from the StorageModule, using a Context drawn from a provider. Each
 * get() asks the provider for the Context and calls the module anew. The component wraps this
 * factory in DoubleCheck, and that wrapper is what makes the storage a single shared instance.
 */
package com.app.melrodor.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import storage.PreferenceStorage;

/**
 * A {@link Factory} of {@link PreferenceStorage}.
 *
 */
public final class StorageModule_ProvideDataStorageFactory implements Factory<PreferenceStorage> {
    private final StorageModule module;
    private final Provider<Context> contextProvider;

    public StorageModule_ProvideDataStorageFactory(StorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferenceStorage get() {
        return provideInstance(module, contextProvider);
    }

    /**
     * The Context is read only at call time, so the provider passed to create() need not have
     * produced a value when the factory is built.
     */
    public static PreferenceStorage provideInstance(StorageModule module, Provider<Context> contextProvider) {
        return proxyProvideDataStorage(module, contextProvider.get());
    }

    public static StorageModule_ProvideDataStorageFactory create(StorageModule module, Provider<Context> contextProvider) {
        return new StorageModule_ProvideDataStorageFactory(module, contextProvider);
    }

    /**
     * A null from provideDataStorage throws NullPointerException with the message below, so null
     * never reaches the users of the storage.
     */
    public static PreferenceStorage proxyProvideDataStorage(StorageModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideDataStorage(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
