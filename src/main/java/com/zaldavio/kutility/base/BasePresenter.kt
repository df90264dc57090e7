/*
 * Keeps a list of Rx subscriptions for MVP presenters: subclasses register each one with connect,
 * and stopAll disposes every one not yet disposed.
 */
package com.zaldavio.kutility.base

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.disposables.Disposable

/**
 * Base presenter for mvp presenters
 */
abstract class BasePresenter<VIEW : MvpView> : MvpPresenter<VIEW>() {

    private val disposables: MutableList<Disposable> = arrayListOf()

    /** Helpful methods for disposables **/

    protected fun connect(disposable: Disposable) {
        disposables.add(disposable)
    }

    protected fun disconnect(disposable: Disposable) {
        // Removes the entry without disposing it.
        disposables.remove(disposable)
    }

    protected fun stopAll() {
        disposables.forEach {
            if (!it.isDisposed)
                it.dispose()
        }
    }
}
