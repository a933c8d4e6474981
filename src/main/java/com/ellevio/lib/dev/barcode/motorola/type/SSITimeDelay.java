/*
 * Gives the byte for the delay before low power mode. The codes are not contiguous, so a byte
 * between them, such as 0x12, gives null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Time delay to low power mode. The code is the parameter's value byte.
 */
public enum SSITimeDelay {
	Second1(0x11),
	Seconds5(0x15),
	Minute1(0x21),
	Minutes5(0x25),
	Hour1(0x31);

	private final byte code;

	SSITimeDelay(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSITimeDelay valueOf(byte code) {
		// Linear search over the five codes; for example, 0x25 gives Minutes5.
		for (SSITimeDelay value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
