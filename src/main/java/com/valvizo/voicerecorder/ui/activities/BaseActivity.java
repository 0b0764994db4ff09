/*
 * Gives subclasses setupToolbar, which must run after the layout containing R.id.toolbar is set.
 * It looks up the toolbar, installs it as the support action bar and sets the title. When asked,
 * it also wires the up arrow to finish the activity.
 */
package com.valvizo.voicerecorder.ui.activities;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvizo.voicerecorder.R;

/**
 * Base of the app's screens: makes the layout's toolbar the action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * With showBack, the toolbar shows an up arrow that closes the screen.
	 */
	protected void setupToolbar(String title, boolean showBack) {
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setTitle(title);
		if (showBack) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(view -> this.finish());
		}
	}
}
