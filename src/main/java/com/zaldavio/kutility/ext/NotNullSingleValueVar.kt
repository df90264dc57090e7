/*
 * Holds the delegated value in a nullable field whose null means unset, so reads throw until the
 * first write and every later write throws.
 */
package com.zaldavio.kutility.ext

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Property delegate whose value may be assigned only once and must be assigned before it is read.
internal class NotNullSingleValueVar<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: throw IllegalStateException("${property.name} not initialized")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Writing the same value a second time still throws.
        if (this.value == null) this.value = value
        else throw IllegalStateException("${property.name} already initialized")
    }
}
