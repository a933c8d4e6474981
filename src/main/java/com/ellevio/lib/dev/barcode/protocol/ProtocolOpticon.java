/*
 * Runs a request/response and scan-event protocol with a barcode scanner over the input and output
 * streams of an IDevice. start() takes the streams and launches a receive thread that frames
 * incoming bytes and a watcher thread that enforces a reply timeout; stop() tears them down. A
 * sendPacket call wraps the payload as ESC, data, CR, registers the request in the shared
 * CommandResponse, starts the timer and blocks until the receive thread or watcher posts ACK, NAK
 * or TIME_OUT. STX frames are decoded as barcodes and passed to the listener outside any request,
 * while CR-terminated lines carry parameter data for a pending request.
 */
package com.ellevio.lib.dev.barcode.protocol;

import android.os.SystemClock;

import com.ellevio.lib.dev.barcode.opticon.OpticonCommand;
import com.ellevio.lib.dev.barcode.opticon.type.OpticonBarcodeType;
import com.ellevio.lib.dev.event.ScanOpticonEventListener;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.util.HexDump;
import com.ellevio.lib.util.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Locale;

public class ProtocolOpticon {

    private static final String TAG =  ProtocolOpticon.class.getSimpleName();
    /**
     * When true, each sent packet, each read chunk and each parameter reply is logged as a hex
     * dump.
     */
    private static final boolean DEBUG = true;

    /**
     * Single mailbox shared by the sending thread, the receive thread and the watcher:
     * setReqCommand opens a wait, a setResponse with a non-null command or cancel closes it and
     * wakes waitResponse, and the sender then reads resCmd and resData.
     */
    private class CommandResponse {

        /**
         * The request being answered; Analyze compares it with PARAM_REQUEST to decide how ACK and
         * CR-terminated lines are handled.
         */
        private OpticonCommand reqCmd = OpticonCommand.UNKNOWN;
        private OpticonCommand resCmd = OpticonCommand.UNKNOWN;
        private byte[] resData = null;

        /**
         * True from setReqCommand until a non-null response or cancel; setResponse calls made
         * while it is false are logged and dropped.
         */
        private boolean isWaitResponse;

        public CommandResponse() {
            setIsWaitResponse(false, "CommandResponse");
        }

        public synchronized boolean isWait() {

            return isWaitResponse;
        }

        /**
         * Clears the previous reply so a command or data from an earlier exchange cannot be read
         * as the answer to this one; it runs before the packet is written, otherwise a fast reply
         * would find no open wait and be dropped.
         */
        public void setReqCommand(OpticonCommand req) {
            reqCmd = req;
            resCmd = OpticonCommand.UNKNOWN;
            resData = null;
            setIsWaitResponse(true, "setReqCommand");
        }

        public OpticonCommand getReqCommand() {

            return reqCmd;
        }

        /**
         * Blocks until a non-null command response or cancel ends the wait that setReqCommand
         * began; a response that came before this call returns at once. An interrupt only logs and
         * returns.
         */
        public void waitResponse() {

            try {


                ATLog.i(TAG, "INFO. waitResponse()");
                synchronized (this) {
                    while (isWaitResponse) {
                        wait();
                    }
                }
            } catch (InterruptedException e) {
                ATLog.e(TAG, "ERROR. Failed to wait " + reqCmd + " command response", e);
            }

        }

        /**
         * A null command is stored but does not end the wait, so the waiter keeps blocking.
         * resData is left as it was, which lets a parameter line stored earlier survive the ACK
         * that ends a PARAM_REQUEST.
         */
        public void setResponse(OpticonCommand res) {

            if (isWaitResponse) {
                resCmd = res;
                if (resCmd != null) {
                    setIsWaitResponse(false, "setResponse");
                    synchronized (this) {
                        notifyAll();
                    }
                }
            } else {
                ATLog.e(TAG, "ERROR. Failed to setResponse(" + res + ")");
            }
        }

        /**
         * Stores parameter data with a null command, so the wait stays open until a later ACK or
         * timeout sets a command and releases it.
         */
        public void setResponse(byte[] res) {

            setResponse(null, res);
        }

