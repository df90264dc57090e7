/*
 * Holds a sticker id string and maps it to a drawable resource; the view holder calls this mapping
 * when it binds each item.
 */
package com.melrodor.chats.chat.ui.stickers

import com.melrodor.chat.R

/**
 * Data class, so two models with the same id compare equal.
 */
data class StickerModel(val stickerId: String) {
    /**
     * The mapping is in the companion so it can be called with only an id, without a model.
     */
    companion object {
        /**
         * Matching compares strings exactly, so "12" gives sticker_12, while "31" or "012" go to
         * the else branch.
         */
        fun getDrawableById(stickerId: String): Int {
            return when(stickerId) {
                "1" -> R.drawable.sticker_1
                "2" -> R.drawable.sticker_2
                "3" -> R.drawable.sticker_3
                "4" -> R.drawable.sticker_4
                "5" -> R.drawable.sticker_5
                "6" -> R.drawable.sticker_6
                "7" -> R.drawable.sticker_7
                "8" -> R.drawable.sticker_8
                "9" -> R.drawable.sticker_9
                "10" -> R.drawable.sticker_10
                "11" -> R.drawable.sticker_11
                "12" -> R.drawable.sticker_12
                "13" -> R.drawable.sticker_13
                "14" -> R.drawable.sticker_14
                "15" -> R.drawable.sticker_15
                "16" -> R.drawable.sticker_16
                "17" -> R.drawable.sticker_17
                "18" -> R.drawable.sticker_18
                "19" -> R.drawable.sticker_19
                "20" -> R.drawable.sticker_20
                "21" -> R.drawable.sticker_21
                "22" -> R.drawable.sticker_22
                "23" -> R.drawable.sticker_23
                "24" -> R.drawable.sticker_24
                "25" -> R.drawable.sticker_25
                "26" -> R.drawable.sticker_26
                "27" -> R.drawable.sticker_27
                "28" -> R.drawable.sticker_28
                "29" -> R.drawable.sticker_29
                "30" -> R.drawable.sticker_30
                // unknown ids fall back to sticker 8
                else -> R.drawable.sticker_8
            }
        }
    }
}
