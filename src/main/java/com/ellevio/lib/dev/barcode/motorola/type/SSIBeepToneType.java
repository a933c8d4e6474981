/*
 * Gives the value byte for the beeper tone. valueOf maps a byte back to its constant, and unlisted
 * bytes give null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Beeper tone. The code is the parameter's value byte.
 */
public enum SSIBeepToneType {
	High(0x00),
	Medium(0x01),
	Low(0x02),
	Off(0x03),
	MediumToHigh(0x04);

	private final byte code;

	SSIBeepToneType(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSIBeepToneType valueOf(byte code) {
		// Linear search; for example, 0x04 gives MediumToHigh and 0x05 gives null.
		for (SSIBeepToneType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
