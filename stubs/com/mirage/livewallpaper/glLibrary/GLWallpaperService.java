// Stand-in for the GL wallpaper library (not rebuilt): draws nothing.
package com.mirage.livewallpaper.glLibrary;

import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService
{
	public class GLEngine extends Engine
	{
		public GLEngine(GLWallpaperService service)
		{
		}

		public void setEGLContextFactory(ContextFactory factory)
		{
		}

		public void setEGLConfigChooser(ConfigChooser chooser)
		{
		}

		/**
		 * Empty here, so no render thread starts and the renderer is never called; in
		 * GLWallpaperService, setRenderer starts the GL thread that drives it.
		 */
		public void setRenderer(GLES20Unity renderer)
		{
		}

		public void setRenderMode(int mode)
		{
		}
	}
}
