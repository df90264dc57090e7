/*
 * Tells Moxy which presenter fields SettingsFragment has, how to create each presenter and how to
 * assign it into the fragment. Both fields are LOCAL with a null tag, so their instances belong to
 * this fragment and are not shared by tag.
 */
package chapters.settings

import chapters.home.mvp.presenter.SettingsPresenter
import chapters.home.mvp.presenter.UserPresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SettingsFragment>> {
        val presenters = mutableListOf<PresenterField<SettingsFragment>>()

        presenters.add(presenterBinder())
        presenters.add(userPresenterBinder())

        return presenters
    }

    inner class userPresenterBinder : PresenterField<SettingsFragment>("userPresenter", PresenterType.LOCAL, null, UserPresenter::class.java) {
        override fun bind(target: SettingsFragment, presenter: MvpPresenter<*>) {
            // The cast assumes Moxy passes the instance built by providePresenter below, which is
            // the fragment's UserPresenter.
            target.userPresenter = presenter as UserPresenter
        }

        override fun providePresenter(delegateTarget: SettingsFragment): MvpPresenter<*> {
            // Creation is handed to the fragment, unlike the settings presenter, which is built
            // directly with no arguments.
            return delegateTarget.provideUserPresenter()
        }
    }

    inner class presenterBinder : PresenterField<SettingsFragment>("presenter", PresenterType.LOCAL, null, SettingsPresenter::class.java) {
        override fun bind(target: SettingsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SettingsPresenter
        }

        override fun providePresenter(delegateTarget: SettingsFragment): MvpPresenter<*> {
            return SettingsPresenter()
        }
    }

}
