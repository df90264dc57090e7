/*
 * Maps each incoming count to an Observable that ticks with a period computed from a fixed total
 * time.
 */
package chapters.home.fragments

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

internal class DeleteCharIntervalFunction(private val sumTime: Int) : Function<Long, Observable<Long>> {

    // Ticks at an interval derived from the total time divided by the given count.
    override fun apply(it: Long): Observable<Long> {
        // The division truncates before doubling, so 1000 and 3 give 333, then 666 ms; a count of
        // zero throws ArithmeticException.
        return Observable.interval(sumTime / it * 2, TimeUnit.MILLISECONDS)
    }
}
