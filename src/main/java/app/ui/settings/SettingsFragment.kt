/*
 * Shows the preference screen inflated from R.xml.preferences, keeps the high-quality checkbox in
 * step with the stored setting and opens the about screen when that item is clicked. The checkbox
 * takes its starting state from activity.isHighQuality(), and each toggle is written back through
 * setHighQuality.
 */
package app.ui.settings

import android.content.Intent
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import com.valvizo.voicerecorder.R
import com.valvizo.voicerecorder.ui.activities.AboutUsActivity
import com.valvizo.voicerecorder.utils.isHighQuality
import com.valvizo.voicerecorder.utils.setHighQuality

class SettingsFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)
        val enabled =
            findPreference(resources.getString(R.string.pref_high_quality_key)) as CheckBoxPreference
        // Reads the stored value each time the fragment is created, so the box shows what
        // isHighQuality reports.
        enabled.isChecked = activity.isHighQuality()

        enabled.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _: Preference?, newValue: Any? ->
                    setHighQuality(activity, newValue as Boolean)
                    // Returning true lets the checkbox accept the new state; returning false would
                    // keep the old one.
                    true
                }

        val about: Preference = findPreference(getString(R.string.pref_about_key))
        about.summary = getString(R.string.pref_about_desc, "2.3")
        about.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // The activity is null once the fragment is detached; the click is then consumed
            // without navigating.
            if (activity != null) {
                startActivity(Intent(activity, AboutUsActivity::class.java))
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
