/*
 * Supplies the Context passed in at construction to the dependency graph, with no scope.
 */
package com.melrodor.base

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val context: Context) {
    @Provides
    fun provideContext(): Context {
        return context
    }
}
