/*
 * Serves as the IDevice in the protocol tests. Bytes the test feeds reach the protocol's reader
 * through a pipe. Every write the protocol makes is appended to sent and handed to onWrite before
 * the write returns. Setting onWrite to feed a reply puts the answer in the pipe before sendPacket
 * starts waiting for it.
 */
package com.ellevio.lib.dev.barcode.protocol;

import com.ellevio.lib.system.comm.IDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.function.Consumer;

/** A device whose module is the test: it feeds what the protocol reads and keeps what it writes. */
class FakeDevice implements IDevice {

	/**
	 * Every stream from getOutputStream appends here, in write order.
	 */
	final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	/** Called with each packet that the protocol writes, before the write returns. */
	Consumer<byte[]> onWrite = packet -> { };
	private final PipedOutputStream feed = new PipedOutputStream();
	private final PipedInputStream input;

	FakeDevice() throws IOException {
		// The pipe holds 4096 bytes; feed blocks while it is full until the protocol reads.
		input = new PipedInputStream(feed, 4096);
	}

	void feed(byte... data) {
		try {
			feed.write(data);
			feed.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the protocol has read all that was fed. */
	void drained() throws Exception {
		// available counts only bytes not yet taken from the pipe, so this shows they were read,
		// not that the protocol has handled them.
		while (input.available() > 0) {
			Thread.sleep(5);
		}
	}

	@Override
	public InputStream getInputStream() {
		return input;
	}

	@Override
	public OutputStream getOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				// Copied so that onWrite gets exactly this packet, even if the caller reuses its
				// array.
				byte[] packet = java.util.Arrays.copyOfRange(b, off, off + len);
				synchronized (sent) {
					sent.write(packet, 0, len);
				}
				onWrite.accept(packet);
			}
		};
	}
}
