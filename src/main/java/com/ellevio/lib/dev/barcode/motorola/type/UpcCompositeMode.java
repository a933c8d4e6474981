/*
 * Gives the value byte for the UPC composite mode. valueOf maps a byte back to its constant, and
 * unlisted bytes give null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * UPC composite mode. The code is the parameter's value byte.
 */
public enum UpcCompositeMode {
	NeverLinked(0x00),
	AlwaysLinked(0x01),
	AutoDiscriminate(0x02);

	private final byte code;

	UpcCompositeMode(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static UpcCompositeMode valueOf(byte code) {
		// Linear search; for example, 0x02 gives AutoDiscriminate.
		for (UpcCompositeMode value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
