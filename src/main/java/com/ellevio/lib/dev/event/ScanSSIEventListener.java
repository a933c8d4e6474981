/*
 * Declares what ProtocolSSI reports from its receive thread: decode data with the type byte mapped
 * to SSIBarcodeType, and event packets mapped to SSIEventType.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.motorola.type.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIEventType;

/**
 * Events of a Zebra module speaking SSI, raised by ProtocolSSI.
 */
public interface ScanSSIEventListener {

	void onDecodeEvent(SSIBarcodeType type, char codeChar, String barcode);

	void onScannerEvent(SSIEventType event);
}
