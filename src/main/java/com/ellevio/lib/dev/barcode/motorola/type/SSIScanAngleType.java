/*
 * Gives the scan angle byte. The codes start at 0x05, so 0x00 to 0x04 give null from valueOf.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Scan angle of the 1D scan engine. The code is the parameter's value byte.
 */
public enum SSIScanAngleType {
	Narrow(0x05),
	Medium(0x06),
	Wide(0x07);

	private final byte code;

	SSIScanAngleType(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSIScanAngleType valueOf(byte code) {
		// Linear search; for example, 0x07 gives Wide and 0x08 gives null.
		for (SSIScanAngleType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
