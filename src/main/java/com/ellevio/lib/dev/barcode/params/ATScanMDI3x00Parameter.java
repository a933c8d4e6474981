/*
 * Adapts the Opticon module to ATScanParameter by delegating to a ProtocolOpticon built over the
 * inherited mDevice, with this object as the protocol's listener. startProtocol starts the
 * protocol and then asks for the software version, returning its text or null. sendDecode, the
 * decoding flag and the charset all pass straight to the protocol. Decode events come back through
 * onDecodeEvent and go to the inherited onDecode with the shared BarcodeType, while scanner events
 * are only logged.
 */
package com.ellevio.lib.dev.barcode.params;

import com.ellevio.lib.dev.ATScanParameter;
import com.ellevio.lib.dev.barcode.opticon.OpticonCommand;
import com.ellevio.lib.dev.barcode.opticon.type.OpticonBarcodeType;
import com.ellevio.lib.dev.barcode.opticon.type.OpticonEventType;
import com.ellevio.lib.dev.barcode.protocol.ProtocolOpticon;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.ScanOpticonEventListener;
import com.ellevio.lib.diagnostics.ATLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The Opticon MDI-3x00 module, driven through ProtocolOpticon.
 */
public class ATScanMDI3x00Parameter extends ATScanParameter implements ScanOpticonEventListener {

	private final ProtocolOpticon mProtocol;

	public ATScanMDI3x00Parameter(BarcodeEventListener listener) {
		super(listener);
		// TAG is the inherited field, set here so this adapter's log lines carry its own class
		// name.
		TAG = ATScanMDI3x00Parameter.class.getSimpleName();
		try {
			mProtocol = new ProtocolOpticon(mDevice, this);
		} catch (IOException e) {
			// The constructor opens nothing; the port is opened by connect.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String startProtocol() {
		mProtocol.start();
		// A parameter request keeps the text reply, and the version command's own array lets the
		// request pass when the module sends no ACK.
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// Null comes back both when sendPacket reports failure and when it succeeds but writes
		// nothing into reply.
		if (!mProtocol.sendPacket(OpticonCommand.PARAM_REQUEST, OpticonCommand.TRANSMIT_SW_VERSION.toBytes(), reply)
				|| reply.size() == 0) {
			return null;
		}
		// ByteArrayOutputStream.toString decodes with the platform's default charset, and trim
		// drops surrounding whitespace and line ends.
		return reply.toString().trim();
	}

	@Override
	protected void stopProtocol() {
		mProtocol.stop();
	}

	@Override
	protected boolean sendDecode(boolean start) {
		return mProtocol.sendPacket(start ? OpticonCommand.START_READ : OpticonCommand.STOP_READ);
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
	public void onDecodeEvent(OpticonBarcodeType type, char codeChar, String barcode) {
		// The code ID character is dropped, so only the mapped type and the barcode text reach the
		// listeners.
		onDecode(type.getBarcodeType(), barcode);
	}

	@Override
	public void onScannerEvent(OpticonEventType event) {
		ATLog.i(TAG, "INFO. onScannerEvent(%s)", event);
	}
}
