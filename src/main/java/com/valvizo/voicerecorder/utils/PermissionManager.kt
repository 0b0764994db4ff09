/*
 * Checks and requests runtime permissions and reports the outcome to a PermissionListener through
 * one shared instance. Callers set a context and a listener through withContext and withListener,
 * then call requestPermissions; the context must be an Activity if a request is to be shown. The
 * activity must pass its onRequestPermissionsResult on to this class. pendingPermissions carries
 * the missing permissions from the request to the result.
 */
package com.valvizo.voicerecorder.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager {

    private var context : Context? = null
    private var listener : PermissionListener? = null

    /**
     * Refilled only when requestPermissions gets a non-empty array; an empty array requests the
     * previous set again.
     */
    private val pendingPermissions = ArrayList<String>(0)
    private var rationale = false
    private var pendingRationale = false


    companion object companion {
        @get:JvmName("getRecordAudioPermission")
        var RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO
            private set
        @get:JvmName("getWriteStoragePermission")
        var WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
            private set
        @get:JvmName("getReadStoragePermission")
        var READ_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
            private set
        private val REQUEST_CODE = 10

        /**
         * The shared instance keeps the last context given to withContext until another one
         * replaces it.
         */
        @SuppressLint("StaticFieldLeak")
        val instance = PermissionManager()
    }

    fun withContext(context: Context): PermissionManager {
        this.context = context
        pendingRationale = false
        return instance
    }

    fun withListener(listener: PermissionListener): PermissionManager {
        this.listener = listener
        return instance
    }

    private fun collectMissing(permissions: Array<String>) {
        for (permission in permissions) if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED) pendingPermissions.add(
            permission
        )
    }

    /**
     * Answers from the current grant state of pendingPermissions and returns true for an empty
     * list. The result callback relies on this check instead of reading grantResults.
     */
    private fun hasAllPermissions(): Boolean {
        var hasAll = true
        for (permission in pendingPermissions) {
            hasAll = ContextCompat.checkSelfPermission(context!!, permission) ==
                    PackageManager.PERMISSION_GRANTED
            if (!hasAll) break
        }
        return hasAll
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode != REQUEST_CODE) return
        if (!hasAllPermissions()) {
            var i = 0
            for (permission in permissions) {
                // Example: with A and B pending and both denied with no rationale, the loop ends
                // with i = 2, which equals the pending size, and onPermissionsPermanentlyDenied
                // fires. If A may still be asked, the loop stops at i = 1 with a rationale and
                // onPermissionsDenied fires.
                i++
                rationale = ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)
                if (rationale) {
                    pendingRationale = true
                    break
                }
            }
            // Once every result was checked or a rationale is due, report a denial that may be asked
            // again (rationale due) or a permanent one (none due)
            if (i == pendingPermissions.size || pendingRationale) if (!rationale) listener!!.onPermissionsPermanentlyDenied(
                permissions
            ) else listener!!.onPermissionsDenied(permissions)
            return
        }
        listener!!.onPermissionsGranted()
    }

    fun requestPermissions(permissions: Array<String>) {
        // Without a listener or a context the call does nothing and no callback fires.
        if (listener == null || context == null) return
        // Below Android M, permissions are granted at install, so success is reported at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener!!.onPermissionsGranted()
            return
        }
        if (permissions.isNotEmpty()) {
            pendingPermissions.clear()
            collectMissing(permissions)
        }
        if (pendingPermissions.size > 0) {
            // With a context that is not an Activity, no request is made and the listener is never
            // called.
            if (context is Activity)
                ActivityCompat.requestPermissions(context as Activity,
                    pendingPermissions.toTypedArray(), REQUEST_CODE)
        } else {
            listener!!.onPermissionsGranted()
        }
    }
}
