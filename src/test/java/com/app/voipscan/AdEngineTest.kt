/*
 * Drives the ad SDK's settings parsers, interstitial engine and native presenter under
 * Robolectric, calling them the way the SDK would. The main looper is run by hand through idle, so
 * delays such as the close button's are stepped in virtual time. The shared InterstitialAd's
 * listener appends display, click and dismiss to events, and each test compares the whole
 * sequence, so both the order and the count of callbacks matter.
 */
package com.app.voipscan

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.my.target.AdConfig
import com.my.target.AdSection
import com.my.target.AdSettings
import com.my.target.BannerWebView
import com.my.target.ClickAreas
import com.my.target.CloseButton
import com.my.target.ColorParser
import com.my.target.InterstitialDialog
import com.my.target.InterstitialImageLayout
import com.my.target.NativeAd
import com.my.target.NativeAdStyle
import com.my.target.NativeSlotData
import com.my.target.Section
import com.my.target.SectionResult
import com.my.target.StaticBannerView
import com.my.target.VideoResult
import com.my.target.ads.InterstitialAd
import com.my.target.common.MyTargetActivity
import com.my.target.common.models.AudioData
import com.my.target.common.models.VideoData
import com.my.target.core.engines.InterstitialAdEngine
import com.my.target.core.models.banners.Banner
import com.my.target.core.models.banners.BannerData
import com.my.target.core.models.banners.InterstitialImageBanner
import com.my.target.core.parsers.AudioSettingsParser
import com.my.target.core.parsers.VideoSettingsParser
import com.my.target.core.presenters.NativeAdPresenter
import com.my.target.core.presenters.Presenter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// J30: the project's own ad engine files, driven over the ad stand-in as the ad SDK drives them.
@RunWith(AppTestRunner::class)
class AdEngineTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance for each method, so this list and the ad start empty in
     * every test.
     */
    private val events = mutableListOf<String>()
    private val ad = InterstitialAd(7).apply {
        listener = object : InterstitialAd.InterstitialAdListener {
            override fun onDisplay(ad: InterstitialAd) { events += "display" }
            override fun onClick(ad: InterstitialAd) { events += "click" }
            override fun onDismiss(ad: InterstitialAd) { events += "dismiss" }
        }
    }

    /**
     * Depth-first, parent before children, so find returns the first match in tree order. The age
     * label and CTA button checks rely on those views being the first of their type.
     */
    private fun View.all(): Sequence<View> = sequenceOf(this) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    private inline fun <reified T : View> View.find(): T? = all().filterIsInstance<T>().firstOrNull()

    /**
     * With 0 ms it only runs tasks already due; a larger value advances the looper's clock and
     * runs anything posted with a delay up to then.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // What the banner's page posts to the SDK's JavaScript bridge.
    private fun BannerWebView.post(json: String) {
        // Fetches the object the view registered under "adBridge" and calls its postMessage by
        // reflection, as page JavaScript would. The idle then runs whatever the bridge left
        // queued.
        val bridge = shadowOf(this).getJavascriptInterface("adBridge")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge, json)
        idle()
    }

    @Test
    fun parsersApplyTheAnswersSettings() {
        // Only preroll gets settings in the answer, so midroll shows the parser's defaults.
        val video = VideoResult(listOf(Section<VideoData>("preroll"), Section("midroll")))
        VideoSettingsParser.create(AdSection("https://ads.example/v"), AdConfig(7), app).applySettings(JSONObject(
                """{"settings":{"advertisingLabel":"Ad","clickArea":3,"extendedClickArea":true,
                   "preroll":{"allowCloseDelay":2.5,"allowClose":false,"connectionTimeout":4,"maxBannersShow":0}}}"""), video)
        assertEquals(listOf("Ad", 3), listOf(video.advertisingLabel, video.clickArea.mask))
        val (pre, mid) = video.sections
        // The answer's maxBannersShow of 0 comes back as -1, the same value the untouched midroll
        // section keeps. The connection timeout of 4 and the 2.5 s delay are taken as given.
        assertEquals(listOf(2.5f, false, 4, -1), listOf(pre.allowCloseDelay, pre.isAllowClose, pre.connectionTimeout, pre.maxBannersShow))
        assertEquals(listOf(0f, true, 10, -1), listOf(mid.allowCloseDelay, mid.isAllowClose, mid.connectionTimeout, mid.maxBannersShow))

        // A bad click-area mask is refused; the extended flag alone widens the area.
        val audio = SectionResult(listOf(Section<AudioData>("preroll")))
        val parser = AudioSettingsParser.create(AdSection("https://ads.example/a"), AdConfig(7), app)
        // A clickArea of 0 leaves the area STANDARD, while the section's 2 and 3 are taken.
        parser.applySettings(JSONObject("""{"settings":{"clickArea":0,"preroll":{"maxBannersShow":2,"connectionTimeout":3}}}"""), audio)
        assertEquals(listOf(ClickAreas.STANDARD, 2, 3), listOf(audio.clickArea, audio.sections[0].maxBannersShow, audio.sections[0].connectionTimeout))
        // A second answer carrying only the flag switches the area to EXTENDED without any mask.
        parser.applySettings(JSONObject("""{"settings":{"extendedClickArea":true}}"""), audio)
        assertEquals(ClickAreas.EXTENDED, audio.clickArea)

        // optColor parses "#ff0000" to red and falls back to the given default, blue, for text it
        // cannot parse.
        assertEquals(listOf(Color.RED, Color.BLUE), listOf("#ff0000", "not a colour").map {
            ColorParser.optColor(JSONObject().put("c", it), "c", Color.BLUE) })
    }

    // An HTML banner in the SDK's dialog: shown, made full screen when its page is ready, closable after its
    // delay; a click in the page opens the link.
    @Test
    fun htmlBannerEngineShowsItsBannerInTheDialog() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = BannerData("b1").apply { allowCloseDelay = 2f }
        val html = "<html><body>Spring sale</body></html>"
        // create's result is nullable; the !! fails the test here if no engine comes back for an
        // HTML banner with its page.
        InterstitialAdEngine.create(ad, banner, AdSettings(JSONObject("""{"id":"b1"}"""), html))!!.showDialog(host)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as InterstitialDialog
        val root = dialog.window!!.decorView
        val web = root.find<BannerWebView>()!!
        // The page is loaded as given through loadDataWithBaseURL. display is reported as soon as
        // the dialog shows, before the page says it is ready.
        assertEquals(html, shadowOf(web).lastLoadDataWithBaseURL.data)
        assertEquals(listOf("display"), events)

        // onReady makes the engine run JavaScript naming "fullscreen"; onAdClick starts an
        // activity for the given URL and adds click to events.
        web.post("""{"type":"onReady"}""")
        assertEquals(true, shadowOf(web).lastEvaluatedJavascript.contains("\"fullscreen\""))
        web.post("""{"type":"onAdClick","url":"https://shop.example/sale"}""")
        assertEquals("https://shop.example/sale", shadowOf(app).nextStartedActivity.dataString)

        val close = root.find<CloseButton>()!!
        // allowCloseDelay 2f is in seconds: the button stays gone until 2000 ms of looper time
        // have passed.
        assertEquals(View.GONE, close.visibility)
        idle(2000)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        idle()
        assertEquals(listOf(false, listOf("display", "click", "dismiss")), listOf(dialog.isShowing, events))
    }

    // An image banner in the SDK's activity: a tap on the image follows its link and closes the ad.
    @Test
    fun imageBannerEngineRunsInTheAdActivity() {
        val banner = InterstitialImageBanner("i1").apply { trackingLink = "https://shop.example/i1"; ageRestrictions = "18+" }
        // The activity takes its engine from this static field, so the field must be set before
        // the activity is built, and each test sets its own.
        MyTargetActivity.activityEngine = InterstitialAdEngine.create(ad, banner, AdSettings(JSONObject(), ""))
        val controller = Robolectric.buildActivity(MyTargetActivity::class.java, Intent(app, MyTargetActivity::class.java)).setup()
        val layout = controller.get().window.decorView.find<InterstitialImageLayout>()!!
        assertEquals("18+", layout.find<TextView>()!!.text.toString())
        // One tap opens trackingLink and finishes the activity; destroy runs before events are
        // checked.
        layout.imageView.performClick()
        assertEquals("https://shop.example/i1", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(true, controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertEquals(listOf("display", "click", "dismiss"), events)
    }

    // An HTML banner whose answer lacks its page closes the ad at once.
    @Test
    fun htmlBannerWithoutItsPageClosesTheAdActivity() {
        // A null page makes the activity finish during setup: display and dismiss are reported
        // with no click between them.
        MyTargetActivity.activityEngine = InterstitialAdEngine.create(ad, BannerData("b2"), AdSettings(JSONObject(), null))
        val controller = Robolectric.buildActivity(MyTargetActivity::class.java, Intent(app, MyTargetActivity::class.java)).setup()
        assertEquals(true, controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertEquals(listOf("display", "dismiss"), events)
    }

    // A native slot: a standard card shows its banner and reports a tap; a slide slot moves on after each
    // banner's timeout.
    @Test
    fun nativePresenterShowsAndSwitchesBanners() {
        val changed = mutableListOf<String>()
        var clicked: NativeAd? = null
        val listener = object : Presenter.Listener {
            override fun onBannerChanged(banner: Banner) { changed += banner.id }
            override fun onBannerClick(ad: NativeAd, url: String?) { clicked = ad }
            override fun onFinish() { changed += "finish" }
        }
        // Each banner has a 3-second timeout, which the slider's idle(3000) steps rely on.
        fun banner(id: String) = Banner(id, "teaser").apply { title = "Title $id"; ctaText = "Buy"; timeout = 3 }

        val card = NativeAdPresenter.create("standard_300x250", app).apply { setListener(listener) }
        val one = banner("n1")
        card.display(NativeSlotData(listOf(one), NativeAdStyle()))
        card.start()
        idle()
        assertEquals("Title n1", card.container.find<StaticBannerView>()!!.titleTextView.text.toString())
        // The first Button in the card is clicked; the tap reaches onBannerClick with the shown
        // banner as the ad.
        card.container.find<Button>()!!.performClick()
        assertEquals(one, clicked)

        changed.clear()
        val slides = NativeAdPresenter.create("slider", app).apply { setListener(listener) }
        // Two banners of 3 s each: right after display the first is announced, and 3000 ms later
        // the second.
        slides.display(NativeSlotData(listOf(banner("s1"), banner("s2")), NativeAdStyle()).apply { slotDuration = 6 })
        idle()
        assertEquals(listOf("s1"), changed)
        idle(3000)
        assertEquals(listOf("s1", "s2"), changed)

        // A new answer for the slot replaces the one still waiting: each update shows its own banners.
        for (id in listOf("u1", "u2")) {
            slides.updateBanners(NativeSlotData(listOf(banner(id)), NativeAdStyle()))
            idle(3000)
            assertEquals(id, changed.last())
        }
    }
}
