/*
 * Static helpers for media handling: converting between hh:mm:ss text and seconds, listing
 * read-write mounted storage paths from the output of the mount command, and checking whether a
 * file is a symbolic link.
 */
package com.lantalia.mediaplayer.support;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

public class MediaUtils {

	private final static String logTag = MediaUtils.class.getSimpleName();

	/**
	 * Null or ??:??:?? yields 600; fields are hours, minutes, seconds, e.g. 01:02:03 gives 3723,
	 * while fewer than three fields or non-numeric parts hit the catch.
	 */
	public static long parseDuration(String duration) {
		long result = 600;
		if (duration != null && duration.length() >= 0 && !duration.equals("??:??:??")) {
			String[] fields = duration.split(":");
			try {
				result = Long.parseLong(fields[0]) * 60 * 60;
				result += Long.parseLong(fields[1]) * 60;
				result += Long.parseLong(fields[2]);
			} catch (Exception e) {
				// Malformed input falls back to 600 seconds
				result = 600;
			}
		}
		return result;
	}

	/**
	 * Zero or negative input gives 00:00:00; each field is zero-padded to at least two digits and
	 * hours may be longer, e.g. 3723 gives 01:02:03.
	 */
	public static String formatDuration(long seconds) {
		String result = "";
		if (seconds <= 0) {
			result = "00:00:00";
		} else {
			long hours = seconds / 60L / 60L;
			long minutes = (seconds / 60L) - (hours * 60L);
			seconds = seconds % 60;
			
			if (hours >= 10) {
				result += hours;
			} else {
				result += "0" + hours;
			}
			
			result += ":";

			if (minutes >= 10) {
				result += minutes;
			} else {
				result += "0" + minutes;
			}

			result += ":";

			if (seconds >= 10) {
				result += seconds;
			} else {
				result += "0" + seconds;
			}
		}
		return result;
	}
	
	public static Vector<String> getExternalMounts() {
		
		final Vector<String> out = new Vector<String>();
		
		final HashSet<String> set= new HashSet<String>();
		
		final String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		// Case-insensitive match for vold lines with one of these filesystems mounted rw.
		String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
		
		String output = "";
		
		try {
			
			Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
			// Waits for mount to exit before its output is read.
			process.waitFor();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				output = output + new String(buffer, 0, read);
			}
			in.close();
		} catch(Exception e) { e.printStackTrace(); }
		
		final String[] lines = output.split("\n");
		
		for (String line : lines) {
			
			// Lines mentioning asec are skipped whatever their filesystem.
			if (!line.toLowerCase(Locale.US).contains("asec")) {
				
				if (line.matches(reg)) {
					String[] parts = line.split(" ");
					for (String part : parts) {
						// From each matching line, tokens starting with / that don't mention vold
						// are kept as mount points.
						if (part.startsWith("/"))
							if (!part.toLowerCase(Locale.US).contains("vold"))
								set.add(part);
					}
				}
			}
		}
		
		// The primary external storage path is always included; the HashSet removes duplicates, so
		// the returned order is unspecified.
		if(internalPath!= null && !set.contains(internalPath)) {
			set.add(internalPath);
		}
		
		for (String mount : set)
			out.add(mount);
		
		
		Log.d(logTag,"[getExternalMounts] SIZE : "+out.size());

		return out;
	}
	
	/**
	 * Canonicalizes only the parent, then compares the file's full canonical path with its
	 * absolute one; a difference means the last name component resolves elsewhere, i.e. a link.
	 */
	public static boolean isSymbolicLink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        File canon;
        if (file.getParent() == null) {
            canon = file;
        } else {
            File canonDir = file.getParentFile().getCanonicalFile();
            canon = new File(canonDir, file.getName());
        }
        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }
	
}
