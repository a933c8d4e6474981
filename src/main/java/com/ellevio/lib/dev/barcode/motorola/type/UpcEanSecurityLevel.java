/*
 * Gives the UPC/EAN security level byte, 0x00 to 0x03, for parameter 0x4D. It shares that
 * parameter with SecurityLevel, and the codes are the same in both enums.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * UPC/EAN security level; it shares its value byte with SecurityLevel. The code is the parameter's value byte.
 */
public enum UpcEanSecurityLevel {
	Level0(0x00),
	Level1(0x01),
	Level2(0x02),
	Level3(0x03);

	private final byte code;

	UpcEanSecurityLevel(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static UpcEanSecurityLevel valueOf(byte code) {
		// Returns null for any byte above 0x03.
		for (UpcEanSecurityLevel value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
