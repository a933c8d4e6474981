/*
 * Pairs each command with its ASCII bytes for ProtocolOpticon to frame. Constants with an empty
 * string carry no bytes and only name a request or a kind of reply.
 */
package com.ellevio.lib.dev.barcode.opticon;

import java.nio.charset.StandardCharsets;

/**
 * Opticon MDI-3x00 commands, sent by ProtocolOpticon as ESC, the command's bytes and CR, and the
 * kinds of reply that it reports. The reply kinds and PARAM_REQUEST carry no bytes of their own.
 */
public enum OpticonCommand {
	UNKNOWN(""),
	PARAM_REQUEST(""),
	RECV_ACK(""),
	RECV_NAK(""),
	TIME_OUT(""),
	START_READ("Z"),
	STOP_READ("Y"),
	TRANSMIT_SW_VERSION("Z1");

	/**
	 * String.getBytes builds a new array for each constant, so no two constants share an array,
	 * not even the empty ones.
	 */
	private final byte[] bytes;

	OpticonCommand(String command) {
		bytes = command.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * Returns the command's own array, the same one every time: ProtocolOpticon.sendPacket tells
	 * the version request by reference. Callers must not change it.
	 */
	public byte[] toBytes() {
		return bytes;
	}
}
