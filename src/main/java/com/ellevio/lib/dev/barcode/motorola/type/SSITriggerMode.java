/*
 * Gives the value byte for the trigger mode. The codes have gaps, so a byte such as 0x01 gives
 * null from valueOf.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Trigger mode. The code is the parameter's value byte.
 */
public enum SSITriggerMode {
	Level(0x00),
	Pulse(0x02),
	ContinuousOn(0x04),
	Blink(0x07),
	Host(0x08);

	private final byte code;

	SSITriggerMode(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static SSITriggerMode valueOf(byte code) {
		// Linear search; for example, 0x08 gives Host.
		for (SSITriggerMode value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
