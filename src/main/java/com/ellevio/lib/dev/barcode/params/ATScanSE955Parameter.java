/*
 * Behaves exactly as ATScanSE4710Parameter and adds only the Scan1dEventListener type; because the
 * parent sets TAG from getClass, its logs carry this class's name.
 */
package com.ellevio.lib.dev.barcode.params;

import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.Scan1dEventListener;

/**
 * The Zebra SE955 1D module. It speaks SSI as the SE4710 does; its events come through
 * Scan1dEventListener.
 */
public class ATScanSE955Parameter extends ATScanSE4710Parameter implements Scan1dEventListener {

	public ATScanSE955Parameter(BarcodeEventListener listener) {
		super(listener);
	}
}
