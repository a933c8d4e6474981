/*
 * Gives the value byte for Code 11 check digit verification. valueOf maps a byte back to its
 * constant, and an unlisted byte gives null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Code 11 check digit verification. The code is the parameter's value byte.
 */
public enum Code11CheckDigitVerification {
	Disable(0x00),
	OneCheckDigit(0x01),
	TwoCheckDigits(0x02);

	private final byte code;

	Code11CheckDigitVerification(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static Code11CheckDigitVerification valueOf(byte code) {
		// Search over values(); for example, the byte 0x03 has no entry and returns null.
		for (Code11CheckDigitVerification value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
