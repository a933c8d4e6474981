/*
 * Gives the redundancy level byte, 0x01 to 0x04. It shares parameter 0x4E with
 * LinearCodeTypeSecurityLevel, and the codes are the same in both enums.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Redundancy level; it shares its value byte with LinearCodeTypeSecurityLevel. The code is the parameter's value byte.
 */
public enum RedundancyLevel {
	Level1(0x01),
	Level2(0x02),
	Level3(0x03),
	Level4(0x04);

	private final byte code;

	RedundancyLevel(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static RedundancyLevel valueOf(byte code) {
		// Returns null for 0x00 and for anything above 0x04, since there is no level 0.
		for (RedundancyLevel value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
