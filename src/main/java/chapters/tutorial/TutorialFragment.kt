/*
 * Shows one tutorial page chosen by its screen number and forwards close or proceed taps to the
 * hosting activity. newInstance stores the number in arguments, onCreate reads it back, and
 * onCreateView inflates the matching layout. The host becomes the listener in onAttach only if it
 * implements TutorialInteractionListener, and it is cleared in onDetach, so taps while detached do
 * nothing.
 */
package chapters.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zaldavio.kutility.ext.bindOptionalView
import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R
import com.arellomobile.mvp.MvpAppCompatFragment

private const val ARG_SCREEN_NUMBER = "screen_number"

/**
 * A simple [Fragment] subclass.
 * Use the [TutorialFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TutorialFragment : MvpAppCompatFragment() {

    private var screenNumber: Int = 0
    private var listener: TutorialInteractionListener? = null
    private val close by bindView<View>(R.id.tutorial_close)
    private val proceed by bindOptionalView<View>(R.id.tutorial_proceed)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key reads as 0, so the first page is the default.
            screenNumber = it.getInt(ARG_SCREEN_NUMBER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Screen 2 maps to tutorial_screen_new_4, and any number outside 0..2 returns no view.
        return when (screenNumber) {
            0 -> inflater.inflate(R.layout.tutorial_screen_new_1, container, false)
            1 -> inflater.inflate(R.layout.tutorial_screen_new_2, container, false)
            2 -> inflater.inflate(R.layout.tutorial_screen_new_4, container, false)
            else -> null
        }
    }

    /**
     * Click handlers are set on every resume, after the view exists; setting them again replaces
     * the earlier ones.
     */
    override fun onResume() {
        super.onResume()
        initViews()
    }

    private fun initViews() {
        close.setOnClickListener {
            listener?.onCloseClick()
        }
        // proceed is optional because not every page layout contains it.
        proceed?.setOnClickListener {
            listener?.onCloseClick()
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TutorialInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface TutorialInteractionListener {
        fun onCloseClick()
    }

    companion object {
        @JvmStatic
        fun newInstance(screenNumber: Int) =
                TutorialFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_SCREEN_NUMBER, screenNumber)
                    }
                }
    }
}
