/*
 * Republishes a fixed set of R.id values as static constants of a class that cannot be
 * instantiated, so other code can refer to these views by these field names.
 */
package app.ui;

import com.valvizo.voicerecorder.R;

/**
 * Ids of the views that the activities look up through their view caches.
 */
public final class ViewIds {
    public static final int adView = R.id.adView;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int navigationView = R.id.navigationView;
    public static final int tvVersion = R.id.tvVersion;
    public static final int cName = R.id.cName;
    public static final int txtMsg = R.id.txtMsg;

    private ViewIds() {
    }
}
