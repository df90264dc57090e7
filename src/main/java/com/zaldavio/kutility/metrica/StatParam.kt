/*
 * Marks fields that BaseEvent reports; runtime retention keeps it visible to reflection.
 */
package com.zaldavio.kutility.metrica

@MustBeDocumented
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class StatParam
