package com.ellevio.lib.dev.barcode.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellevio.lib.dev.barcode.honeywell.type.Barcode2dType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIBarcodeType;
import com.ellevio.lib.dev.barcode.motorola.type.SSIEventType;
import com.ellevio.lib.dev.barcode.opticon.OpticonCommand;
import com.ellevio.lib.dev.barcode.opticon.type.OpticonBarcodeType;
import com.ellevio.lib.dev.barcode.opticon.type.OpticonEventType;
import com.ellevio.lib.dev.event.Scan2dEventListener;
import com.ellevio.lib.dev.event.ScanOpticonEventListener;
import com.ellevio.lib.dev.event.ScanSSIEventListener;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The three protocols against a device that the test answers for. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	private final FakeDevice device = new FakeDevice();
	private final List<String> decodes = new CopyOnWriteArrayList<>();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private Runnable stop = () -> { };

	public ProtocolTest() throws Exception {
	}

	@After
	public void tearDown() {
		stop.run();
		sender.shutdownNow();
	}

	private void await(int count) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 3000; decodes.size() < count && System.currentTimeMillis() < end; ) {
			Thread.sleep(5);
		}
	}

	// --- Opticon -------------------------------------------------------------

	private ProtocolOpticon opticon() throws Exception {
		ProtocolOpticon protocol = new ProtocolOpticon(device, new ScanOpticonEventListener() {
			@Override
			public void onDecodeEvent(OpticonBarcodeType type, char codeChar, String barcode) {
				decodes.add(type + ":" + barcode);
			}

			@Override
			public void onScannerEvent(OpticonEventType event) {
			}
		});
		protocol.start();
		stop = protocol::stop;
		return protocol;
	}

	@Test
	public void opticonAnswersAckTrueNakFalseAndTimeoutFalse() throws Exception {
		ProtocolOpticon protocol = opticon();
		device.onWrite = packet -> device.feed((byte) 0x06);
		assertTrue(protocol.sendPacket(OpticonCommand.START_READ));
		assertArrayEquals(new byte[] { 0x1B, 'Z', 0x0D }, device.sent.toByteArray());
		// A second ACK is taken too: the first did not stay at the head of the buffer.
		assertTrue(protocol.sendPacket(OpticonCommand.STOP_READ));

		device.onWrite = packet -> device.feed((byte) 0x15);
		assertFalse(protocol.sendPacket(OpticonCommand.START_READ));

		device.onWrite = packet -> { };
		Future<Boolean> timedOut = sender.submit(() -> protocol.sendPacket(OpticonCommand.START_READ));
		Thread.sleep(100);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
		assertFalse(timedOut.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void opticonTakesAReplyThatComesBeforeTheSenderWaits() throws Exception {
		ProtocolOpticon protocol = opticon();
		device.onWrite = packet -> {
			device.feed((byte) 0x06);
			try {
				device.drained();
				Thread.sleep(50);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		Future<Boolean> sent = sender.submit(() -> protocol.sendPacket(OpticonCommand.START_READ));
		assertTrue(sent.get(2, TimeUnit.SECONDS));
	}

	@Test
	public void opticonSenderThatStopEndsGetsFalse() throws Exception {
		ProtocolOpticon protocol = opticon();
		Future<Boolean> sent = sender.submit(() -> protocol.sendPacket(OpticonCommand.START_READ));
		while (device.sent.size() == 0) {
			Thread.sleep(5);
		}
		Thread.sleep(100);
		protocol.stop();
		assertFalse(sent.get(2, TimeUnit.SECONDS));
	}

	@Test
	public void opticonKeepsTheTextReplyOfAParameterRequest() throws Exception {
		ProtocolOpticon protocol = opticon();
		device.onWrite = packet -> device.feed("RA01\r\u0006".getBytes());
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		assertTrue(protocol.sendPacket(OpticonCommand.PARAM_REQUEST, OpticonCommand.TRANSMIT_SW_VERSION.toBytes(), reply));
		assertEquals("RA01", reply.toString());
		// The same text to another command is not kept.
		reply.reset();
		assertTrue(protocol.sendPacket(OpticonCommand.START_READ, reply));
		assertEquals(0, reply.size());
	}

	@Test
	public void opticonDropsAFrameWithABadLengthAndReadsTheNext() throws Exception {
		opticon();
		device.feed("\u000200x005HELLOK\u0003".getBytes());
		device.drained();
		device.feed("\u0002000005HELLOK\u0003".getBytes());
		await(1);
		assertEquals(List.of("Code128:HELLO"), decodes);
	}

	// --- SSI -----------------------------------------------------------------

	/** An SSI packet from the decoder (source 0x00) or the host (0x04). */
	private static byte[] ssi(int source, int opcode, int... data) {
		byte[] packet = new byte[6 + data.length];
		packet[0] = (byte) (4 + data.length);
		packet[1] = (byte) opcode;
		packet[2] = (byte) source;
		for (int i = 0; i < data.length; i++) {
			packet[4 + i] = (byte) data[i];
		}
		int sum = 0;
		for (int i = 0; i < packet.length - 2; i++) {
			sum += packet[i] & 0xFF;
		}
		packet[packet.length - 2] = (byte) (-sum >> 8);
		packet[packet.length - 1] = (byte) -sum;
		return packet;
	}

	private ProtocolSSI ssi() {
		ProtocolSSI protocol = new ProtocolSSI(device, new ScanSSIEventListener() {
			@Override
			public void onDecodeEvent(SSIBarcodeType type, char codeChar, String barcode) {
				decodes.add(type + ":" + barcode);
			}

			@Override
			public void onScannerEvent(SSIEventType event) {
				decodes.add(event.toString());
			}
		});
		protocol.start();
		stop = protocol::stop;
		return protocol;
	}

	@Test
	public void ssiFramesRequestsAndAnswersWithAckOrNak() throws Exception {
		ProtocolSSI protocol = ssi();
		device.onWrite = packet -> device.feed(ssi(0, 0xA4, 'R', '1'));
		assertEquals("R1", protocol.requestRevision());
		assertArrayEquals(ssi(4, 0xA3), Arrays.copyOf(device.sent.toByteArray(), 6));
		device.onWrite = packet -> device.feed(ssi(0, 0xD1, 0x01));
		assertFalse(protocol.sendPacket(ProtocolSSI.START_DECODE));
		device.onWrite = packet -> { };
		assertNull(protocol.requestRevision());

		device.sent.reset();
		byte[] bad = ssi(0, 0xF3, 0x0B, '1', '2');
		bad[bad.length - 1]++;
		device.feed(bad);
		device.feed(ssi(0, 0xF3, 0x03, 'A', 'B'));
		device.feed(ssi(0, 0xF6, 0x01));
		await(2);
		assertEquals(List.of("Code128:AB", "Decode"), decodes);
		// The bad packet is answered with CMD_NAK, the good ones with CMD_ACK.
		byte[] answers = device.sent.toByteArray();
		assertArrayEquals(ssi(4, 0xD1, 0x01), Arrays.copyOfRange(answers, 0, 7));
		assertArrayEquals(ssi(4, 0xD0), Arrays.copyOfRange(answers, 7, 13));
	}

	// --- Honeywell -----------------------------------------------------------

	@Test
	public void honeywellMenuCommandFailsOnEnqOrNak() throws Exception {
		ProtocolHoneywell protocol = new ProtocolHoneywell(device, new Scan2dEventListener() {
			@Override
			public void onDecodeEvent(Barcode2dType type, String barcode) {
				decodes.add(type + ":" + barcode);
			}
		});
		protocol.start();
		stop = protocol::stop;
		device.onWrite = packet -> device.feed("REVINFrev 2\u0006.".getBytes());
		assertEquals("rev 2", protocol.sendMenuCommand("REVINF."));
		assertArrayEquals("\u0016M\rREVINF.".getBytes(), device.sent.toByteArray());
		device.onWrite = packet -> device.feed("BEPLVL9\u0015.".getBytes());
		assertNull(protocol.sendMenuCommand("BEPLVL9."));
		device.onWrite = packet -> device.feed("XYZ\u0005!".getBytes());
		assertNull(protocol.sendMenuCommand("XYZ!"));
		device.onWrite = packet -> { };
		assertNull(protocol.sendMenuCommand("REVINF."));

		device.feed("dHELLO\r".getBytes());
		await(1);
		assertEquals(List.of("EAN13:HELLO"), decodes);
	}
}
