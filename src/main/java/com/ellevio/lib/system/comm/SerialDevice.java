/*
 * Opens the module's device file as an input and an output stream and hands them out through
 * IDevice; the getters return null until open succeeds and again after close.
 */
package com.ellevio.lib.system.comm;

import com.ellevio.lib.diagnostics.ATLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The serial port of the barcode module, opened through its device file.
 */
public class SerialDevice implements IDevice {

	private static final String TAG = SerialDevice.class.getSimpleName();

	private final String mPath;
	private InputStream mInput;
	private OutputStream mOutput;

	public SerialDevice(String path) {
		mPath = path;
	}

	public boolean open() {
		try {
			mInput = new FileInputStream(mPath);
			mOutput = new FileOutputStream(mPath);
			return true;
		} catch (IOException e) {
			ATLog.e(TAG, "ERROR. Failed to open " + mPath, e);
			// If opening the output fails, close still releases the input that was already opened.
			close();
			return false;
		}
	}

	public void close() {
		try {
			if (mInput != null) {
				mInput.close();
			}
			if (mOutput != null) {
				mOutput.close();
			}
		} catch (IOException e) {
			ATLog.e(TAG, "ERROR. Failed to close " + mPath, e);
		}
		// Both fields are cleared whatever close reported, so the streams are never handed out
		// after close.
		mInput = null;
		mOutput = null;
	}

	@Override
	public InputStream getInputStream() {
		return mInput;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutput;
	}
}