        /**
         * Ends the wait only when res is non-null; the data is replaced either way, with a null
         * resParam clearing any earlier data.
         */
        public void setResponse(OpticonCommand res, byte[] resParam) {

            if (isWaitResponse) {
                resCmd = res;

                if (resParam != null) {
                    resData = resParam;
                } else {
                    resData = null;
                }
                if (resCmd != null) {
                    setIsWaitResponse(false, "setResponse 2");
                    synchronized (this) {
                        notifyAll();
                    }
                }
            } else {
                ATLog.e(TAG, "ERROR. Failed to setResponse(" + res + ")");
            }
        }

        /**
         * Releases the waiter without setting a command, so resCmd keeps its last value, UNKNOWN
         * when nothing arrived since setReqCommand.
         */
        public void cancel() {

            if (isWaitResponse) {
                setIsWaitResponse(false, "cancel");
                synchronized (this) {
                    notifyAll();
                }
            }
        }

        public synchronized OpticonCommand getResCommand() {

            return resCmd;
        }

        public synchronized byte[] getResData() {

            return resData;
        }

        public synchronized boolean isResData() {

            return resData != null;
        }

        private void setIsWaitResponse(boolean flag, String tag) {

            isWaitResponse = flag;
        }
    }


    /**
     * Owns the read loop and is also the write path: write is synchronized on this thread object
     * so sends from different callers do not interleave on the stream.
     */
    private class DataRecvThread extends Thread {

        /**
         * Holds at most this many unframed bytes; parseDataLength caps an STX payload at this size
         * minus 9 so a whole frame fits.
         */
        private static final int MAX_BUFFER_SIZE = 4096;

        private boolean isAliveThread = false;

        public DataRecvThread() {
        }

        /**
         * Writes nothing when start() has not set mWriter; an IOException is logged and rethrown
         * so postPacket can report false.
         */
        public synchronized void write(byte[] packet) throws IOException {

            try {
                if (mWriter != null) {

                    if (DEBUG) {
                        ATLog.d(TAG, String.format(Locale.US, "SEND. [%s]", HexDump.dump(packet)));
                    }

                    mWriter.write(packet);
                }
            } catch (IOException e) {
                ATLog.e(TAG, "ERROR. Failed to write send data", e);
                throw e;
            }
        }

        /**
         * Closing the streams first unblocks a read in progress so join can return; the join is
         * skipped when both streams are null.
         */
        public synchronized void cancel() {

            stopThread();

            if (isAlive() && (mReader != null || mWriter != null)) {
                try {
                    join();
                } catch (Exception e) {
                    ATLog.e(TAG, "ERROR. Failed to join data receive thread.", e);
                }
            }

            ATLog.i(TAG, "INFO. Cancel data receive thread");
        }

        /**
         * Clearing the flag ends the run loop after its current pass; run also calls this when a
         * read or analysis throws.
         */
        private void stopThread() {

            isAliveThread = false;

            try {
                if (mReader != null) {
                    mReader.close();
                }
            } catch (Exception e) {
                ATLog.e(TAG, "ERROR. Failed to close input stream.", e);
            }

            try {
                if (mWriter != null) {
                    mWriter.close();
                }
            } catch (Exception e) {
                ATLog.e(TAG, "ERROR. Failed to close output stream.", e);
            }
        }

        /**
         * Polls available() every 10 ms instead of blocking in read, appends each chunk at
         * nLastpos, then analyzes as many complete messages as the buffer holds; Analyze shifts
         * leftovers to the front and returns their count, which becomes the next append position.
         */
        @Override
        public void run() {

            ATLog.i(TAG, "INFO. Start data receive thread");

            int nRead;
            int nLastpos = 0;
            byte[] buffer = new byte[MAX_BUFFER_SIZE];

            isAliveThread = true;

            while (isAliveThread) {

                try {
                    // Check was receive data?
                    if (mReader.available() == 0) {
                        SysUtil.sleep(10);
                        continue;
                    }
                    // Read data
                    nRead = mReader.read(buffer, nLastpos, buffer.length - nLastpos);


                    if (DEBUG) {
                        ATLog.d(TAG, String.format(Locale.US, "RECV. [%s] - [%d, %d]", HexDump.dump(buffer, nLastpos, nRead), nRead, nLastpos));
                    }
                    // Analyze data
                    if (nRead > 0) {

                        // Example: with 3 bytes left from the last pass and 10 bytes read, 13
                        // bytes are now valid from index 0.
                        nLastpos = nLastpos + nRead;



                        // Loops because one read can carry several messages, such as an ACK
                        // followed by a barcode frame; it stops when only a partial message
                        // remains.
                        while (isAnalyzable(buffer, nLastpos)) {
                            nLastpos = Analyze(buffer, nLastpos);
                            ATLog.d(TAG, "Analyze, totalReceiveBytes :" + nLastpos);

                        }



                    }
                } catch (Exception e) {

                    // Any exception, including one thrown by Analyze, stops the thread and closes
                    // both streams rather than retrying.
                    ATLog.e(TAG, "ERROR. Failed to receive data...", e);
                    stopThread();
                }
            }

            ATLog.i(TAG, "INFO. Stop data receive thread");
        }

