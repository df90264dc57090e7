/*
 * Binds one sticker item. It resolves the model's id to a drawable, shows it in the item's image
 * view, and passes taps on the whole item to the listener with that id.
 */
package com.melrodor.chats.chat.ui.stickers

import android.view.View
import android.widget.ImageView
import com.zaldavio.kutility.base.BaseViewHolder
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

class StickerViewHolder(itemView: View) :
        BaseViewHolder<StickerModel, StickerClickListener>(itemView) {

    private val stickerView: ImageView by bindView(R.id.sticker_view)

    override fun bind() {
        stickerView.setImageDrawable(itemView.resources.getDrawable(StickerModel.getDrawableById(model.stickerId)))
        itemView.setOnClickListener {
            // The callbacks may be null, and then taps do nothing.
            callbacks?.onStickerClick(model.stickerId)
        }
    }
}
