/*
 * Sends an add-contact request through an interactor that is created on first use, then reports
 * the result to the Moxy view state: the returned value on success, or the throwable on failure.
 * The chain goes through progressManagingSingle with the view state, and its Disposable is handed
 * to connect.
 */
package chapters.home.mvp.presenter

import android.annotation.SuppressLint
import chapters.home.mvp.model.AddContactInteractor
import chapters.home.mvp.model.AddContactInteractorImpl
import chapters.home.mvp.view.AddContactView
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.progressManagingSingle
import com.arellomobile.mvp.InjectViewState
import instruments.enums.LinkTypeEnum

@InjectViewState
class AddContactPresenter : BasePresenter<AddContactView>() {
    /**
     * Created lazily, so a presenter that never adds a contact never builds an interactor.
     */
    private val interactor: AddContactInteractor by lazy { AddContactInteractorImpl() }

    @SuppressLint("CheckResult")
    fun doAddContact(clientId: String, phoneFrom: String, phoneTo: String, linkType: LinkTypeEnum) {
        interactor.addContact(clientId, phoneFrom, phoneTo, linkType)
                .compose(progressManagingSingle(viewState))
                .subscribe({
                    viewState.onContactSuccessfullyAdded(it)
                },
                        {
                            viewState.onRequestError(it)
                        })
                .apply(::connect)
    }
}
