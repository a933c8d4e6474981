/*
 * Declares the callbacks that ATScanMDI3x00Parameter receives from ProtocolOpticon: decoded
 * barcodes with their type and code ID character, and scanner events, which that adapter only
 * logs.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.opticon.type.OpticonBarcodeType;
import com.ellevio.lib.dev.barcode.opticon.type.OpticonEventType;

/**
 * Events of the Opticon MDI-3x00 module, raised by ProtocolOpticon.
 */
public interface ScanOpticonEventListener {

	void onDecodeEvent(OpticonBarcodeType type, char codeChar, String barcode);

	void onScannerEvent(OpticonEventType event);
}
