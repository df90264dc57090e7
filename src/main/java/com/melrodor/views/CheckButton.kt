/*
 * A two-segment toggle view that inflates its own layout and fills the two labels from the
 * textLeft and textRight attributes. When one side is tapped, it swaps backgrounds and text colors
 * so that side looks active and the other looks inactive. It then notifies the optional listener.
 * clickLeft and clickRight select a side from code by simulating a tap, so they run the same
 * restyling and callback as a user tap.
 */
package com.melrodor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zaldavio.kutility.ext.getColorCompat
import com.zaldavio.kutility.ext.getDrawableCompat
import com.melrodor.chat.R

class CheckButton : FrameLayout {

    /**
     * Views
     */
    private val leftText by lazy { findViewById<TextView>(R.id.check_btn_left_text) }
    private val rightText by lazy { findViewById<TextView>(R.id.check_btn_right_text) }
    private val leftBtn by lazy { findViewById<View>(R.id.btn_left) }
    private val rightBtn by lazy { findViewById<View>(R.id.btn_right) }

    /**
     * Optional receiver of side taps; while it is null, a tap only restyles the view.
     */
    private var listener: CheckButtonClickListener? = null

    constructor(context: Context)
            : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        initFromAttrs(attributeSet)
    }

    fun setListener(listener: CheckButtonClickListener?) {
        this.listener = listener
    }

    /**
     * inflateView must run first, because the lazy view lookups below search the children of the
     * inflated layout. The attribute array is recycled in finally even if reading fails.
     */
    private fun initFromAttrs(attrs: AttributeSet?) {
        inflateView()
        context.obtainStyledAttributes(attrs, R.styleable.CheckButton).run {
            try {
                leftText.text = getString(R.styleable.CheckButton_textLeft) ?: ""
                rightText.text = getString(R.styleable.CheckButton_textRight) ?: ""

            } finally {
                recycle()
            }
        }
        // On a left tap, the left side gets the active background and white text, and the right
        // side reverts to primary-colored text.
        leftBtn.setOnClickListener {
            rightBtn.background = context.getDrawableCompat(R.drawable.check_btn_inactive_right)
            rightText.setTextColor(context.getColorCompat(R.color.colorPrimary))
            leftBtn.background = context.getDrawableCompat(R.drawable.check_btn_active_left)
            leftText.setTextColor(context.getColorCompat(R.color.white))
            listener?.onLeftClick()
        }
        // On a right tap, the styling is mirrored: the right side turns active with white text,
        // and the left side turns primary-colored.
        rightBtn.setOnClickListener {
            rightBtn.background = context.getDrawableCompat(R.drawable.chat_type_active_right)
            rightText.setTextColor(context.getColorCompat(R.color.white))
            leftBtn.background = context.getDrawableCompat(R.drawable.chat_type_inactive_left)
            leftText.setTextColor(context.getColorCompat(R.color.colorPrimary))
            listener?.onRightClick()
        }
    }

    /**
     * Goes through performClick so the listener fires just as it does for a real tap.
     */
    fun clickLeft() {
        leftBtn.performClick()
    }

    fun clickRight() {
        rightBtn.performClick()
    }

    private fun inflateView() {
        LayoutInflater.from(context).inflate(R.layout.partial_check_button, this, true)
    }

    interface CheckButtonClickListener {
        fun onLeftClick()
        fun onRightClick()
    }
}
