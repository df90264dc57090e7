/*
 * Binds IncomingCallActivity's presenter field for the Moxy MVP library. It reports a single local
 * field named "presenter" of type BaseCallPresenter.
 */
package chapters.calls

import chapters.calls.mvp.BaseCallPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `IncomingCallActivity$$PresentersBinder` : PresenterBinder<IncomingCallActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<IncomingCallActivity>> {
        val allPresenterFields = ArrayList<PresenterField<IncomingCallActivity>>()
        allPresenterFields.add(presenterBinder())
        return allPresenterFields
    }


    /**
     * Moxy calls providePresenter to create a new BaseCallPresenter. It then passes that presenter
     * to bind, which casts it and assigns it to the activity's presenter property.
     */
    inner class presenterBinder : PresenterField<IncomingCallActivity>("presenter", PresenterType.LOCAL, null, BaseCallPresenter::class.java) {
        override fun bind(delegated: IncomingCallActivity, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as BaseCallPresenter

        }

        override fun providePresenter(delegated: IncomingCallActivity): MvpPresenter<*> {
            return BaseCallPresenter()
        }

    }
}
