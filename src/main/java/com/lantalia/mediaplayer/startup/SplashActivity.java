/*
 * Entry screen that reads the launch intent's media URL, subtitle path, playback type and forced
 * codec, then routes to the right screen. For smb URLs it stores the account passed in extras. For
 * ftp URLs it splits host and working directory from the URL and writes them, with credentials,
 * port, mode and encoding, into shared preferences. It then checks that the native libraries load.
 * If either check fails it shows a blocking dialog and stops. Otherwise it starts MainActivity
 * when there is no URL, or PlayerActivity with the URL and options, and finishes itself.
 */
package com.lantalia.mediaplayer.startup;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;
import com.lantalia.mediaplayer.DecodeMode;
import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.DiceLoadLibrary;
import com.lantalia.mediaplayer.MediaMetadataRetriever;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.PlayerActivity;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.activity.MainActivity;

public class SplashActivity extends SherlockActivity {

    static final String TAG 							= SplashActivity.class.getSimpleName();
    
    private String url								= null;
    private String subtitleUrl						= null;
    private DecodeMode forcedCodec 					= DecodeMode.UNKNOWN;
    private int roadPlayType							= -1;
      
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
                    
        Intent intent = getIntent();
        url = intent.getDataString();
        roadPlayType = intent.getIntExtra("ROADPLAY_TYPE", -1);
        subtitleUrl = intent.getStringExtra("MEDIA_SUBTITLE_URL");

        if(url != null)
        {
        	// Html.fromHtml turns HTML entities in the data string into plain characters, for
        	// example "&amp;" into "&".
        	url = Html.fromHtml(url).toString();
	        Log.d("SplashActivity", url);
	        url.replaceAll("&#35;", "#");
        }
        
		if(url != null)
		{
			String lowerUrl = url.toLowerCase();
	        
			int pathSeparatorIndex;		
			// This variable first holds a scheme code (0 for smb, 1 for ftp, -1 for anything else)
			// and is later reused as the index of the first slash.
			if(lowerUrl.startsWith("smb://")) 
				pathSeparatorIndex = 0;
			else if(lowerUrl.startsWith("ftp://")) 
				pathSeparatorIndex = 1;
			else 
				pathSeparatorIndex = -1;
			
			if(pathSeparatorIndex == 0) {
				//smb
				String samba_id = intent.getStringExtra("SAMBA_ID");
				String samba_password = intent.getStringExtra("SAMBA_PASSWD");
				// Missing extras are stored as empty strings rather than null.
				DeviceUtils.setSambaAccount(this, samba_id == null ? "" : samba_id, samba_password == null ? "" : samba_password);
			} 
			else if(pathSeparatorIndex == 1) {
				//ftp
		    	String ftpAddr = "";
				String ftpPath = url.substring(6); 
				
				pathSeparatorIndex = ftpPath.indexOf("/");
				if(pathSeparatorIndex >= 0) {
					
					int optionSeparatorIndex = ftpPath.lastIndexOf("/");
					if(optionSeparatorIndex >= 0 && pathSeparatorIndex != optionSeparatorIndex) {
						
						String id = null;
						String passwd = null;
						String encoding = null;
						String wdir = null;	
						int ftp_port = 21;
						boolean passiveMode = false;
						ftpAddr = ftpPath.substring(0, pathSeparatorIndex);
						wdir = ftpPath.substring(pathSeparatorIndex+1, optionSeparatorIndex);		
						
						id 	= intent.getStringExtra("FTP_ID");
						passwd = intent.getStringExtra("FTP_PASSWD");
						encoding = intent.getStringExtra("FTP_ENCODIG");
						
						// Defaults are port 21 and active mode when the extras are absent.
						ftp_port = intent.getIntExtra("FTP_PORT", 21); 
						passiveMode = intent.getBooleanExtra("FTP_MODE", false);
						
						SharedPreferences settings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						
						if(ftpAddr != null)editor.putString("ftp_host", ftpAddr);
						if(wdir != null)editor.putString("ftp_workingDirectory", wdir);							

						// A missing id becomes "anonymous", a missing password becomes empty, and
						// a missing encoding becomes "default".
						if(id != null)				
							editor.putString("ftp_currentID", id);
						else			
							editor.putString("ftp_currentID", "anonymous");
						if(passwd != null)				
							editor.putString("ftp_currentPasswd", passwd);
						else			
							editor.putString("ftp_currentPasswd", "");
						if(encoding != null)				
							editor.putString("ftp_encoding", encoding);
						else			
							editor.putString("ftp_encoding", "default");
						
						editor.putInt("ftp_port", ftp_port);
						editor.putBoolean("ftp_mode", passiveMode);
						
						editor.commit();	
						
					}				
				}				
			}
        }
		        
        int codecType = getIntent().getIntExtra("SELECTED_FORCECODEC", -1);
		forcedCodec = DecodeMode.fromValue(codecType);
		
		Log.d(TAG, "checkFFmpegCodec");
		boolean executeFFmpeg = true;
		// If the decoder check fails, the dialog cannot be dismissed except through its button,
		// which opens the store and finishes. onCreate returns here, so nothing further starts.
		if ( !DiceLoadLibrary.checkFFMpeg(SplashActivity.this) )
		{			
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
			builder.setTitle(R.string.missing_lib_title);
			builder.setMessage(R.string.missing_lib_message);
			builder.setPositiveButton(R.string.missing_lib_positive_button, new MarketInstallListener(SplashActivity.this));
			builder.setCancelable(false);
			builder.show();	
			executeFFmpeg = false;
		}
		if(!executeFFmpeg)
		{
			Log.d(TAG, "checkFFmpegCodec : false");
			return;
		}

		Log.d(TAG, "checkSupportModelAndshowPopup");
		boolean deviceChecked = true;
		// Both the player and the metadata retriever native libraries must load. Otherwise the
		// user can only close the app.
		if( !MediaPlayer.checkLoadLibrary() || !MediaMetadataRetriever.checkLoadLibrary() )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
			builder.setTitle(R.string.support_device_default_title);
			builder.setMessage(R.string.support_device_default_msg);
			builder.setPositiveButton(R.string.support_device_positive_button, new FinishActivityListener(SplashActivity.this));
			builder.setCancelable(false);
			builder.show();
			
			deviceChecked = false;
		}
		if( !deviceChecked )
		{
			Log.d(TAG, "checkSupportModelAndshowPopup : false");
			return;
		}

		Intent targetIntent;
		if(url == null)
		{
			targetIntent = new Intent(SplashActivity.this, MainActivity.class);	
		}			
		else
		{
			targetIntent = new Intent(SplashActivity.this, PlayerActivity.class);
			// CLEAR_TOP closes any activities above an existing PlayerActivity in the task and
			// brings that instance forward.
			targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			targetIntent.putExtra("START_FROM_SPLASH", true);
			targetIntent.putExtra("FILE_PATH", url);
			targetIntent.putExtra("ROADPLAY_TYPE", roadPlayType);
			targetIntent.putExtra("FIRST_PLAY", true);				
			
	        // Optional extras are added only when present, so the player sees them as absent
	        // rather than as null or UNKNOWN.
	        if(subtitleUrl != null)
	        {
	        	targetIntent.putExtra("SELECTED_SUBTITLE_PATH", subtitleUrl);
	        }	

			if(forcedCodec != DecodeMode.UNKNOWN)
			{
				targetIntent.putExtra("SELECTED_FORCECODEC", forcedCodec.getValue());
			}

		}
		startActivity(targetIntent);
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
		Log.d(TAG, "startDicePlayer success");
    }    
    
   

	/**
	 * These lifecycle overrides only pass through to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
