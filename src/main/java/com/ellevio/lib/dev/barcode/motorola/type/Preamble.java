/*
 * Gives the value byte for the UPC preamble. valueOf maps a byte back to its constant, and
 * unlisted bytes give null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * UPC preamble. The code is the parameter's value byte.
 */
public enum Preamble {
	NoPreamble(0x00),
	SystemCharacter(0x01),
	SystemCharacterAndCountryCode(0x02);

	private final byte code;

	Preamble(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static Preamble valueOf(byte code) {
		// Linear search; for example, 0x02 gives SystemCharacterAndCountryCode.
		for (Preamble value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
