/*
 * Frames SSI packets on top of SerialProtocol. packet builds a host packet with its checksum.
 * analyze, on the receive thread, cuts whole packets from the buffer, answers a bad checksum with
 * CMD_NAK and passes the rest to handle. handle acknowledges every packet except ACK and NAK,
 * hands replies to the waiting request through respond, and sends decode data and events to the
 * listener.
 */
package com.ellevio.lib.dev.barcode.protocol;

import com.ellevio.lib.dev.barcode.motorola.type.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIEventType;
import com.ellevio.lib.dev.event.ScanSSIEventListener;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.comm.IDevice;
import com.ellevio.lib.util.HexDump;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Talks to a Zebra module in SSI. A packet is length, opcode, message source, status, data and a
 * 16-bit checksum; each side answers the other's packets with CMD_ACK, or with CMD_NAK when the
 * checksum is wrong. Decode data and events go to the listener.
 */
public class ProtocolSSI extends SerialProtocol {

    private static final byte CMD_ACK = (byte) 0xD0;
    private static final byte CMD_NAK = (byte) 0xD1;
    public static final byte START_DECODE = (byte) 0xE4;
    public static final byte STOP_DECODE = (byte) 0xE5;
    private static final byte REQUEST_REVISION = (byte) 0xA3;
    private static final byte REPLY_REVISION = (byte) 0xA4;
    private static final byte DECODE_DATA = (byte) 0xF3;
    private static final byte EVENT = (byte) 0xF6;

    private static final byte SOURCE_HOST = 0x04;
    private static final byte NAK_RESEND = 0x01;
    /**
     * The header is the length, opcode, source and status bytes; the length byte counts these and
     * the data but not the two checksum bytes, so a packet on the wire is length + 2 bytes.
     */
    private static final int HEADER_SIZE = 4;

    private final ScanSSIEventListener mListener;

    public ProtocolSSI(IDevice device, ScanSSIEventListener listener) {
        super(device);
        mListener = listener;
    }

    /**
     * Sends a command and waits for the module's CMD_ACK: false for CMD_NAK or no answer in time.
     */
    public boolean sendPacket(byte opcode) {
        byte[] reply = request(packet(opcode));
        // respond is fed CMD_ACK, CMD_NAK and REPLY_REVISION packets, so any of them can come back
        // here; only CMD_ACK counts as success.
        return reply != null && reply[1] == CMD_ACK;
    }

    /**
     * Asks for the module's revision: its text, or null when no REPLY_REVISION comes in time.
     */
    public String requestRevision() {
        byte[] reply = request(packet(REQUEST_REVISION));
        // A CMD_ACK or CMD_NAK arriving in place of the revision reply also gives null.
        if (reply == null || reply[1] != REPLY_REVISION) {
            return null;
        }
        // Takes the data between the header and the checksum: a reply whose length byte is 10
        // gives six text bytes.
        return new String(reply, HEADER_SIZE, reply.length - HEADER_SIZE - 2, StandardCharsets.US_ASCII).trim();
    }

    private static byte[] packet(byte opcode, byte... data) {
        byte[] packet = new byte[HEADER_SIZE + data.length + 2];
        // The status byte at index 3 stays 0, so for START_DECODE the packet starts 04 E4 04 00.
        packet[0] = (byte) (HEADER_SIZE + data.length);
        packet[1] = opcode;
        packet[2] = SOURCE_HOST;
        System.arraycopy(data, 0, packet, HEADER_SIZE, data.length);
        int checksum = checksum(packet, packet.length - 2);
        // The checksum is stored high byte first: for 04 E4 04 00 the sum is 0xEC and its 16-bit
        // complement is 0xFF14, so FF 14 is appended.
        packet[packet.length - 2] = (byte) (checksum >> 8);
        packet[packet.length - 1] = (byte) checksum;
        return packet;
    }

    /**
     * The two's complement of the sum of the first length bytes, in 16 bits.
     */
    private static int checksum(byte[] packet, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += packet[i] & 0xFF;
        }
        // The & 0xFFFF keeps the negated sum in 0..65535, so the sum plus the checksum is 0 modulo
        // 65536.
        return -sum & 0xFFFF;
    }

    @Override
    protected int analyze(byte[] buffer, int count) {
        while (count > 0) {
            int length = buffer[0] & 0xFF;
            int size = length + 2;
            if (length < HEADER_SIZE) {
                // No packet is this short: the byte is dropped.
                size = 1;
            } else if (count < size) {
                // A partial packet waits for more bytes; since the length byte is at most 255, a
                // packet never outgrows the receive buffer.
                break;
            } else {
                byte[] packet = Arrays.copyOf(buffer, size);
                // The checksum sits right after the bytes the length counts, high byte first.
                int checksum = ((packet[length] & 0xFF) << 8) | (packet[length + 1] & 0xFF);
                if (checksum != checksum(packet, length)) {
                    ATLog.e(TAG, String.format(Locale.US, "ERROR. Invalid checksum [%s]", HexDump.dump(packet)));
                    // The bad packet is still dropped below, after a CMD_NAK carrying NAK_RESEND
                    // goes back.
                    write(packet(CMD_NAK, NAK_RESEND));
                } else {
                    handle(packet, length);
                }
            }
            count -= size;
            System.arraycopy(buffer, size, buffer, 0, count);
        }
        return count;
    }

    private void handle(byte[] packet, int length) {
        byte opcode = packet[1];
        switch (opcode) {
            case CMD_ACK:
            case CMD_NAK:
                // ACK and NAK answer a request of ours, so they go to respond and are not
                // acknowledged themselves.
                respond(packet);
                return;
            default:
                // Every other packet is acknowledged before it is handled, so the module gets its
                // CMD_ACK before any listener call.
                write(packet(CMD_ACK));
        }
        switch (opcode) {
            case REPLY_REVISION:
                respond(packet);
                break;
            case DECODE_DATA:
                // The decoding flag is cleared before the listener runs, so the listener already
                // sees it as false.
                setDecoding(false);
                // The data is the code type byte, then the barcode. SSI sends no code ID
                // character here; 'x' stands in, as in ProtocolOpticon.
                String barcode = decode(packet, HEADER_SIZE + 1, length - HEADER_SIZE - 1);
                mListener.onDecodeEvent(SSIBarcodeType.valueOf(packet[HEADER_SIZE]), 'x', barcode);
                break;
            case EVENT:
                mListener.onScannerEvent(SSIEventType.valueOf(packet[HEADER_SIZE]));
                break;
            default:
                ATLog.e(TAG, String.format(Locale.US, "!!!!! Unknown packet received [%s] !!!!!", HexDump.dump(packet)));
        }
    }
}
