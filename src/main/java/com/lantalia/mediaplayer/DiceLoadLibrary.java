/*
 * Loads the player's native codec libraries in a fixed order. The helper library and SoundTouch
 * load first, then one ffmpeg_dice build: a copied custom file, the packaged NEON build, or a
 * build from another package's data folder. A platform library picked by SDK level loads last.
 * LoadLibrary and softwareLoadLibrary follow the same steps but pick different platform libraries
 * and record success in separate static flags. checkFFMpeg reports whether a usable build exists
 * when NEON is absent, and reloadLibrary copies or deletes the custom build, saves that choice in
 * preferences, then asks the player classes to reload.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DiceLoadLibrary {
	private static final String TAG							= DiceLoadLibrary.class.getSimpleName();
	
	/**
	 * createCustomPath writes the copy with openFileOutput under the same file name, while both
	 * load methods read this fixed path.
	 */
	private static final String CUSTOM_DATA_PATH       = "/data/data/com.lantalia.mediaplayer.a/files/libffmpeg_dice.so";
	private static final String TSTORE_SO_PATH         = "/data/data/com.lantalia.mediaplayer.tstore/files/libffmpeg_dice.so";
	private static final String CUSTOM_SDCARD_PATH     = "/sdcard/libffmpeg.so";
	private static final String TEGRA2_SO_PATH         = "/data/data/com.lantalia.mediaplayer.tegra2/lib/libffmpeg_dice.so";
	private static final String X86_SO_PATH            = "/data/data/com.lantalia.mediaplayer.x86/lib/libffmpeg_dice.so";

	/**
	 * Holds LoadLibrary's last outcome and stays false until it runs.
	 */
	static boolean bLoadLibrary			            = false;
	static boolean bSoftwareLoadLibrary			    = false;
	/**
	 * Starts true, so the custom file is tried even before getUseCustomLibrary reads the saved
	 * setting, which defaults to false.
	 */
	static boolean bUseCustomLibrary                = true;
	private static String mPackageName              = null;
	
	static {
		// Loading the helper library at class load lets the native isTegra, isNeon and
		// getBuildProperty0 methods bind before any of them is called.
		System.loadLibrary("dice_loadlibrary");
		Log.d(TAG, "dice_loadlibrary");
	}
	
	private native static final boolean isTegra();
	static boolean LoadLibrary() {
		Log.d(TAG, "LoadLibrary START");
		boolean isTegra2 = false;
		final int version = android.os.Build.VERSION.SDK_INT;
		System.gc();
		try {
			// A library already loaded by this class loader is not loaded twice, so repeating the
			// static block's load has no further effect.
			System.loadLibrary("dice_loadlibrary");
			Log.d(TAG, "dice_loadlibrary Successfully loaded");
			System.loadLibrary("SoundTouch");
			Log.d(TAG, "SoundTouch Successfully loaded");
			isTegra2 = DeviceUtils.isTStore();

			boolean found = false;
			if (bUseCustomLibrary) {
				File file = new File (getCustomDataPath());
				// Only a custom file larger than 300000 bytes is tried; if it fails to link, the
				// error is printed and the built-in choice below runs instead.
				if (file != null && file.exists() && file.length() > 300000) {
					try {
						System.load(getCustomDataPath());
						found = true;
						Log.d("MediaPlayer", "Use CustomCodec");
					} catch (UnsatisfiedLinkError e) {
						e.printStackTrace();
					}
				}
			}
			if (!found)	{
				boolean bNeon = isNeon();
				Log.d(TAG, "LoadLibrary : " + bNeon);
				// Without NEON the codec comes from another package's folder: isTStore picks its
				// path, otherwise CPU_ABI "x86" picks the x86 one and any other ABI the tegra2
				// one; a missing file throws UnsatisfiedLinkError, caught below.
				if (bNeon) {
					System.loadLibrary("ffmpeg_dice");
					Log.d(TAG, "loadLibrary Successfully loaded");
				} else {
					if (isTegra2) {
						System.load(TSTORE_SO_PATH);
						Log.d(TAG, "TSTORE_SO_PATH Successfully loaded");
					} else {
					        if (android.os.Build.CPU_ABI.equals("x86")) {
					            System.load(X86_SO_PATH);
					            Log.d(TAG, "X86_SO_PATH Successfully loaded");
					        } else {
					            System.load(TEGRA2_SO_PATH);
					            Log.d(TAG, "TEGRA2_SO_PATH Successfully loaded");
					        }
					}
				}
				Log.d("MediaPlayer", "Use Dice Codec");
			}

			// One platform library per SDK level, e.g. SDK 15 loads dice_ics and SDK 19 falls
			// through to dice_jb2; levels below 8 load none but still count as success.
			if (version == 8) {
				Log.d("MediaPlayer", "MODEL="+android.os.Build.MODEL);
				Log.d("MediaPlayer", "load dice_froyo.so");			
				System.loadLibrary("dice_froyo");
				Log.d(TAG, "dice_froyo Successfully loaded");
			} else if ((version == 9) || (version == 10)) {	
				Log.d("MediaPlayer", "load libdice_gingerbread.so");			
				System.loadLibrary("dice_gingerbread");
				Log.d("MediaPlayer", "Successfully loaded");
			} else if ((version == 11) || (version ==12) || (version == 13)) {	
					Log.d("MediaPlayer", "load libdice_honeycomb.so");			
					System.loadLibrary("dice_honeycomb");
					Log.d("MediaPlayer", "Successfully loaded");
			} else {
				if ((version == 14) || (version == 15)) {
					Log.d("MediaPlayer", "load libdice_ics.so");
					System.loadLibrary("dice_ics");
					Log.d("MediaPlayer", "Successfully loaded");
				} else if ((version == 16) || (version == 17)) {
					Log.d("MediaPlayer", "SDK : "+version);
					System.loadLibrary("dice_jb");
					Log.d(TAG, "dice_jb Successfully loaded");
				} else if (version >= 18) {
					System.loadLibrary("dice_jb2");
					Log.d(TAG, "dice_jb2 Successfully loaded");
				} else {
					Log.d("MediaPlayer", "invalid sdk version "+version);
				}
			}
			// Reached only if every load above succeeded; a link or security error jumps to the
			// handlers, leaving earlier loads in place but the flag false.
			bLoadLibrary = true;
		} catch (UnsatisfiedLinkError e) {
			bLoadLibrary = false;
			e.printStackTrace();
			Log.d(TAG, "LoadLibrary : " + bLoadLibrary);
			Log.d(TAG, "LoadLibrary : " + e.toString());
		} catch(SecurityException e) {
			bLoadLibrary = false;
			e.printStackTrace();
			Log.d(TAG, "LoadLibrary : " + bLoadLibrary);
			Log.d(TAG, "LoadLibrary : " + e.toString());
		}

		Log.d(TAG, "LoadLibrary : " + bLoadLibrary);
		return bLoadLibrary;
	}

	
	/**
	 * Same codec selection as LoadLibrary, but it loads a software platform library and sets
	 * bSoftwareLoadLibrary; a failed custom load is dropped without a stack trace.
	 */
	static boolean softwareLoadLibrary() {
		Log.d(TAG, "softwareLoadLibrary START");
		try {
			System.gc();
			boolean isTegra2 = DeviceUtils.isTStore();
			final int version = android.os.Build.VERSION.SDK_INT;
			
			System.loadLibrary("dice_loadlibrary");
			Log.d(TAG, "dice_loadlibrary Successfully loaded");
			System.loadLibrary("SoundTouch");
			Log.d(TAG, "SoundTouch Successfully loaded");
			
			boolean found = false;
			if (bUseCustomLibrary) {
				File file = new File (getCustomDataPath());
				file.length();
				if (file != null && file.exists() && file.length() > 300000) {
					try {
						System.load(getCustomDataPath());
						found = true;
						Log.d("MediaPlayer", "Use CustomCodec");
					} catch (UnsatisfiedLinkError e) {
					}
				}
			}
			if (!found)	{
				boolean bNeon = isNeon();
				Log.d(TAG, "softwareLoadLibrary : " + bNeon);
				if (bNeon) {
					System.loadLibrary("ffmpeg_dice");
					Log.d(TAG, "ffmpeg_dice Successfully loaded");
				} else {
					if (isTegra2) {
						System.load(TSTORE_SO_PATH);
					} else {
						if (android.os.Build.CPU_ABI.equals("x86")) {
						    System.load(X86_SO_PATH);
						} else {
						    System.load(TEGRA2_SO_PATH);
						}
					}
				}
				Log.d("MediaPlayer", "Use Dice Codec");
			}
					
			// Unlike LoadLibrary, SDK 9 to 13 and levels below 8 all load dice_software, so SDK 10
			// gets dice_software here.
			if (version == 8) {
				System.loadLibrary("dice_software_froyo");
			} else if ((version == 14) || (version == 15)) {
				System.loadLibrary("dice_software_ics");
			} else if ((version == 16) || (version == 17)) {
				System.loadLibrary("dice_software_jb");
				Log.d(TAG, "dice_software_jb Successfully loaded");
			} else if (version >= 18) {
				System.loadLibrary("dice_software_jb2");
			} else {
				System.loadLibrary("dice_software");
				Log.d(TAG, "dice_software Successfully loaded");
			}
			bSoftwareLoadLibrary = true;
		} catch (UnsatisfiedLinkError e) {
			bSoftwareLoadLibrary = false;
			e.printStackTrace();
		} catch(SecurityException e) {
			bSoftwareLoadLibrary = false;
			e.printStackTrace();
		}
		Log.d(TAG, "softwareLoadLibrary : " + bSoftwareLoadLibrary);
		return bSoftwareLoadLibrary;
	}


	
	
	/**
	 * Stores the package name, then returns true at once when NEON is present or the helper load
	 * or isNeon throws an Exception; an UnsatisfiedLinkError is an Error and is not caught here.
	 */
	public static boolean checkFFMpeg(Context context) {
		boolean result = false;
		boolean flag = true;
		try {
			mPackageName = context.getPackageName();
			System.loadLibrary("dice_loadlibrary");
			flag = isNeon();
		} catch(Exception e) {
			flag = true;
		}
		Log.d(TAG, "checkFFMpeg : " + flag);
		if(flag) {
			return true;
		} else {
		        boolean isTegra2 = DeviceUtils.isTStore();
			if (isTegra2) {
				File file = new File(TSTORE_SO_PATH);
				if (file.exists()) {
					long size = file.length();
					// The file counts only at exactly 6116028 bytes; a file of any other size is
					// deleted so it cannot be loaded later.
					if (size == 6116028) {
						result = true;
					} else {
						file.delete();
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				PackageManager pm = context.getPackageManager();
				List<ApplicationInfo> list = pm.getInstalledApplications(0);
				// Stops at the first match: the tegra2 package counts if its versionCode is above
				// 3 (4 gives true, 3 false), and the x86 package counts only on an x86 ABI; every
				// other app resets result, so no match ends false.
				for (ApplicationInfo info : list) {
					if (info.packageName.equals("com.lantalia.mediaplayer.tegra2")) {
						PackageInfo pInfo = null;
						try {
							pInfo = pm.getPackageInfo(info.packageName, 0);
							if (pInfo.versionCode <= 3) {
								result = false;
							} else {
							result = true;
							}
						} catch (PackageManager.NameNotFoundException e) {
							result = false;
						}
						break;
					} else if (info.packageName.equals("com.lantalia.mediaplayer.x86") && android.os.Build.CPU_ABI.equals("x86")) {
						result = true;
						break;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	
	private static String getCustomDataPath() {
		return CUSTOM_DATA_PATH;
	}

	/**
	 * Only checks that the external-storage file exists, not its size.
	 */
	public static boolean checkCustomLibrary() {
		File fileSDCard = new File(CUSTOM_SDCARD_PATH);
		if (fileSDCard != null && fileSDCard.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Copies the external-storage codec into app files unless a copy of the same nonzero length
	 * exists, or a copy exists and the source is missing; returns false only when an exception is
	 * thrown, such as a missing source.
	 */
	private static boolean createCustomPath(Context context) {
		boolean result = true;
		
		FileInputStream is = null;
		FileOutputStream fos = null;
		try {
			File fileCustom = new File (getCustomDataPath());
			File fileSDCard = new File(CUSTOM_SDCARD_PATH);
			if (fileCustom != null && fileCustom.exists()) {
				if (fileSDCard != null && fileSDCard.exists()) {
					if (fileCustom.length() == 0 || fileCustom.length() != fileSDCard.length()) {
						fileCustom.delete();
					} else {
						return result;
					}
				} else {
					return result;
				}
			}

			fos = context.openFileOutput("libffmpeg_dice.so", Context.MODE_PRIVATE);
			is = new FileInputStream(fileSDCard);
					
			byte[] buffer = new byte[1024 * 100];
			int len = 0;

			// Copies in 100 KB chunks until read returns -1 at end of file.
			while(true) {
				len = is.read(buffer);
				
				if (len > 0) {
					fos.write(buffer, 0, len);
				}
				
				if(len <= 0) {
					break;
				}
			}

			// close the copy before comparing its size with the source
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			File file = new File (getCustomDataPath());
			// A copy whose length differs from the source is deleted, while result stays true.
			if (file.length() != fileSDCard.length()) {
				file.delete();
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e){
					e.printStackTrace();
				}
			}
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Log.d(TAG, "createCustomPath : " + result);
		return result;
	}
	
	/**
	 * Off deletes the custom copy; on saves whether the copy step succeeded, so a failed copy
	 * stores false. The static flag and preference are written together, and any exception skips
	 * both.
	 */
	private static void setUseCustomLibrary(Context context, boolean use) {
		Log.d(TAG, "setUseCustomLibrary");
		try {
			if(!use) {
				File file = new File (getCustomDataPath());
				if(file != null && file.exists()) {
					file.delete();
				}
			} else {
				use = createCustomPath(context);
			}
			SharedPreferences preferences = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			bUseCustomLibrary = use;
			edit.putBoolean("use_custom_codec", use);  
			edit.commit();
		} catch(Exception e) {
		}
	}
	
	public static boolean getUseCustomLibrary(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		// Refreshes the static flag from preferences, false when never saved, and returns it.
		bUseCustomLibrary = preferences.getBoolean("use_custom_codec", false);
		Log.d(TAG, "getUseCustomLibrary : " + bUseCustomLibrary);
		return bUseCustomLibrary;
	}
	
	public native static final boolean isNeon();
	public native static final String getBuildProperty0(String name);
	public static String getBuildProperty(String name) {
		return getBuildProperty0(name);
	}
	
	/**
	 * The choice is saved and the static flag updated before the three reload calls run.
	 */
	public static void reloadLibrary(Context context, boolean use)
	{
		Log.d(TAG, "reloadLibrary");
		setUseCustomLibrary(context, use);
		MediaPlayer.reLoadLibrary();
		SoftwarePlayer.reLoadLibrary();
		MediaMetadataRetriever.reLoadLibrary();
	}
}
