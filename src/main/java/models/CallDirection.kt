/*
 * Maps numeric call directions to enum constants with their icons, and falls back to OUTBOUND when
 * a lookup fails.
 */
package models

import android.support.annotation.DrawableRes

import com.app.voipscan.R

enum class CallDirection(val dir: Int, @DrawableRes val icon: Int) {

    LOCAL(0, R.drawable.ic_call_made),
    INBOUND(1, R.drawable.ic_call_received),
    OUTBOUND(2, R.drawable.ic_call_made);

    companion object {
        /**
         * A null id, or any id outside 0..2 such as 7, resolves to OUTBOUND.
         */
        fun getById(id: Int?): CallDirection {
            if (id == null)
                return OUTBOUND

            for (direction in CallDirection.values())
                if (direction.dir == id)
                    return direction
            return OUTBOUND
        }
    }
}
