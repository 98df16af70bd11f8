package com.lantalia.mediaplayer;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer.TrackInfo;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the native codec pack's player. Decoding is handed to the platform's
 * android.media.MediaPlayer; its events reach MediaEventHandler as the native layer would post
 * them (1 prepared, with the audio track list, 2 completion, 3 buffering, 4 seek complete,
 * 5 video size, 100 error, 200 info). A FileDescriptorSource is read through CustomFileHandler's
 * read and seek requests. Tuning that only the native decoder offers (booster, mono, latency,
 * embedded subtitles, fine seek, modified extractor) is not available here.
 */
public class MediaPlayer implements PlayerEngine {
	private static boolean libraryLoaded = DiceLoadLibrary.LoadLibrary();

	int mNativeContext;
	PreparedListener mOnPreparedListener;
	CompletionListener mOnCompletionListener;
	ErrorListener mOnErrorListener;
	BufferingUpdateListener mOnBufferingUpdateListener;
	InfoListener mOnInfoListener;
	SeekCompleteListener mOnSeekCompleteListener;
	SubtitleUpdateListener mOnSubtitleUpdateListenr;
	VideoAspectRatioListener mOnVideoAspectRatioChangedListener;
	VideoSizeChangedListener mOnVideoSizeChangedListener;
	FileDescriptorSource mCustomFile;

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private final MediaEventHandler eventHandler;
	private SurfaceHolder surfaceHolder;
	private boolean screenOnWhilePlaying;
	private HandlerThread customThread;
	private CustomFileHandler customHandler;
	private final Object customLock = new Object();
	private Long customReply;
	private byte[] customData;
	private long customPosition = -1;

	public MediaPlayer() {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		eventHandler = new MediaEventHandler(this, this, looper);
		mNativeContext = 1;
		player.setOnPreparedListener(mp -> eventHandler.obtainMessage(1, 0, 0, audioTrackList()).sendToTarget());
		player.setOnCompletionListener(mp -> post(2, 0, 0));
		player.setOnBufferingUpdateListener((mp, percent) -> post(3, percent, 0));
		player.setOnSeekCompleteListener(mp -> post(4, 0, 0));
		player.setOnVideoSizeChangedListener((mp, width, height) -> post(5, width, height));
		player.setOnErrorListener((mp, what, extra) -> {
			post(100, what, extra);
			return true;
		});
		player.setOnInfoListener((mp, what, extra) -> {
			post(200, what, extra);
			return true;
		});
	}

	/** Answers what DiceLoadLibrary.LoadLibrary() found. */
	public static boolean checkLoadLibrary() {
		return libraryLoaded;
	}

	public static void reLoadLibrary() {
		libraryLoaded = DiceLoadLibrary.LoadLibrary();
	}

	private void post(int what, int arg1, int arg2) {
		eventHandler.sendMessage(eventHandler.obtainMessage(what, arg1, arg2, null));
	}

	/** The platform player's tracks; none where it can't report them. */
	private TrackInfo[] trackInfo() {
		try {
			return player.getTrackInfo();
		} catch (RuntimeException e) {
			return new TrackInfo[0];
		}
	}

