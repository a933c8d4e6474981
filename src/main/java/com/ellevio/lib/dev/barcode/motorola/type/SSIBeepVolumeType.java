/*
 * Gives the value byte for the beeper volume. Only 0x00 to 0x02 map back; valueOf returns null for
 * any other byte.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Beeper volume. The code is the parameter's value byte.
 */
public enum SSIBeepVolumeType {
	High(0x00),
	Medium(0x01),
	Low(0x02);

	private final byte code;

	SSIBeepVolumeType(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSIBeepVolumeType valueOf(byte code) {
		// Linear search; for example, 0x02 gives Low.
		for (SSIBeepVolumeType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
