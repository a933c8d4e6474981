/*
 * Gives the value byte for decoding inverse symbols. valueOf maps a byte back to its constant, and
 * unlisted bytes give null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Decoding of inverse (light on dark) symbols. The code is the parameter's value byte.
 */
public enum SSIInverseType {
	Regular(0x00),
	InverseOnly(0x01),
	Autodetect(0x02);

	private final byte code;

	SSIInverseType(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSIInverseType valueOf(byte code) {
		// Linear search; for example, 0x02 gives Autodetect and 0x03 gives null.
		for (SSIInverseType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
