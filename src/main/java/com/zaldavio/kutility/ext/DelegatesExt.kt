/*
 * Builds property delegates that read string or serializable extras from the launching Intent, for
 * activities directly and for fragments through their host activity. Each public binder pairs a
 * finder lambda, which looks the key up on its receiver, with a private factory that wraps that
 * lookup in a Lazy. The required string variant throws when the lookup yields null, while the
 * optional one passes null through.
 */
package com.zaldavio.kutility.ext

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A missing or null extra makes the lookup throw an IllegalStateException naming both the key and
 * the property.
 */
fun AppCompatActivity.bindStringExtra(key: String): ReadOnlyProperty<AppCompatActivity, String> = requiredKey(key, intentBinder)

fun AppCompatActivity.bindStringExtraOptional(key: String): ReadOnlyProperty<AppCompatActivity, String?> = requiredKeyOptional(key, intentBinder)

fun Fragment.bindStringExtra(key: String): ReadOnlyProperty<Fragment, String> = requiredKey(key, intentBinder)

fun Fragment.bindStringExtraOptional(key: String): ReadOnlyProperty<Fragment, String?> = requiredKeyOptional(key, intentBinder)

fun <T> AppCompatActivity.bindSerializableExtra(key: String): ReadOnlyProperty<AppCompatActivity, T> = required(key, intentBinderSerializable)

fun <T> Fragment.bindSerializableExtra(key: String): ReadOnlyProperty<Fragment, T> =  required(key, intentBinderSerializable)

private val AppCompatActivity.intentBinder: AppCompatActivity.(String) -> String?
    get() = { intent.getStringExtra(it) }

/**
 * Before the fragment has an activity, the lookup yields null, so bindStringExtra throws and
 * bindStringExtraOptional returns null.
 */
private val Fragment.intentBinder: Fragment.(String) -> String?
    get() = { activity?.intent?.getStringExtra(it) }

private val AppCompatActivity.intentBinderSerializable: AppCompatActivity.(String) -> Serializable?
    get() = { intent.getSerializableExtra(it) }

private val Fragment.intentBinderSerializable: Fragment.(String) -> Serializable?
    get() = { activity?.intent?.getSerializableExtra(it) }


// Unchecked cast of the found extra; a missing extra yields null instead of failing.
private fun <T, V> required(id: String, finder: (T, String) -> Any?): Lazy<T, V>
    = Lazy { t, desc -> finder(t, id) as V }


private fun <T> requiredKey(id: String, finderIntent: (T, String) -> String?): Lazy<T, String>
        = Lazy { t, desc -> finderIntent(t, id) ?: valueNotFound(id, desc)}

private fun <T> requiredKeyOptional(id: String, finderIntent: (T, String) -> String?): Lazy<T, String?>
        = Lazy { t, desc -> finderIntent(t, id) }

private fun <T : Any> requiredKeySerializable(id: String, finderIntent: (T, String) -> T?): Lazy<T, T>
        = Lazy { t, desc -> finderIntent(t, id) ?: valueNotFound(id, desc) }

/**
 * Returning Nothing lets this call sit on the right of the elvis operator, so the factories keep a
 * non-null result type.
 */
private fun valueNotFound(id: String, desc: KProperty<*>): Nothing = throw IllegalStateException(" String value by key -  $id for '${desc.name}' not found.")

object DelegatesExt {
    // Each call builds a new NotNullSingleValueVar, so every delegated property gets its own
    // instance.
    fun <T : Any> notNullSingleValue(): ReadWriteProperty<Any?, T> = NotNullSingleValueVar()
}
