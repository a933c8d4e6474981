/*
 * Gives the byte that selects which code ID character is sent before the data. valueOf maps it
 * back, and unlisted bytes give null.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Code ID character sent before the data. The code is the parameter's value byte.
 */
public enum TransmitCodeIdCharacter {
	NoCodeId(0x00),
	AimCodeId(0x01),
	SymbolCodeId(0x02);

	private final byte code;

	TransmitCodeIdCharacter(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static TransmitCodeIdCharacter valueOf(byte code) {
		// Linear search; for example, 0x01 gives AimCodeId.
		for (TransmitCodeIdCharacter value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
