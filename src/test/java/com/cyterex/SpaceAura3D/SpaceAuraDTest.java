/*
 * Runs the wallpaper service under Robolectric, attaches an engine through its binder as the
 * system would, and checks what reaches Unity by reading the stub player's "Unity" log. attach()
 * sets the service and engine fields the other helpers use, so each test calls it first. Helpers
 * drive settings, offsets and touches, idle the main looper where work is posted, and return the
 * messages logged since the last read.
 */
package com.cyterex.SpaceAura3D;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpaceAuraDTest
{
	/**
	 * Messages expected whenever all settings are sent; %s is the speed, "0" by default.
	 */
	private static final String SETTINGS = "MAIN.SwitchCamera 1;MAIN.SetObjectsSpeed %s;MAIN.SetGlowEffect 0;MAIN.SetSunEnabled false;MAIN.SetGrayscaleEnabled false;MAIN.SetScene 1;";
	private SpaceAuraD service;
	private IWallpaperEngine wallpaperEngine;
	private SpaceAuraD.WallpaperEngine engine;

	private String attach(boolean isPreview) throws Exception
	{
		service = Robolectric.setupService(SpaceAuraD.class);
		IWallpaperConnection connection = new IWallpaperConnection.Default()
		{
			@Override
			public void attachEngine(IWallpaperEngine attached, int displayId)
			{
				wallpaperEngine = attached;
			}
		};
		// The argument after isPreview and the next one are the requested size, 320 by 470.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent())).attach(connection, new Binder(), 2013, isPreview, 320, 470, new Rect(), 0, 1, null);
		// The engine is created from a message on the main looper, so the looper is idled before
		// mEngine is read.
		ShadowLooper.idleMainLooper();
		engine = ReflectionHelpers.getField(wallpaperEngine, "mEngine");
		return sent();
	}

	/**
	 * Joins each logged message with a trailing ';', so "resume" then "pause" gives
	 * "resume;pause;" and no messages give ""; clearing means each call sees only new messages.
	 */
	private String sent()
	{
		StringBuilder sent = new StringBuilder();
		ShadowLog.getLogsForTag("Unity").forEach(log -> sent.append(log.msg).append(';'));
		ShadowLog.clear();
		return sent.toString();
	}

	private void prefs(String key, boolean value)
	{
		service.getSharedPreferences(SpaceAuraD.SHARED_PREFS_NAME, 0).edit().putBoolean(key, value).commit();
		// Committing makes the service resend its settings; those are discarded so the next check
		// sees only what follows.
		sent();
	}

	private String offsets()
	{
		// An x offset of 0.5 should become camera position 2.5, which is 0.5 × 5.
		engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		return sent();
	}

	private String touch(int action, long time, float x) throws Exception
	{
		// Down time 0 and y 100; dispatchPointer posts the event, hence the idle.
		wallpaperEngine.dispatchPointer(MotionEvent.obtain(0, time, action, x, 100, 0));
		ShadowLooper.idleMainLooper();
		return sent();
	}

	private Intent doubleTap() throws Exception
	{
		// The second down comes 100 ms after the first, within the gesture detector's double-tap
		// timeout.
		touch(MotionEvent.ACTION_DOWN, 0, 100);
		touch(MotionEvent.ACTION_UP, 10, 100);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		return shadowOf(service.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startSendsSettingsAndPauses() throws Exception
	{
		assertEquals(String.format(SETTINGS, "0") + "pause;pause;", attach(false));
	}

	@Test
	public void settingChangeResendsAll() throws Exception
	{
		attach(false);
		service.getSharedPreferences(SpaceAuraD.SHARED_PREFS_NAME, 0).edit().putString("speed", "4").commit();
		assertEquals(String.format(SETTINGS, "4"), sent());
	}

	@Test
	public void visibilityResumesAndPauses() throws Exception
	{
		attach(false);
		// The engine's isVisible() reads mReportedVisible, so it is set to match each call.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
		assertEquals("resume;", sent());
		ReflectionHelpers.setField(engine, "mReportedVisible", false);
		engine.onVisibilityChanged(false);
		assertEquals("pause;", sent());
	}

	@Test
	public void offsetsMoveCameraUnlessPreviewEmulatedOrOff() throws Exception
	{
		attach(false);
		assertEquals("MAIN.SetCameraPosition 2.5;", offsets());
		prefs("simulation", true);
		assertEquals("", offsets());
		prefs("simulation", false);
		prefs("movecam", false);
		assertEquals("", offsets());
		// Restored before reattaching, so only preview mode suppresses the last offsets.
		prefs("movecam", true);
		attach(true);
		assertEquals("", offsets());
	}

	@Test
	public void touchIsSent() throws Exception
	{
		attach(false);
		assertEquals("Main Camera.SendTouchXY 12.5,100.0;", touch(MotionEvent.ACTION_DOWN, 0, 12.5f));
	}

	@Test
	public void swipeEmulationMovesCameraWithinRange() throws Exception
	{
		attach(false);
		touch(MotionEvent.ACTION_DOWN, 0, 300);
		assertFalse(touch(MotionEvent.ACTION_MOVE, 10, 140).contains("MAIN"));
		prefs("simulation", true);
		touch(MotionEvent.ACTION_DOWN, 0, 300);
		// The drag from 300 to 140 gives distanceX 160; on Robolectric's default 320-pixel width
		// that is 160 / 320 / 4 = 0.125, so the offset goes from 0.5 to 0.625 and the position is
		// 3.125.
		assertTrue(touch(MotionEvent.ACTION_MOVE, 10, 140).contains("MAIN.SetCameraPosition 3.125;"));
		// A further 2140 pixels pushes the offset past 1, where it is clamped, giving 5.0.
		assertTrue(touch(MotionEvent.ACTION_MOVE, 20, -2000).contains("MAIN.SetCameraPosition 5.0;"));
	}

	@Test
	public void destroyQuitsPlayer() throws Exception
	{
		attach(false);
		service.onDestroy();
		assertEquals("quit;", sent());
	}

	@Test
	public void doubleTapOpensSettingsOfCurrentWallpaper() throws Exception
	{
		attach(false);
		// Nothing opens while this service is not the current wallpaper.
		assertNull(doubleTap());
		shadowOf(service.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(service).setWallpaperComponent(new ComponentName(service, SpaceAuraD.class));
		Intent started = doubleTap();
		assertEquals(SpaceAuraDSettings.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		prefs("doubleTap", false);
		assertNull(doubleTap());
	}

	@Test
	public void settingsActivityReachesUnity() throws Exception
	{
		attach(false);
		SpaceAuraDSettings settings = Robolectric.setupActivity(SpaceAuraDSettings.class);
		// Discards messages logged so far, so the checks below see only those caused by each
		// preference change.
		sent();
		((EditTextPreference) settings.findPreference("scene")).setText("3");
		assertTrue(sent().contains("MAIN.SetScene 3;"));
		((CheckBoxPreference) settings.findPreference("sun")).setChecked(true);
		assertTrue(sent().contains("MAIN.SetSunEnabled true;"));
	}
}
