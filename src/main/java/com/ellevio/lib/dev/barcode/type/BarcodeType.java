/*
 * Gives one symbology set that the module-specific types map into before listeners see them.
 */
package com.ellevio.lib.dev.barcode.type;

/**
 * The symbology of a decoded barcode, whichever module read it.
 */
public enum BarcodeType {
	Unknown,
	Code39,
	Codabar,
	Code128,
	D2of5,
	I2of5,
	Code93,
	UPCA,
	UPCE,
	EAN8,
	EAN13,
	Code11,
	MSI,
	GS1_128,
	UPCE1,
	PDF417,
	DataMatrix,
	QRCode
}
