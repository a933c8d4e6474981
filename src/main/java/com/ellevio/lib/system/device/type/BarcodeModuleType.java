/*
 * Names the module kinds stored as text under barcode.type in the device settings, with None when
 * nothing is set.
 */
package com.ellevio.lib.system.device.type;

/**
 * The barcode modules a handset may carry on its UART.
 */
public enum BarcodeModuleType {
	None,
	AT2D5X80I_1,	// Honeywell IT5x80
	AT2D4710M_1,	// Zebra SE4710
	AT1D955M_1,		// Zebra SE955
	AT2DMDI3x00		// Opticon MDI-3x00
}
