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

    var block = true

    override fun onContentShow(p0: TJPlacement?) {
        L.d("TapJoy", "Content show")
    }

    override fun onRequestFailure(p0: TJPlacement?, p1: TJError?) {
        L.d("TapJoy", "Request failed")
    }

    override fun onPurchaseRequest(p0: TJPlacement?, p1: TJActionRequest?, p2: String?) {
        L.d("TapJoy", "Purchase requested")
    }

    override fun onRequestSuccess(p0: TJPlacement?) {
        L.d("TapJoy", "Request success")
    }

    override fun onRewardRequest(p0: TJPlacement?, p1: TJActionRequest?, p2: String?, p3: Int) {
        L.d("TapJoy", "Reward request")
    }

    override fun onContentReady(placement: TJPlacement?) {
        L.d("TapJoy", "Content ready")
        if (block) {
            return
        }
        placement?.showContent()
    }

    override fun onContentDismiss(p0: TJPlacement?) {
        L.d("TapJoy", "Content dismiss")
        appApi.addBonus()
                .observeOn(Schedulers.io())
                .subscribe({
                               L.i("TapJoy", "Bonus added")
                           }, {
                               L.e("TapJoy", it.message)
                           })
    }

}
