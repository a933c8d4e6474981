/*
 * Gives the security level byte, 0x00 to 0x03, for parameter 0x4D. That parameter is also named
 * UPC_EAN_SecurityLevel, whose enum uses the same codes.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Security level; it shares its value byte with UpcEanSecurityLevel. The code is the parameter's value byte.
 */
public enum SecurityLevel {
	Level0(0x00),
	Level1(0x01),
	Level2(0x02),
	Level3(0x03);

	private final byte code;

	SecurityLevel(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SecurityLevel valueOf(byte code) {
		// Returns null for any byte above 0x03.
		for (SecurityLevel value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
