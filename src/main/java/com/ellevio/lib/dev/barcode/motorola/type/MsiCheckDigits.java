/*
 * Gives the value byte for the number of MSI check digits. The code is one less than the count, so
 * One is 0x00.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Number of MSI check digits. The code is the parameter's value byte.
 */
public enum MsiCheckDigits {
	One(0x00),
	Two(0x01);

	private final byte code;

	MsiCheckDigits(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static MsiCheckDigits valueOf(byte code) {
		// Returns null for any byte other than 0x00 or 0x01.
		for (MsiCheckDigits value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
