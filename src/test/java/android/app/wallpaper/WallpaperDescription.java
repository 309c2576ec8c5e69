package android.app.wallpaper;

/** Host class (Android 16) that Robolectric 4.18.1 names; SDK 35 lacks it. */
public class WallpaperDescription
{
}
