/*
 * Moxy binder for ChatHistoryActivity that declares a single presenter field named "presenter", of
 * LOCAL type with no tag. Its providePresenter asks the activity, which returns its
 * Dagger-injected RoomPresenter, and bind casts Moxy's presenter back to RoomPresenter and stores
 * it in that field.
 */
package com.melrodor.chats.chat.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.melrodor.chats.chat.mvp.RoomPresenter

class `ChatHistoryActivity$$PresentersBinder` : PresenterBinder<ChatHistoryActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ChatHistoryActivity>> {
        val presenters = ArrayList<PresenterField<ChatHistoryActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ChatHistoryActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        RoomPresenter::class.java
    ) {

        override fun bind(activity: ChatHistoryActivity, presenter: MvpPresenter<*>) {
            activity.presenter = presenter as RoomPresenter
        }

        override fun providePresenter(view: ChatHistoryActivity): MvpPresenter<*> {
            return view.providePresenter()
        }
    }
}
