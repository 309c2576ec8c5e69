// Stand-in for the GL wallpaper library (not rebuilt): draws nothing.
package com.mirage.livewallpaper.glLibrary;

import com.unity3d.player.UnityPlayer;

public class GLES20Unity
{
	public GLES20Unity(UnityPlayer player, int glesVersion)
	{
	}
}
