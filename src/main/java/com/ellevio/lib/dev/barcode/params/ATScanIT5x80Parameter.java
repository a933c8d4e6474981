/*
 * Adapts ProtocolHoneywell to ATScanParameter. Connecting, triggering, the decoding flag and the
 * charset pass straight to the protocol. As the protocol's Scan2dEventListener, it turns each
 * Honeywell code ID into a BarcodeType and hands the decode to onDecode.
 */
package com.ellevio.lib.dev.barcode.params;

import com.ellevio.lib.dev.ATScanParameter;
import com.ellevio.lib.dev.barcode.honeywell.type.Barcode2dType;
import com.ellevio.lib.dev.barcode.protocol.ProtocolHoneywell;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.Scan2dEventListener;

/**
 * The Honeywell IT5x80 module, driven through ProtocolHoneywell.
 */
public class ATScanIT5x80Parameter extends ATScanParameter implements Scan2dEventListener {

	// Adds the Honeywell code ID before the data of every symbology, until the module restarts.
	private static final String CODE_ID_PREFIX_ON = "PRECA2,BK2995C80!";

	private final ProtocolHoneywell mProtocol;

	public ATScanIT5x80Parameter(BarcodeEventListener listener) {
		super(listener);
		TAG = ATScanIT5x80Parameter.class.getSimpleName();
		// Built after super(), so the serial device it shares already exists.
		mProtocol = new ProtocolHoneywell(mDevice, this);
	}

	@Override
	protected String startProtocol() {
		mProtocol.start();
		String version = mProtocol.sendMenuCommand("REVINF.");
		// The reply to "REVINF." becomes the version. The prefix command is sent only when that
		// reply is not null, and a null from either makes connect stop the protocol and close the
		// port.
		if (version == null || mProtocol.sendMenuCommand(CODE_ID_PREFIX_ON) == null) {
			return null;
		}
		// trim drops whitespace around the reply, so a version padded with spaces or line endings
		// is stored bare.
		return version.trim();
	}

	@Override
	protected void stopProtocol() {
		mProtocol.stop();
	}

	@Override
	protected boolean sendDecode(boolean start) {
		return mProtocol.sendTrigger(start);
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
	public void onDecodeEvent(Barcode2dType type, String barcode) {
		// A code ID without an entry arrives as Unknown and is still passed on with its data.
		onDecode(type.getBarcodeType(), barcode);
	}
}
