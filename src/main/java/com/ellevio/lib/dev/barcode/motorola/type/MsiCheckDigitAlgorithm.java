/*
 * Gives the value byte for the MSI check digit algorithm. Only 0x00 and 0x01 map back; valueOf
 * returns null for any other byte.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * MSI check digit algorithm. The code is the parameter's value byte.
 */
public enum MsiCheckDigitAlgorithm {
	Mod10Mod11(0x00),
	Mod10Mod10(0x01);

	private final byte code;

	MsiCheckDigitAlgorithm(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static MsiCheckDigitAlgorithm valueOf(byte code) {
		// Linear search; for example, 0x01 gives Mod10Mod10.
		for (MsiCheckDigitAlgorithm value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
