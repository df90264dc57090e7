/*
 * Adapter that inflates item_sticker rows, wraps each one in a StickerViewHolder, and passes the
 * click listener to the base adapter.
 */
package com.melrodor.chats.chat.ui.stickers

import android.content.Context
import android.view.View
import com.zaldavio.kutility.base.BaseAdapter
import com.melrodor.chat.R

class StickersAdapter(context: Context, callbacks: StickerClickListener?) :
        BaseAdapter<StickerModel, StickerClickListener, StickerViewHolder>(context, callbacks) {

    override fun getItemLayout() = R.layout.item_sticker

    override fun createViewHolder(view: View) = StickerViewHolder(view)
}
