/*
 * Tells the MVP framework that CallHistoryFragment has one presenter field, named presenter, with
 * local scope, no tag and type CallHistoryPresenter.
 */
package chapters.history

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `CallHistoryFragment$$PresentersBinder` : PresenterBinder<CallHistoryFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<CallHistoryFragment>> {
        val list = ArrayList<PresenterField<CallHistoryFragment>>()
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder
        : PresenterField<CallHistoryFragment>("presenter", PresenterType.LOCAL, null,
            CallHistoryPresenter::class.java) {

        @Suppress("UNCHECKED_CAST")
        override fun bind(target: CallHistoryFragment, presenter: MvpPresenter<*>) {
            // Stores the instance the framework manages in the fragment's field; the cast relies
            // on the class declared above.
            target.presenter = presenter as CallHistoryPresenter
        }

        override fun providePresenter(delegateTarget: CallHistoryFragment): MvpPresenter<*> {
            // Creation is left to the fragment, which returns its injected instance.
            return delegateTarget.providePresenter()
        }
    }
}
