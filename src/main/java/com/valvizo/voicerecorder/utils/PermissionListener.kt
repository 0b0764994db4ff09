/*
 * Callback for the three outcomes of a permission request: all granted, denied but askable again,
 * or denied for good. Both denial calls receive the permissions concerned.
 */
package com.valvizo.voicerecorder.utils

/**
 * Told by PermissionManager how a permission request ended.
 */
interface PermissionListener {
    fun onPermissionsGranted()

    /** Denied while Android still shows a rationale: the user may be asked again. */
    fun onPermissionsDenied(permissions: Array<String>)

    /** Denied with no rationale due: the user chose never to be asked again. */
    fun onPermissionsPermanentlyDenied(permissions: Array<String>)
}
