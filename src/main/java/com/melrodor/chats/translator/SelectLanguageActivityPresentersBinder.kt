/*
 * Connects SelectLanguageActivity's presenter field to Moxy. getPresenterFields reports one local
 * presenter field. providePresenter builds a new SelectLanguagePresenter when one is needed, and
 * bind assigns it to the activity's lateinit presenter, which onCreate relies on being set.
 */
package com.melrodor.chats.translator

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SelectLanguageActivity$$PresentersBinder` : PresenterBinder<SelectLanguageActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<SelectLanguageActivity>> {
        return mutableListOf<PresenterField<SelectLanguageActivity>>().apply {
            add(presenterBinder())
        }
    }

    inner class presenterBinder : PresenterField<SelectLanguageActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        SelectLanguagePresenter::class.java) {

        override fun bind(target: SelectLanguageActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SelectLanguagePresenter
        }

        override fun providePresenter(delegateTag: SelectLanguageActivity): MvpPresenter<*> {
            return SelectLanguagePresenter()
        }

    }
}
