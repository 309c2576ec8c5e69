/*
 * Edits the wallpaper's options from R.xml.settings.
 */
package com.cyterex.SpaceAura3D;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SpaceAuraDSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the screen is loaded, so its preferences land in the file the wallpaper
		// service reads.
		getPreferenceManager().setSharedPreferencesName(SpaceAuraD.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
