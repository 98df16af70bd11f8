/*
 * Serves read and seek requests against the player's custom file on the given looper's thread.
 * Each result goes back through the player's completion methods, and a failure reports -1 in its
 * place.
 */
package com.lantalia.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CustomFileHandler extends Handler {

    private final MediaPlayer player;

	public CustomFileHandler(MediaPlayer player, Looper looper) {
		super(looper);
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 120201: // read request
			try {
				// The buffer is sized by arg1, the requested byte count, and the count actually
				// read is passed back with it.
				byte[] readData = new byte[msg.arg1];
				int readBytes = player.mCustomFile.read(
						readData, msg.arg1);
				player.customReadCompete(readData, readBytes);
			} catch (Exception e) {
				e.printStackTrace();
				player.customReadCompete(null, -1);
			}
			break;
		case 120202: // seek request, offset in obj when arg1 is -1
			try {
				long position = msg.arg1;
				// arg1 is an int, so -1 widens to this all-ones long; the offset is then parsed as
				// decimal text from the bytes in obj.
				if (position == 0xFFFFFFFFFFFFFFFFL)
					position = Long.parseLong(new String(
							(byte[]) msg.obj));
				long currentPosition;
				// arg2 picks the origin. Any other value leaves the file where it was, and its
				// current position is still reported.
				switch (msg.arg2) {
				case 0: // from start
					player.mCustomFile
							.seek(position);
					break;
				case 1: // from current position
					currentPosition = position
							+ player.mCustomFile
									.getPosition();
					player.mCustomFile
							.seek(currentPosition);
					break;
				case 2: // from end
					currentPosition = position
							+ player.mCustomFile
									.getLength();
					player.mCustomFile
							.seek(currentPosition);
					break;
				}
				player.customSeekCompete(player.mCustomFile
						.getPosition());
			} catch (Exception e) {
				e.printStackTrace();
				player.customSeekCompete(0xFFFFFFFFFFFFFFFFL);
			}
			break;
		}
	}
}
