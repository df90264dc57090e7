/*
 * Turns TextView edits into RxJava streams. onTextChanges attaches its watcher at once and shares
 * it through one subject, while the create-based functions attach a fresh watcher for each
 * subscriber when it subscribes and remove it when that subscription is disposed.
 */
package com.zaldavio.kutility.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

fun TextView.onTextChanges(): Flowable<TextChangesEvent> {
    // A PublishSubject drops events raised before anyone subscribes, so edits made between this
    // call and subscription are lost.
    val subject = PublishSubject.create<TextChangesEvent>()
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            subject.onNext(TextChangesEvent(s, start, before, count))
        }
    })
    // LATEST keeps only the newest pending event when a subscriber falls behind the typing.
    return subject.toFlowable(BackpressureStrategy.LATEST)
}

fun TextView.afterTextChanges(): Observable<AfterTextChangesEvent> {
    return Observable.create<AfterTextChangesEvent> { emitter ->
        val watcher = object : TextWatcherImpl() {
            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(AfterTextChangesEvent(s))
            }
        }
        addTextChangedListener(watcher)
        emitter.setCancellable { removeTextChangedListener(watcher) }
    }
}

fun TextView.afterTextChangesString(): Observable<String> {
    return Observable.create<String> { emitter ->
        val watcher = object : TextWatcherImpl() {
            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(s.toString())
            }
        }
        addTextChangedListener(watcher)
        emitter.setCancellable { removeTextChangedListener(watcher) }
    }
}
