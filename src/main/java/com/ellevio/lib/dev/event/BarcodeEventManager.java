/*
 * Fans each decode and state change out to every registered listener, in the order they were
 * added.
 */
package com.ellevio.lib.dev.event;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the scanner's listeners; each raise reaches every one of them.
 */
public class BarcodeEventManager {

	/**
	 * Each raise iterates over a snapshot, so a listener added or removed during a raise takes
	 * effect from the next one. A listener added twice is called twice.
	 */
	private final List<BarcodeEventListener> mListeners = new CopyOnWriteArrayList<>();

	public void addEventListener(BarcodeEventListener l) {
		mListeners.add(l);
	}

	public void removeEventListener(BarcodeEventListener l) {
		mListeners.remove(l);
	}

	public void removeAll() {
		mListeners.clear();
	}

	public void raiseOnDecodeEvent(BarcodeType type, String barcode) {
		for (BarcodeEventListener l : mListeners) {
			l.onDecodeEvent(type, barcode);
		}
	}

	public void raiseOnStateChanged(EventType state) {
		for (BarcodeEventListener l : mListeners) {
			l.onStateChanged(state);
		}
	}
}
