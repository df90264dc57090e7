/*
 * Records and forwards calls to ContactListView. Each method wraps its arguments in a command,
 * lets the command queue record it according to that command's strategy, and then calls every
 * attached view directly. Views that attach later have the recorded commands replayed through each
 * command's apply. List loads and updates are kept for replay. Progress and message commands use
 * SkipStrategy and are not stored, so they reach only the views attached at the moment of the
 * call.
 */
package com.melrodor.contacts

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.melrodor.db.contacts.LocalContactDbo

class `ContactListView$$State` : MvpViewState<ContactListView>(), ContactListView {
    override fun contactListLoaded(contacts: List<LocalContactDbo>) {
        val command: ViewCommand<ContactListView> = ContactListLoadedCommand(contacts)
        // Recording happens before the empty-view check, so a load made while no view is attached
        // is still replayed when one attaches. AddToEndSingleStrategy drops any earlier load, so
        // after three loads only the third is replayed.
        mViewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped and the recorded command simply waits in
        // the queue.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.contactListLoaded(contacts)
        }

        mViewCommands.afterApply(command)
    }

    override fun contactListUpdated(contact: LocalContactDbo) {
        val command: ViewCommand<ContactListView> = ContactListUpdatedCommand(contact)
        // AddToEndStrategy keeps each update, so two updates made before a view attaches are both
        // replayed in order.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.contactListUpdated(contact)
        }

        mViewCommands.afterApply(command)
    }

    override fun showProgress() {
        // SkipStrategy stores nothing, so progress shown while no view is attached is lost.
        val command: ViewCommand<ContactListView> = ShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command: ViewCommand<ContactListView> = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgress()
        }

        mViewCommands.afterApply(command)
    }

    override fun showMessage(sequence: CharSequence) {
        val command: ViewCommand<ContactListView> = ShowMessageCommand(sequence)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(sequence)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command holds its arguments so a replay passes the same values, and the string names
     * the view method.
     */
    inner class ShowMessageCommand(val sequence: CharSequence) :
        ViewCommand<ContactListView>("showMessage", SkipStrategy::class.java) {

        override fun apply(view: ContactListView) {
            view.showMessage(sequence)
        }
    }

    inner class HideProgressCommand :
        ViewCommand<ContactListView>("hideProgress", SkipStrategy::class.java) {

        override fun apply(view: ContactListView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand :
        ViewCommand<ContactListView>("showProgress", SkipStrategy::class.java) {

        override fun apply(view: ContactListView) {
            view.showProgress()
        }
    }

    inner class ContactListUpdatedCommand(val contact: LocalContactDbo) :
        ViewCommand<ContactListView>("contactListUpdated", AddToEndStrategy::class.java) {

        override fun apply(view: ContactListView) {
            view.contactListUpdated(contact)
        }
    }

    inner class ContactListLoadedCommand(val contacts: List<LocalContactDbo>) :
        ViewCommand<ContactListView>("contactListLoaded", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ContactListView) {
            view.contactListLoaded(contacts)
        }
    }

}
