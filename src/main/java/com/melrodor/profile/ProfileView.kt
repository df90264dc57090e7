/*
 * Declares the calls a presenter makes on the profile screen: contact setup, block state,
 * presence, dialing errors and image count.
 */
package com.melrodor.profile

import com.arellomobile.mvp.MvpView
import com.melrodor.db.contacts.LocalContactDbo

interface ProfileView : MvpView {

    fun initViews(localContact: LocalContactDbo)

    fun userBlocked()

    fun userUnblocked()

    fun setLastSeen(text: String)

    fun setOnline()

    fun setOffline()

    fun errorWhileDialing(text: String?)

    fun initImagesCount(count: Int)
}
