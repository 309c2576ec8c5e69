// Stand-in for the GL wallpaper library (not rebuilt): draws nothing.
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory
{
	public ContextFactory(int glesVersion)
	{
	}
}
