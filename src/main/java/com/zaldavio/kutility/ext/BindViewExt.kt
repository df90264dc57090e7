/*
 * Read-only property delegates that find a view by id the first time the property is read and keep
 * it: bindView fails when the view is missing, bindOptionalView gives null instead.
 */
package com.zaldavio.kutility.ext

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = required(id) { findViewById(it) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = required(id) { view?.findViewById(it) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        required(id) { itemView.findViewById(it) }

fun <V : View> Activity.bindOptionalView(id: Int): ReadOnlyProperty<Activity, V?> = optional(id) { findViewById(it) }

fun <V : View> Fragment.bindOptionalView(id: Int): ReadOnlyProperty<Fragment, V?> = optional(id) { view?.findViewById(it) }

fun <V : View> RecyclerView.ViewHolder.bindOptionalView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V?> =
        optional(id) { itemView.findViewById(it) }

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: T.(Int) -> View?): Lazy<T, V> =
        Lazy { t, desc -> t.finder(id) as V? ?: throw IllegalStateException("View ID $id for '${desc.name}' not found.") }

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> optional(id: Int, finder: T.(Int) -> View?): Lazy<T, V?> =
        Lazy { t, _ -> t.finder(id) as V? }

// Computes the value on the first read and returns the same value afterwards.
class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var computed = false
    private var value: V? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (!computed) {
            value = initializer(thisRef, property)
            computed = true
        }
        return value as V
    }
}
