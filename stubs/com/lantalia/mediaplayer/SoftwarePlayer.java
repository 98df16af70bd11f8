package com.lantalia.mediaplayer;

/**
 * Stand-in for the native codec pack's software-decoding player: the same platform-backed player
 * as MediaPlayer, with its own library check.
 */
public class SoftwarePlayer extends MediaPlayer {
	private static boolean libraryLoaded = DiceLoadLibrary.softwareLoadLibrary();

	/** Answers what DiceLoadLibrary.softwareLoadLibrary() found. */
	public static boolean checkLoadLibrary() {
		return libraryLoaded;
	}

	public static void reLoadLibrary() {
		libraryLoaded = DiceLoadLibrary.softwareLoadLibrary();
	}
}
