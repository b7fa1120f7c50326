// Replacement for androidx.preference, served only as an .aar: Android's default preferences file.
package androidx.preference

import android.content.Context

object PreferenceManager {
    fun getDefaultSharedPreferences(context: Context) = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
