/*
 * Runs ATScanManager against ScanModuleStandIn over a socat pseudo-terminal link. In each test,
 * plug points DeviceConfigManager at a fresh config file and at the host end of the link.
 * getInstance opens the module, and probes for its type when none is saved. Events reach the
 * listeners only while the Robolectric main Looper is idled, so await, listen and scan step that
 * Looper and collect events into one shared list. tearDown finishes the manager and closes the
 * module after every test, so no holder or link carries over.
 */
package com.ellevio.lib.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.system.device.DeviceConfigManager;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import module.ScanModuleStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning through ATScanManager with the module stand-in on the serial port. */
@RunWith(RobolectricTestRunner.class)
public class ATScanManagerTest {

	/**
	 * Gives each test fresh folders for the link's pseudo-terminal names and fresh config files,
	 * so one test's module or saved type never reaches the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ScanModuleStandIn module;
	/**
	 * Holds decode events as TYPE:barcode and state changes by name, in delivery order, so they
	 * can be compared exactly with the expected lists.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private final BarcodeEventListener listener = new BarcodeEventListener() {
		@Override
		public void onDecodeEvent(BarcodeType type, String barcode) {
			events.add(type + ":" + barcode);
		}

		@Override
		public void onStateChanged(EventType state) {
			events.add(state.toString());
		}
	};

	@After
	public void tearDown() throws IOException {
		// finish drops every hold on the scanner, however many getInstance calls a test left open,
		// so each test starts from a holder count of zero; module stays null only if plug failed
		// before creating it.
		ATScanManager.finish();
		if (module != null) {
			module.close();
		}
	}

	/** Puts the module on a new port, with the settings in a new file. */
	private DeviceConfigManager plug(BarcodeModuleType type, String... barcodes) throws IOException {
		// Each call makes a new folder, so a second plug in one test gets a new link and never
		// reuses the old pseudo-terminal names.
		module = new ScanModuleStandIn(type, folder.newFolder(), Arrays.asList(barcodes));
		// getInstance reads the file that the property names at the time of the call, as
		// probingSavesTheTypeThatALaterGetInstanceUses shows by switching files. The new empty
		// file therefore starts with no saved module type and only the port set below.
		System.setProperty(DeviceConfigManager.CONFIG_FILE_PROPERTY, folder.newFile().getPath());
		DeviceConfigManager cfg = DeviceConfigManager.getInstance();
		// The project's end of the link; ATScanManager opens the scanner on this port.
		cfg.setSerialPort(module.getPort());
		return cfg;
	}

