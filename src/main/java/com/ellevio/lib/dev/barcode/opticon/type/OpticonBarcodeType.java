/*
 * Maps the code type byte of an Opticon decode frame to the common BarcodeType. The lookup is case
 * sensitive, so 'A' gives UPCA, and an unlisted byte such as 'a' gives Unknown. Unknown's own code
 * is 0, so a zero byte maps to Unknown as well.
 */
package com.ellevio.lib.dev.barcode.opticon.type;

import com.ellevio.lib.dev.barcode.type.BarcodeType;

/**
 * The code type byte that follows the data of an Opticon decode frame.
 */
public enum OpticonBarcodeType {
	Unknown(0, BarcodeType.Unknown),
	UPCA('A', BarcodeType.UPCA),
	UPCE('B', BarcodeType.UPCE),
	EAN13('C', BarcodeType.EAN13),
	EAN8('D', BarcodeType.EAN8),
	Code39('M', BarcodeType.Code39),
	Codabar('N', BarcodeType.Codabar),
	I2of5('I', BarcodeType.I2of5),
	Code93('L', BarcodeType.Code93),
	Code128('K', BarcodeType.Code128),
	PDF417('X', BarcodeType.PDF417),
	DataMatrix('Z', BarcodeType.DataMatrix),
	QRCode('Q', BarcodeType.QRCode);

	private final byte code;
	private final BarcodeType barcodeType;

	OpticonBarcodeType(int code, BarcodeType barcodeType) {
		this.code = (byte) code;
		this.barcodeType = barcodeType;
	}

	public BarcodeType getBarcodeType() {
		return barcodeType;
	}

	/**
	 * Returns the type with this code, or Unknown when none has it.
	 */
	public static OpticonBarcodeType valueOf(byte code) {
		// Linear search in declaration order; the codes are distinct, so at most one constant
		// matches.
		for (OpticonBarcodeType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return Unknown;
	}
}
