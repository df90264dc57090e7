/*
 * Turns press, drag and release gestures on the voice button into record start, end and cancel
 * calls. A press scales the button up and starts recording. Dragging sideways moves the button
 * with the finger, and dragging far enough cancels, as does a gesture that a parent takes over.
 * Lifting the finger ends the recording. The isPressed flag, set by pushDown and cleared by pullUp,
 * ties each gesture to at most one start and one end or cancel.
 */
package com.melrodor.chats.chat.ui.voice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import kotlin.math.abs

/**Обрабатывает нажатие и поднятие пальца от кнопки отправки голосового сообщения
 */
class VoiceMessageTouchListener(val callback: VoiceButtonCallbacks?) :
    View.OnTouchListener {

    private val SCALE_MULTIPLIER: Float = 2.3f
    private val SCALE_ANIMATION_DURATION = 300L
    /**
     * Horizontal drag distance in pixels past which the recording is cancelled.
     */
    private val CANCEL_THRESHOLD = 250f

    private var isPressed = false
    /**
     * Screen X of the finger at ACTION_DOWN, the zero point for measuring the drag.
     */
    private var originalX = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(btn: View?, event: MotionEvent?): Boolean {
        if (btn != null) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!isPressed) {
                        pushDown(btn)
                        // rawX is in screen coordinates, so moving the button with translationX
                        // does not shift the zero point used to measure the drag.
                        originalX = event!!.rawX
                        callback?.onStartRecord()
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (isPressed) {
                        val movedX = event!!.rawX - originalX
                        // Drags of 30 px or less leave the button in place. A drag of -100 moves
                        // the button 100 px left, and a drag of -260 also passes the threshold
                        // below.
                        if (abs(movedX) > 30) {
                            btn.translationX = movedX
                        }
                        // pullUp clears isPressed, so any later MOVE or UP in the same gesture is
                        // ignored and no end follows a cancel.
                        if (abs(movedX) > CANCEL_THRESHOLD) {
                            pullUp(btn)
                            callback?.onCancelRecord()
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Reached only if the gesture was not already cancelled, so onEndRecord and
                    // onCancelRecord never both fire.
                    if (isPressed) {
                        pullUp(btn)
                        callback?.onEndRecord()
                        return true
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    // A parent took the gesture over, so the recording is cancelled.
                    if (isPressed) {
                        pullUp(btn)
                        callback?.onCancelRecord()
                    }
                }
            }
        }
        return false
    }

    /**
     * Scales the button from 1 to 2.3 on both axes over 300 ms with a bounce, and marks it pressed
     * right away without waiting for the animation.
     */
    private fun pushDown(button: View) {
        val scaleXAnimator =
            ObjectAnimator.ofFloat(button, "scaleX", 1f, SCALE_MULTIPLIER)
        val scaleYAnimator =
            ObjectAnimator.ofFloat(button, "scaleY", 1f, SCALE_MULTIPLIER)

        scaleXAnimator.duration = SCALE_ANIMATION_DURATION
        scaleXAnimator.interpolator = BounceInterpolator()

        scaleYAnimator.duration = SCALE_ANIMATION_DURATION
        scaleYAnimator.interpolator = BounceInterpolator()

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.start()
        isPressed = true
    }

    /**
     * Scales the button back to 1 and slides it from its current drag offset to 0, all together.
     */
    private fun pullUp(button: View) {
        val scaleXAnimator =
            ObjectAnimator.ofFloat(button, "scaleX", SCALE_MULTIPLIER, 1f)
        val scaleYAnimator =
            ObjectAnimator.ofFloat(button, "scaleY", SCALE_MULTIPLIER, 1f)
        val translateXAnimator =
            ObjectAnimator.ofFloat(button, "translationX", button.translationX, 0f)

        scaleXAnimator.duration = SCALE_ANIMATION_DURATION
        scaleXAnimator.interpolator = AccelerateInterpolator()

        scaleYAnimator.duration = SCALE_ANIMATION_DURATION
        scaleYAnimator.interpolator = AccelerateInterpolator()

        translateXAnimator.duration = SCALE_ANIMATION_DURATION
        translateXAnimator.interpolator = AccelerateInterpolator()

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translateXAnimator)

        animatorSet.start()

        isPressed = false
    }
}
