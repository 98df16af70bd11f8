/*
 * Runs when the video view is prepared. It sets the playback speed and volume boost; on the first
 * prepare after startPlayback, it also notifies the owner with message 21, parses track data from
 * the extra bytes into the session, counts audio tracks and starts the view. Both branches then
 * mark the session ready, select the saved audio track if it is in range, and show the controls.
 */
package com.lantalia.mediaplayer;

final class PreparedCallbackHandler implements PreparedListener {
	final PopupPlayer popup;
	
	PreparedCallbackHandler(PopupPlayer popup) {
		this.popup = popup;
	}
	
    public final void onPrepared(PlayerEngine mp, int extraFlags, byte[] extraMessage) {
        try {
        	// A resume state of 0 uses speed step -5; otherwise the file item's stored speed is
        	// applied. Any exception skips speed setup.
        	if (popup.session != null && popup.session.getResumeState() == 0) {
        		popup.videoView.setSpeedStep(-5);
        	} else {
        		popup.videoView.setSpeedStep(popup.session.getFileItem().getPlaybackSpeed());
        	}
        } catch (Exception e) {}
        
        if (popup.session != null) {
        	if (popup.videoView != null) {
	        	popup.videoView.setVolumeBoost(popup.session.getVolumeBoost());
	        }
	        popup.subtitleView.postInvalidate();
	        popup.videoContainer.postInvalidate();
	        popup.overlay.postInvalidate();
        }
        
        if (popup.playRequested) {
        	popup.sendMessage(21, 0, 0);
        	// Clearing the flag right after the message limits this branch to the first prepare
        	// following startPlayback.
        	popup.playRequested = false;
        	
        	// The track list is reset first, so a missing or empty extra message leaves no tracks.
        	popup.session.setTrackList(null);
        	if (extraMessage != null && extraMessage.length > 0) {
        		try {
					// Tracks are separated by "#@#", each as id,language,type[,title]
					String text = new String(extraMessage);
					String[] trackStrings = text.split("#@#");
					String id;
					String lang;
					String type;
					String title = "";
					// malformed stays true unless the loop reaches the end. An entry missing its
					// id or language comma therefore discards every track parsed so far.
					boolean malformed = true;
					
					if (trackStrings != null) {
						TrackList tracks = new TrackList();
						// For example, 1,eng,Audio,Main#@#2,jpn,Subtitle yields tracks (1, eng,
						// Audio, Main) and (2, jpn, Subtitle, empty title). Any commas after the
						// type stay in the title.
						for (int i = 0; ; i++) {
							if (i >= trackStrings.length) {
								malformed = false;
								break;
							}
							int idEnd = trackStrings[i].indexOf(",");
							if (idEnd == -1) break;
							id = trackStrings[i].substring(0, idEnd);
							
							int languageEnd = trackStrings[i].indexOf(",", idEnd + 1);
							if (languageEnd == -1) break;
							lang = trackStrings[i].substring(idEnd + 1, languageEnd);
							
							int typeEnd = trackStrings[i].indexOf(",", languageEnd + 1);
							
							if (typeEnd == -1) {
								type = trackStrings[i].substring(languageEnd + 1);
								title = "";
							} else {
								type = trackStrings[i].substring(languageEnd + 1, typeEnd);
	        					title = trackStrings[i].substring(typeEnd + 1);
	        				}
		        			
	        				tracks.addTrack(new MediaTrack(true, id, lang, type, title));
						}
						
						if (malformed) {
							tracks.clear();
		        			tracks = null;
	        			}
						
						popup.session.setTrackList(tracks);
	        		}
	        	} catch (Exception e) {}
			}
        	
        	TrackList tracks = popup.session.getTrackList();
			if (tracks != null) {
				// With no track list the count is 0, which puts any saved audio track index out of
				// range below.
				popup.session.setAudioTrackCount(tracks.countType("Audio"));
			} else {
				popup.session.setAudioTrackCount(0);
			}
        	
        	popup.session.setReady(true);
        	int trackIndex = popup.session.getAudioTrackIndex();
        	// Index 0 is never sent; only indexes from 1 to count minus 1 switch the track.
        	if (trackIndex > 0 && trackIndex < popup.session.getAudioTrackCount() 
        			&& popup.videoView != null) {
        		popup.videoView.setAudioTrack(trackIndex);
        	}
        	if (popup.videoView != null) popup.videoView.start();
            
        	if (popup.controls != null) popup.controls.show();
        } else {
        	// Later prepares keep the existing track list; they neither message the owner nor
        	// start the view.
        	popup.session.setReady(true);
        	int trackIndex = popup.session.getAudioTrackIndex();
            if (trackIndex > 0 && trackIndex < popup.session.getAudioTrackCount() 
            		&& popup.videoView != null) {
            	popup.videoView.setAudioTrack(trackIndex);
            }
            if (popup.controls != null) popup.controls.show();
        }
    }
}
