/*
 * Maps each source kind to a fixed int code and back. getValue gives the stored number, and
 * fromValue scans values() for a match. Codes must therefore stay unique and unchanged once
 * entries have been stored with them.
 */
package com.lantalia.mediaplayer;

/**
 * Kind of a source. The value is stored as the first field of each "DiceConnectionInfo" entry and
 * orders the store, so Local sorts first. MediaStore is a list-only row and is never stored.
 */
public enum SourceType {
	Local(0),
	Samba(1),
	Ftp(2),
	Http(3),
	MediaStore(4),
	NetWork(5),
	DummyFolder(6);

	private final int value;

	SourceType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	// Throws on an unknown number, so ConnectionInfo.parse drops that entry.
	public static SourceType fromValue(int value) {
		for (SourceType t : values()) {
			if (t.value == value)
				return t;
		}
		throw new IllegalArgumentException("unknown source type " + value);
	}
}
