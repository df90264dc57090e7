/*
 * Tells the presenter framework about the activity's single presenter field, named
 * registrationPresenter, of local type with no tag and backed by RegistrationPresenter.
 */
package chapters.authorization

import chapters.authorization.mvp.presenter.RegistrationPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SimpleRegistrationActivity$$PresentersBinder` : PresenterBinder<SimpleRegistrationActivity>() {

  override fun getPresenterFields(): MutableList<PresenterField<SimpleRegistrationActivity>> {
    val presenterBinders = ArrayList<PresenterField<SimpleRegistrationActivity>>()
    presenterBinders.add(registrationPresenterBinder())
    return presenterBinders
  }

  inner class registrationPresenterBinder

    : PresenterField<SimpleRegistrationActivity>(
      "registrationPresenter", PresenterType.LOCAL, null,
      RegistrationPresenter::class.java) {

    // The cast relies on providePresenter returning a RegistrationPresenter for this field.
    override fun bind(target: SimpleRegistrationActivity, presenter: MvpPresenter<*>) {
      target.registrationPresenter = presenter as RegistrationPresenter
    }

    // Delegates to the activity's @ProvidePresenter method, so the framework receives the instance
    // injected into the activity.
    override fun providePresenter(delegateTarget: SimpleRegistrationActivity): MvpPresenter<*> {
      return delegateTarget.provideRegistrationPresenter()
    }
  }
}
