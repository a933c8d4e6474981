/*
 * Abstracts the byte streams a protocol uses, so SerialProtocol reads and writes without knowing
 * how they were opened.
 */
package com.ellevio.lib.system.comm;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link to a module: the streams that a protocol reads and writes.
 */
public interface IDevice {

	InputStream getInputStream();

	OutputStream getOutputStream();
}
