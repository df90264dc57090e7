/*
 * Factories for RxJava 2 transformers, used with compose, that tie a BaseMvpView's progress
 * indicator to a stream: showProgress runs on subscribe, hideProgress on termination, and
 * downstream events arrive on the Android main thread. The Single and Observable variants also
 * subscribe upstream on the io scheduler; the Flowable variant leaves the upstream thread as it
 * is.
 */
package com.zaldavio.kutility

import com.zaldavio.kutility.base.mvp.BaseMvpView
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <U> progressManagingFlowable(view: BaseMvpView) = object : FlowableTransformer<U, U> {
    override fun apply(flowable: Flowable<U>): Flowable<U> {
        // doOnTerminate sits after observeOn, so hideProgress runs on the main thread.
        return flowable.doOnSubscribe { view.showProgress() }.observeOn(
                AndroidSchedulers.mainThread()).doOnTerminate { view.hideProgress() }
    }
}

fun <U> progressManagingSingle(view: BaseMvpView) = object :
        SingleTransformer<U, U> {
    override fun apply(single: Single<U>): Single<U> {
        // Success and error are the only terminal events of a Single, so hiding on both covers
        // termination.
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            view.showProgress()
        }.doOnError { view.hideProgress() }.doOnSuccess { view.hideProgress() }
    }
}

fun <U> progressManagingObservable(view: BaseMvpView) =
        object : ObservableTransformer<U, U> {
            override fun apply(observable: Observable<U>): Observable<U> {
                // showProgress runs on the subscribing thread, since subscribeOn moves only the
                // upstream subscription to io.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view.showProgress() }.doOnTerminate { view.hideProgress() }
            }
        }
