/*
 * Maps the code type byte of a DECODE_DATA packet to the common BarcodeType. The codes have gaps;
 * 0x05 and 0x0D, for example, are not listed. Any unlisted byte maps to Unknown rather than to
 * null, so the result can always be turned into a BarcodeType. A byte of 0x00 also gives Unknown,
 * through its own entry.
 */
package com.ellevio.lib.dev.barcode.motorola.type;

import com.ellevio.lib.dev.barcode.type.BarcodeType;

/**
 * The code type byte of an SSI DECODE_DATA packet.
 */
public enum SSIBarcodeType {
	Unknown(0x00, BarcodeType.Unknown),
	Code39(0x01, BarcodeType.Code39),
	Codabar(0x02, BarcodeType.Codabar),
	Code128(0x03, BarcodeType.Code128),
	D2of5(0x04, BarcodeType.D2of5),
	I2of5(0x06, BarcodeType.I2of5),
	Code93(0x07, BarcodeType.Code93),
	UPCA(0x08, BarcodeType.UPCA),
	UPCE(0x09, BarcodeType.UPCE),
	EAN8(0x0A, BarcodeType.EAN8),
	EAN13(0x0B, BarcodeType.EAN13),
	Code11(0x0C, BarcodeType.Code11),
	MSI(0x0E, BarcodeType.MSI),
	GS1_128(0x0F, BarcodeType.GS1_128),
	UPCE1(0x10, BarcodeType.UPCE1),
	PDF417(0x11, BarcodeType.PDF417),
	DataMatrix(0x1B, BarcodeType.DataMatrix),
	QRCode(0x1C, BarcodeType.QRCode);

	private final byte code;
	private final BarcodeType barcodeType;

	SSIBarcodeType(int code, BarcodeType barcodeType) {
		this.code = (byte) code;
		this.barcodeType = barcodeType;
	}

	public BarcodeType getBarcodeType() {
		return barcodeType;
	}

	/**
	 * Returns the type with this code, or Unknown when none has it.
	 */
	public static SSIBarcodeType valueOf(byte code) {
		// Search in declaration order; 0x1B gives DataMatrix, and 0x1A gives the Unknown fallback.
		for (SSIBarcodeType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return Unknown;
	}
}
