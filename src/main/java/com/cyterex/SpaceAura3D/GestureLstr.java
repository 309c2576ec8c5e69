package com.cyterex.SpaceAura3D;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Emulates home-screen swiping for launchers that scroll no wallpaper: a sideways drag moves
 * the camera as onOffsetsChanged does, a quarter of the offset for each screen width.
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener
{
	private boolean enabled;
	private float offset = 0.5f;

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (!enabled || !SpaceAuraD.movecam)
			return false;
		// distanceX is positive for a drag to the left, which moves on to the next home screen.
		offset += distanceX / Resources.getSystem().getDisplayMetrics().widthPixels / 4;
		offset = Math.max(0, Math.min(1, offset));
		UnityPlayer.UnitySendMessage("MAIN", "SetCameraPosition", String.valueOf(offset * 5));
		return true;
	}
}
