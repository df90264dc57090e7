/*
 * A rounded image view for chat pictures that sets a corner radius of 5 in its init block and
 * ignores the measure specs it is given.
 */
package com.melrodor.chats.chat.ui

import android.content.Context
import android.util.AttributeSet
import com.zaldavio.kutility.AndroidUtilities
import com.makeramen.roundedimageview.RoundedImageView

class ChatImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedImageView(context, attrs, defStyleAttr) {

    init {
        cornerRadius = 5f
        // setPadding takes raw pixels, so this padding does not scale with screen density, unlike
        // the size set in onMeasure.
        setPadding(2, 2, 2, 2)
    }

    // Always a fixed 160dp square, whatever the measure specs say.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(AndroidUtilities.dp(context, 160f), AndroidUtilities.dp(context, 160f))
    }
}
