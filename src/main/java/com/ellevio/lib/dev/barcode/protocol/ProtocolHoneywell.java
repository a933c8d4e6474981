/*
 * Frames the IT5x80 byte stream on top of SerialProtocol. Trigger commands are written without
 * waiting. Menu commands go through request and block until analyze, running on the receive
 * thread, hands the status-terminated reply to respond. analyze also cuts out decode data at each
 * CR and passes it to the listener, so listener calls run on the receive thread.
 */
package com.ellevio.lib.dev.barcode.protocol;

import com.ellevio.lib.dev.barcode.honeywell.type.Barcode2dType;
import com.ellevio.lib.dev.event.Scan2dEventListener;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.util.HexDump;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Talks to a Honeywell IT5x80 module. SYN T CR and SYN U CR start and stop a scan. A menu command
 * is SYN M CR, the command and its terminator, '.' or '!'; the module echoes it with ACK, ENQ
 * (unknown command) or NAK (bad value) before the terminator. Decode data ends in CR, its first
 * character the code ID.
 */
public class ProtocolHoneywell extends SerialProtocol {

    private static final byte SYN = 0x16;
    private static final byte CR = 0x0D;
    private static final byte ACK = 0x06;
    private static final byte ENQ = 0x05;
    private static final byte NAK = 0x15;

    private final Scan2dEventListener mListener;

    public ProtocolHoneywell(IDevice device, Scan2dEventListener listener) {
        super(device);
        mListener = listener;
    }

    /**
     * Starts (SYN T CR) or stops (SYN U CR) a scan. The module answers neither.
     */
    public boolean sendTrigger(boolean start) {
        // Nothing waits for an answer, so true comes back even when the write fails, which write
        // only logs.
        write(new byte[] { SYN, (byte) (start ? 'T' : 'U'), CR });
        return true;
    }

    /**
     * Sends a menu command, such as "REVINF.", and waits for the module's answer.
     *
     * @return what the answer holds after the echoed command, or null when the module answers ENQ
     *         or NAK, or not in time
     */
    public String sendMenuCommand(String command) {
        byte[] text = command.getBytes(StandardCharsets.US_ASCII);
        // Three extra bytes hold the SYN M CR prefix; the command's own terminator is already part
        // of text.
        byte[] packet = new byte[text.length + 3];
        packet[0] = SYN;
        packet[1] = 'M';
        packet[2] = CR;
        System.arraycopy(text, 0, packet, 3, text.length);
        byte[] reply = request(packet);
        // The reply runs from the buffer's head through the terminator, so its second-last byte is
        // the status: for "REVINF." a good reply ends with ACK and '.'.
        if (reply == null || reply[reply.length - 2] != ACK) {
            ATLog.e(TAG, String.format(Locale.US, "ERROR. Menu command %s failed [%s]", command, reply == null ? "" : HexDump.dump(reply)));
            return null;
        }
        String answer = new String(reply, 0, reply.length - 2, StandardCharsets.US_ASCII);
        String echo = command.substring(0, command.length() - 1);
        // The echoed command without its terminator is cut off, so a reply of "REVINF", "text",
        // ACK and '.' gives "text"; an answer that lacks the echo comes back whole.
        return answer.startsWith(echo) ? answer.substring(echo.length()) : answer;
    }

    @Override
    protected int analyze(byte[] buffer, int count) {
        int i = 0;
        while (i < count) {
            byte ch = buffer[i];
            int size = 0;
            // A CR ends decode data, while a CR at the head carries no data and is dropped alone.
            if (ch == CR) {
                size = i + 1;
                if (i > 0) {
                    setDecoding(false);
                    Barcode2dType type = Barcode2dType.valueOf((char) buffer[0]);
                    mListener.onDecodeEvent(type, decode(buffer, 1, i - 1));
                }
            } else if ((ch == ACK || ch == ENQ || ch == NAK) && i + 1 < count && (buffer[i + 1] == '.' || buffer[i + 1] == '!')) {
                size = i + 2;
                respond(Arrays.copyOf(buffer, size));
            }
            // A consumed message is cut from the head and scanning restarts at 0, so buffer[0] is
            // always the first byte of the next message. Bytes after the last complete message
            // stay for the next call.
            if (size > 0) {
                count -= size;
                System.arraycopy(buffer, size, buffer, 0, count);
                i = 0;
            } else {
                i++;
            }
        }
        return count;
    }
}
