/*
 * Callbacks the host passes to Config. findProducts returns the matching room view models as a
 * Single.
 */
package com.melrodor.base

import com.melrodor.chats.rooms.mvp.RoomViewModel

import io.reactivex.Single

interface B2BEventListener {
    fun buy(name: String, price: Float)
    fun openOrgProfile(name: String)
    fun findProducts(search: String): Single<List<RoomViewModel>>
    fun newLead()
}
