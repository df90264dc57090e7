package chapters.home.activity

import com.melrodor.network.response.SimpleBaseResponse
import io.reactivex.functions.Consumer

/**
 * Receives the push-registration response and ignores it; success triggers nothing.
 */
internal object RegisterPushResponseConsumer : Consumer<SimpleBaseResponse> {
    override fun accept(response: SimpleBaseResponse?) {
    }
}
