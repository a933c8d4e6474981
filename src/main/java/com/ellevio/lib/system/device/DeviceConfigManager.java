/*
 * Keeps the barcode module type and the serial port path as two keys in a properties file, read
 * into memory when an instance is made. The setters change only the memory copy until save writes
 * it back. getInstance shares one instance per file and builds a new one when the system property
 * names a different file.
 */
package com.ellevio.lib.system.device;

import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The handset's device settings: the barcode module type and the serial port that it is on. They
 * are kept in a properties file, named by the system property CONFIG_FILE_PROPERTY.
 */
public class DeviceConfigManager {

	public static final String CONFIG_FILE_PROPERTY = "ellevio.config.file";

	private static final String TAG = DeviceConfigManager.class.getSimpleName();
	private static final String DEFAULT_CONFIG_FILE = "/data/local/ellevio/device.properties";
	private static final String DEFAULT_SERIAL_PORT = "/dev/ttyS1";
	private static final String KEY_BARCODE_TYPE = "barcode.type";
	private static final String KEY_SERIAL_PORT = "serial.port";

	private static DeviceConfigManager instance = null;

	private final File mFile;
	private final Properties mProperties = new Properties();

	private DeviceConfigManager(File file) {
		mFile = file;
		// A missing or unreadable file is not an error, and the getters then fall back to their
		// defaults.
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				mProperties.load(in);
			} catch (IOException e) {
				ATLog.e(TAG, "ERROR. Failed to load " + file, e);
			}
		}
	}

	/**
	 * Returns the settings of the file that the system property names, read when that file is
	 * first asked for.
	 */
	public static synchronized DeviceConfigManager getInstance() {
		File file = new File(System.getProperty(CONFIG_FILE_PROPERTY, DEFAULT_CONFIG_FILE));
		// Changing the property between calls rebuilds the instance from the new file, so unsaved
		// settings of the old instance are lost to later callers.
		if (instance == null || !instance.mFile.equals(file)) {
			instance = new DeviceConfigManager(file);
		}
		return instance;
	}

	public synchronized BarcodeModuleType getBarcodeType() {
		// Enum.valueOf throws IllegalArgumentException when the stored name is not a
		// BarcodeModuleType constant.
		return BarcodeModuleType.valueOf(mProperties.getProperty(KEY_BARCODE_TYPE, BarcodeModuleType.None.name()));
	}

	public synchronized void setBarcodeType(BarcodeModuleType type) {
		mProperties.setProperty(KEY_BARCODE_TYPE, type.name());
	}

	public synchronized String getSerialPort() {
		return mProperties.getProperty(KEY_SERIAL_PORT, DEFAULT_SERIAL_PORT);
	}

	public synchronized void setSerialPort(String path) {
		mProperties.setProperty(KEY_SERIAL_PORT, path);
	}

	/**
	 * Writes the settings to the file, so a new process reads them back.
	 */
	public synchronized boolean save() {
		File dir = mFile.getAbsoluteFile().getParentFile();
		if (dir != null) {
			// The result of mkdirs is not checked; a directory that can't be made shows up as a
			// failed write below.
			dir.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(mFile)) {
			// Properties.store also writes a timestamp comment line after this header.
			mProperties.store(out, "Device settings");
			return true;
		} catch (IOException e) {
			ATLog.e(TAG, "ERROR. Failed to save " + mFile, e);
			return false;
		}
	}
}
