/*
 * Maps the code ID character that leads IT5x80 decode data to the common BarcodeType. The lookup
 * is case sensitive, and any character without an entry maps to Unknown.
 */
package com.ellevio.lib.dev.barcode.honeywell.type;

import com.ellevio.lib.dev.barcode.type.BarcodeType;

/**
 * The Honeywell code ID, the first character of IT5x80 decode data.
 */
public enum Barcode2dType {
	Unknown(0, BarcodeType.Unknown),
	Code39('b', BarcodeType.Code39),
	Code128('j', BarcodeType.Code128),
	EAN13('d', BarcodeType.EAN13),
	EAN8('D', BarcodeType.EAN8),
	UPCA('c', BarcodeType.UPCA),
	UPCE('E', BarcodeType.UPCE),
	I2of5('e', BarcodeType.I2of5),
	Codabar('a', BarcodeType.Codabar),
	PDF417('r', BarcodeType.PDF417),
	DataMatrix('w', BarcodeType.DataMatrix),
	QRCode('s', BarcodeType.QRCode);

	private final char code;
	private final BarcodeType barcodeType;

	Barcode2dType(int code, BarcodeType barcodeType) {
		this.code = (char) code;
		this.barcodeType = barcodeType;
	}

	public BarcodeType getBarcodeType() {
		return barcodeType;
	}

	/**
	 * Returns the type with this code, or Unknown when none has it.
	 */
	public static Barcode2dType valueOf(char code) {
		// Linear search over the constants; 'd' gives EAN13 while 'D' gives EAN8, and 'e' gives
		// I2of5 while 'E' gives UPCE.
		for (Barcode2dType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return Unknown;
	}
}
