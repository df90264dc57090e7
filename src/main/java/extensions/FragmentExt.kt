/*
 * Fragment transactions for activities.
 */
package extensions

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * Puts the fragment into the container, tagged with its class's simple name so it can be found
 * again by that tag.
 */
fun FragmentActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment::class.java.simpleName)
            .commit()
}
