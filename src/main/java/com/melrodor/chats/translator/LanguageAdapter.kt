/*
 * Recycler adapter that lists translation languages. Each row uses the item_translation_language
 * layout and a LanguageViewHolder, and the optional selection listener is handed to the base
 * adapter.
 */
package com.melrodor.chats.translator

import android.content.Context
import android.view.View

import com.zaldavio.kutility.base.BaseAdapter
import com.melrodor.chat.R
import com.melrodor.chats.translator.models.LanguageViewHolder
import com.melrodor.chats.translator.models.TranslationLanguage

class LanguageAdapter(
        context: Context,
        callbacks: LanguageSelectListener?
) : BaseAdapter<TranslationLanguage, LanguageSelectListener, LanguageViewHolder>(context, callbacks) {
    override fun getItemLayout() = R.layout.item_translation_language

    override fun createViewHolder(view: View) = LanguageViewHolder(view)
}
