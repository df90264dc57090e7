/*
 * Handles TapJoy placement callbacks. Most callbacks only write a debug log. When content is ready
 * it is shown only if block is false. Each dismissal asks the app API to add a bonus and logs the
 * outcome.
 */
package chapters.home.advertisment

import com.zaldavio.kutility.log.L
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import network.AppApi

class TapJoyPlacementListener @Inject constructor(val appApi: AppApi) : TJPlacementListener {

    /**
     * Starts true, so ready content is not shown until some caller sets it to false.
     */
    var block = true

    override fun onContentShow(placement: TJPlacement?) {
        L.d("TapJoy", "Content show")
    }

    override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
        L.d("TapJoy", "Request failed")
    }

    override fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?) {
        L.d("TapJoy", "Purchase requested")
    }

    override fun onRequestSuccess(placement: TJPlacement?) {
        L.d("TapJoy", "Request success")
    }

    override fun onRewardRequest(placement: TJPlacement?, request: TJActionRequest?, itemId: String?, quantity: Int) {
        L.d("TapJoy", "Reward request")
    }

    override fun onContentReady(placement: TJPlacement?) {
        L.d("TapJoy", "Content ready")
        if (block) {
            return
        }
        // A null placement shows nothing.
        placement?.showContent()
    }

    override fun onContentDismiss(placement: TJPlacement?) {
        L.d("TapJoy", "Content dismiss")
        // Every dismissal sends a bonus request; the result is observed on the io scheduler and is
        // only logged, with success and failure both ending there.
        appApi.addBonus()
                .observeOn(Schedulers.io())
                .subscribe({
                               L.i("TapJoy", "Bonus added")
                           }, {
                               L.e("TapJoy", it.message)
                           })
    }

}
