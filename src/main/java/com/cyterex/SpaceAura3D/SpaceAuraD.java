/*
 * Hosts a Unity player as a live wallpaper, drawn by a GL wallpaper engine, and passes settings,
 * home-screen scroll offsets and touches to Unity as messages. onCreate builds the shared player,
 * renderer, swipe listener and preferences before any engine exists. Each engine then attaches the
 * shared renderer and a gesture detector, and pushes every stored setting. Any preference change
 * re-reads all settings and sends them all again. Visibility and surface events pause or resume
 * the one shared player, and a double-tap can open the wallpaper's settings screen.
 */
package com.cyterex.SpaceAura3D;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

public class SpaceAuraD extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{
 	private GLES20Unity renderer;
 	private UnityPlayer player;
 	private int glesVersion = 2;
	private GestureDetector gestureDetector;
	private boolean doubleTap;
	private GestureLstr simulateSwipe;
	private boolean swipeEmul = false;
	private SharedPreferences prefs;
	private String scene, camera, speed, lumin;
	private boolean sun, grayscale;
	public static boolean movecam = false;
	public static final String SHARED_PREFS_NAME = "SpaceAuraDLWSettings";
 	
	@Override
	public void onCreate()
	{
		super.onCreate();
		player = new UnityPlayer(this);
        // The GLES version read here, with 2 as the default, goes to both the renderer and each
        // engine's context factory, so both use the same version.
        glesVersion = player.getSettings().getInt("gles_mode", 2);
        renderer = new GLES20Unity(player, glesVersion);
		simulateSwipe  = new GestureLstr();
		// Preferences must be ready before onCreateEngine runs, because the engine constructor
		// calls applyPreferences, which reads prefs and simulateSwipe.
		prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    // Unregistering stops later preference edits from sending Unity messages after the player
	    // is quit below.
	    prefs.unregisterOnSharedPreferenceChangeListener(this);
	    if (player != null)
	    	player.quit();
	}

 	@Override
 	 public Engine onCreateEngine()
 	 {
 		 WallpaperEngine myEngine = new WallpaperEngine(this);
 		 myEngine.setTouchEventsEnabled(true);
 		 return myEngine;
 	 }
	
    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
       	// The changed key is ignored, so even a one-key edit resends all six Unity settings.
       	applyPreferences();
	}
    
    private void applyPreferences() 
	{
		doubleTap = prefs.getBoolean("doubleTap", true);
		swipeEmul = prefs.getBoolean("simulation", false);
		// These string settings go to Unity unchanged, so with no saved values the camera and
		// scene get "1" and speed and glow get "0".
		scene = prefs.getString("scene", "1");
		camera = prefs.getString("camera", "1"); 
		// movecam is static and is read by onOffsetsChanged to decide whether launcher scrolling
		// moves the camera.
		movecam = prefs.getBoolean("movecam", true);
		speed = prefs.getString("speed", "0");
		lumin = prefs.getString("lumin", "0");
		sun = prefs.getBoolean("sun", false);
		grayscale = prefs.getBoolean("grayscale", false);
		
		UnityPlayer.UnitySendMessage("MAIN", "SwitchCamera", camera);
		UnityPlayer.UnitySendMessage("MAIN", "SetObjectsSpeed", speed);
		UnityPlayer.UnitySendMessage("MAIN", "SetGlowEffect", lumin);
		UnityPlayer.UnitySendMessage("MAIN", "SetSunEnabled", Boolean.toString(sun));
		UnityPlayer.UnitySendMessage("MAIN", "SetGrayscaleEnabled", Boolean.toString(grayscale));
		UnityPlayer.UnitySendMessage("MAIN", "SetScene", scene);
		
		// While swipe emulation is enabled, onOffsetsChanged stops forwarding launcher offsets to
		// the camera.
		simulateSwipe.setEnabled(swipeEmul);
	}

 	class WallpaperEngine extends GLEngine
 	{
 		public WallpaperEngine(GLWallpaperService wallpaperService)
 		   {
 			   super(wallpaperService);
     		   setEGLContextFactory(new ContextFactory(glesVersion));
 		       setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
 			   setRenderer(renderer);
 			   setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
 			   // gestureDetector is a single shared field, so the newest engine's detector receives touches
 			   // from every engine.
 			   gestureDetector = new GestureDetector(wallpaperService, simulateSwipe);
 			   gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
 			    {
 			    	@Override
 					public boolean onDoubleTap(MotionEvent e) 
 			    	{
 			    		if (doubleTap) startSettingsActivity();
 						// Returning false leaves the event unconsumed, whether or not the settings
 						// screen was opened.
 						return false;
 					}
					@Override
					public boolean onDoubleTapEvent(MotionEvent e) {
                      	return false;
				    }
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return false;
					}
 			    });
 			   // Runs after onCreate has set prefs and simulateSwipe, and re-sends every setting
 			   // to Unity each time a new engine is created.
 			   applyPreferences();
 		   }

 		   @Override
 		   public void onVisibilityChanged(boolean visible) 
		   {
 	          
 	          // Every hide passes this check, but a show passes only if the engine already reports
 	          // visible. A show that arrives while isVisible() is false is dropped, and the player
 	          // stays paused.
 	          if (isVisible() || !visible) 
 	          {
 	        	super.onVisibilityChanged(visible);
 	        	  
 	        	if (player != null)
 	            {
 	                if (visible)
 	                {
 	                	player.resume();
 	                }
 	                else
 	                {
 	                	player.pause();
 	                }
 	            }
 	          }
 		    }
 		
 		@Override
 	    public void onSurfaceCreated(SurfaceHolder holder)
 	    {
 	        if (player != null)
 	        {
 	            // The player is set to match current visibility before super sets up the surface.
 	            if (isVisible())
 	            {            	
                    player.resume();
                }
 	            else
 	            {
 	            	player.pause();
 	            }
 	        }
 	        super.onSurfaceCreated(holder);
 	    }
 		   
 		  @Override
 		  public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
 		  {
 			  super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
 			  // Preview engines, swipe emulation and a cleared movecam each block camera movement.
 			  // Otherwise the offset is scaled by 5: a middle page at xOffset 0.5 sends "2.5".
 			  if (player != null && !isPreview()&& !swipeEmul && movecam)
 			  {
 				UnityPlayer.UnitySendMessage("MAIN", "SetCameraPosition", String.valueOf(xOffset*5));
 			  }
 		  }
 		  
 		@Override
	    public void onTouchEvent(MotionEvent event) 
	    {   						
			if (player != null)
			{	
				// Each touch goes to Unity as "x,y" pixel coordinates before gesture detection.
				// For example, a touch at (120.0, 300.5) sends "120.0,300.5".
				UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY", event.getX() + "," + event.getY());
			}
			// The detector feeds simulateSwipe and the double-tap listener set in the constructor.
			gestureDetector.onTouchEvent(event);  		
	     }

 	}
 	
 	public void startSettingsActivity() 
 	{
         // The settings activity is taken from the live wallpaper currently set. Nothing happens
         // when no live wallpaper is set or it declares no settings activity.
         WallpaperManager wpManager = (WallpaperManager)getSystemService(WALLPAPER_SERVICE);
         WallpaperInfo info = wpManager.getWallpaperInfo();
         if (info != null) 
         {
             String settingsActivity = info.getSettingsActivity();
             if (settingsActivity != null) 
             {
                 Intent settings = new Intent();
                 settings.setComponent(new ComponentName(info.getPackageName(), settingsActivity));
                 // NEW_TASK is needed because the activity is started from a service context,
                 // which has no task of its own.
                 settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(settings);                
             }
         }
	}
}
