/*
 * A platform AlertDialog subclass whose creation step adds nothing beyond the base AlertDialog
 * setup.
 */
package chapters.home.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle

class UserInfoDialog(context: Context?) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
}
