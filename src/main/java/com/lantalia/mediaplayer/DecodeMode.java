/*
 * fromValue turns a stored int back into a mode by a linear search. For example, 2 gives SOFTWARE,
 * while 7 gives UNKNOWN, the same result as -1.
 */
package com.lantalia.mediaplayer;

/**
 * Decoder choice. The value is stored in "FileExtension_<ext>" and is the index into
 * R.array.selectcodec and R.array.file_extension_label; UNKNOWN (-1) means no override.
 */
public enum DecodeMode {
	UNKNOWN(-1),
	DEFAULT(0),
	STOCK(1),
	SOFTWARE(2);

	private final int value;

	DecodeMode(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static DecodeMode fromValue(int value) {
		for (DecodeMode m : values()) {
			if (m.value == value)
				return m;
		}
		return UNKNOWN;
	}
}
