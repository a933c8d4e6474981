/*
 * Gives the value byte for the composite beep mode. valueOf returns null for any byte other than
 * 0x00, 0x01 or 0x02.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Composite beep mode. The code is the parameter's value byte.
 */
public enum CompositeBeepMode {
	SingleBeep(0x00),
	BeepAsDecoded(0x01),
	DoubleBeep(0x02);

	private final byte code;

	CompositeBeepMode(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static CompositeBeepMode valueOf(byte code) {
		// Linear search in declaration order; the codes are distinct, so at most one constant
		// matches.
		for (CompositeBeepMode value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
