// Stand-in for the barcode module on the handset's UART, a device that is not here. socat links
// two pseudo-terminals as a null-modem cable: the project opens one end as its serial port, and
// this class answers on the other as the chosen module, in that module's protocol. Each trigger
// sends the next barcode that the caller gave, in UTF-8, with the code type that its content
// suggests.
package module;

import com.ellevio.lib.system.device.type.BarcodeModuleType;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class ScanModuleStandIn implements Closeable {

	private static final byte STX = 0x02, ETX = 0x03, ACK = 0x06, ENQ = 0x05, CR = 0x0D, SYN = 0x16, ESC = 0x1B;
	private static final int SSI_ACK = 0xD0, SSI_NAK = 0xD1, SSI_START = 0xE4, SSI_REQUEST_REVISION = 0xA3,
			SSI_REPLY_REVISION = 0xA4, SSI_DECODE_DATA = 0xF3;
	// A partial command left this long is dropped, as a module's intercharacter timeout does.
	private static final long CHARACTER_TIMEOUT = 200;
	private static final String HONEYWELL_CODE_ID_ON = "PRECA2,BK2995C80";

	/** The code type of each kind of barcode, as each module names it. */
	private enum Symbology {
		EAN13('C', 0x0B, 'd'), EAN8('D', 0x0A, 'D'), UPCA('A', 0x08, 'c'), Code128('K', 0x03, 'j');

		final byte opticon, ssi, honeywell;

		Symbology(char opticon, int ssi, char honeywell) {
			this.opticon = (byte) opticon;
			this.ssi = (byte) ssi;
			this.honeywell = (byte) honeywell;
		}

		static Symbology of(String barcode) {
			if (barcode.matches("\\d+")) {
				switch (barcode.length()) {
				case 13: return EAN13;
				case 8: return EAN8;
				case 12: return UPCA;
				}
			}
			return Code128;
		}
	}

	private final BarcodeModuleType type;
	private final Deque<String> barcodes;
	private final Process socat;
	private final String port;
	private final InputStream hostEnd;
	private final InputStream in;
	private final OutputStream out;
	private final Thread thread;
	private boolean codeIdPrefix = false;

	/**
	 * Links two pseudo-terminals in dir and answers as the module of the given type.
	 */
	public ScanModuleStandIn(BarcodeModuleType type, File dir, List<String> barcodes) throws IOException {
		this.type = type;
		this.barcodes = new ArrayDeque<>(barcodes);
		File host = new File(dir, "ttyHost"), module = new File(dir, "ttyModule");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host, "pty,raw,echo=0,link=" + module)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		long end = System.currentTimeMillis() + 5000;
		while (!(host.exists() && module.exists())) {
			if (System.currentTimeMillis() > end || !socat.isAlive()) {
				socat.destroy();
				throw new IOException("socat did not link the pseudo-terminals");
			}
			sleep(10);
		}
		port = host.getPath();
		// Held open so that the link stays up while the project closes and opens its end.
		hostEnd = new FileInputStream(host);
		in = new FileInputStream(module);
		out = new FileOutputStream(module);
		thread = new Thread(this::run, "module " + type);
		thread.setDaemon(true);
		thread.start();
	}

	/** The path of the project's end of the cable. */
	public String getPort() {
		return port;
	}

	@Override
	public void close() throws IOException {
		socat.destroy();
		thread.interrupt();
		in.close();
		out.close();
		hostEnd.close();
	}

	private void run() {
		byte[] buffer = new byte[4096];
		int count = 0;
		long last = System.currentTimeMillis();
		try {
			while (!Thread.currentThread().isInterrupted()) {
				if (in.available() == 0) {
					if (count > 0 && System.currentTimeMillis() - last > CHARACTER_TIMEOUT) {
						count = 0;
					}
					sleep(10);
					continue;
				}
				count += in.read(buffer, count, buffer.length - count);
				last = System.currentTimeMillis();
				int used;
				while (count > 0 && (used = answer(buffer, count)) > 0) {
					count -= used;
					System.arraycopy(buffer, used, buffer, 0, count);
				}
			}
		} catch (IOException e) {
			// The link is closed.
		}
	}

	/**
	 * Answers the first command at the head of the buffer.
	 *
	 * @return the count of bytes used, skipped ones among them, or 0 when the command is not whole
	 */
	private int answer(byte[] buffer, int count) throws IOException {
		switch (type) {
		case AT2DMDI3x00:
			return answerOpticon(buffer, count);
		case AT2D4710M_1:
		case AT1D955M_1:
			return answerSSI(buffer, count);
		case AT2D5X80I_1:
			return answerHoneywell(buffer, count);
		default:
			return count;
		}
	}

	/** ESC, command, CR: each answered with ACK; Z1 first with the version, Z then with a decode. */
	private int answerOpticon(byte[] buffer, int count) throws IOException {
		if (buffer[0] != ESC) {
			return 1;
		}
		int end = indexOf(buffer, count, CR);
		if (end < 0) {
			return 0;
		}
		String command = new String(buffer, 1, end - 1, StandardCharsets.US_ASCII);
		if (command.equals("Z1")) {
			write(ascii("MDI-3x00 stand-in 1.0\r"));
		}
		write(ACK);
		String barcode = command.equals("Z") ? barcodes.poll() : null;
		if (barcode != null) {
			byte[] data = barcode.getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.write(STX);
			frame.write(ascii(String.format("%06d", data.length)));
			frame.write(data);
			frame.write(Symbology.of(barcode).opticon);
			frame.write(ETX);
			write(frame.toByteArray());
		}
		return end + 1;
	}

	/** SSI packets: acknowledged, REQUEST_REVISION answered, START_DECODE followed by a decode. */
	private int answerSSI(byte[] buffer, int count) throws IOException {
		int length = buffer[0] & 0xFF;
		if (length < 4) {
			return 1;
		}
		if (count < length + 2) {
			return 0;
		}
		int opcode = buffer[1] & 0xFF;
		int checksum = ((buffer[length] & 0xFF) << 8) | (buffer[length + 1] & 0xFF);
		if (checksum != ssiChecksum(buffer, length)) {
			write(ssiPacket(SSI_NAK, new byte[] { 0x01 }));
		} else if (opcode == SSI_REQUEST_REVISION) {
			write(ssiPacket(SSI_REPLY_REVISION, ascii("SE stand-in 1.0")));
		} else if (opcode != SSI_ACK && opcode != SSI_NAK) {
			// Every other checked packet is only acknowledged: a parameter packet changes no
			// setting here, where an SSI decoder applies it. Only START_DECODE leads to a decode.
			write(ssiPacket(SSI_ACK, new byte[0]));
			String barcode = opcode == SSI_START ? barcodes.poll() : null;
			if (barcode != null) {
				byte[] data = (" " + barcode).getBytes(StandardCharsets.UTF_8);
				data[0] = Symbology.of(barcode).ssi;
				// Sent once and never resent, where an SSI decoder resends decode data that the
				// host leaves unacknowledged.
				write(ssiPacket(SSI_DECODE_DATA, data));
			}
		}
		return length + 2;
	}

	private static byte[] ssiPacket(int opcode, byte[] data) {
		byte[] packet = Arrays.copyOf(new byte[] { (byte) (4 + data.length), (byte) opcode, 0x00, 0x00 }, 6 + data.length);
		System.arraycopy(data, 0, packet, 4, data.length);
		int checksum = ssiChecksum(packet, 4 + data.length);
		packet[packet.length - 2] = (byte) (checksum >> 8);
		packet[packet.length - 1] = (byte) checksum;
		return packet;
	}

	private static int ssiChecksum(byte[] packet, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += packet[i] & 0xFF;
		}
		return -sum & 0xFFFF;
	}

	/** SYN T CR scans, SYN U CR stops, SYN M CR and a menu command ending in '.' or '!'. */
	private int answerHoneywell(byte[] buffer, int count) throws IOException {
		if (buffer[0] != SYN) {
			return 1;
		}
		if (count < 3) {
			return 0;
		}
		if (buffer[1] == 'M' && buffer[2] == CR) {
			int end = 3;
			while (end < count && buffer[end] != '.' && buffer[end] != '!') {
				end++;
			}
			if (end == count) {
				return 0;
			}
			String command = new String(buffer, 3, end - 3, StandardCharsets.US_ASCII);
			String reply = command;
			byte status = ACK;
			if (command.equals("REVINF")) {
				// One fixed line, where a Honeywell engine answers REVINF with several lines of
				// revision details.
				reply += "IT5x80 stand-in 1.0";
			} else if (command.equals(HONEYWELL_CODE_ID_ON)) {
				codeIdPrefix = true;
			} else {
				// Every other command, valid or not, gets ENQ and changes nothing, where a
				// Honeywell engine applies a valid setting and acknowledges it with ACK.
				status = ENQ;
			}
			write(ascii(reply + (char) status + (char) buffer[end]));
			return end + 1;
		}
		String barcode = buffer[1] == 'T' ? barcodes.poll() : null;
		if (barcode != null) {
			String codeId = codeIdPrefix ? String.valueOf((char) Symbology.of(barcode).honeywell) : "";
			write((codeId + barcode + "\r").getBytes(StandardCharsets.UTF_8));
		}
		return 3;
	}

	private static int indexOf(byte[] buffer, int count, byte value) {
		for (int i = 0; i < count; i++) {
			if (buffer[i] == value) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	private void write(byte... data) throws IOException {
		out.write(data);
		out.flush();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
