/*
 * Adapts a Zebra SSI module to ATScanParameter by delegating to a ProtocolSSI built over the
 * inherited mDevice, with this object as its listener. startProtocol starts the protocol before
 * asking for the revision, because start sets up the streams and the receive thread that every
 * request relies on. Decode commands, the decoding flag and the charset pass straight to the
 * protocol, and decode events return through onDecodeEvent.
 */
package com.ellevio.lib.dev.barcode.params;

import com.ellevio.lib.dev.ATScanParameter;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIEventType;
import com.ellevio.lib.dev.barcode.protocol.ProtocolSSI;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.ScanSSIEventListener;
import com.ellevio.lib.diagnostics.ATLog;

/**
 * The Zebra SE4710 module, driven through ProtocolSSI.
 */
public class ATScanSE4710Parameter extends ATScanParameter implements ScanSSIEventListener {

	private final ProtocolSSI mProtocol;

	public ATScanSE4710Parameter(BarcodeEventListener listener) {
		super(listener);
		// getClass is used rather than the class literal, so the SE955 subclass logs under its own
		// name.
		TAG = getClass().getSimpleName();
		mProtocol = new ProtocolSSI(mDevice, this);
	}

	@Override
	protected String startProtocol() {
		mProtocol.start();
		// Returns the revision text, or null when no revision reply comes within the protocol's
		// one-second timeout.
		return mProtocol.requestRevision();
	}

	@Override
	protected void stopProtocol() {
		mProtocol.stop();
	}

	@Override
	protected boolean sendDecode(boolean start) {
		return mProtocol.sendPacket(start ? ProtocolSSI.START_DECODE : ProtocolSSI.STOP_DECODE);
	}

	@Override
	public boolean isDecoding() {
		return mProtocol.getIsDecodeing();
	}

	@Override
	protected void setDecoding(boolean decoding) {
		mProtocol.setDecoding(decoding);
	}

	@Override
	public String getCharSetName() {
		return mProtocol.getCharSetName();
	}

	@Override
	public boolean setCharSetName(String name) {
		return mProtocol.setCharSetName(name);
	}

	@Override
	public void onDecodeEvent(SSIBarcodeType type, char codeChar, String barcode) {
		// The code ID character is dropped, and the listeners get only the mapped type and the
		// barcode text.
		onDecode(type.getBarcodeType(), barcode);
	}

	@Override
	public void onScannerEvent(SSIEventType event) {
		ATLog.i(TAG, "INFO. onScannerEvent(%s)", event);
	}
}
