/*
 * Hosts the tutorial pages in a ViewPager and closes itself when any page reports a close tap
 * through TutorialInteractionListener.
 */
package chapters.tutorial

import android.os.Bundle
import android.support.v4.view.ViewPager

import com.zaldavio.kutility.base.BaseMvpActivity
import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R

class TutorialActivity : BaseMvpActivity(), TutorialFragment.TutorialInteractionListener {

    private val viewPager by bindView<ViewPager>(R.id.tutorial_view_pager)

    private lateinit var pagerAdapter: TutorialPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        pagerAdapter = TutorialPagerAdapter(supportFragmentManager)
        // viewPager is bound lazily, so it is first touched here, after setContentView has
        // inflated the layout that contains it.
        viewPager.adapter = pagerAdapter
        setupToolbar()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCloseClick() {
        finish()
    }
}
