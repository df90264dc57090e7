/*
 * Registers chat activities with the application while they are started and removes them on stop;
 * construction first injects dependencies through the application component.
 */
package chapters.home.chatlisteners

import android.support.v7.app.AppCompatActivity
import com.melrodor.base.ChatActivityListener
import instruments.MelroDorApplication

class ChatActivityListenerImpl : ChatActivityListener {

    init {
        MelroDorApplication.applicationComponent.inject(this)
    }

    override fun onStart(activity: AppCompatActivity) {
        MelroDorApplication.addActivity(activity)
    }

    override fun onStop(activity: AppCompatActivity) {
        MelroDorApplication.removeActivity(activity)
    }

}
