/*
 * Tells the MVP library how to fill DetailBalanceActivity.presenter: getPresenterFields lists a
 * single field, which creates a new DetailBalancePresenter on request and assigns it to the
 * activity by casting. PresenterType.LOCAL with a null tag ties the presenter to this activity
 * rather than sharing it.
 */
package chapters.balance

import chapters.balance.mvp.presenter.DetailBalancePresenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DetailBalanceActivity$$PresentersBinder` : PresenterBinder<DetailBalanceActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<DetailBalanceActivity>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<DetailBalanceActivity>("presenter", PresenterType.LOCAL, null, DetailBalancePresenter::class.java) {
        override fun bind(target: DetailBalanceActivity?, presenter: MvpPresenter<*>?) {
            target?.presenter = presenter as DetailBalancePresenter
        }

        override fun providePresenter(delegateTarget: DetailBalanceActivity?): MvpPresenter<*> {
            return DetailBalancePresenter()
        }

    }
}
