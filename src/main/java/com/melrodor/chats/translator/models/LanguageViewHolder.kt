/*
 * Shows one translation language in a list row: bind puts the model's name into the row's text
 * view and makes a tap on the row report the model's code.
 */
package com.melrodor.chats.translator.models

import android.view.View
import android.widget.TextView

import com.zaldavio.kutility.base.BaseViewHolder
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.chats.translator.LanguageSelectListener

class LanguageViewHolder(itemView: View) : BaseViewHolder<TranslationLanguage, LanguageSelectListener>(itemView) {

    private val name: TextView by bindView(R.id.name)

    override fun bind() {
        name.text = model.name
        itemView.setOnClickListener {
            // Nothing is reported when no listener is set.
            callbacks?.onSelectLanguage(model.code)
        }
    }
}
