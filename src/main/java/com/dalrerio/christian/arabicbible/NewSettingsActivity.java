/*
 * Ties each checkbox to one int preference key. The box's first state comes from the stored value,
 * and every toggle writes the new value straight back with apply. Only the old-design box does
 * more: it calls switchDesign, which compares the chosen design with req. When they differ, it
 * finishes the opening main screen held in that screen's static mActivity and starts the other
 * main screen.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The four settings, each an int in ArabicbiblePreferences (1 = on). Changing the design
 * replaces the main screen that opened the settings with the other one.
 */
public class NewSettingsActivity extends Activity {
	/** Which main screen opened the settings: 1 MainActivity, 2 NewMainActivity. */
	public static int req = 2;
	/**
	 * Opened once in onCreate and shared by all four listeners.
	 */
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		settings = getSharedPreferences("ArabicbiblePreferences", MODE_PRIVATE);
		bind(R.id.check_starting, "pref_enable_starting");
		bind(R.id.check_old_design, "pref_enable_old_design");
		bind(R.id.check_coms, "pref_enable_coms");
		bind(R.id.check_numbers, "pref_enable_numbers");
	}

	private void bind(final int id, final String key) {
		CheckBox box = findViewById(id);
		// A key that was never written reads as 0, so on a fresh install every box starts
		// unchecked.
		box.setChecked(settings.getInt(key, 0) == 1);
		// The listener is attached after setChecked, so restoring the stored state neither writes
		// it back nor switches the design.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settings.edit().putInt(key, isChecked ? 1 : 0).apply();
				if (id == R.id.check_old_design) {
					switchDesign(isChecked);
				}
			}
		});
	}

	private void switchDesign(boolean oldDesign) {
		// Maps the box to a screen number: checked gives 1, unchecked gives 2. If req already
		// equals that number, the right main screen is open and nothing changes.
		if ((oldDesign ? 1 : 2) == req) {
			return;
		}
		Activity opener = req == 1 ? MainActivity.mActivity : NewMainActivity.mActivity;
		// The static reference can be null if that screen never set it, so finishing is skipped
		// then.
		if (opener != null) {
			opener.finish();
		}
		startActivity(new Intent(this, oldDesign ? MainActivity.class : NewMainActivity.class));
		// Settings closes too, so back from the new main screen does not return here.
		finish();
	}
}
