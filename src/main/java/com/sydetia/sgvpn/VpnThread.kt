/*
 * Resolves the VPNSERVER host off the main thread, stores it in ipaddr and asks the activity to
 * start VpnTunnelService. A failed lookup is reported on the UI thread.
 */
package com.sydetia.sgvpn

import android.content.Intent
import android.net.VpnService

import java.net.InetAddress

enum class VpnAction { ACTION_CONNECT, ACTION_DISCONNECT }

class VpnThread(val activity: DashboardActivity) : Thread() {
    override fun run() {
        try {
            // The lookup blocks. The default host applies only when VPNSERVER is unset.
            ipaddr = InetAddress.getByName(activity.PREFS.getString("VPNSERVER", "vpn-service.example")).hostAddress
            activity.startVpnService(VpnAction.ACTION_CONNECT)
        } catch (e: Exception) {
            activity.runOnUiThread { showResolveFailure(activity.buttonControl, activity) }
        }
    }

    fun stopProcess() = interrupt()
}

class VpnTunnelService : VpnService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == VpnAction.ACTION_DISCONNECT.name) stopSelf()
        return START_NOT_STICKY
    }
}
