/*
 * Lists the scanner states passed to the listeners' onStateChanged.
 */
package com.ellevio.lib.dev.barcode.type;

/**
 * The scanner's states, raised through BarcodeEventListener.onStateChanged.
 */
public enum EventType {
	Unknown,
	Connected,
	StartDecode,
	StopDecode,
	Disconnected
}
