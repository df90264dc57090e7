/*
 * Tells the MVP library how to fill OutgoingCallActivity's presenter field. The returned list
 * holds one LOCAL binding, which creates a BaseCallPresenter and assigns it to the activity.
 */
package chapters.calls

import chapters.calls.mvp.BaseCallPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `OutgoingCallActivity$$PresentersBinder` : PresenterBinder<OutgoingCallActivity>() {

    /**
     * A new list is built on every call, and it always holds exactly one entry.
     */
    override fun getPresenterFields(): MutableList<PresenterField<OutgoingCallActivity>> {
        val allPresenterFields = ArrayList<PresenterField<OutgoingCallActivity>>()
        allPresenterFields.add(presenterBinder())
        return allPresenterFields
    }


    inner class presenterBinder : PresenterField<OutgoingCallActivity>("presenter", PresenterType.LOCAL, null, BaseCallPresenter::class.java) {
        override fun bind(delegated: OutgoingCallActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed in.
            delegated.presenter = presenter as BaseCallPresenter

        }

        override fun providePresenter(delegated: OutgoingCallActivity): MvpPresenter<*> {
            return BaseCallPresenter()
        }

    }
}