        /**
         * Decides from the first byte whether a whole message is buffered. ACK and NAK need one
         * byte. An STX frame needs 9 + length bytes once its six-digit length is in; a length that
         * fails to parse returns true so Analyze can discard the buffer. Any other start byte
         * needs a CR within at least two buffered bytes.
         */
        private boolean isAnalyzable(byte[] buffer, int totalReceiveBytes) {


            if (totalReceiveBytes < 1)
            {
                return false;
            }


            byte ch = buffer[0];
            switch (ch) {
                case ACK:
                case NAK:

                    return true;

                case STX:
                    if (totalReceiveBytes < 7)
                        return false;
                    int dataLength = parseDataLength(buffer);
                    if (dataLength < 0)
                    {
                        return true;
                    }

                    // Example: a length field of 000005 needs 14 bytes: STX, six digits, five data
                    // bytes and two trailing bytes.
                    if (totalReceiveBytes < 9 + dataLength)
                    {
                        return false;
                    }

                    break;


                default: {

                    // A lone byte is never analyzable here, even when it is a CR, until more data
                    // arrives.
                    if (totalReceiveBytes > 1) {


                        for (int k = 0; k < totalReceiveBytes; k++)
                        {
                            if (buffer[k] == CR)
                                return true;
                        }

                    }




                    return false;
                }
            }
            return true;

        }

