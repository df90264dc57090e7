/*
 * Drives the home screen: loads the signed-in user's profile from the server, counts unread chat
 * messages in the chat database for the chats badge, starts the phone-book sync and records the
 * installed version.
 */
package chapters.home.mvp.presenter

import chapters.home.activity.HomeView
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.InjectViewState
import com.melrodor.base.Config
import instruments.MelroDorApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import models.ClientInfo
import storage.PreferenceStorage

@InjectViewState
class HomePresenter @Inject constructor(
    private val config: Config,
    private val storage: PreferenceStorage) : BasePresenter<HomeView>() {

    /**
     * The profile comes back without a tariff, so the stored tariff is kept.
     */
    fun requestProfile(clientId: String) {
        config.userResolver.resolveClientInfo(clientId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                val profile = ClientInfo.fromViewModel(model)
                profile.logo = model.logo
                profile.tariff = storage.getUserTariff().value
                viewState.onProfileReturned(profile)
            }, {
                viewState.onRequestError(it)
            }).run(::connect)
    }

    fun updateUnreadCounter() {
        config.roomRepository.totalUnread()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.setUnreadCounter(it)
            }, {
                L.e("HomePresenter", it.message)
            }).run(::connect)
    }

    fun syncContacts() {
        config.contactUtils.syncContacts()
        viewState.contactsSync(true)
    }

    fun upgrade() {
        val app = MelroDorApplication.instance
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        if (version > storage.getLastVersion()) {
            storage.saveLastVersion(version)
        }
    }
}
