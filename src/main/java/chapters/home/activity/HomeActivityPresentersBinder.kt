/*
 * Binds the activity's presenter field for the MVP library. getPresenterFields returns one field
 * description, which names "presenter" with local scope and the HomePresenter type. The library
 * gets the instance from the activity through providePresenter and writes it back into the field
 * with bind.
 */
package chapters.home.activity

import chapters.home.mvp.presenter.HomePresenter
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class HomeActivityPresentersBinder : PresenterBinder<HomeActivity>() {
    override fun getPresenterFields(): List<PresenterField<HomeActivity>> {
        val presenters = ArrayList<PresenterField<HomeActivity>>()

        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<HomeActivity>("presenter", PresenterType.LOCAL, null, HomePresenter::class.java) {
        override fun bind(target: HomeActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HomePresenter
        }

        override fun providePresenter(delegated: HomeActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
