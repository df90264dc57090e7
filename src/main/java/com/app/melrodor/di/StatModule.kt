/*
 * A Dagger module holding no providers; it contributes no bindings.
 */
package com.app.melrodor.di

import dagger.Module

@Module
class StatModule {



}
