/*
 * The companion is named companion, so Java reads the key through
 * PreferenceKeys.companion.getWelcomeShownKey().
 */
package com.valvizo.voicerecorder.utils

/**
 * Keys of the flags that AppPreference stores.
 */
class PreferenceKeys {
    companion object companion {
        /** True once the welcome notification was shown. */
        val welcomeShownKey = "welcome_shown"
    }
}
