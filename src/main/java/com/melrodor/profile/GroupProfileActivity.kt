/*
 * Activity that only sets the group profile layout; all other behaviour comes from
 * BaseMvpActivity.
 */
package com.melrodor.profile

import android.os.Bundle

import com.zaldavio.kutility.base.BaseMvpActivity
import com.melrodor.chat.R

class GroupProfileActivity : BaseMvpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_profile)
    }
}
