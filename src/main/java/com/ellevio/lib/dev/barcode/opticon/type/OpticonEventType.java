/*
 * Holds only Unknown.
 */
package com.ellevio.lib.dev.barcode.opticon.type;

/**
 * Scanner events of the Opticon MDI-3x00 module, for ScanOpticonEventListener.onScannerEvent.
 */
public enum OpticonEventType {
	Unknown
}