        /**
         * Handles the one message at the start of the buffer, reports it to mCommandResponse or
         * the listener, and returns how many unconsumed bytes it moved to the front; head counts
         * the consumed bytes.
         */
        private int Analyze(byte[] buffer, int totalReceiveBytes) {


            int head =0;


            ByteBuffer responsePacket = ByteBuffer.wrap(buffer, 0, totalReceiveBytes);





            byte ch = responsePacket.get();
            switch (ch) {
                case ACK:
                    // Any ACK stops the reply timer, whether or not a request is waiting.
                    watchReset();
                    // For a parameter request the ACK closes the wait but keeps the parameter data
                    // already stored from the CR line; for other requests the single ACK byte
                    // becomes the response data.
                    if (mCommandResponse.reqCmd == OpticonCommand.PARAM_REQUEST) {
                        mCommandResponse.setResponse(OpticonCommand.RECV_ACK);
                    }
                    else
                    {
                        byte[] resData = new byte[1];
                        System.arraycopy(buffer, head,resData,0,1);

                        mCommandResponse.setResponse(OpticonCommand.RECV_ACK,resData);
                    }
                    // The ACK byte is consumed, so the next analysis starts after it.
                    head += 1;
                    break;
                // A NAK also stops the timer, stores the NAK byte and ends the wait with RECV_NAK.
                case NAK:
                    watchReset();

                    byte[] resData = new byte[1];
                    System.arraycopy(buffer, head,resData,0,1);

                    mCommandResponse.setResponse(OpticonCommand.RECV_NAK,resData);
                    head += 1;

                    break;
                case STX:
                    // Receiving a barcode clears the decoding flag that callers set through
                    // setDecoding.
                    synchronized (this) {
                        decoding = false;
                    }
                    int length = parseDataLength(buffer);
                    if (length < 0) {
                        ATLog.e(TAG, String.format(Locale.US, "ERROR. Invalid data length received [%s]", HexDump.dump(buffer, 0, totalReceiveBytes)));
                        // The whole buffer is dropped, since no frame boundary can be found
                        // without a valid length.
                        head = totalReceiveBytes;
                        break;
                    }
                    head += 1;
                    byte[] dataLength = new byte[6];
                    responsePacket.get(dataLength);



                    byte[] data = new byte[length];
                    head +=dataLength.length;

                    responsePacket.get(data);

                    head +=data.length;
                    // The frame ends two bytes after the data: the type byte at index 7 + length,
                    // read next, and one more byte that is skipped, so head reaches 9 + length.
                    head +=1;
                    byte typeData = responsePacket.get();
                    head +=1;

                    OpticonBarcodeType type = OpticonBarcodeType.valueOf(typeData);

                    String barcode = "";
                    try {

                        // Decoded with the current charset name, GB18030 unless setCharSetName
                        // changed it; if decoding throws, the empty barcode is still reported.
                        barcode = new String(data, CharSetName);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The listener runs on this receive thread, so a slow handler delays all
                    // further framing.
                    mListener.onDecodeEvent(type, 'x', barcode);


                    break;

                default: {


                    // Example: bytes 41 42 0D give k = 2 at the CR, 3 after the increment, a
                    // two-byte reply and head 3.
                    for (int k = 0; k < totalReceiveBytes; k++)
                    {
                        if (buffer[k] == CR) {
                            ++k;


                            // A CR line counts as parameter data only while PARAM_REQUEST is the
                            // registered request; the data is stored without ending the wait.
                            if (mCommandResponse.reqCmd == OpticonCommand.PARAM_REQUEST) {
                                ATLog.d(TAG, "received param data");

                                // parameter data without the trailing CR
                                byte[] responseData = new byte[k - 1];

                                System.arraycopy(buffer, head,responseData,0,responseData.length);

                                if (DEBUG) {
                                    ATLog.d(TAG, String.format(Locale.US, "PARAM. [%s]", HexDump.dump(responseData,0,responseData.length)));
                                }

                                mCommandResponse.setResponse(responseData);

                            } else {



                                ATLog.e(TAG, String.format(Locale.US, "!!!!! Unknown data received [%s] !!!!!", HexDump.dump(buffer,0,totalReceiveBytes)));

                                // Any other CR line releases the waiter without a response
                                // command.
                                mCommandResponse.cancel();

                            }

                            head += k;

                            break;

                        }


                    }
                    break;

                }

            }

            // Bytes after the message are kept; for example a 14-byte barcode frame with 3 more
            // bytes behind it leaves 3, moved to indexes 0 to 2.
            final int numBytesLeft = totalReceiveBytes - head;
            if (numBytesLeft > 0) {
                /* move remaining bytes back to start of buffer to be processed with next 'data' callback
                 * i.e. this is ok as long as all data processing takes place within this function
                 */
                System.arraycopy(buffer, head, buffer, 0, numBytesLeft);
            }

            // Return remaining bytes not processed (i.e. needed to be processed in next packet)
            return numBytesLeft;

        }





        /**
         * Reads bytes 1 to 6 as decimal text and returns -1 when they do not parse or the value is
         * negative or larger than the buffer size minus 9.
         */
        private int parseDataLength(byte[] buffer) {
            try {
                int length = Integer.parseInt(new String(buffer, 1, 6));
                if (length >= 0 && length <= buffer.length - 9) {
                    return length;
                }
            } catch (NumberFormatException e) {
                ATLog.e(TAG, "ERROR. Failed to parse data length", e);
            }
            return -1;
        }

        private void addPacketChecksum(ByteBuffer packet) {
        }

        private boolean validatePacketChecksum(ByteBuffer packet, short checksum) {
            return true;
        }




    }

    /**
     * Set by callers through setDecoding and cleared by the receive thread on each barcode frame.
     */
    private volatile boolean decoding;
    private InputStream mReader;
    private OutputStream mWriter;
    private DataRecvThread mRecvThread;
    private CommandResponse mCommandResponse;

    private ScanOpticonEventListener mListener;
    private IDevice mDevice;
    /**
     * Reply timeout in milliseconds, compared with the elapsedRealtime difference the watcher
     * measures.
     */
    private int timeout =DEFAULT_TIMEOUT;


    /**
     * Charset for barcode payloads; changed only through setCharSetName after Charset.isSupported
     * accepts the name.
     */
    private String CharSetName;


    /**
     * Every 500 ms checks the reply timer started by sendPacket; once more than timeout ms have
     * passed it posts TIME_OUT and resets the timer, so a 3000 ms timeout fires after about 3000
     * to 3500 ms.
     */
    private class Watcher extends Thread {

        private static final long WATCHER_SLEEP_TIME = 500;

