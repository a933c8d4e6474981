/*
 * Formats a byte range as uppercase hex pairs for logs, so bytes 0x0D and 0xE4 give "0D E4".
 */
package com.ellevio.lib.util;

/**
 * Writes bytes as two-digit hex numbers separated by spaces, for the protocol logs.
 */
public class HexDump {

	public static String dump(byte[] data) {
		return dump(data, 0, data.length);
	}

	public static String dump(byte[] data, int offset, int length) {
		// An empty range gives an empty string.
		StringBuilder text = new StringBuilder();
		for (int i = offset; i < offset + length; i++) {
			if (i > offset) {
				text.append(' ');
			}
			text.append(String.format("%02X", data[i] & 0xFF));
		}
		return text.toString();
	}
}
