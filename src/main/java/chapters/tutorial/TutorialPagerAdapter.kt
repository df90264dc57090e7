/*
 * Supplies exactly three tutorial pages, each a TutorialFragment whose screen number equals its
 * pager position (0, 1, 2).
 */
package chapters.tutorial

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class TutorialPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return TutorialFragment.newInstance(position)
    }

    override fun getCount(): Int = 3
}
