/*
 * The constants carry no fields, so only their identity and declaration order (ordinal) have
 * meaning.
 */
package com.lantalia.mediaplayer;

/**
 * Row kind of the source list; chooses the icon and the tap action. UNKOWN is a message-only row.
 */
public enum ItemKind {
	SDCARD_ALL,
	SDCARD,
	FOLDER,
	SAMBA,
	FTP,
	HTTP,
	ADD_FOLDER,
	ADD_SAMBA,
	ADD_FTP,
	ADD_HTTP,
	UNKOWN
}
