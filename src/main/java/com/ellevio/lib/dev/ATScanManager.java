/*
 * Keeps a single process-wide barcode scanner behind static methods with reference counting.
 * getInstance() takes the module type from the device configuration. If none is stored, it probes
 * the known module types one at a time and saves the first that connects, or None. It then
 * allocates and connects the shared ATScanner. Each successful get raises refCount, and onDestroy
 * lowers it, destroying the scanner at zero. A separate wake-up count makes wakeUp and sleep nest,
 * so the hardware is woken only on the first wakeUp and put to sleep when the count falls back to
 * zero.
 */
package com.ellevio.lib.dev;

import com.ellevio.lib.dev.barcode.except.InvalidScannerTypeException;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.DeviceConfigManager;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

public class ATScanManager {

	private static final String VERSION									= "1.14.2016062200";

	private static final String TAG										= ATScanManager.class.getSimpleName();

	/**
	 * Number of current holders of the shared scanner, which onDestroy destroys once this reaches
	 * zero or below.
	 */
	private static int refCount											= 0;
	/**
	 * Depth of wakeUp calls not yet matched by sleep, reset to zero whenever the scanner is
	 * destroyed.
	 */
	private static int mWakeUpCount										= 0;
	private static int mRefCount 										= 0;
	private static ATScanner scanner 									= null;
	
	public static ATScanner getInstance() 
	{
		if (scanner == null) {
			
			DeviceConfigManager cfg = DeviceConfigManager.getInstance();
			BarcodeModuleType type = cfg.getBarcodeType();
			ATLog.i(TAG, "Barcode device type : " + type.toString());
			// A stored type skips probing, while a stored None falls through and the probe runs
			// again on every call made while no scanner exists.
			if(type != BarcodeModuleType.None){
				return ATScanManager.getInstance(type);
			}
			BarcodeModuleType deviceType = null;
			
			// The order here decides the result when several modules would connect: the first type
			// whose probe connects is the one saved.
			if(checkDevice(BarcodeModuleType.AT2D5X80I_1)){
				deviceType = BarcodeModuleType.AT2D5X80I_1;
			}else if(checkDevice(BarcodeModuleType.AT2D4710M_1)){
				deviceType = BarcodeModuleType.AT2D4710M_1;
			}else if(checkDevice(BarcodeModuleType.AT1D955M_1)){
				deviceType = BarcodeModuleType.AT1D955M_1;
			}else if(checkDevice(BarcodeModuleType.AT2DMDI3x00)){
				deviceType = BarcodeModuleType.AT2DMDI3x00;
			}			
			
			if(deviceType == null ){
				type = BarcodeModuleType.None;
				cfg.setBarcodeType(type);
				cfg.save();
				return null;
			}
			
			type = deviceType;
			cfg.setBarcodeType(type);
			cfg.save();
			// Recursing re-reads the type just saved, so the second pass goes through
			// getInstance(type). For example, if only AT1D955M_1 connects, the second pass
			// allocates it and refCount goes from 0 to 1.
			return ATScanManager.getInstance();
		}
		// mRefCount is only logged. The holder is counted in refCount, on which release depends.
		mRefCount ++;
		++ATScanManager.refCount;
		ATLog.i(TAG, "INFO. getInstance(" + mRefCount + ")");
		return scanner;
	}
	
	public static ATScanner getInstance(BarcodeModuleType type) {

		if (ATScanManager.scanner == null) {
			
			try {
				// The constructor throws for a type it has no parameter class for, including None.
				ATScanManager.scanner = new ATScanner(type);
			} catch (InvalidScannerTypeException e) {				
				ATScanManager.scanner = null;
				ATLog.e(TAG, "ERROR. Failed to allocate scanner instance("+type+")", e);
				return null;
			}
			
			// If connect fails, the instance is destroyed and dropped, so the next call tries
			// allocation again.
			if (!ATScanManager.scanner.connect()) {				
				// The instance is destroyed and dropped, so the next call attempts allocation
				// again.
				ATScanManager.scanner.destroy();
				ATScanManager.scanner = null;
				ATLog.e(TAG, "ERROR. Failed to connect device("+type+")");
				return null;
			}
			ATLog.i(TAG, "INFO. Allocate new barcode scanner(" + type + ")");
		}
		// Counted on every successful return, whether the scanner was just allocated or already
		// existed.
		++ATScanManager.refCount;
		ATLog.i(TAG, "INFO. Get barcode scanner instance ("+type+") - [" + ATScanManager.refCount + "]");
		return ATScanManager.scanner;
	}
	
