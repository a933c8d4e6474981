/*
 * Gives the GS1 DataBar Limited security level byte, 0x01 to 0x04. There is no level 0, so
 * valueOf((byte) 0) returns null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * GS1 DataBar Limited security level. The code is the parameter's value byte.
 */
public enum Gs1DataBarLimitedSecurityLevel {
	Level1(0x01),
	Level2(0x02),
	Level3(0x03),
	Level4(0x04);

	private final byte code;

	Gs1DataBarLimitedSecurityLevel(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static Gs1DataBarLimitedSecurityLevel valueOf(byte code) {
		// Search in declaration order; the codes equal the level numbers, so Level3 is 0x03.
		for (Gs1DataBarLimitedSecurityLevel value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
