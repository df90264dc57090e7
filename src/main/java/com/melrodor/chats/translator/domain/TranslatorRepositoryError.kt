/*
 * The exception the translation repository reports when a service response cannot be used.
 */
package com.melrodor.chats.translator.domain

class TranslatorRepositoryError(message: String) : Exception(message)
