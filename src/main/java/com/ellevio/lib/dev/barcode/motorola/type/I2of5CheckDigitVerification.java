/*
 * Gives the value byte for Interleaved 2 of 5 check digit verification. valueOf returns null for
 * any byte outside 0x00 to 0x02.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Interleaved 2 of 5 check digit verification. The code is the parameter's value byte.
 */
public enum I2of5CheckDigitVerification {
	Disable(0x00),
	USS(0x01),
	OPCC(0x02);

	private final byte code;

	I2of5CheckDigitVerification(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static I2of5CheckDigitVerification valueOf(byte code) {
		// Linear search over values(); for example, the byte 0x02 returns OPCC.
		for (I2of5CheckDigitVerification value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
