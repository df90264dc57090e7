/*
 * Tells the MVP library which presenter DialogsFragment holds and how to fill it.
 * getPresenterFields returns one LOCAL field descriptor. Its providePresenter asks the fragment to
 * build the presenter, and its bind writes the result into the fragment's dialogsPresenter.
 */
package com.melrodor.chats.rooms

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.melrodor.chats.rooms.mvp.DialogsPresenter

class `DialogsFragment$$PresentersBinder` : PresenterBinder<DialogsFragment>() {

    override fun getPresenterFields(): List<PresenterField<DialogsFragment>> {
        val presenters = ArrayList<PresenterField<DialogsFragment>>()
        presenters.add(dialogsPresenterBinder())
        return presenters
    }

    inner class dialogsPresenterBinder :
        PresenterField<DialogsFragment>("dialogsPresenter", PresenterType.LOCAL,
            null, DialogsPresenter::class.java) {
        override fun bind(target: DialogsFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any class other than
            // DialogsPresenter is passed in, so this must match the class given to the descriptor.
            target.dialogsPresenter = presenter as DialogsPresenter
        }

        override fun providePresenter(delegated: DialogsFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