	/** Lets the main Looper deliver events until the count is reached. */
	private void await(int count) throws InterruptedException {
		// Polls for up to 3 seconds. Each idle runs the main-Looper messages that carry events to
		// the listeners, and each sleep gives the module thread time to answer. On timeout it
		// simply returns, and the caller's assertEquals then shows the events that did arrive.
		for (long end = System.currentTimeMillis() + 3000; events.size() < count && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Listens from now on: the events raised before are delivered first, to no listener. */
	private void listen(ATScanner scanner) {
		// Idling first means events raised while the scanner opened never land in events, which
		// scan compares exactly.
		shadowOf(Looper.getMainLooper()).idle();
		scanner.setEventListener(listener);
	}

	private void scan(ATScanner scanner, String... expected) throws InterruptedException {
		// Counts are cumulative after this one clear: with two barcodes the loop waits for 3
		// events, then for 6.
		events.clear();
		for (int i = 0; i < expected.length; i++) {
			// Each trigger makes the module send its next barcode, and the loop waits for each
			// StartDecode, barcode, StopDecode triple before the next trigger.
			assertTrue(scanner.startDecode());
			await(3 * (i + 1));
		}
		List<String> want = new ArrayList<>();
		for (String decode : expected) {
			want.addAll(Arrays.asList("StartDecode", decode, "StopDecode"));
		}
		assertEquals(want, events);
		// The scanner leaves decoding by itself after a read, with no stop call from the test.
		assertFalse(scanner.isDecoding());
	}

	@Test
	public void scansWithTheOpticonModuleThroughTheHandler() throws Exception {
		// The first barcode is read with the listener added twice, the second by scan after one
		// removal. 4006381333931 is 13 digits, so the module types it EAN13; HELLO-42 falls to
		// Code128.
		DeviceConfigManager cfg = plug(BarcodeModuleType.AT2DMDI3x00, "4006381333931", "HELLO-42");
		ATScanner scanner = ATScanManager.getInstance();
		// The new config has no saved type, so getInstance probes the port and saves the type it
		// finds, as the next line checks.
		assertEquals(BarcodeModuleType.AT2DMDI3x00, scanner.getScannerType());
		assertEquals(BarcodeModuleType.AT2DMDI3x00, cfg.getBarcodeType());
		// The module's fixed reply to the version command.
		assertEquals("MDI-3x00 stand-in 1.0", scanner.getVersion());
		listen(scanner);
		// The same listener is added a second time and kept, so each event below is delivered
		// twice.
		scanner.setEventListener(listener);
		assertTrue(scanner.startDecode());
		// Nothing reaches the listeners until the main Looper runs; then each event reaches both.
		Thread.sleep(300);
		assertTrue(events.isEmpty());
		await(6);
		assertEquals(Arrays.asList("StartDecode", "StartDecode", "EAN13:4006381333931", "EAN13:4006381333931",
				"StopDecode", "StopDecode"), events);
		// Removal takes away one of the two entries, so scan below sees each event once.
		scanner.removeEvnetListener(listener);
		scan(scanner, "Code128:HELLO-42");
	}

	@Test
	public void scansWithEachSSIModule() throws Exception {
		for (BarcodeModuleType type : new BarcodeModuleType[] { BarcodeModuleType.AT2D4710M_1, BarcodeModuleType.AT1D955M_1 }) {
			// 12345670 is 8 digits and reads as EAN8; 036000291452 is 12 digits and reads as UPCA.
			// The end of each pass finishes the manager, closes the module and clears events
			// before the next plug.
			plug(type, "12345670", "036000291452");
			// getInstance(type) yields a scanner of exactly the given type, even for AT1D955M_1,
			// which probing reports as AT2D4710M_1.
			ATScanner scanner = ATScanManager.getInstance(type);
			assertEquals(type, scanner.getScannerType());
			listen(scanner);
			scan(scanner, "EAN8:12345670", "UPCA:036000291452");
			ATScanManager.finish();
			module.close();
			events.clear();
		}
	}

	@Test
	public void probingFindsTheHoneywellModuleFirst() throws Exception {
		DeviceConfigManager cfg = plug(BarcodeModuleType.AT2D5X80I_1, "4006381333931");
		ATScanner scanner = ATScanManager.getInstance();
		assertEquals(BarcodeModuleType.AT2D5X80I_1, scanner.getScannerType());
		assertEquals(BarcodeModuleType.AT2D5X80I_1, cfg.getBarcodeType());
		// The module's reply to the REVINF menu command.
		assertEquals("IT5x80 stand-in 1.0", scanner.getVersion());
		listen(scanner);
		scan(scanner, "EAN13:4006381333931");
	}

	@Test
	public void probingSavesTheTypeThatALaterGetInstanceUses() throws Exception {
		DeviceConfigManager cfg = plug(BarcodeModuleType.AT1D955M_1);
		// Kept so the test can switch back to this config file after checking a fresh one.
		String file = System.getProperty(DeviceConfigManager.CONFIG_FILE_PROPERTY);
		// Both Zebra modules speak SSI: the first of them in the probing order is taken.
		assertEquals(BarcodeModuleType.AT2D4710M_1, ATScanManager.getInstance().getScannerType());
		ATScanManager.finish();

		// A new process reads the saved type back.
		System.setProperty(DeviceConfigManager.CONFIG_FILE_PROPERTY, folder.newFile().getPath());
		// A fresh file gives None, so the type read below comes from the saved file and not from
		// state held in the process.
		assertEquals(BarcodeModuleType.None, DeviceConfigManager.getInstance().getBarcodeType());
		System.setProperty(DeviceConfigManager.CONFIG_FILE_PROPERTY, file);
		cfg = DeviceConfigManager.getInstance();
		assertEquals(BarcodeModuleType.AT2D4710M_1, cfg.getBarcodeType());

		// A saved type is used as it is, with no probing.
		cfg.setBarcodeType(BarcodeModuleType.AT2D5X80I_1);
		// With a saved type that the module on the port does not speak, getInstance gives null and
		// counts no holder, and the saved type stays as set.
		assertNull(ATScanManager.getInstance());
		assertEquals(0, ATScanManager.getRefCount());
		assertEquals(BarcodeModuleType.AT2D5X80I_1, cfg.getBarcodeType());
	}

	@Test
	public void countsHoldersUntilTheLastReleaseOrFinish() throws Exception {
		plug(BarcodeModuleType.AT2D5X80I_1);
		ATScanner first = ATScanManager.getInstance();
		assertSame(first, ATScanManager.getInstance());
		// Each getInstance counts one holder and returns the same scanner while any hold remains.
		assertEquals(2, ATScanManager.getRefCount());
		// onDestroy drops one holder; the connection stays while one is left.
		ATScanManager.onDestroy();
		assertTrue(first.getParameter().isConnected());
		ATScanManager.onDestroy();
		assertEquals(0, ATScanManager.getRefCount());
		// The last release closes the scanner, and getParameter then gives null.
		assertNull(first.getParameter());

		ATScanner again = ATScanManager.getInstance(BarcodeModuleType.AT2D5X80I_1);
		ATScanManager.getInstance();
		// finish drops both holders at once, where onDestroy would need two calls.
		ATScanManager.finish();
		assertEquals(0, ATScanManager.getRefCount());
		assertNull(again.getParameter());
	}

	@Test
	public void wakeUpRequestsNestAndSleepReconnects() throws Exception {
		plug(BarcodeModuleType.AT2D5X80I_1, "HELLO-42");
		ATScanner scanner = ATScanManager.getInstance();
		// wakeUp calls nest. After two of them, the first sleep only lowers the count, and the
		// second disconnects.
		ATScanManager.wakeUp();
		ATScanManager.wakeUp();
		ATScanManager.sleep();
		assertTrue(scanner.getParameter().isConnected());
		ATScanManager.sleep();
		assertFalse(scanner.getParameter().isConnected());
		// A wakeUp after the disconnect reconnects the same scanner, which then decodes as before;
		// the final sleep pairs with it.
		ATScanManager.wakeUp();
		assertTrue(scanner.getParameter().isConnected());
		listen(scanner);
		scan(scanner, "Code128:HELLO-42");
		ATScanManager.sleep();
	}

	@Test
	public void decodesWithTheCharsetSet() throws Exception {
		// The module sends each barcode as UTF-8, where ü and ß take two bytes each, so the text
		// read back depends on the scanner's charset.
		plug(BarcodeModuleType.AT2DMDI3x00, "Grüße", "Grüße");
		ATScanner scanner = ATScanManager.getInstance();
		// An unknown charset name is refused, and the default, GB18030, stays.
		assertFalse(scanner.setCharSetName("NO-SUCH-CHARSET"));
		assertEquals("GB18030", scanner.getCharSetName());
		listen(scanner);
		// Under GB18030 the UTF-8 bytes decode to other characters, and the expected text is built
		// the same way.
		scan(scanner, "Code128:" + new String("Grüße".getBytes(StandardCharsets.UTF_8), "GB18030"));
		assertTrue(scanner.setCharSetName("UTF-8"));
		scan(scanner, "Code128:Grüße");
	}
}
