/*
 * Connects SignInActivity's presenter field to the MVP framework. It reports one local field named
 * presenter of type SignInPresenter, creates a new SignInPresenter when asked, and stores the
 * given instance into the activity's lateinit field.
 */
package chapters.authorization

import chapters.authorization.mvp.presenter.SignInPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SignInActivity$$PresentersBinder` : PresenterBinder<SignInActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<SignInActivity>> {
        return mutableListOf(
                presenterBinder()
        )
    }

    inner class presenterBinder : PresenterField<SignInActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            SignInPresenter::class.java
    ) {
        override fun bind(target: SignInActivity, presenter: MvpPresenter<*>) {
            // Unchecked cast; a presenter of any other class would throw ClassCastException here.
            target.presenter = presenter as SignInPresenter
        }

        override fun providePresenter(delegateProvider: SignInActivity): MvpPresenter<*> {
            // Returns a new instance on every call and does not use the activity argument.
            return SignInPresenter()

        }
    }
}
