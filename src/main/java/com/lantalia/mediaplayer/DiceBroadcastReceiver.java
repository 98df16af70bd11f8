/*
 * Turns broadcast intents into calls on a PlayerControl. Screen on and off set the player's screen
 * state. The CONTROL action carries one command as an extra, and the extras are checked in a fixed
 * order so only the first match runs. The REQUEST action asks the player to send information, and
 * there each flag is checked on its own, so one intent can ask for several items. Any other action
 * is passed to handleIntent.
 */
package com.lantalia.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DiceBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = DiceBroadcastReceiver.class.getSimpleName();
	
	/**
	 * This may be null; the screen and CONTROL branches check for that before calling it.
	 */
	private PlayerControl player;
	
	public DiceBroadcastReceiver(PlayerControl player) {
		this.player = player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			if(player != null)
				player.setScreenOff(false);
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			if(player != null)
				player.setScreenOff(true);
		}
		else if(intent.getAction().equals("com.lantalia.mediaplayer.CONTROL")) {
			if(player != null) {
				// Order sets priority here: an intent carrying both STOP and PLAY only stops.
				if(intent.getBooleanExtra("STOP", false)) {
					Log.i(TAG, "EXTRA_STOP");
					this.player.stop();
				}
				else if(intent.getBooleanExtra("PLAY", false)) {
					Log.i(TAG, "EXTRA_PLAY");
					this.player.play();
				}
				else if(intent.getBooleanExtra("PAUSE", false)) {
					Log.i(TAG, "EXTRA_PAUSE");
					this.player.pause();
				}
				else if(intent.getBooleanExtra("REW", false)) {
					Log.i(TAG, "EXTRA_REW");
					this.player.rewind();
				}
				else if(intent.getBooleanExtra("FF", false)) {
					Log.i(TAG, "EXTRA_FF");
					this.player.fastForward();
				}
				else if(intent.getBooleanExtra("SPEEDUP", false)) {
					Log.i(TAG, "EXTRA_SPEEDUP");
					this.player.speedUp();
				}
				else if(intent.getBooleanExtra("SPEEDDOWN", false)) {
					Log.i(TAG, "EXTRA_SPEEDDOWN");
					this.player.speedDown();
				}
				else {
					// -1 marks an absent SEEK and 0 is a valid seek. SEEK is read only when none
					// of the flags above is true, so SEEK 5000 together with PAUSE only pauses.
					int seekTime = intent.getIntExtra("SEEK", -1);
					if(seekTime >= 0) {
						Log.i(TAG, "EXTRA_SEEK");
						this.player.seek(seekTime);
					}
					else if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.POPUP_PLAY_ON", false)) {
						Log.i(TAG, "EXTRA_POPUP_PLAY_ON");
						this.player.popupPlayOn();
					}
					else if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.POPUP_PLAY_OFF", false)) {
						Log.i(TAG, "EXTRA_POPUP_PLAY_OFF");
						this.player.popupPlayOff();
					}
					else if (intent.getBooleanExtra("com.lantalia.mediaplayer.extra.VOLUME_UP", false)) {
						Log.i(TAG, "EXTRA_VOLUME_UP");
						this.player.volumeUp();
					} 
					else if (intent.getBooleanExtra("com.lantalia.mediaplayer.extra.VOLUME_DOWN", false)) {
						Log.i(TAG, "EXTRA_VOLUME_DOWN");
						this.player.volumeDown();
					} 
					else if (intent.getBooleanExtra("com.lantalia.mediaplayer.extra.VOLUME_MUTE_ON", false)) {
						Log.i(TAG, "EXTRA_VOLUME_MUTE_ON");
						this.player.muteOn();
					} 
					else if (intent.getBooleanExtra("com.lantalia.mediaplayer.extra.VOLUME_MUTE_OFF", false)) {
						Log.i(TAG, "EXTRA_VOLUME_MUTE_OFF");
						this.player.muteOff();
					}
					else {
						String subtitleName = intent.getStringExtra("com.lantalia.mediaplayer.extra.SET_SUBTITLE");
						// A null or empty subtitle name falls through to the sync flags.
						if(subtitleName != null && subtitleName.length() > 0) {
							Log.i(TAG, "EXTRA_SET_SUBTITLE");
							this.player.setSubtitle(subtitleName);
						}
						else if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.SUBTITLE_SYNC_UP", false)) {
							Log.i(TAG, "EXTRA_SUBTITLE_SYNC_UP");
							this.player.subtitleSyncUp();
						}
						else if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.SUBTITLE_SYNC_DOWN", false)) {
							Log.i(TAG, "EXTRA_SUBTITLE_SYNC_DOWN");
							this.player.subtitleSyncDown();
						}
					}
				}
			}
		}
		else if(intent.getAction().equals("com.lantalia.mediaplayer.REQUEST")) {			
			// The thumbnail flag is read but triggers no action.
			if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.THUMBNAIL", false)) {
				// Thumbnail requests are not handled.
			}
			// These are separate ifs, not else-ifs, so FILE_NAME and FILE_SIZE both true sends
			// both, in the order name, size, time.
			if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.FILE_NAME", false)) {
				Log.i(TAG, "EXTRA_FILE_NAME");
				this.player.sendFileName();
			}
			if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.FILE_SIZE", false)) {
				Log.i(TAG, "EXTRA_FILE_SIZE");
				this.player.sendFileSize();
			}
			if(intent.getBooleanExtra("com.lantalia.mediaplayer.extra.CURRENT_TIME", false)) {
				this.player.sendCurrentTime();
			}
		}
		else {
			// Every action not matched above, including app-specific ones, is left to the player
			// to interpret.
			player.handleIntent(intent);
		}
	}
}