        @Override
        public void run() {

            ATLog.d(TAG, "DEBUG. Start Watching Thread");

            long elapsed;

            while (true) {
                try {
                    Thread.sleep(WATCHER_SLEEP_TIME);
                } catch (InterruptedException e) {
                    break;
                }

                // check is watching
                if (!isWatching())
                    continue;

                // get elapsed time
                elapsed = watchElapsed();

                // log
                ATLog.d(TAG, "DEBUG. Watching [" + elapsed + ", " + timeout + "]");

                // check event time
                if (elapsed > timeout) {

                    // With a timeout of zero or less, the first check after watchStart only resets
                    // the timer, so the sender keeps waiting for ACK, NAK or stop().
                    if (timeout > 0) {
                        mCommandResponse.setResponse(OpticonCommand.TIME_OUT);
                    }
                    watchReset();
                }
            }
        }

        /**
         * Interrupting breaks the sleep and ends the loop; stop() calls this before stopping the
         * receive thread.
         */
        public void cancel() {

            interrupt();

            ATLog.i(TAG, "INFO. Stop Watching Thread");
        }
    }

    private static final String DEFAULT_CHARSET = "GB18030";
    private static final int DEFAULT_TIMEOUT = 3000;
    private Watcher mWatcher;
    /**
     * Zero means no timer is running; watchStart stores the time since boot in milliseconds, which
     * is nonzero.
     */
    private long watchingTime = 0;
    /**
     * ASCII control bytes that open or form the scanner's messages; CR also ends every outgoing
     * packet.
     */
    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CR = 0x0d;
    /**
     * Only stores the device, listener and default charset; streams, threads and the response
     * mailbox come from start(), so the send methods are not usable until it runs.
     */
    public ProtocolOpticon(IDevice device, ScanOpticonEventListener listener) throws IOException {

        mListener = listener;
        mDevice = device;

        mRecvThread = null;
        mCommandResponse = null;
        mWatcher = null;

        CharSetName = DEFAULT_CHARSET;
    }


    /**
     * The CommandResponse is created before either thread starts, since both threads post into it.
     */
    public void start() {

        ATLog.i(TAG, "INFO. Start Opticon Protocol");
        mReader = mDevice.getInputStream();
        mWriter = mDevice.getOutputStream();

        // create response handle
        mCommandResponse = new CommandResponse();

        // create worker
        mWatcher = new Watcher();
        mWatcher.start();

        // create recv thread
        mRecvThread = new DataRecvThread();
        mRecvThread.start();
    }

