/*
 * Connects ValidateCodeActivity's presenter field to the MVP library. getPresenterFields reports
 * one field, named "presenter", of LOCAL type with no tag. Its bind method writes the delivered
 * presenter into the activity. Its providePresenter method delegates to the activity's
 * providePresenter, so the library uses the injected instance instead of creating one.
 */
package chapters.authorization

import chapters.authorization.mvp.presenter.ValidateCodePresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

public class `ValidateCodeActivity$$PresentersBinder` : PresenterBinder<ValidateCodeActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<ValidateCodeActivity>> {
        var presenters = mutableListOf<PresenterField<ValidateCodeActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ValidateCodeActivity>("presenter", PresenterType.LOCAL, null, ValidateCodePresenter::class.java) {
        override fun bind(target: ValidateCodeActivity?, presenter: MvpPresenter<*>?) {
            target!!.presenter = presenter as ValidateCodePresenter
        }

        override fun providePresenter(delegated: ValidateCodeActivity?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }
}
