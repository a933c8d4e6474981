/*
 * Gives the beep code byte that leads a PARAM_SEND payload. NoChange's 0xFF is stored as the byte
 * -1 and round-trips through valueOf.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * The beep code that leads a PARAM_SEND payload; NoChange sounds nothing. The code is the parameter's value byte.
 */
public enum SSIBeepCodeType {
	NoChange(0xFF),
	OneShortHigh(0x00),
	TwoShortHigh(0x01),
	ThreeShortHigh(0x02),
	FourShortHigh(0x03),
	FiveShortHigh(0x04),
	OneShortLow(0x05),
	TwoShortLow(0x06),
	OneLongHigh(0x0A),
	OneLongLow(0x0F);

	private final byte code;

	SSIBeepCodeType(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSIBeepCodeType valueOf(byte code) {
		// Compares byte to byte, so valueOf((byte) 0xFF) returns NoChange; 0x07 has no entry and
		// returns null.
		for (SSIBeepCodeType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
