/*
 * Tells Moxy how to fill ChatFragment's presenter field: one local field of type
 * MessageListPresenter, obtained from the fragment's providePresenter and then written back to
 * fragment.presenter.
 */
package com.melrodor.chats.chat.ui

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.melrodor.chats.chat.mvp.MessageListPresenter

class `ChatFragment$$PresentersBinder` : PresenterBinder<ChatFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<ChatFragment>> {
        val presenters = ArrayList<PresenterField<ChatFragment>>()
        // Only one field is listed, so fragment.presenter is the only field bound.
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ChatFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        MessageListPresenter::class.java
    ) {

        override fun bind(fragment: ChatFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is passed in.
            fragment.presenter = presenter as MessageListPresenter
        }

        override fun providePresenter(view: ChatFragment): MvpPresenter<*> {
            return view.providePresenter()
        }
    }
}
