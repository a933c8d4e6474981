/*
 * Gives the value byte for decoding UPC/EAN supplementals. valueOf maps a byte back to its
 * constant, and an unlisted byte gives null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Decoding of UPC/EAN supplementals. The code is the parameter's value byte.
 */
public enum DecodeUpcEanSupplementals {
	Ignore(0x00),
	Decode(0x01),
	AutoDiscriminate(0x02);

	private final byte code;

	DecodeUpcEanSupplementals(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static DecodeUpcEanSupplementals valueOf(byte code) {
		// Callers must check for null; the byte 0x05, for example, matches nothing here.
		for (DecodeUpcEanSupplementals value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
