/*
 * Validates the two typed coordinates when send is tapped and, if both are in range, returns them
 * as an OK result and closes.
 */
package com.melrodor.chats.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zaldavio.kutility.base.BaseMvpActivity
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

// Picks a point to send as a location: its latitude and longitude are typed in, and the screen
// returns them as double extras (EXTRA_LATITUDE and EXTRA_LONGITUDE).
class PickMapPointActivity : BaseMvpActivity() {

    private val latitudeEdit: EditText by bindView(R.id.pick_point_latitude)
    private val longitudeEdit: EditText by bindView(R.id.pick_point_longitude)
    private val sendBtn: View by bindView(R.id.pick_point_send)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_map_point)
        setupToolbar()
        sendBtn.setOnClickListener {
            // Blank or non-numeric text parses to null and counts as wrong; "NaN" parses but fails
            // the range check.
            val latitude = latitudeEdit.text.toString().toDoubleOrNull()
            val longitude = longitudeEdit.text.toString().toDoubleOrNull()
            // Ranges are inclusive, so 90 and -180 pass. Latitude is checked first and only one
            // error is shown per tap, so 95 with 200 flags only the latitude.
            if (latitude == null || latitude !in -90.0..90.0) {
                latitudeEdit.error = getString(R.string.pick_point_wrong_value)
            } else if (longitude == null || longitude !in -180.0..180.0) {
                longitudeEdit.error = getString(R.string.pick_point_wrong_value)
            } else {
                setResult(Activity.RESULT_OK, Intent()
                        .putExtra(EXTRA_LATITUDE, latitude)
                        .putExtra(EXTRA_LONGITUDE, longitude))
                // Only this path sets a result; leaving any other way keeps the default canceled
                // result.
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_LATITUDE = "latitude"
        const val EXTRA_LONGITUDE = "longitude"
    }
}
