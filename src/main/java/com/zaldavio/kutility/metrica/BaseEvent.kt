/*
 * Base for analytics events: subclasses set eventName and mark the fields to report with
 * StatParam, and toBundle and toMap gather those fields by reflection over the class chain. Every
 * event carries country, found once at construction through StatHelper.getUserCountry.
 */
package com.zaldavio.kutility.metrica

import android.content.Context
import android.os.Bundle

import java.io.Serializable
import java.lang.reflect.Field

abstract class BaseEvent(context: Context) : Serializable {

    @StatParam
    val country: String = StatHelper.getUserCountry(context)

    /**
     * Transient keeps it out of Java serialization and out of the Gson text that StatHelper logs.
     */
    @Transient
    open val eventName: String = ""

    fun toBundle(): Bundle {
        val bundle = Bundle()
        getStatFields().forEach {
            // Primitive int fields such as CallDurationEvent.Duration keep their type; any other
            // field is stored as its toString text.
            if (it.type == Int::class.javaPrimitiveType) {
                it.isAccessible = true
                bundle.putInt(it.name, it.getInt(this))
            } else
                bundle.putString(it.name, it.get(this).toString())
        }
        return bundle
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        getStatFields().forEach { map.put(it.name, it.get(this)) }
        return map
    }


    @Suppress("UNCHECKED_CAST")
    private fun getStatFields(): Collection<Field> {
        return getStatFields(mutableListOf(), javaClass as Class<in Any>)
    }

    @Suppress("UNCHECKED_CAST")
    private fun getStatFields(
        list: MutableList<Field>,
        clazz: Class<in Any>
    ): Collection<Field> {
        // Ancestor fields are gathered first, so for CallDurationEvent the order is country, then
        // Duration.
        if (clazz.superclass != null) {
            val superClazz = clazz.superclass!! as Class<in Any>
            list.addAll(getStatFields(list, superClazz))
        }
        val fields = clazz.declaredFields.asList().filter { field:Field -> field.isAnnotationPresent(StatParam::class.java) }
        return list.plus(fields)

    }
}
