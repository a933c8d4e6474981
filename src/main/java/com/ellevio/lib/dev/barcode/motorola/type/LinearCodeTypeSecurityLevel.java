/*
 * Gives the linear code security level byte, 0x01 to 0x04, which is the value of parameter 0x4E.
 * That parameter is named both RedundancyLevel and LinearCodeTypeSecurityLevel, so the same byte
 * also reads as a RedundancyLevel.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Linear code type security level; it shares its value byte with RedundancyLevel. The code is the parameter's value byte.
 */
public enum LinearCodeTypeSecurityLevel {
	Level1(0x01),
	Level2(0x02),
	Level3(0x03),
	Level4(0x04);

	private final byte code;

	LinearCodeTypeSecurityLevel(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static LinearCodeTypeSecurityLevel valueOf(byte code) {
		// Returns null for 0x00 and for anything above 0x04.
		for (LinearCodeTypeSecurityLevel value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
