/*
 * Declares what a scanner client receives: decoded barcodes with their shared type, and state
 * changes.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;

public interface BarcodeEventListener {

	void onDecodeEvent(BarcodeType type, String barcode);

	void onStateChanged(EventType state);
}
