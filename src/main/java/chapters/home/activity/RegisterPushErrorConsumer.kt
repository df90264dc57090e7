package chapters.home.activity

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

/**
 * Logs the message of a failed push registration under the HomeActivity tag.
 */
internal object RegisterPushErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        L.e("HomeActivity", error?.message)
    }
}
