/*
 * String keys for the three room kinds; val rather than const, so Java reaches them through
 * getters.
 */
package com.melrodor.db

object RoomType {

    val PRIVATE = "privateRoom"
    val ORG = "organization"
    val GROUP = "group"
}
