/*
 * Runs a receive thread that polls the device's input stream, appends what it reads to a buffer
 * and lets the subclass's analyze cut out whole messages. analyze reports decode data to the
 * listeners and hands replies to respond. On the caller's side, request writes a packet and
 * blocks, one request at a time, until respond delivers a reply or a one-second timeout passes.
 * start must come after the device is open and before any request, and stop ends the thread.
 */
package com.ellevio.lib.dev.barcode.protocol;

import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.util.HexDump;
import com.ellevio.lib.util.SysUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * What ProtocolSSI and ProtocolHoneywell share: the receive thread over the device streams, one
 * request at a time waiting for its reply until a timeout, the decoding flag and the charset that
 * decode data is read with. A subclass frames the bytes.
 */
abstract class SerialProtocol {

    private static final int MAX_BUFFER_SIZE = 4096;
    private static final String DEFAULT_CHARSET = "GB18030";
    private static final int DEFAULT_TIMEOUT = 1000;

    /**
     * getClass gives the subclass's name, so each protocol logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    private final IDevice mDevice;
    private InputStream mReader;
    private OutputStream mWriter;
    private Thread mRecvThread;
    /**
     * Marked volatile because stop clears it on another thread while receive reads it on every
     * loop.
     */
    private volatile boolean isAliveThread;
    private boolean decoding;
    private String CharSetName = DEFAULT_CHARSET;

    /**
     * mRequestLock keeps requests one at a time, while mResponseLock guards mWaiting and mResponse
     * and is the object request waits on.
     */
    private final Object mRequestLock = new Object();
    private final Object mResponseLock = new Object();
    private boolean mWaiting;
    private byte[] mResponse;

    protected SerialProtocol(IDevice device) {
        mDevice = device;
    }

    /**
     * Must run before any request, since the streams and the receive thread are set up here.
     */
    public void start() {
        ATLog.i(TAG, "INFO. Start protocol");
        // The streams are fetched only here, so the device must already be open, and reopening it
        // needs stop and start again.
        mReader = mDevice.getInputStream();
        mWriter = mDevice.getOutputStream();
        isAliveThread = true;
        mRecvThread = new Thread(this::receive, TAG);
        mRecvThread.start();
    }

    public void stop() {
        ATLog.i(TAG, "INFO. Stop protocol");
        // The receive loop checks the cleared flag between reads and 10 ms sleeps, so join
        // returns; the streams are left open.
        isAliveThread = false;
        if (mRecvThread != null) {
            try {
                mRecvThread.join();
            } catch (InterruptedException e) {
                ATLog.e(TAG, "ERROR. Failed to join data receive thread.", e);
            }
            // The thread is cleared even when the join was interrupted, so a later stop skips the
            // join.
            mRecvThread = null;
        }
    }

    public synchronized boolean getIsDecodeing() {
        return decoding;
    }

    public synchronized void setDecoding(boolean set) {
        decoding = set;
    }

    public synchronized String getCharSetName() {
        return CharSetName;
    }

    /**
     * Only names that Charset supports are kept; otherwise the current charset stays.
     */
    public synchronized boolean setCharSetName(String name) {
        if (!Charset.isSupported(name)) {
            ATLog.e(TAG, String.format(Locale.US, "%s is not supported!", name));
            return false;
        }
        CharSetName = name;
        return true;
    }

    /**
     * Reads decode data with the charset that is set.
     */
    protected String decode(byte[] data, int offset, int length) {
        // The charset is looked up on each call, so a change applies from the next decode.
        return new String(data, offset, length, Charset.forName(getCharSetName()));
    }

    /**
     * Sends a packet and waits for the reply that the subclass hands to respond.
     *
     * @return the reply, or null when none comes within the timeout
     */
    protected byte[] request(byte[] packet) {
        // In ProtocolSSI and ProtocolHoneywell only analyze, on the receive thread, calls respond,
        // so a request made on that thread, such as from a listener, waits out the whole timeout.
        synchronized (mRequestLock) {
            synchronized (mResponseLock) {
                // mWaiting is raised before the packet goes out, so a reply that comes back at
                // once is kept instead of being logged as unrequested.
                mWaiting = true;
                mResponse = null;
            }
            write(packet);
            long end = System.currentTimeMillis() + DEFAULT_TIMEOUT;
            synchronized (mResponseLock) {
                long left;
                // The time left is recomputed after each wake-up, since wait may return before the
                // deadline.
                while (mResponse == null && (left = end - System.currentTimeMillis()) > 0) {
                    try {
                        mResponseLock.wait(left);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait, and the result is whatever reply came by
                        // then, usually null.
                        break;
                    }
                }
                // mWaiting is cleared under the lock, so a reply arriving after the timeout is
                // logged by respond rather than stored.
                mWaiting = false;
                if (mResponse == null) {
                    ATLog.e(TAG, String.format(Locale.US, "ERROR. Failed to send packet [%s] - Timeout", HexDump.dump(packet)));
                }
                return mResponse;
            }
        }
    }

    /**
     * Hands a reply to the waiting request; with none waiting it is only logged.
     */
    protected void respond(byte[] reply) {
        synchronized (mResponseLock) {
            if (mWaiting) {
                mResponse = reply;
                mResponseLock.notifyAll();
                return;
            }
        }
        ATLog.e(TAG, String.format(Locale.US, "ERROR. Reply with no request [%s]", HexDump.dump(reply)));
    }

    /**
     * Synchronized on this, so a request's packet and an ACK written by the receive thread never
     * interleave; this monitor is shared with the decoding and charset accessors. A failed write
     * is only logged, so a request then waits out its timeout.
     */
    protected synchronized void write(byte[] packet) {
        ATLog.d(TAG, "SEND. [%s]", HexDump.dump(packet));
        try {
            mWriter.write(packet);
        } catch (IOException e) {
            ATLog.e(TAG, "ERROR. Failed to write send data", e);
        }
    }

    /**
     * Takes every whole message at the head of the buffer.
     *
     * @return the count of bytes left, moved to the head of the buffer
     */
    protected abstract int analyze(byte[] buffer, int count);

    private void receive() {
        byte[] buffer = new byte[MAX_BUFFER_SIZE];
        int count = 0;
        while (isAliveThread) {
            try {
                // Polling available with a 10 ms sleep keeps the loop out of a blocking read, so
                // it can notice stop.
                if (mReader.available() == 0) {
                    SysUtil.sleep(10);
                    continue;
                }
                // New bytes go after the leftover: with 3 bytes kept, the read fills from index 3
                // and analyze sees 3 + read bytes.
                int read = mReader.read(buffer, count, buffer.length - count);
                ATLog.d(TAG, "RECV. [%s]", HexDump.dump(buffer, count, read));
                count = analyze(buffer, count + read);
                if (count == buffer.length) {
                    // No message this long: what was buffered is dropped.
                    count = 0;
                }
            } catch (IOException e) {
                ATLog.e(TAG, "ERROR. Failed to receive data...", e);
                // A read error ends the thread, and the protocol has to be started again.
                isAliveThread = false;
            }
        }
        ATLog.i(TAG, "INFO. Stop data receive thread");
    }
}
