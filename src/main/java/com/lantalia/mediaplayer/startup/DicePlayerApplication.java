package com.lantalia.mediaplayer.startup;

import android.app.Application;
import android.content.Context;

import com.lantalia.mediaplayer.PlayerActivity2;
import com.lantalia.mediaplayer.PlaybackService;

public class DicePlayerApplication extends Application {
	
	private PlayerActivity2 state = null;
	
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
		if(engine != null)
		{

			engine.release(context);
			engine = null;
		}
	}

	public final PlayerActivity2 getState() 
	{
		return state;
	}

	public final void setState(PlayerActivity2 state) 
	{
		this.state = state;		
	}


}
