/*
 * Gives the byte that selects the prefix and suffixes sent with the data. In the table, 4 marks
 * the prefix, 1 suffix 1 and 2 suffix 2; PrefixDataSuffix2, for example, is 4 + 2 = 6.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

/**
 * Which of prefix and suffixes are sent with the data. The code is the parameter's value byte.
 */
public enum ScanDataTransmissionFormat {
	DataAsIs(0x00),
	DataSuffix1(0x01),
	DataSuffix2(0x02),
	DataSuffix1Suffix2(0x03),
	PrefixData(0x04),
	PrefixDataSuffix1(0x05),
	PrefixDataSuffix2(0x06),
	PrefixDataSuffix1Suffix2(0x07);

	private final byte code;

	ScanDataTransmissionFormat(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * Returns the value with this code, or null when none has it.
	 */
	public static ScanDataTransmissionFormat valueOf(byte code) {
		// Every byte from 0x00 to 0x07 has a constant; any other byte gives null.
		for (ScanDataTransmissionFormat value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
