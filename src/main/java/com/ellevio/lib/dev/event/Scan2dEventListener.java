/*
 * Declares the single callback that ProtocolHoneywell makes for decode data, with the code ID
 * mapped to Barcode2dType and the decoded text.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.honeywell.type.Barcode2dType;

/**
 * Events of the Honeywell IT5x80 module, raised by ProtocolHoneywell.
 */
public interface Scan2dEventListener {

	void onDecodeEvent(Barcode2dType type, String barcode);
}
