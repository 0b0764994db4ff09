/*
 * Wraps the private SharedPreferences file named by prefsName and hands out one shared instance
 * through getInstance. put stores a value according to its runtime type, and getBoolean reads it
 * back with false as the default for a missing key.
 */
package com.valvizo.voicerecorder.utils

import android.content.Context
import android.content.SharedPreferences

class AppPreference {
    private val prefsName = "VoiceRecorder"
    private var prefs: SharedPreferences? = null

    constructor(context: Context?) {
        prefs = context!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }


    fun put(key: String, value: Any) {
        var editor: SharedPreferences.Editor? = null

        // Only String, Float, Int and Boolean are stored. Any other type, such as the Double in
        // put(key, 1.5), leaves editor null and is dropped without an error.
        if(value is String){
            editor = prefs!!.edit().putString(key,value)
        }else if(value is Float){
            editor = prefs!!.edit().putFloat(key,value)
        }
        else if(value is Int){
            editor = prefs!!.edit().putInt(key,value)
        }
        else if(value is Boolean){
            editor= prefs!!.edit().putBoolean(key,value)
        }
        editor?.apply()
    }

    fun getBoolean(key: String) : Boolean {
        return prefs?.getBoolean(key,false)!!
    }



    companion object companion {
        private var instance: AppPreference? = null
        fun getInstance(context: Context?): AppPreference {
            // The first caller's application context is kept; later contexts are ignored once the
            // instance exists.
            if (instance == null) instance =
                AppPreference(context!!.applicationContext)
            return instance as AppPreference
        }
    }
}
