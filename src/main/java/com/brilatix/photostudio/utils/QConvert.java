package com.brilatix.photostudio.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Byte helpers for the binary response format: ints are 4 bytes, high byte first, and
 * compressed blocks are zlib streams.
 */
public class QConvert {

	public static int getInt(byte[] buf, int index) {
		return ((buf[index] & 0xFF) << 24) | ((buf[index + 1] & 0xFF) << 16)
				| ((buf[index + 2] & 0xFF) << 8) | (buf[index + 3] & 0xFF);
	}

	public static int convertbytetoint(byte b) {
		return b & 0xFF;
	}

	/**
	 * Returns null when the data is not a valid zlib stream.
	 */
	public static byte[] decompress(byte[] data) {
		InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (IOException e) {
			return null;
		}
		return out.toByteArray();
	}
}
