/*
 * Gives the value byte for the power mode. Only 0x00 and 0x01 map back; valueOf returns null for
 * any other byte.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Power mode. The code is the parameter's value byte.
 */
public enum SSIPowerMode {
	Continuous(0x00),
	LowPower(0x01);

	private final byte code;

	SSIPowerMode(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSIPowerMode valueOf(byte code) {
		// Linear search; for example, 0x01 gives LowPower.
		for (SSIPowerMode value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
