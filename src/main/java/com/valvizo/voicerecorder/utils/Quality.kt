/*
 * Java reaches these top-level functions as static methods of QualityKt. Both use the same key, so
 * setHighQuality's value is what isHighQuality reads.
 */
package com.valvizo.voicerecorder.utils

import android.content.Context
import com.valvizo.voicerecorder.R

/**
 * The high-quality recording setting, stored through AppPreference under pref_high_quality_key.
 */
fun Context.isHighQuality(): Boolean =
    AppPreference.getInstance(this).getBoolean(getString(R.string.pref_high_quality_key))

fun setHighQuality(context: Context, enabled: Boolean) {
    AppPreference.getInstance(context).put(context.getString(R.string.pref_high_quality_key), enabled)
}
