/*
 * Maps the event code byte of an EVENT packet. Unlisted bytes give Unknown rather than null, and
 * there is no getter for the code.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * The event code of an SSI EVENT packet.
 */
public enum SSIEventType {
	Unknown(0x00),
	Decode(0x01),
	BootUp(0x03),
	ParameterEntryError(0x07),
	ParameterStored(0x08),
	ParameterDefaults(0x0A);

	private final byte code;

	SSIEventType(int code) {
		this.code = (byte) code;
	}

	/**
	 * Returns the event with this code, or Unknown when none has it.
	 */
	public static SSIEventType valueOf(byte code) {
		// Search in declaration order; for example, 0x02 has no entry and gives Unknown.
		for (SSIEventType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return Unknown;
	}
}