    /**
     * The watcher is interrupted, the receive thread stopped and joined, then a blocked sender is
     * released; each reference is nulled so a repeated stop does nothing more.
     */
    public void stop() {

        ATLog.i(TAG, "INFO. Stop Opticon Protocol");

        if (mWatcher != null) {
            mWatcher.cancel();
            mWatcher = null;
        }

        if (mRecvThread != null) {
            mRecvThread.cancel();
            mRecvThread = null;
        }

        if (mCommandResponse != null) {
            mCommandResponse.cancel();
            mCommandResponse = null;
        }
        if (mWriter != null) {

            try {
                mWriter.flush();
                mWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mWriter = null;
        }
        if (mReader != null) {
            try {
                mReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mReader = null;
        }


    }



    public boolean getIsDecodeing() {

        synchronized (this) {
            return decoding;
        }
    }

    public void setDecoding(boolean set) {

        synchronized (this) {
            decoding = set;
        }
    }

    public String getCharSetName() {
        synchronized (this) {
            return CharSetName;
        }
    }

    /**
     * Returns false and keeps the current charset when the name is not supported.
     */
    public boolean setCharSetName(String name) {

        if (!Charset.isSupported(name)) {
            ATLog.e(TAG, String.format(Locale.US, "%s is not supported!", name))  ;
            return false;
        }

        CharSetName = name;
        return true;

    }

    /**
     * Registers the command and writes ESC, the command bytes and CR, but neither starts the timer
     * nor waits for the reply.
     */
    public synchronized boolean postPacket(OpticonCommand command) {

        byte[] data = command.toBytes();

        mCommandResponse.setReqCommand(command);


        ByteBuffer buffer = ByteBuffer.allocate(data.length + 2);
        buffer.put((byte) 0x1B); // 0x1B == ESC
        if (data != null) {
            buffer.put(data);
        }

        buffer.put(CR);
        data = buffer.array();

        // send packet
        try {
            mRecvThread.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Frames the payload as ESC, data, CR; a two-byte payload becomes a four-byte packet 1B,
     * payload, 0D. It leaves mCommandResponse untouched.
     */
    public synchronized boolean postPacket(byte[] data) {
        ByteBuffer buffer = ByteBuffer.allocate(data.length + 2);
        buffer.put((byte) 0x1B);
        if (data != null) {
            buffer.put(data);
        }

        buffer.put(CR);
        data = buffer.array();
        // send packet
        try {
            mRecvThread.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public synchronized boolean sendPacket(OpticonCommand command) {

        return sendPacket(command, command.toBytes(),null);
    }
    public synchronized boolean sendPacket(OpticonCommand command, ByteArrayOutputStream baos) {

        return sendPacket(command,command.toBytes(),baos);
    }
    /**
     * Raw payloads are registered as PARAM_REQUEST, which makes Analyze keep a CR-terminated line
     * as reply data and leave it in place when the ACK arrives.
     */
    public synchronized boolean sendPacket(byte[] data) {

        return sendPacket(OpticonCommand.PARAM_REQUEST, data,null);
    }

    /**
     * Holds this object's lock for the whole exchange, so only one request is outstanding at a
     * time. The request is registered before sending and the timer starts after the write. A failed
     * write, NAK, timeout and a wait that stop() ends return false, while ACK and any other response
     * go on to copy the response data.
     */
    public synchronized boolean sendPacket(OpticonCommand command,byte[] data, ByteArrayOutputStream baos) {

        // stop() drops mCommandResponse, so the request keeps its own handle.
        CommandResponse response = mCommandResponse;
        response.setReqCommand(command);


        if (!postPacket(data)) {
            return false;
        }

        // The timer starts only after the write succeeds, so a failed write leaves the watcher
        // idle.
        watchStart();





        // Wait response
        ATLog.e(TAG,"+ waitResponse");
        response.waitResponse();
        ATLog.e(TAG,"- waitResponse");

        // stop() drops the receive thread before it cancels the wait: no reply came.
        if (mRecvThread == null) {
            return false;
        }

        // Check response
        OpticonCommand resCmd = response.getResCommand();


        // RECV_ACK and any response not listed go on to copy the reply data; only the default
        // branch logs it.
        switch (resCmd) {
            case RECV_ACK:




                break;

            case RECV_NAK:

                ATLog.e(TAG, String.format(Locale.US, "ERROR. Failed to send packet (%s,  [%s]) - response NAK", command.toString(), HexDump.dump(data)));


                return false;


            case TIME_OUT:


                ATLog.e(TAG, String.format(Locale.US, "ERROR. Failed to send packet (%s,  [%s]) - Timeout", command.toString(), HexDump.dump(data)));

                if (data == OpticonCommand.TRANSMIT_SW_VERSION.toBytes())
                {
                    ATLog.e(TAG,"ACK is disabled??");
                    break;
                }

                return false;



            default:
            ATLog.e(TAG, "resCmd : "+resCmd.toString());
        }



        // baos is reset and filled only when data was stored, otherwise it keeps its earlier
        // content; for a non-parameter request answered by ACK the data is the single ACK byte.
        if (baos != null)
        {
            if (response.isResData())
            {
                baos.reset();
                try {
                    baos.write(response.getResData());
                    baos.flush();
                } catch (IOException e) {

                    ATLog.e(TAG, String.format(Locale.US, "ERROR. Failed to send packet [%s]", HexDump.dump(data)));
                    return false;
                }
            }


        }

        return true;
    }



    /**
     * Synchronized on the same lock sendPacket holds while waiting, so reading or setting the
     * timeout blocks until a pending request ends.
     */
    public synchronized int getTimeout()
    {
        return timeout;
    }

    public   synchronized void setTimeout(int value)
    {
        timeout = value;
    }
    /**
     * Starts the reply timer that the watcher polls.
     */
    private void watchStart() {

        if (DEBUG) {
            ATLog.d(TAG, "DEBUG. Watching Start!!!");
        }
        watchingTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stops the timer; called on ACK, NAK and after each expired check.
     */
    private void watchReset() {

        if (DEBUG) {
            ATLog.d(TAG, "DEBUG. Watching Reset!!!");
        }
        watchingTime = 0;
    }

    private boolean isWatching() {
        return (watchingTime > 0);
    }

    /**
     * Milliseconds since watchStart; meaningful only while isWatching is true.
     */
    private long watchElapsed() {
        return SystemClock.elapsedRealtime() - watchingTime;
    }


}
