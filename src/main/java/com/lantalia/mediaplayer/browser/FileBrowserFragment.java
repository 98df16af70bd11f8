/*
 * Lists media files and folders from a device folder, the media store, a Samba share or an FTP
 * server, and starts PlayerActivity for the chosen file. refreshFileList reads preferences first.
 * Local and media-store listings are then loaded in place, while remote listings are requested
 * through the handler with a LOAD_REMOTE_FILES message and built in a separate list that is then
 * swapped into fileList. refreshAdapter wraps fileList in a new MediaListAdapter, and taps and
 * long presses on the list lead to play and the option dialogs. playItem stores the played file
 * and its index under keys prefixed by rootPath, and onStart reads them back to select that row or
 * play a neighbouring one.
 */
package com.lantalia.mediaplayer.browser;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import org.apache.commons.net.ftp.FTPFile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalia.mediaplayer.AppUtils;
import com.lantalia.mediaplayer.DeviceUtils;
import com.lantalia.mediaplayer.BucketProvider;
import com.lantalia.mediaplayer.ConnectionInfo;
import com.lantalia.mediaplayer.DecodeMode;
import com.lantalia.mediaplayer.FileBrowserCallback;
import com.lantalia.mediaplayer.FileBrowserDialog;
import com.lantalia.mediaplayer.FileExtensionType;
import com.lantalia.mediaplayer.FtpSession;
import com.lantalia.mediaplayer.LoadingDialog;
import com.lantalia.mediaplayer.MediaMetadataRetriever;
import com.lantalia.mediaplayer.PlayerActivity;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.SourceType;
import com.lantalia.mediaplayer.ThumbnailManager;
import com.lantalia.mediaplayer.activity.MainActivity;
import com.lantalia.mediaplayer.adapter.MediaListAdapter;
import com.lantalia.mediaplayer.adapter.TitledItemAdapter;
import com.lantalia.mediaplayer.FileItem;
import com.lantalia.mediaplayer.InfoEntry;
import com.lantalia.mediaplayer.support.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class FileBrowserFragment extends Fragment {
	static final String TAG = FileBrowserFragment.class.getSimpleName();

	/**
	 * Code of the handler message that refreshFileList sends for Samba and FTP sources; queued
	 * messages with this code are removed before a new one is sent.
	 */
	private final static int LOAD_REMOTE_FILES			= 4;

	/**
	 * Static, so every instance and getSourceInfo see the connection given to the most recently
	 * constructed fragment.
	 */
	static ConnectionInfo sourceInfo					= null;
	private static ThumbnailManager thumbnailManager			= null;
	
    /**
     * Raw list of FileItem entries shown by the adapter. Local and media-store loads clear and
     * refill it; Samba and FTP loads replace the reference with a freshly built list.
     */
    List fileList 										= null;
	private MediaListAdapter adapter;
	private String 			 rootPath					= null;
	private String			 currentPath 				= null;
	private boolean 		 playNextFile 				= false;
	private boolean          showAudioFiles 			= false;
	private boolean          showThumbnails 			= true;
	private boolean          lastFolder 				= false;
	private String			 lastPlayed 				= null;
	int 					 currentPosition 			= 0;
	private ListView 		 listView 					= null;
	FtpSession				 ftpSession					= null;

	private GestureDetector gestureDetector				= null;
	private Locale locale 								= null;

	public static ConnectionInfo getSourceInfo() {
		return sourceInfo;
	}

	/**
	 * Does nothing unless the fragment is attached to a MainActivity; the title becomes the
	 * current folder before the fragment is shown.
	 */
	void openFragment(Fragment fragment, String title) {
		if (getActivity()!=null && getActivity() instanceof MainActivity) {
			MainActivity activity = ((MainActivity) getActivity());
			MainActivity.setCurrentFolder(title);
			activity.showFragment(fragment, true);
		}
	}

	/**
	 * Folder options are offered only for Local and MediaStore sources, whose items are on this
	 * device; the only entry is delete.
	 */
	void showFolderOptions(FileItem item, ConnectionInfo info) {
		if (item != null && info != null
				&& (info.type == SourceType.Local || info.type == SourceType.MediaStore)) {
			String[] items = {getActivity().getString(R.string.delete_file)};
			new AlertDialog.Builder(getActivity()).setTitle(item.getPath())
				.setItems(items, new ItemDialogListener(this, item))
				.show();
		}
	}

	/**
	 * Adds only media files directly inside the folder, with no subfolders and no recursion.
	 * listFiles returns null for a missing or unreadable folder, which counts as empty here.
	 */
	private void collectFiles(List list, File folder) {
		if (list != null) {
			File[] files = folder.listFiles();
			int total = files==null ? 0 : files.length;
			for (int i = 0; i < total; i++) {
				String filename = files[i].getName();
				if (AppUtils.isMediaFile(getActivity(), filename, showAudioFiles)==true) {
					list.add(new FileItem(files[i].getPath(),getActivity()));
				}
			}
		}
	}

	// Checks whether the listing holds a subtitle file with the same base name.
	private static boolean hasSubtitleFor(Object[] files, String fileName) {
		try {
			String filename = "";
			// The extension is cut at the last dot, so "a.b.mkv" becomes "a.b" and is matched
			// against names such as "a.b.srt". A name with no dot returns false.
			int index = fileName.lastIndexOf('.');
			if (index == -1) return false;
			fileName = fileName.substring(0, index);
			for (int i = 0; i < files.length; i++) {
				filename = "";
				// The array is cast by source type: Samba entries are compared by full path and
				// FTP entries by bare name, so the caller must pass the same kind of name. For
				// other sources filename stays empty and never matches.
				if (sourceInfo.type == SourceType.Samba)
					filename = ((SmbFile[]) files)[i].getPath();
				else if (sourceInfo.type == SourceType.Ftp)
					filename = ((FTPFile[]) files)[i].getName();
				
				// Only these four exact suffixes count, and the comparison is case-sensitive, so
				// ".srt" matches but ".SRT" does not.
				if (filename.equals(fileName + ".smi")) return true;
				if (filename.equals(fileName + ".srt")) return true;
				if (filename.equals(fileName + ".ass")) return true;
				if (filename.equals(fileName + ".SMI")) return true;
			}
		} catch(Exception e) {}
		return false;
	}
	
	public FileBrowserFragment() {}
	
	/**
	 * Both values go into static fields, so building another fragment replaces them for all
	 * instances. Sort settings hold these defaults until loadPreferences overwrites them.
	 */
	public FileBrowserFragment(ConnectionInfo connectionInfo, ThumbnailManager thumbnailManager) {
		this.sourceInfo = connectionInfo;
		this.thumbnailManager = thumbnailManager;
		this.sortType = 0;
		this.sortAscending = true;
		this.sortShowFolder = true;
		this.bucketPosition = 0;
	}

	/**
	 * Same as the two-argument constructor, but listing starts in the given folder;
	 * onActivityCreated may still replace currentPath when the last-folder setting is on.
	 */
	public FileBrowserFragment(ConnectionInfo connectionInfo,
			ThumbnailManager thumbnailManager, String path) {
		this.sourceInfo = connectionInfo;
		this.thumbnailManager = thumbnailManager;
		this.sortType = 0;
		this.sortAscending = true;
		this.sortShowFolder = true;
		this.bucketPosition = 0;

		this.currentPath = path;
	}

	/**
	 * Clamps position into 0..size-1, so with 5 items a position of 9 becomes 4. A folder at that
	 * row is skipped by moving one row forward; if that row is also a folder, nothing plays. Any
	 * exception ends the call silently.
	 */
	private void playItem(int position) {
		try {
			if (position < 0) position = 0;
			if (fileList==null) return;
			if (fileList.size() <= position) position = fileList.size() -1;
	
			FileItem fileItem = (FileItem) fileList.get(position);
			if (fileItem==null) return;
			if (fileItem.isDirectory()) {
				position++;
				fileItem = (FileItem) fileList.get(position);
				if (fileItem.isDirectory() == true) return;
			}
			
			this.currentPosition = position;
	
			// Thumbnail work is stopped and waited for before the player is started.
			if (thumbnailManager!=null) thumbnailManager.stopAndWait();
	
			String path = fileItem.getPath();
			SharedPreferences pref = getActivity().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			lastPlayed = path;
			// Keys carry the rootPath prefix so each source keeps its own last file and position.
			editor.putString(rootPath + "@last_played",path);
			editor.putInt(  rootPath + "@currentPos",currentPosition);
			editor.commit();
			final String playerPath = fileItem.getPath();
			final Intent intent = new Intent(getActivity(),PlayerActivity.class);
			intent.putExtra("FILE_PATH", playerPath);
			
			// The forced codec goes into the intent only when one was chosen, and is reset
			// afterwards so it applies to this single play.
			if (forceCodec != DecodeMode.UNKNOWN) {
				intent.putExtra("SELECTED_FORCECODEC", forceCodec.getValue());
			}
			forceCodec = DecodeMode.UNKNOWN;
	
			// Subtitle path and start position are also one-shot: each is cleared once it has been
			// added to the intent.
			if (subtitlePath != null) {
				intent.putExtra("SELECTED_SUBTITLE_PATH", subtitlePath);
				subtitlePath = null;
			}
			if (forcePosition != -1) {
				intent.putExtra("SELECTED_FORCEPOSITION", forcePosition);
				forcePosition = -1;
			}
			startActivity(intent);
		} catch(Exception e) {}
	}

	void showFileOptions(FileItem item, ConnectionInfo info) {
		if (item != null && info != null) {
			String[] items = info.type != SourceType.Local && info.type != SourceType.MediaStore
					? new String[]{getActivity().getString(R.string.play_with_decoder), getActivity().getString(R.string.play_from_position),
					getActivity().getString(R.string.play_with_subtitle)}
					: new String[]{getActivity().getString(R.string.play_with_decoder), getActivity().getString(R.string.play_from_position),
					getActivity().getString(R.string.play_with_subtitle), getActivity().getString(R.string.delete_file),
					getActivity().getString(R.string.file_info_option)};
			new AlertDialog.Builder(getActivity()).setTitle(item.getName())
				.setItems(items, new ItemActionListener(this, item))
				.show();
		}
	}

	/**
	 * Ignored unless attached to a MainActivity, for example while getActivity returns null.
	 */
	private void setActionBarTitle(String title) {
		if (getActivity()!=null && getActivity() instanceof MainActivity) {
			MainActivity activity = ((MainActivity) getActivity());
			activity.setCurrentFolder(title);
			activity.setTitle(title);
		}
	}
	/**
	 * Marks the row as current, rebuilds the adapter so the mark is drawn, then scrolls to the
	 * row. A position outside fileList does nothing, and errors are swallowed.
	 */
	private synchronized void selectItem(int position) {
		try {
			if (0 <= position && position < fileList.size()) {
				FileItem item = (FileItem) fileList.get(position);
				item.markAsCurrent();
				refreshAdapter();
				listView.setSelection(position);
			}
		} catch(Exception e) {}
	}

	/**
	 * runOnUiThread lets callers on other threads use this; the message is handed to
	 * SetEmptyTextRunnable together with this fragment.
	 */
	void postStatus(String message) {
		getActivity().runOnUiThread(new SetEmptyTextRunnable(this,message));
	}

	void clearLoadThread() {
		loadThread = null;
	}

	// Restarts the background loader for remote folders.
	void startLoadThread() {
		if (loadThread != null) {
			// interrupt only sets the old thread's interrupt flag; that thread can still be
			// running when the new one starts.
			loadThread.interrupt();
			loadThread = null;
		}
		loadThread = new Thread(new RemoteLoadRunnable(this));
		loadThread.start();
	}
	
	/**
	 * Builds a new MediaListAdapter on every call from the current fileList, the thumbnail setting
	 * and the source title. listView must already be set by onCreateView, and this must run on the
	 * UI thread. Errors are printed and the previous adapter stays in place.
	 */
	final void refreshAdapter() {
		try {
			String title = null;
			if (sourceInfo != null) {
				title = sourceInfo.title;
			}
			if (fileList != null) {
				adapter = new MediaListAdapter(getActivity(),fileList,thumbnailManager,showThumbnails, title);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every setting comes from the "DICE_SETTINGS" file. lastPlayed is keyed by rootPath, so this
	 * has to run after rootPath is set. Defaults are: audio hidden, thumbnails on, no auto-next,
	 * last folder on, sort type 0, ascending, folders shown, and all buckets.
	 */
	private void loadPreferences() {
		SharedPreferences pref = getActivity().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		showAudioFiles = pref.getBoolean("showAudioFile",false);
		showThumbnails = pref.getBoolean("thumbnail",true);
		playNextFile = pref.getBoolean("playnextfile", false);
		lastFolder = pref.getBoolean("lastfolder",true);
		lastPlayed = pref.getString(rootPath + "@last_played","");
		sortType = pref.getInt(PREF_SORT_TYPE, 0);
		sortAscending = pref.getBoolean(PREF_SORT_ORDER, true);
		sortShowFolder = pref.getBoolean(PREF_SORT_SHOW_FOLDER, true);
		bucketPosition = pref.getInt(PREF_BUCKET_POSITION, 0);
	}

	/**
	 * A bucketPosition of 0 loads every bucket. A value n above 0 loads only bucket n-1 of the
	 * provider's list, so with 3 buckets a value of 2 loads the second bucket. Always returns
	 * true.
	 */
	private boolean loadFromMediaStore() {
		if (this.fileList==null) this.fileList = new ArrayList();
		else this.fileList.clear();
		final BucketProvider provider = new BucketProvider(getActivity());
		final ArrayList list = provider.getBuckets(true);
		if (list != null) {
			if (this.bucketPosition > 0) {
				// A stored position past the end of the list falls back to the first bucket for
				// this load. The stored value is reset to 0, so the next load takes every bucket.
				if (this.bucketPosition > list.size()) {
					this.bucketPosition = 1;
					SharedPreferences pref = getActivity().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt(PREF_BUCKET_POSITION, 0);
					editor.commit();
				}
				final int position = this.bucketPosition - 1;
				String bucket = (String) list.get(position);
				collectFiles(this.fileList, new File(bucket));
			} else {
				for (int i = 0; i < list.size(); i++) {
					collectFiles(this.fileList, new File((String) list.get(i)));
				}
			}
		}
		// Sorted with the shared comparator; the library-empty text is posted however many files
		// were found.
		Collections.sort(this.fileList, this.fileComparator);
		postStatus(getActivity().getString(R.string.library_empty));
		return true;
	}

	/**
	 * Fills fileList in place from currentPath. Media files are always added; folders are added
	 * only when sortShowFolder is set, the folder is not hidden and FileItem reports that it holds
	 * media. Synchronized with the remote loaders and selectItem so they never interleave on the
	 * same fragment.
	 */
	private synchronized void loadLocalFiles() {
		File folder = new File(currentPath);
		if (fileList==null) fileList = new ArrayList();
		else fileList.clear();
	
		File[] files = folder.listFiles();
		int total = files==null ? 0 : files.length;
		for (int i = 0; i < total; i++) {
			String filename = files[i].getName();
			if (AppUtils.isMediaFile(getActivity(), filename, showAudioFiles)) {
				FileItem item = new FileItem(files[i].getPath(),getActivity());
				fileList.add(item);
				continue;
			}
			if (sortShowFolder) {
				if (files[i].isDirectory()) {
					if (!files[i].isHidden()) {
						FileItem item = new FileItem(files[i].getPath(),getActivity());
						if (item.hasMediaFiles()) {
							fileList.add(item);
						}
					}
				}
			}
		}
		Collections.sort(fileList, this.fileComparator);
		postStatus(getActivity().getString(R.string.library_empty));
	}

	final synchronized void loadSambaFiles() throws SmbException, MalformedURLException {
		// The account is set before the folder is opened so the listing authenticates as this
		// connection's user. SmbException and MalformedURLException propagate to the caller.
		DeviceUtils.setSambaAccount(getActivity(), sourceInfo.userId, sourceInfo.password);
		SmbFile folder = AppUtils.getSambaFile(getActivity(), currentPath);
		SmbFile[] files = folder.listFiles();
		// Filled apart and swapped in whole, so the list that the adapter and play() read on the UI
		// thread never changes under them.
		List list = new ArrayList();
		int total = files==null ? 0 : files.length;
		for (int i = 0; i < total; i++) {
			String filename = files[i].getName();			
			if (AppUtils.isMediaFile(getActivity(), filename, showAudioFiles)) {
				FileItem item = new FileItem(files[i],getActivity());
				// The full path is passed because hasSubtitleFor compares Samba entries by
				// getPath.
				item.setHasSubtitle(hasSubtitleFor(files, files[i].getPath()));
				list.add(item);
				continue;
			}
			if (sortShowFolder) {
				if (files[i].isDirectory()) {
					if (!files[i].isHidden()) {
						FileItem item = new FileItem(files[i],getActivity());
						if (item.hasMediaFiles()) {
							list.add(item);
						}
					}
				}
			}
		}
		Collections.sort(list, this.fileComparator);
		fileList = list;
		postStatus(getActivity().getString(R.string.directory_invalid));
	}

	final synchronized void loadFtpFiles() throws IOException {
		// The session is created once and then reused. Each load reconnects and changes to
		// currentPath, and navigateUp relies on the same session's working directory. port must
		// parse as an integer, or NumberFormatException is thrown.
		if (ftpSession == null) {
			ftpSession = new FtpSession(getActivity(), sourceInfo.userId, sourceInfo.password, sourceInfo.encoding, Integer.parseInt(sourceInfo.port), sourceInfo.passiveMode, sourceInfo.serverType);
			ftpSession.setHost(sourceInfo.title);
		}
		
		ftpSession.connect();
		ftpSession.changeDirectory(sourceInfo.title, currentPath);
		FTPFile[] files = ftpSession.listRemoteFiles();
		// Filled apart and swapped in whole, as in loadSambaFiles.
		List list = new ArrayList();
		int total = files == null ? 0 : files.length;
		for (int i = 0; i < total; i++) {
			String filename = files[i].getName();

			if (AppUtils.isMediaFile(getActivity(), filename, showAudioFiles)) {
				FileItem item = new FileItem(currentPath,files[i],getActivity());
				item.setHasSubtitle(hasSubtitleFor(files, files[i].getName()));
				list.add(item);
				continue;
			}
			// Unlike Samba and local listings, FTP folders are not checked for being hidden.
			if (sortShowFolder) {
				if (files[i].isDirectory()) {
					FileItem item = new FileItem(currentPath,files[i],getActivity());
					if (item.hasMediaFiles()) {
						list.add(item);
					}
				}
			}
		}
		Collections.sort(list, this.fileComparator);
		fileList = list;
		postStatus(getActivity().getString(R.string.directory_invalid));
	}

	/**
	 * A folder becomes the new currentPath and is listed, with the title updated first. A file has
	 * its play position set to 0 before playItem runs, so a plain tap starts from the beginning.
	 * Any exception, including a position outside fileList, is swallowed.
	 */
	public final void play(int position) {
		Log.d(TAG, "play =========================");
		try {
			this.currentPosition = position;
			FileItem item = (FileItem) this.fileList.get(position);
			if (item != null && item.isDirectory() == true) {
				this.currentPath = item.getPath();
				
				this.setActionBarTitle(this.currentPath);
				this.refreshFileList();
			} else {
				item.setPlayPosition(0L, true);
				this.playItem(position);
			}
		} catch(Exception e) {
			
		}
	}
	/**
	 * The mode currently set for this file name is preselected and copied into forceCodec, so the
	 * listeners start from that value even if no row is tapped.
	 */
	public final void showCodecDialog(final FileItem item) {
		final String filePath = item.getName();
		final int selected = AppUtils.getDecodeMode(this.getActivity(), filePath).getValue();

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(R.string.select_codec);
		forceCodec = DecodeMode.fromValue(selected);
		builder.setSingleChoiceItems(R.array.selectcodec, selected, new CodecChoiceListener(this));
		builder.setPositiveButton(R.string.ok, new CodecConfirmListener(this));
		builder.setOnCancelListener(new CodecCancelListener(this));
		builder.show();
	}
	public final void setCurrentPath(String path) {
		this.currentPath = path;
	}
	public final String getRootPath() {
		return this.rootPath;
	}

	/**
	 * The bar runs from 0 to 100 as a percentage of durationSeconds, which is 600 until a real
	 * duration is known. Example: a duration of 1,200,000 ms gives 1200 s, and a saved position of
	 * 300,000 ms is 300 s, so progress is 25.
	 */
	public final void showSeekDialog(FileItem item) {
		this.durationSeconds = 600;
		long duration = 0;
		try {
			duration = item.getDuration();
		} catch (Exception e) {}
		
		long seekTime = item.getPlayPosition() / 1000;
		
		final LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.entry_time, null);
		SeekBar timeLengthBar = (SeekBar) view.findViewById(R.id.timeLengthBar);
		final TextView timeValueText = (TextView) view.findViewById(R.id.timeValueText);

		timeLengthBar.setMax(100);
		timeValueText.setText(MediaUtils.formatDuration(seekTime));

		if (duration > 0) {
			this.durationSeconds = duration / 1000;
			timeValueText.setText(MediaUtils.formatDuration(seekTime));
			timeLengthBar.setProgress((int) (100 * seekTime / this.durationSeconds));
		} else  {
			// Without a known duration, the saved position is ignored and the dialog starts at
			// zero.
			timeValueText.setText(MediaUtils.formatDuration(0));
			timeLengthBar.setProgress(0);
		}
		timeLengthBar.setOnSeekBarChangeListener(new SeekProgressListener(this,timeValueText));

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setTitle(R.string.pickStartTime);
		builder.setMessage(R.string.startTimeFormatNote);
		builder.setPositiveButton(R.string.ok, new TimeEntryConfirmListener(this,timeValueText,item));
		builder.setNegativeButton(R.string.cancel, new TimeEntryCancelListener(this));

		builder.setView(view);
		builder.show();
	}
	public final String getCurrentPath() {
		return this.currentPath;
	}

	/**
	 * java.io.File.canWrite chooses between the confirm dialog and the error dialog, so a path
	 * that is not on this device's file system goes to the error branch.
	 */
	public final void confirmDelete(final FileItem item) {
		if (item != null) {
			File file = new File(item.getPath());
			if (file.canWrite()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
				builder.setTitle(R.string.delete);
				builder.setMessage(item.getName());
				builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this,item));
				builder.setNegativeButton(R.string.cancel,new DeleteCancelListener(this));
				builder.show();
			} else {
				new AlertDialog.Builder(this.getActivity())
				.setTitle(R.string.error)
				.setMessage(R.string.file_inaccessible_delete)
				.setPositiveButton(R.string.ok, new DeleteErrorListener(this))
				.show();
			}
		}
	}

	/**
	 * currentPath falls back to rootPath, and sourceInfo must be set. Local and MediaStore load
	 * here, then RefreshListRunnable is posted to the UI thread. Samba and FTP only queue a
	 * LOAD_REMOTE_FILES message and return without posting a refresh. NetWork loads nothing but
	 * still posts the refresh.
	 */
	public final void refreshFileList() {
		loadPreferences();

		Log.d(TAG,"[getFileInfos]");
		if (currentPath==null) currentPath = rootPath;
		if (currentPath != null) {
			switch (sourceInfo.type) {
			case Local:
				loadLocalFiles();
				break;
			case Samba:
			case Ftp:
				Message statusMessage = handler.obtainMessage(LOAD_REMOTE_FILES);
			    // Pending requests are dropped before sending, so quick repeated calls leave only
			    // one load queued.
			    handler.removeMessages(LOAD_REMOTE_FILES);
				handler.sendMessage(statusMessage);
				return;
			case MediaStore:
				loadFromMediaStore();
				break;
			case NetWork:
				break;
			}
		}
		getActivity().runOnUiThread(new RefreshListRunnable(this));
	}

	/**
	 * Same checks as confirmDelete, but the dialog shows the full path and uses the Remove
	 * listeners.
	 */
	public final void confirmRemove(final FileItem item) {
		if (item != null) {
			File file = new File(item.getPath());
			if (file.canWrite()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
				builder.setTitle(R.string.delete);
				builder.setMessage(item.getPath());
				builder.setPositiveButton(R.string.ok, new RemoveConfirmListener(this,item));
				builder.setNegativeButton(R.string.cancel, new RemoveCancelListener(this));
				builder.show();
			} else {
				new AlertDialog.Builder(this.getActivity())
						.setTitle(R.string.error)
						.setMessage(R.string.file_inaccessible_delete)
						.setPositiveButton(R.string.ok, new RemoveErrorListener(this))
						.show();
			}
		}
	}

	/**
	 * Reloads only Local and MediaStore sources and notifies the existing adapter instead of
	 * building a new one. Samba, FTP and NetWork sources are left unchanged.
	 */
	public final void reloadFiles() {
		this.loadPreferences();
		switch (sourceInfo.type) {
			case Local: {
				this.loadLocalFiles();
				if (this.adapter != null) this.adapter.notifyDataSetChanged();
				break;
			}
			case MediaStore: {
				this.loadFromMediaStore();
				if (this.adapter != null) this.adapter.notifyDataSetChanged();
				break;
			}
			case Samba:
			case Ftp:
			case NetWork:
				break;
		}
	}
	/**
	 * Shows name, size, duration, resolution and per-track summaries through TitledItemAdapter. If
	 * metadata fails to load, the empty or null defaults remain. The four counts are saved on the
	 * item only when all of them parse, because saveInfo runs last inside the same try.
	 */
	public final void showFileInfo(final FileItem item) {
		try {
			ArrayList list = new ArrayList();
			list.add(new InfoEntry("Name", item.getName()));
			list.add(new InfoEntry("Size", item.getSizeText()));
			String durationStr = "";
			String videoCountStr = "";
			String audioCountStr = "";
			String subtitleCountStr = "";
			String widthStr = null;
			String heightStr = null;
			String videoInfo = "";
			String audioInfo = "";
			String subtitleInfo = "";
			Vector infoVector = null;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(item.getPath());
				durationStr = retriever.extractMetadata(1);
				videoCountStr = retriever.extractMetadata(2);
				audioCountStr = retriever.extractMetadata(3);
				subtitleCountStr = retriever.extractMetadata(4);
				widthStr = retriever.extractMetadata(5);
				heightStr = retriever.extractMetadata(6);
				infoVector = retriever.getTrackInfo();
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "[showFileInfo] : " + e.toString());
			} catch (RuntimeException e) {
				Log.e(TAG, "[showFileInfo] : " + e.toString());
				e.printStackTrace();
			}finally {
				// Called in finally so the retriever is released even when reading fails.
				try {
					retriever.release();
				}catch(RuntimeException e) {
					Log.e(TAG, "[showFileInfo] : " + e.toString());
				}
			}
			try {
				item.setDuration(Long.parseLong(durationStr), false);
				item.setVideoCount(Integer.parseInt(videoCountStr), false);
				item.setAudioCount(Integer.parseInt(audioCountStr), false);
				item.setSubtitleCount(Integer.parseInt(subtitleCountStr), false);
				item.saveInfo();
			} catch (Exception e) {
				Log.e(TAG, "[showFileInfo] : " + e.toString());
			}
			// The item duration is scaled by 0.001 before formatting, so 90,000 becomes 90.
			list.add(new InfoEntry("Duration", MediaUtils.formatDuration((long) (item.getDuration()*0.001))));
			if (widthStr != null && heightStr != null) {
				list.add(new InfoEntry("Resolution",widthStr + " X " + heightStr));
			}
			if (infoVector!=null && infoVector.size() > 0) {
				for (int i = 0; i < infoVector.size(); i++) {
					String line = (String) infoVector.get(i);
					int index1 = -1;
					int index2 = -1;
					String info = null;
					if (line!=null) {
						// Each track line is split at its first two commas. The info starts two
						// characters after the first comma, skipping the comma and the character
						// after it, and ends at the second comma. Example: "1, eng, stereo" gives
						// index1 1, index2 6 and info "eng".
						index1 = line.indexOf(",");
						if (index1!=-1) index2 = line.indexOf(",",index1+1);

						// The leading character picks the group: 0 for video, 1 for audio, 3 for
						// subtitles. Lines with any other start are ignored, although the track
						// index i still counts them.
						if (line.startsWith("0")) {
							if (videoInfo.length() > 0) {
								videoInfo += "\n";
							}
							info = line.substring(index1 + 2, index2);
							videoInfo += "Track#" + i + " "+ info;
						} else if (line.startsWith("1")) {
							if (audioInfo.length() > 0) {
								audioInfo += "\n";
							}
							int langStart = index1 + 2;
							info = line.substring(langStart,index2);
							// The remainder from the second comma onward is appended unless it
							// ends with "UnKnown". In the example it is ", stereo", which gives
							// "Track#2 eng, stereo" when i is 2.
							String unknown = line.substring(index2);
							if (unknown.endsWith("UnKnown")) {
								unknown = "";
							}
							audioInfo += "Track#" + i + " "+ info+unknown;
						} else if (line.startsWith("3")) {
							if (subtitleInfo.length() > 0) {
								subtitleInfo += "\n";
							}
							int langStart = index1 + 2;
							info = line.substring(langStart,index2);
							String unknown = line.substring(index2);
							if (unknown.endsWith("UnKnown")) {
								unknown = "";
							}
							subtitleInfo += "Track#" + i + " "+ info+unknown;
						}
					}
				}
				if (videoInfo.length() > 0 ) {
					list.add(new InfoEntry("VideoInfo",videoInfo));
				}
				if (audioInfo.length() > 0 ) {
					list.add(new InfoEntry("AudioInfo",audioInfo));
				}
				if (subtitleInfo.length() > 0 ) {
					list.add(new InfoEntry("subtitleInfo",subtitleInfo));
				}
			}
			
			TitledItemAdapter adapter = new TitledItemAdapter(getActivity(), list);
			new AlertDialog.Builder(getActivity()).setTitle(R.string.file_info)
				.setAdapter(adapter, null)
				.setPositiveButton(null, null)
				.setNegativeButton(null, null)
				.show();
		} catch(Exception e) {
			Log.e(TAG, "[showFileInfo] : " + e.toString());
		}
	}

	/**
	 * Returns false when it moved to a parent folder, showed an error, or found currentPath
	 * outside rootPath and changed nothing. Returns true when there is nothing to go up to: no
	 * source, a MediaStore source, a null currentPath, currentPath equal to rootPath or rootPath
	 * plus "/", or an FTP session already at its top.
	 */
	public final boolean navigateUp() {
		Log.d(TAG, "checkExit =========================");
		if (sourceInfo != null) {
			if (sourceInfo.type != SourceType.MediaStore && currentPath != null && !currentPath.equals(rootPath)) {
				if (currentPath.equals(rootPath + "/")) return true;
				if (currentPath.startsWith(rootPath)) {
					String path;
					switch (sourceInfo.type) {
					case Local:
						// File.getParent gives null at the file-system root; a null path leaves
						// currentPath unchanged.
						File currentDir = new File(currentPath);
						path = currentDir.getParent();
						break;
					case Samba:
						try {
							SmbFile sambaDir = AppUtils.getSambaFile(getActivity(),currentPath);
							path = sambaDir.getParent();
						} catch (MalformedURLException e) {
							this.showLoadError();
							return false;
						}
						break;
					case NetWork:
					case MediaStore:
						return true;
					case Ftp:
						if (this.ftpSession==null) {
							this.showLoadError();
							return false;
						}
						try {
							// FTP climbs through the session itself, then rebuilds the path as the
							// title plus the working directory. Example: title "host" and working
							// directory "/videos" give "host/videos"; at "/" the path is just
							// "host".
							if (this.ftpSession.goUp()) {
								String workingDir = this.ftpSession.getWorkingDirectory();
								path = sourceInfo.title;
								if (!workingDir.equals("/")) {
									path = path + workingDir;
								}
							} else {
								return true;
							}
						} catch (Exception e) {
							this.showLoadError();
							return false;
						}
						break;
					default:
						path = "";
						break;
					}
					if (path != null) {
						currentPath = path;
						this.setActionBarTitle(currentPath);
						this.refreshFileList();
					}
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Remote folders cannot be browsed by the picker, so it opens "/sdcard" instead. For
	 * MediaStore it opens the folder of the current item, or "/" if that item has no slash or
	 * cannot be read. Other sources use currentPath as it is.
	 */
	public final void showSubtitlePicker() {
		try {
			String folder = this.currentPath;
			if (AppUtils.isRemotePath(folder)) {
				folder = "/sdcard";
			} else if (sourceInfo.type == SourceType.MediaStore) {
				folder = "/";
				try {
					FileItem item = (FileItem) fileList.get(this.currentPosition);
					String path = item.getPath();
					int index = path.lastIndexOf("/");
					if (index >= 0) {
						folder = path.substring(0, index);
					}
				} catch (Exception e) {}
			}
			final String title = this.getActivity().getString(R.string.subtitle) + " @ ";

			FileBrowserDialog.show(this.getActivity(), folder, title,
					FileExtensionType.FileExtensionType_Subtitle,
					this.subtitlePickCallback);
		} catch (Exception e) {}
	}

	/**
	 * Not cancelable, so the user must choose retry or cancel through the listeners.
	 */
	public final void showConnectionError() {
		new AlertDialog.Builder(this.getActivity())
			.setTitle("Error")
			.setMessage(R.string.unable_to_connect)
			.setCancelable(false)
			.setPositiveButton(R.string.ok,new ConnectionRetryListener(this))
			.setNegativeButton(R.string.cancel, new ConnectionCancelListener(this))
			.show();
	}
	/**
	 * Errors while building the dialog, such as a detached fragment, are swallowed.
	 */
	public final void showLoadError() {
		try {
			new AlertDialog.Builder(this.getActivity())
			.setTitle("Error")
			.setMessage(R.string.directory_invalid)
			.setCancelable(false)
			.setPositiveButton(R.string.ok,new LoadErrorListener(this))
			.show();
		} catch(Exception e) {}
	}

	public final void showPermissionError() {
		try {
			new AlertDialog.Builder(this.getActivity())
			.setTitle(R.string.error)
			.setMessage(R.string.file_inaccessible_read)
			.setPositiveButton(R.string.ok, new PermissionErrorListener(this))
			.show();
		} catch(Exception e) {}
	}
	
	/**
	 * Listener and callback objects hold this fragment so they can act on it.
	 */
	ConnectionUpdateListener connectionListener = new ConnectionUpdateListener(this);
	FileBrowserCallback subtitlePickCallback	= new SubtitlePickCallback(this);
	/**
	 * Sort and bucket settings are overwritten by loadPreferences on every load.
	 */
	int sortType;
	boolean sortAscending;
	boolean sortShowFolder;
	private int bucketPosition;
	/**
	 * Duration in seconds used to scale the seek bar; showSeekDialog resets it to 600 before
	 * reading the item.
	 */
	long durationSeconds = 600;
	/**
	 * -1 means no forced start position; playItem sends any other value once and then resets it.
	 */
	long forcePosition = -1;
	DecodeMode forceCodec = DecodeMode.UNKNOWN;
	String subtitlePath = null;
	LoadingDialog loadingDialog;
	LoadingDialog pendingItem = null;
	TextView pathView;
	Thread loadThread = null;
	

	/**
	 * Receives the LOAD_REMOTE_FILES messages posted by refreshFileList.
	 */
	Handler handler = new BrowserHandler(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new FileListClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FileListLongClickListener(this);
	private static final String PREF_SORT_TYPE = "Sort_Type";
	private static final String PREF_SORT_ORDER = "Sort_Order";
	private static final String PREF_SORT_SHOW_FOLDER = "Sort_ShowFolder";
	private static final String PREF_BUCKET_POSITION = "BUCKET_POSITION";
	/**
	 * Shared by all three loaders so that every listing is sorted the same way.
	 */
	private final Comparator fileComparator = new FileItemComparator(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "[onActivityCreated]");
		{
			if (this.getActivity()!=null && getActivity() instanceof MainActivity) {
				((MainActivity) this.getActivity()).invalidateOptionsMenu();
			}
			
			Log.d(TAG,"initialize =========================");

			// Without a source, no paths are set and nothing is loaded.
			if (this.sourceInfo == null) {
			} else {
				if (getActivity()!=null) {
					if (this.getActivity() instanceof MainActivity) {
						((MainActivity) this.getActivity()).setCurrentFolder(this.sourceInfo.title);
					}
					// rootPath must be set before loadPreferences, because lastPlayed is read
					// under a key prefixed with it.
					this.rootPath = this.sourceInfo.title;
					
					loadPreferences();
					
					SharedPreferences pref = getActivity().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
					
					// The saved folder is read and removed at once, so it is restored only on the
					// first start after it was stored. MediaStore has no folders and always shows
					// its root title.
					if (lastFolder) {
						if (sourceInfo.type != SourceType.MediaStore) {
							this.currentPath = pref.getString(this.rootPath + "@last_folder", this.rootPath);
							SharedPreferences.Editor editor = pref.edit();
							editor.remove(this.rootPath + "@last_folder");
							editor.commit();
							this.setActionBarTitle(this.currentPath);
						} else {
							this.setActionBarTitle(this.rootPath);
						}
					} else {
						this.setActionBarTitle(this.rootPath);
					}
	
					switch (sourceInfo.type) {
					case Local:
					case Samba:
					case Ftp:
					case MediaStore:
						this.refreshFileList();
						break;
					default:
						// Other source types load nothing here and turn thumbnails off.
						showThumbnails = false;
					}
				}
			}
		}
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG,"[onCreateView]");
		
		// listView must exist before refreshAdapter or selectItem run, because both dereference
		// it.
		ViewGroup	rootView = (ViewGroup) inflater.inflate(R.layout.fragment_add, null);
		if (rootView!=null) {
			pathView = (TextView) rootView.findViewById(R.id.PATH_NAME);
			listView = (ListView) rootView.findViewById(R.id.list);
			listView.setOnItemClickListener(itemClickListener);
			listView.setOnItemLongClickListener(itemLongClickListener);
			
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Reads the index that playItem stored and the prevPlay, nextPlay, onCompletion and onError
	 * flags. The flags are removed straight away, so each one acts on a single return only.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			this.locale = DeviceUtils.resolveLocale(getActivity(),getActivity().getResources(), "en");
			SharedPreferences pref = getActivity().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
			
			int position = pref.getInt(rootPath + "@currentPos", currentPosition);
			boolean prevPlay = pref.getBoolean("prevPlay", false);
			boolean nextPlay  = pref.getBoolean("nextPlay", false);
			boolean isCompletion = pref.getBoolean("onCompletion", false);
			boolean errorPlay = pref.getBoolean("onError", false);
			playNextFile = pref.getBoolean("playnextfile", false);
			SharedPreferences.Editor editor = pref.edit();
			editor.remove("onCompletion");
			editor.remove("prevPlay");
			editor.remove("nextPlay");
			editor.remove("onError");
			editor.commit();
				
			// The stored row is selected only once both the list and its view exist.
			if (fileList != null && listView!=null) {
				selectItem(position);
			}
			
			// After a playback error, the row is selected but no other file is started.
			if (errorPlay) return;
			
			if (prevPlay) {
				// Folders sort first, so a folder before the position means no previous file.
				if (position==0 || (fileList!=null && position <= fileList.size() && ((FileItem) fileList.get(position-1)).isDirectory())) {
					Toast.makeText(getActivity(), R.string.noPrevious,Toast.LENGTH_SHORT).show();
					return;
				}
				playItem(position-1);
			} else if (nextPlay) {
				// Example: with 4 items and position 3, position+1 equals the size, so a "no next"
				// toast is shown instead.
				if (fileList!=null && fileList.size() <= position+1) {
					Toast.makeText(getActivity(), R.string.noNext,Toast.LENGTH_SHORT).show();
					return;
				}
				playItem(position+1);
			} else if (isCompletion && playNextFile && fileList!=null && position+1 < fileList.size()) {
				playItem(position+1);
			}
		} catch(Exception e) {}
	}	
}
