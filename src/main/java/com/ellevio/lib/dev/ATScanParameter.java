/*
 * Base for one kind of barcode module. It owns the serial device, the connection flag and the
 * version, and it brackets each decode with StartDecode and StopDecode events. The constructor
 * reads the serial port from DeviceConfigManager, so the port must be configured before a subclass
 * is built. connect opens the device and calls startProtocol, and it keeps the version only when
 * the module answers. startDecode and stopDecode set the subclass's decoding flag and send the
 * command. The subclass reports each decode through onDecode. Only connect, disconnect and
 * isConnected lock the instance.
 */
package com.ellevio.lib.dev;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.comm.SerialDevice;
import com.ellevio.lib.system.device.DeviceConfigManager;

/**
 * Drives one kind of barcode module on the serial port that DeviceConfigManager names, and reports
 * its decodes and states to the scanner's listener. A subclass starts and stops its module's
 * protocol and sends its commands.
 */
public abstract class ATScanParameter {

	/**
	 * Subclass constructors overwrite this, so their log lines carry the subclass name.
	 */
	protected String TAG = ATScanParameter.class.getSimpleName();

	/**
	 * Built once, from the port configured at construction time; a port changed in the config
	 * later does not reach this device.
	 */
	protected final SerialDevice mDevice;
	private final BarcodeEventListener mListener;
	private boolean mConnected = false;
	/**
	 * Stays "" until the first successful connect and is not cleared by disconnect.
	 */
	private String mVersion = "";

	protected ATScanParameter(BarcodeEventListener listener) {
		mListener = listener;
		mDevice = new SerialDevice(DeviceConfigManager.getInstance().getSerialPort());
	}

	/**
	 * Starts the protocol on the open port and asks the module for its version.
	 *
	 * @return the version, or null when no such module answers in time
	 */
	protected abstract String startProtocol();

	protected abstract void stopProtocol();

	/**
	 * Sends the module the command that starts or stops decoding.
	 */
	protected abstract boolean sendDecode(boolean start);

	public abstract boolean isDecoding();

	/**
	 * Sets the protocol's decoding flag, which the protocol clears when a decode arrives.
	 */
	protected abstract void setDecoding(boolean decoding);

	public abstract String getCharSetName();

	public abstract boolean setCharSetName(String name);

	/**
	 * Opens the port and starts the protocol. It succeeds only when the module answers the version
	 * request; otherwise nothing is left open.
	 */
	public synchronized boolean connect() {
		// A second connect returns true without reopening the port or asking again for the
		// version.
		if (mConnected) {
			return true;
		}
		if (!mDevice.open()) {
			return false;
		}
		String version = startProtocol();
		if (version == null) {
			ATLog.e(TAG, "ERROR. connect() - No answer to the version request");
			// On failure the protocol is stopped and then the port is closed, so a later connect
			// starts from a closed device.
			stopProtocol();
			mDevice.close();
			return false;
		}
		mVersion = version;
		mConnected = true;
		mListener.onStateChanged(EventType.Connected);
		return true;
	}

	public synchronized void disconnect() {
		if (!mConnected) {
			return;
		}
		// The protocol stops before the port closes, and Disconnected is sent only after the flag
		// is cleared.
		stopProtocol();
		mDevice.close();
		mConnected = false;
		mListener.onStateChanged(EventType.Disconnected);
	}

	public synchronized boolean isConnected() {
		return mConnected;
	}

	/**
	 * Not synchronized; the connection is checked through the synchronized isConnected, but it can
	 * change before the command is sent.
	 */
	public boolean startDecode() {
		if (!isConnected()) {
			ATLog.e(TAG, "ERROR. startDecode() - Not connected");
			return false;
		}
		// Set before the command, so that the decode, which may come before the command returns,
		// clears the flag and follows StartDecode.
		setDecoding(true);
		mListener.onStateChanged(EventType.StartDecode);
		if (!sendDecode(true)) {
			setDecoding(false);
			// A failed send still ends with StopDecode, so a listener always sees StartDecode
			// paired with StopDecode.
			mListener.onStateChanged(EventType.StopDecode);
			return false;
		}
		return true;
	}

	public void stopDecode() {
		if (!isConnected()) {
			ATLog.e(TAG, "ERROR. stopDecode() - Not connected");
			return;
		}
		// The result of the stop command is ignored; the flag is cleared and StopDecode is sent
		// even when the send fails.
		sendDecode(false);
		setDecoding(false);
		mListener.onStateChanged(EventType.StopDecode);
	}

	public String getVersion() {
		return mVersion;
	}

	public void destroy() {
		disconnect();
	}

	/**
	 * Called by the subclass for each decode of its module, which also ends the decoding.
	 */
	protected void onDecode(BarcodeType type, String barcode) {
		// Every decode event is followed by StopDecode, so a listener sees StartDecode, the decode
		// and then StopDecode.
		mListener.onDecodeEvent(type, barcode);
		mListener.onStateChanged(EventType.StopDecode);
	}
}
