/*
 * Maps integer codec ids to the three constants this player names. fromId finds one by a linear
 * search.
 */
package com.lantalia.mediaplayer;

/**
 * Video codec ids, numbered as in FFmpeg's CodecID.
 */
public enum CodecId {
	CODEC_ID_NONE(0),
	CODEC_ID_MPEG4(13),
	CODEC_ID_H264(28);

	private final int id;

	CodecId(int id) {
		this.id = id;
	}

	// null for an id that is not listed here.
	public static CodecId fromId(int id) {
		for (CodecId c : values()) {
			if (c.id == id)
				return c;
		}
		// Callers must handle null; for example, fromId(1) returns null.
		return null;
	}
}
