/*
 * Deletes a contact by id through a lazily created interactor and tells the view state whether it
 * succeeded or failed. The request passes through progressManagingSingle, and its subscription is
 * handed to connect.
 */
package chapters.home.mvp.presenter

import android.annotation.SuppressLint
import chapters.home.mvp.model.DetailedContactInteractor
import chapters.home.mvp.model.DetailedContactInteractorImpl
import chapters.home.mvp.view.DetailedContactView
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.progressManagingSingle
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class DetailedContactPresenter : BasePresenter<DetailedContactView>() {
    private val interactor: DetailedContactInteractor by lazy { DetailedContactInteractorImpl() }

    @SuppressLint("CheckResult")
    fun doDeleteContact(contactId: Int) {
        interactor
                .doDeleteContact(contactId)
                .compose(progressManagingSingle(viewState))
                .subscribe({
                    // Any value the deletion emits is ignored, because the view only learns that
                    // the deletion finished.
                    viewState.onContactDeleted()
                }, {
                    viewState.onRequestError(it)
                })
                .run(::connect)
    }
}
