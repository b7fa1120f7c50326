package com.sydetia.sgvpn

import android.content.SharedPreferences
import android.os.Build

import androidx.preference.PreferenceManager

import com.ironsource.mediationsdk.IronSource

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkServerStatus(activity: DashboardActivity, editor: SharedPreferences.Editor, PREFS: SharedPreferences) {
    try {
// Report this device to the server and act on its reply
        val fields = Build.VERSION_CODES::class.java.fields
        val packageName = activity.applicationContext.packageName
        val MobileName =  Build.MANUFACTURER + " " +  Build.MODEL + " " + Build.VERSION.RELEASE + " " +  fields.firstOrNull { it.type == Int::class.java && it.getInt(null) == Build.VERSION.SDK_INT }?.name

        var AdvertisingID= IronSource.getAdvertiserId(activity.applicationContext)

        var androidid= Utils.MD5(AdvertisingID)

// Fall back to the UUID stored in the default preferences when the advertiser id is unusable
        if (AdvertisingID=="" || AdvertisingID.length<36) {
            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
            val serialString =  defaultSharedPreferences.getString(
                "UUID",
                ""
            ).toString()
            androidid = Utils.MD5(serialString)
            AdvertisingID = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext).getString(
                "UUID",
                ""
            ).toString()

        }


        val versionname = activity.applicationContext.getString(R.string.version)


        val message = "versioncode=$versionname&packagename=" + packageName +  "&mobilename=" + MobileName +  "&androidid=" + androidid +  "&note=VPNCHECK"
        val messagebase64 = Utils.encrypt(message, "")
        val url = URL(PREFS.getString("SERVER", "https://vpn-service.example") + "/repository/vpnrequestmobile.php?message=" + messagebase64.replace("+", ""))

        val text = url.readBytes();
        var str = text.toString(Charsets.UTF_8)

        if (str=="INVALID")
        {
            withContext(Dispatchers.Main)
            {
                applyAdsOnMain(editor, activity)
            }
        }


        //Response carries the ad settings in this order:
        //Disable ads
        //Disable GAM ads
        //Disable GAM native ads
        //Disable AdMob native ads
        //Ads ratio
        if (str.contains("|")) {
                try {
                    val responsechunks: List<String> =
                        str.split('|')

                    editor.putString("DISABLEADS", responsechunks[0])
                    editor.putString("DISABLEGAMADS", responsechunks[1])
                    editor.putString("DISABLEGAMNATIVEADS", responsechunks[2])
                    editor.putString("DISABLEADMOBNATIVEADS", responsechunks[3])
                    editor.putString("ADSRATIO", responsechunks[4])
                    editor.apply()
                    disabledads = (responsechunks[0]).toInt()
                    disabledgamads = (responsechunks[1]).toInt()
                    disabledgamnativeads = (responsechunks[2]).toInt()
                    disabledadmobnativeads = (responsechunks[3]).toInt()
                    adsratio = (responsechunks[4]).toInt()
                }
             catch (e: Exception) {
            }
        }




// On UPDATE disconnect the VPN service and run the update handler on the main thread
        if (str == "UPDATE") {
            try {
                activity.startVpnService(VpnAction.ACTION_DISCONNECT)
                activity.vpnThread.stopProcess()
            } catch (e: Exception) {
            }
            withContext(Dispatchers.Main) {
                updateOnMain(activity)
            }
        }

// If the response contains SWAP then execute the swapping process
        if (str.contains("SWAP")){
            var origcountry = str.split("|")[1]
            var origipaddress = str.split("|")[2]
            try {
                activity.startVpnService(VpnAction.ACTION_DISCONNECT)
                activity.vpnThread.stopProcess()
            } catch (e: Exception) {
            }
            withContext(Dispatchers.Main) {
                swapOnMain(activity, origcountry, origipaddress)
            }
        }


// If the response contains LIMIT and zero-ads is not enabled, disconnect and handle the limit on the main thread
        if (str.contains("LIMIT")){
            if ((PREFS.getString("ZEROADS", "")).toString() != "1") {
                    try {
                        activity.startVpnService(VpnAction.ACTION_DISCONNECT)
                        activity.vpnThread.stopProcess()
                    } catch (e: Exception) {
                    }

                    withContext(Dispatchers.Main) {
                        limitOnMain(activity)
                    }
            }
        }

    } catch (e: Exception) {
    }
}
