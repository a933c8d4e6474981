package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevio.lib.dev.ATScanManager;
import com.ellevio.lib.dev.ATScanner;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.system.device.DeviceConfigManager;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import module.ScanModuleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's part: get the shared scanner, listen, trigger a decode for each barcode and release
 * the scanner. The module is the stand-in, named by -Dmodule, sending the barcodes of -Dbarcodes.
 * Run: mvn -q test -Dtest=ScanExample -Dmodule=AT2DMDI3x00 -Dbarcodes=4006381333931,HELLO-42
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

	/**
	 * Counts decodes seen by the listener; each wait loop ends once decodes exceeds the index of
	 * the barcode just triggered.
	 */
	private int decodes = 0;

	@Test
	public void scan() throws Exception {
		BarcodeModuleType type = BarcodeModuleType.valueOf(System.getProperty("module", "AT2DMDI3x00"));
		// With the default property, split(",") gives two barcodes, so the loop below triggers two
		// decodes.
		List<String> barcodes = Arrays.asList(System.getProperty("barcodes", "4006381333931,HELLO-42").split(","));
		File dir = Files.createTempDirectory("scan-example").toFile();
		try (ScanModuleStandIn module = new ScanModuleStandIn(type, dir, barcodes)) {
			System.setProperty(DeviceConfigManager.CONFIG_FILE_PROPERTY, new File(dir, "device.properties").getPath());
			DeviceConfigManager.getInstance().setSerialPort(module.getPort());

			ATScanner scanner = ATScanManager.getInstance();
			// A null scanner ends the test early without failing it.
			if (scanner == null) {
				System.out.println("No barcode module answered");
				return;
			}
			System.out.println("Module: " + scanner.getScannerType() + ", version: " + scanner.getVersion());
			scanner.setEventListener(new BarcodeEventListener() {
				@Override
				public void onDecodeEvent(BarcodeType type, String barcode) {
					System.out.println("Decoded " + type + ": " + barcode);
					decodes++;
				}

				@Override
				public void onStateChanged(EventType state) {
					System.out.println("State: " + state);
				}
			});
			for (int i = 0; i < barcodes.size(); i++) {
				scanner.startDecode();
				// Events reach the listener through the main thread's Looper.
				for (long end = System.currentTimeMillis() + 3000; decodes <= i && System.currentTimeMillis() < end; ) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(10);
				}
			}
			ATScanManager.onDestroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
