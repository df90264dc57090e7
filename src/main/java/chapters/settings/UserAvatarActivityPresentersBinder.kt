/*
 * Lists the single Moxy presenter field of UserAvatarActivity, settingsPresenter, as LOCAL with no
 * tag. Moxy calls providePresenter to build a new SettingsPresenter with no arguments. It then
 * calls bind to cast it and store it in the activity's lateinit field.
 */
package chapters.settings

import chapters.home.mvp.presenter.SettingsPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `UserAvatarActivity$$PresentersBinder` : PresenterBinder<UserAvatarActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<UserAvatarActivity>> {
        val presenters = mutableListOf<PresenterField<UserAvatarActivity>>()

        presenters.add(settingsPresenterBinder())

        return presenters
    }

    inner class settingsPresenterBinder : PresenterField<UserAvatarActivity>("settingsPresenter", PresenterType.LOCAL, null, SettingsPresenter::class.java) {
        override fun bind(target: UserAvatarActivity, presenter: MvpPresenter<*>) {
            target.settingsPresenter = presenter as SettingsPresenter
        }

        override fun providePresenter(delegateTarget: UserAvatarActivity): MvpPresenter<*> {
            return SettingsPresenter()
        }
    }

}
