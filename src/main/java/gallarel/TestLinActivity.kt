/*
 * Test screen that shows the activity_test_linphone layout and reads
 * SipLinphoneManager.isInstantiated when created.
 */
package gallarel

import android.os.Bundle
import com.zaldavio.kutility.base.BaseActivity
import com.app.voipscan.R

class TestLinActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_test_linphone)

        SipLinphoneManager.isInstantiated

    }
}
