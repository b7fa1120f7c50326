/*
 * Builds a one-button screen, keeps a random UUID in the default preferences, and runs
 * checkServerStatus on an IO coroutine with the "PREFS" store. Each click starts a new VpnThread,
 * which calls back into startVpnService. The top-level functions take the activity and write PREFS
 * or show toasts. Toasts need a Looper thread. The global vars hold process-wide state that the
 * thread and tests share.
 */
package com.sydetia.sgvpn

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.Toast

import androidx.preference.PreferenceManager

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each VpnThread run overwrites this with the resolved address. It stays empty until the first
 * lookup succeeds.
 */
var ipaddr = ""
var disabledads = 0
var disabledgamads = 0
var disabledgamnativeads = 0
var disabledadmobnativeads = 0
var adsratio = 0

class DashboardActivity : Activity() {
    lateinit var PREFS: SharedPreferences
    lateinit var buttonControl: Button
    lateinit var vpnThread: VpnThread

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PREFS = getSharedPreferences("PREFS", MODE_PRIVATE)
        val defaults = PreferenceManager.getDefaultSharedPreferences(this)
        // The UUID is created only when it is missing or empty, so it stays the same across
        // launches.
        if (defaults.getString("UUID", "") == "") defaults.edit().putString("UUID", UUID.randomUUID().toString()).apply()
        buttonControl = Button(this)
        buttonControl.setText("DISCONNECT")
        buttonControl.setOnClickListener {
            // A new thread is made on each click because a Thread can be started only once.
            vpnThread = VpnThread(this)
            vpnThread.start()
            buttonControl.setText("CONNECT")
        }
        setContentView(buttonControl)
        CoroutineScope(Dispatchers.IO).launch { checkServerStatus(this@DashboardActivity, PREFS.edit(), PREFS) }
    }

    fun startVpnService(action: VpnAction) {
        startService(Intent(this, VpnTunnelService::class.java).setAction(action.name))
    }
}

fun applyAdsOnMain(editor: SharedPreferences.Editor, activity: DashboardActivity) = editor.putString("ZEROADS", "0").apply()

fun updateOnMain(activity: DashboardActivity) = Toast.makeText(activity, "Please update the app", Toast.LENGTH_LONG).show()

fun swapOnMain(activity: DashboardActivity, country: String, ipaddress: String) {
    activity.PREFS.edit().putString("VPNSERVER", ipaddress).apply()
    Toast.makeText(activity, "Server moved to $country", Toast.LENGTH_LONG).show()
}

fun limitOnMain(activity: DashboardActivity) = Toast.makeText(activity, "Limit reached", Toast.LENGTH_LONG).show()
