/*
 * Adapts a Kotlin (T) -> Boolean into an RxJava Predicate, so it can be passed where RxJava
 * expects one.
 */
package chapters.home.fragments

import io.reactivex.functions.Predicate

internal class FunctionPredicate<T>(private val function: (T) -> Boolean) : Predicate<T> {
    override fun test(o: T): Boolean {
        return function(o)
    }

}
