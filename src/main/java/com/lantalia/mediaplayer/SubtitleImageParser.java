/*
 * Reads one subtitle image record from a byte array: a text header, then a palette, then one
 * palette index per pixel. parseHeader fills the origin, size and palette fields and then has
 * decodeBitmap build the ARGB bitmap. Its return value is the offset just past the record.
 */
package com.lantalia.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class SubtitleImageParser {
	Bitmap bitmap;
	int[] palette;
	int paletteSize;
	public int originX;
	public int originY;
	int width;
	int height;
	final VobSubtitleFrame frame;

	public SubtitleImageParser(VobSubtitleFrame frame) {
		bitmap = null;
		originX = 0;
		originY = 0;
		width = 0;
		height = 0;
		paletteSize = 0;
		palette = null;

		this.frame = frame;
	}

	// Converts the palette-indexed pixels (one byte per pixel) into an ARGB bitmap.
	private void decodeBitmap(byte[] data, int offset) {
		// Pixels are read row by row starting at offset, so exactly width*height bytes are
		// consumed; parseHeader has already checked that they fit.
		int pos = offset;
		int w = this.width;
		int h = this.height;
		int[] pixels = new int[w * h];
		int y = 0;
		while (true) {
			if (y >= h)
				break;
			int x = 0;
			while (true) {
				if (x >= w) {
					y++;
					break;
				}
				int rowStart = w * y;
				// The mask turns the signed byte into 0..255, e.g. byte -1 becomes index 255,
				// which is rejected unless the palette has at least 256 entries.
				int colorIndex = 0xFF & data[pos];
				if (colorIndex >= this.palette.length) {
					throw new IllegalArgumentException("Invalid subtitle palette index");
				}
				pixels[(rowStart + x)] = this.palette[colorIndex];
				x++;
				pos++;
			}
		}
		this.bitmap = Bitmap.createBitmap(pixels, w, h,
				Bitmap.Config.ARGB_8888);
	}

	// Header: five '@'-terminated decimal numbers (x, y, width, height, palette size),
	// then the palette as 4 bytes per entry (blue, green, red, alpha), one skipped byte
	// and the pixel indexes. Returns the offset just past the pixel data.
	public final int parseHeader(byte[] data, int offset) {
		String digits = "";

		while (true) {
			byte b = data[offset];
			if (b == '@') {
				this.originX = Integer.parseInt(digits);
				break;
			}
			// Appends each byte's digit value as text, e.g. bytes '1','2','@' build "12" and set
			// originX to 12; an empty field makes Integer.parseInt throw.
			digits = digits + (b - '0');
			offset++;
		}

		digits = "";
		offset++;
		do {
			byte b = data[offset];
			if (b == '@') {
				this.originY = Integer.parseInt(digits);
				break;
			}
			digits = digits + (b - '0');
			offset++;
		} while (true);

		digits = "";
		offset++;
		do {
			byte b = data[offset];
			if (b == '@') {
				this.width = Integer.parseInt(digits);
				break;
			}
			digits = digits + (b - '0');
			offset++;
		} while (true);

		digits = "";
		offset++;
		do {
			byte b = data[offset];
			if (b == '@') {
				this.height = Integer.parseInt(digits);
				break;
			}
			digits = digits + (b - '0');
			offset++;
		} while (true);

		digits = "";
		offset++;
		do {
			byte b = data[offset];
			if (b == '@') {
				this.paletteSize = Integer.parseInt(digits);
				// offset still points at this '@', and the rest of the record needs 2 +
				// 4*paletteSize + width*height bytes from here: this '@', the palette, one skipped
				// byte and the pixels. For example, paletteSize 2, width 3 and height 2 need 16
				// bytes; long arithmetic keeps large values from overflowing.
				if (this.paletteSize < 0 || this.width < 0 || this.height < 0
						|| 2L + 4L * this.paletteSize + (long) this.width * this.height > (long) data.length - offset) {
					throw new IllegalArgumentException("Invalid subtitle image header");
				}
				this.palette = new int[this.paletteSize];
				offset++;
				int size;
				for (int j = 0;; j++) {
					if (j >= this.paletteSize) {
						// Skips the single byte between the palette and the pixel indexes.
						offset++;
						size = width * height;
						decodeBitmap(data, offset);
						return offset + size;
					}
					int blue = 0xFF & data[offset];
					int green = 0xFF & data[offset + 1];
					int red = 0xFF & data[offset + 2];
					int alpha = 0xFF & data[offset + 3];
					this.palette[j] = Color.argb(alpha, red, green, blue);
					offset += 4;
				}
			}
			digits = digits + (b - '0');
			offset++;
		} while (true);
	}
}
