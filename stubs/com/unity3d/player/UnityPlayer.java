// Stand-in for Unity's player (the engine is not rebuilt): it draws nothing and logs each call
// under the tag "Unity", so that what the wallpaper asks of Unity can be read.
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayer
{
	static final String TAG = "Unity";

	public UnityPlayer(Context context)
	{
	}

	public Bundle getSettings()
	{
		return new Bundle();
	}

	public void resume()
	{
		Log.i(TAG, "resume");
	}

	public void pause()
	{
		Log.i(TAG, "pause");
	}

	public void quit()
	{
		Log.i(TAG, "quit");
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i(TAG, gameObject + "." + method + " " + message);
	}
}
