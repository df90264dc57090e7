package instruments.rx_bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object RxBus {
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    /**
     * Posts an event to the bus
     *
     * @param any Event
     */
    fun send(any: Any) {
        bus.onNext(any)
    }

    /**
     * Returns the Observable associated with the bus
     *
     * @return An Observable representing the Subject at the heart of the bus
     */
    fun toObservable(): Subject<Any> = bus

    /**
     * Returns an Observable that emits only events that match the provided event type
     *
     * @param events The target event type
     * @param T      The type of the event
     * @return An Observable that emits events that match the provided event type
     */
    fun <T> observeEvent(events: Class<T>): Observable<T> {
        return bus.ofType(events)
    }
}
