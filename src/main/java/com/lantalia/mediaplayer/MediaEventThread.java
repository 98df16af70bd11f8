/*
 * Background loop that calls player.waitEvent0 over and over; any exception, not only
 * interruption, ends the thread for good.
 */
package com.lantalia.mediaplayer;

final class MediaEventThread extends Thread {
	 final MediaPlayer player;

	   MediaEventThread(MediaPlayer player) {
	    this.player = player;
	  }

	  @Override
	  public final void run() {
	    // keep pumping native events until waiting fails
	    boolean running;
	    do {
	      running = true;
	      try {
	        player.waitEvent0();
	      } catch (Exception e) {
	        running = false;
	      }
	    } while (running);
	  }
	}
