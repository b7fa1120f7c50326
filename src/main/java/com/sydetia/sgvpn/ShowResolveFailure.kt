/*
 * Clears the shared ipaddr, relabels the button, stops the VPN service and its thread, then toasts
 * that IP resolution failed.
 */
package com.sydetia.sgvpn

import android.widget.Button
import android.widget.Toast

fun showResolveFailure(
    buttonControl: Button,
    dash_activity: DashboardActivity
) {
    ipaddr = ""
    buttonControl.setText("DISCONNECT")
    // Exceptions while stopping are ignored, so the toast still shows.
    try {
        dash_activity.startVpnService(VpnAction.ACTION_DISCONNECT)
        dash_activity.vpnThread.stopProcess()
    } catch (e: Exception) {
    }
    Toast.makeText(
        dash_activity.getApplicationContext(),
        "Failed to resolve IP address!",
        Toast.LENGTH_SHORT
    ).show()
}