	/**
	 * The prepared event's data: the audio tracks as "id,language,Audio" entries, the platform
	 * index as id, joined by "#@#"; null without one.
	 */
	private byte[] audioTrackList() {
		TrackInfo[] tracks = trackInfo();
		StringBuilder entries = new StringBuilder();
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].getTrackType() != TrackInfo.MEDIA_TRACK_TYPE_AUDIO) continue;
			if (entries.length() > 0) entries.append("#@#");
			entries.append(i).append(',').append(tracks[i].getLanguage()).append(",Audio");
		}
		return entries.length() == 0 ? null : entries.toString().getBytes();
	}

	void stayAwake(boolean awake) {
		if (surfaceHolder != null) {
			surfaceHolder.setKeepScreenOn(awake && screenOnWhilePlaying);
		}
	}

	/** Events come from the platform player, so there is nothing to wait for; fails once released. */
	void waitEvent0() {
		synchronized (customLock) {
			while (mNativeContext != 0) {
				try {
					customLock.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		throw new IllegalStateException("player released");
	}

	void customReadCompete(byte[] data, int length) {
		synchronized (customLock) {
			customData = data;
			customReply = Long.valueOf(length);
			customLock.notifyAll();
		}
	}

	void customSeekCompete(long position) {
		synchronized (customLock) {
			customReply = Long.valueOf(position);
			customLock.notifyAll();
		}
	}

	/** Sends one request to CustomFileHandler and waits for its answer (-1 on failure). */
	private long customRequest(int what, int arg1, Object obj) throws IOException {
		synchronized (customLock) {
			customReply = null;
			customHandler.obtainMessage(what, arg1, 0, obj).sendToTarget();
			while (customReply == null) {
				try {
					customLock.wait();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			return customReply.longValue();
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri, @SuppressWarnings("rawtypes") Map headers) throws IOException {
		@SuppressWarnings("unchecked")
		Map<String, String> h = headers;
		player.setDataSource(context, uri, h);
	}

	@Override
	public void setDataSource(FileDescriptorSource source) {
		mCustomFile = source;
		customThread = new HandlerThread("CustomFileHandler");
		customThread.start();
		customHandler = new CustomFileHandler(this, customThread.getLooper());
		try {
			player.setDataSource(new MediaDataSource() {
				@Override
				public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
					// Seeks only off the last read's end; arg1 -1: the offset goes as decimal text
					if (position != customPosition && customRequest(120202, -1, Long.toString(position).getBytes()) < 0) return -1;
					int read = (int) customRequest(120201, size, null);
					if (read > 0) System.arraycopy(customData, 0, buffer, offset, read);
					customPosition = read > 0 ? position + read : -1;
					return read;
				}

				@Override
				public long getSize() {
					return mCustomFile.getLength();
				}

				@Override
				public void close() {
				}
			});
		} catch (RuntimeException e) {
			post(100, 1, 0);
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		surfaceHolder = holder;
		player.setDisplay(holder);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		screenOnWhilePlaying = screenOn;
		stayAwake(screenOn && player.isPlaying());
	}

	@Override
	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	@Override
	public void prepareAsync() {
		player.prepareAsync();
	}

	@Override
	public void start() {
		stayAwake(true);
		player.start();
	}

	@Override
	public void pause() {
		stayAwake(false);
		player.pause();
	}

	@Override
	public void stop() {
		stayAwake(false);
		player.stop();
	}

	@Override
	public void reset() {
		stayAwake(false);
		player.reset();
		eventHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void release() {
		stayAwake(false);
		player.release();
		synchronized (customLock) {
			mNativeContext = 0;
			customLock.notifyAll();
		}
		if (customThread != null) customThread.quit();
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	@Override
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	/** speed is a step count: 1 + speed x 0.1 times normal speed. */
	@Override
	public void setSpeed(int speed) {
		try {
			player.setPlaybackParams(new PlaybackParams().setSpeed(1 + speed * 0.1f));
		} catch (RuntimeException e) {
			// not in a state that takes a speed
		}
	}

	/** track counts the audio tracks in the prepared list's order, as the track dialog lists them. */
	@Override
	public void setAudioTrack(int track) {
		TrackInfo[] tracks = trackInfo();
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO && track-- == 0) {
				player.selectTrack(i);
				return;
			}
		}
	}

	@Override
	public void setVolumeBooster(float volume) {
	}

	@Override
	public void setUseMonoSound(boolean use) {
	}

	@Override
	public void setAudioLatency(float latency) {
	}

	@Override
	public void setSubtitleIndex(int index) {
	}

	@Override
	public void setUseModifyExtractor() {
	}

	@Override
	public void setFineSeekSupport(boolean enabled) {
	}

	@Override
	public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnCompletionListener(CompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(ErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(InfoListener listener) {
		mOnInfoListener = listener;
	}

	@Override
	public void setOnPreparedListener(PreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnSubtitleUpdateListener(SubtitleUpdateListener listener) {
		mOnSubtitleUpdateListenr = listener;
	}

	@Override
	public void setOnVideoAspectRatioChangedListener(VideoAspectRatioListener listener) {
		mOnVideoAspectRatioChangedListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}
}
