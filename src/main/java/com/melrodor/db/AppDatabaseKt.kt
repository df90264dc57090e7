/*
 * Database file name passed to the Room builder; JvmName keeps the Java class name fixed.
 */
@file:JvmName("AppDatabaseKt")

package com.melrodor.db

const val DATABASE_NAME = "Chats"
