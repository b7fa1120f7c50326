/*
 * Robolectric tests point the activity at a local StatusServer through the "SERVER" preference.
 * They then poll until the background status check has acted on each reply.
 */
package com.sydetia.sgvpn

import android.content.Context
import android.os.Looper.getMainLooper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("PREFS", Context.MODE_PRIVATE)

    private fun start(reply: String, zeroads: String = ""): DashboardActivity {
        // commit, unlike apply, writes synchronously, so onCreate sees these values.
        prefs.edit().putString("SERVER", StatusServer(reply).url).putString("ZEROADS", zeroads).commit()
        return Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    }

    private fun settle(done: () -> Boolean = { false }): Boolean {
        // Runs up to 40 rounds of a 100 ms sleep and a main-looper idle, about 4 seconds. The idle
        // lets main-thread posts run. The result is the final check.
        repeat(40) { if (!done()) { Thread.sleep(100); shadowOf(getMainLooper()).idle() } }
        return done()
    }

    @Test
    fun statusCheckActsOnReply() {
        start("1|0|1|0|3")
        assertTrue(settle { adsratio == 3 })
        assertEquals("1", prefs.getString("DISABLEGAMNATIVEADS", ""))
        // ZEROADS starts at "1", so seeing "0" shows the INVALID reply reset it.
        start("INVALID", "1")
        assertTrue(settle { prefs.getString("ZEROADS", "") == "0" })
        start("LIMIT", "1")
        settle()
        // After a LIMIT reply, the test expects that no toast has been shown.
        assertEquals(0, ShadowToast.shownToastCount())
        start("UPDATE")
        assertTrue(settle { ShadowToast.shownToastCount() > 0 })
        assertEquals("Please update the app", ShadowToast.getTextOfLatestToast())
        // The update reply is expected to also start the service with the disconnect action.
        assertEquals("ACTION_DISCONNECT", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun connectResolvesSwappedServer() {
        val activity = start("SWAP|SG|127.0.0.1")
        assertTrue(settle { prefs.getString("VPNSERVER", "") == "127.0.0.1" })
        activity.buttonControl.performClick()
        // join makes the read of ipaddr wait for the thread's write.
        activity.vpnThread.join()
        assertEquals("127.0.0.1", ipaddr)
        prefs.edit().putString("VPNSERVER", "no-such-host.invalid").commit()
        activity.buttonControl.performClick()
        activity.vpnThread.join()
        // Runs the failure callback that the thread posted through runOnUiThread.
        shadowOf(getMainLooper()).idle()
        assertEquals("Failed to resolve IP address!", ShadowToast.getTextOfLatestToast())
        assertEquals("DISCONNECT", activity.buttonControl.text)
    }
}