	public static void onDestroy() {
		// With two holders, the first call leaves 1 and keeps the scanner, and the second reaches
		// 0 and destroys it.
		--ATScanManager.refCount;
		if (ATScanManager.refCount <= 0) {
			if(ATScanManager.scanner != null){
				ATScanManager.scanner.destroy();
			}
			ATScanManager.scanner = null;
			mWakeUpCount = 0;
			ATLog.i(TAG, "INFO. Destroy barcode scanner");
		}
		ATLog.i(TAG, "INFO. Destroy barcode scanner instance (" + ATScanManager.refCount + ")");
	}
	
	public static void finish() {
		// Resets the counts no matter how many holders remain, then destroys the scanner.
		ATScanManager.refCount = 0;
		mWakeUpCount = 0;
		if(ATScanManager.scanner != null ) {
			scanner.destroy();
			scanner = null;
		}
	}
	
	public static int getRefCount() {
		return ATScanManager.refCount;
	}
	/**
	 * Probes a module by creating and connecting a temporary scanner, which is destroyed whether
	 * or not the probe succeeds.
	 */
	public static boolean checkDevice(BarcodeModuleType type){
		ATLog.i(TAG, "+++INFO. Checked Device (%s)", type);
		ATScanner scan = null;
		try {
			// The probe uses its own instance and leaves the shared scanner and refCount
			// untouched.
			scan = new ATScanner(type);
		} catch (InvalidScannerTypeException e) {
			ATLog.e(TAG, e, "ERROR. Failed to check device to scanner instance(%s)", type);
			return false;
		}
		
		if (!scan.connect()) {				
			ATLog.e(TAG, "ERROR. Failed to check device to connect device(%s)", type);
			scan.destroy();
			return false;
		}
		
		scan.destroy();
		ATLog.i(TAG, "---INFO. Checked Device (%s)", type);
		return true;
	}
	public static void wakeUp(){
		ATLog.i(TAG, "+++INFO. wakeUp()");
		// Without a scanner, the wake-up count is left unchanged.
		if(scanner == null){
			ATLog.e(TAG, "ERROR. wakeUp() - Failed to invalidate reader instance");
			return;
		}
		// Only the outermost of nested wakeUp calls reaches the hardware; later ones just deepen
		// the count.
		if(mWakeUpCount <= 0){
			ATLog.d(TAG, "DEBUG. wakeUp() - do wakeUp");
			scanner.wakeUp();
		}
		mWakeUpCount++;
		ATLog.i(TAG, "---INFO. wakeUp() - [Wakeup Count : %d]", mWakeUpCount);
	}
	
	public static void sleep(){
		ATLog.i(TAG, "+++INFO. sleep()");
		if(scanner == null){
			ATLog.e(TAG, "ERROR. sleep() - Failed to invalidate reader instance");
			return;
		}
		// The decrement comes before the test. With a count of 2, the first sleep leaves 1 and
		// does nothing, and the second reaches 0 and puts the scanner to sleep.
		mWakeUpCount--;
		if(mWakeUpCount <= 0){
			ATLog.d(TAG, "DEBUG. sleep() - do sleep");
			scanner.sleep();
		}
		ATLog.i(TAG, "---INFO. sleep() - [Wakeup Count : %d]", mWakeUpCount);
	}
	
	public static String getVersion() {
		return VERSION;
	}
}
