/*
 * Application class that holds one process-wide PlaybackService in a static field, along with a
 * PlayerSession for each instance. init always releases the previous engine before creating a new
 * one, so at most one engine is live through this class.
 */
package com.lantalia.mediaplayer.startup;

import android.app.Application;
import android.content.Context;

import com.lantalia.mediaplayer.PlayerSession;
import com.lantalia.mediaplayer.PlaybackService;

public class DicePlayerApplication extends Application {
	
	private PlayerSession state = null;
	
	public static PlaybackService engine = null;
	
    public DicePlayerApplication() {
    }

    public static void init(Context context) 
    {
    	release(context);
    	engine	= new PlaybackService(context);
	}

	public static PlaybackService getEngine() {
		
		return engine;
	}

	public static void release(Context context) 
	{	
		// Safe to call repeatedly, because the field is cleared after the release and later calls
		// do nothing.
		if(engine != null)
		{

			engine.release(context);
			engine = null;
		}
	}

	public final PlayerSession getState() 
	{
		return state;
	}

	public final void setState(PlayerSession state) 
	{
		this.state = state;		
	}


}
