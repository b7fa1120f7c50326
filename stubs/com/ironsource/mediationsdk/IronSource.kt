// Stand-in for the ironSource ad SDK, not served here: this device has no advertiser id.
package com.ironsource.mediationsdk

import android.content.Context

object IronSource {
    fun getAdvertiserId(context: Context) = ""
}
