/*
 * Wraps one barcode module. The constructor picks the parameter object that matches the module
 * type and hands it an internal listener. Most public methods forward to that object after
 * checking that it still exists. Module events reach the internal listener, which records the
 * latest state and passes state and decode events to the registered listeners. It does so
 * directly, or, when a Handler could be created, by posting a message that handleMessage
 * dispatches on the Handler's thread. destroy stops decoding, disconnects and releases the
 * parameter object; after that, the forwarding methods log an error and return a default.
 */
package com.ellevio.lib.dev;

import android.os.Handler;
import android.os.Message;

import com.ellevio.lib.dev.barcode.except.InvalidScannerTypeException;
import com.ellevio.lib.dev.barcode.params.ATScanIT5x80Parameter;
import com.ellevio.lib.dev.barcode.params.ATScanMDI3x00Parameter;
import com.ellevio.lib.dev.barcode.params.ATScanSE4710Parameter;
import com.ellevio.lib.dev.barcode.params.ATScanSE955Parameter;
import com.ellevio.lib.dev.barcode.type.BarcodeType;
import com.ellevio.lib.dev.barcode.type.EventType;
import com.ellevio.lib.dev.event.BarcodeEventListener;
import com.ellevio.lib.dev.event.BarcodeEventManager;
import com.ellevio.lib.diagnostics.ATLog;
import com.ellevio.lib.system.device.type.BarcodeModuleType;

public class ATScanner implements Handler.Callback {

	/*===========================================================================
	 * Definitions
	 *==========================================================================*/
	private static final int EVENT_DECODE_EVENT_LISTENER				= 1000;
	private static final int EVENT_STATE_CHANGED_LISTENER				= 1001;

	/*===========================================================================
	 * Members
	 *==========================================================================*/
	protected String TAG = ATScanner.class.getSimpleName();

	/**
	 * Last state reported by the module, Unknown until the first report. It is set before the
	 * event is forwarded, so getState already reflects it when listeners run.
	 */
	private EventType mState;
	/**
	 * Null after destroy, and the forwarding methods test it to detect a destroyed scanner.
	 */
	private ATScanParameter mParam;
	private BarcodeEventManager mEvent;
	/**
	 * Null when the constructing thread could not create a Handler, in which case events are
	 * raised on the thread that reported them.
	 */
	private Handler mEventHandler;
	private BarcodeModuleType mType;


	/*===========================================================================
	 * Implements Method
	 *==========================================================================*/
	@Override
	public boolean handleMessage(Message msg) {

		// Unknown codes are ignored. Returning false lets the Handler run its own handleMessage as
		// well, which does nothing for a plain Handler.
		switch (msg.what) {
		case EVENT_STATE_CHANGED_LISTENER:
			mEvent.raiseOnStateChanged( (EventType)msg.obj );
			break;
		case EVENT_DECODE_EVENT_LISTENER:
			// Type and text travel together in one DecodeEventArgs because a Message carries a
			// single object.
			DecodeEventArgs args = (DecodeEventArgs)msg.obj;
			mEvent.raiseOnDecodeEvent(args.getType() , args.getBarcode());
			break;
		}

		return false;
	}

	/*===========================================================================
	 * Members
	 *==========================================================================*/

	private BarcodeEventListener listener = new BarcodeEventListener() {

		@Override
		public void onStateChanged(EventType evt) {

			mState = evt;
			if (mEventHandler == null) {
				mEvent.raiseOnStateChanged(evt);
			} else {
				// Posting moves delivery to the Handler's thread, and the message queue keeps
				// events in the order they were sent.
				mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_STATE_CHANGED_LISTENER, evt));
			}
		}

		@Override
		public void onDecodeEvent(BarcodeType t, String s) {
			
			if (mEventHandler == null) {
				mEvent.raiseOnDecodeEvent(t,s);
			} else {
				mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_DECODE_EVENT_LISTENER, new DecodeEventArgs(t,s)));
			}
		}
	};

	/*===========================================================================
	 * Constructor
	 *==========================================================================*/

	protected ATScanner(BarcodeModuleType type) throws InvalidScannerTypeException {

		this.mType = type;
		mEvent = new BarcodeEventManager();

		try {
			// new Handler(this) binds to the current thread's Looper and throws when that thread
			// has none; the catch turns that case into direct delivery.
			mEventHandler = new Handler(this);
		} catch (Exception e) {
			mEventHandler = null;
		}

		mState = EventType.Unknown;

		// Every supported module type gets its own parameter class, and None or any other value
		// throws, so a constructed scanner always starts with a parameter object.
		switch (mType) {
		case AT2D5X80I_1:
			mParam = new ATScanIT5x80Parameter(listener);
			break;
		case AT2D4710M_1:
			mParam = new ATScanSE4710Parameter(listener);
			break;
		case AT1D955M_1:
			mParam = new ATScanSE955Parameter(listener);
			break;
		case AT2DMDI3x00:
			mParam = new ATScanMDI3x00Parameter(listener);
			break;
		case None:
		default:
			ATLog.e(TAG, "ERROR. Failed to invalidate scanner type (%s)", type);
			throw new InvalidScannerTypeException();
		}
	}

	/*===========================================================================
	 * Methods
	 *==========================================================================*/
	public void destroy() {

		mEvent.removeAll();

		if (mParam != null) {

			// Decoding is stopped before disconnecting, and each step runs only when the module
			// reports it is needed.
			if (mParam.isDecoding()) {
				mParam.stopDecode();
			}

			if(mParam.isConnected()){
				mParam.disconnect();
			}

			mParam.destroy();
			// Clearing mParam makes later calls on this instance log and return defaults instead
			// of reaching the module.
			mParam = null;
		}
	}

	public void wakeUp(){
		if (mParam != null){
			// Waking reconnects the module and sleeping disconnects it; a failed reconnect is only
			// logged.
			if (!mParam.connect()){
				ATLog.e(TAG, "wakeUp, connect failed!");
			}
		}
	}

	public void sleep(){
		if (mParam != null){
			// Unlike disconnect(), a destroyed scanner is skipped here without logging.
			mParam.disconnect();
		}
	}

	public boolean connect() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. connect() - Failed to invalid scanner object");
			return false;
		}

		return mParam.connect();
	}

	public void disconnect() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. disconnect() - Failed to invalid scanner object");
			return;
		}

		mParam.disconnect();
	}

	public boolean isDecoding() {
		if (mParam == null) {
			ATLog.e(TAG, "ERROR. isDecoding() - Failed to invalid scanner object");
			return false;
		}
		return mParam.isDecoding();
	}

	public EventType getState() {
		return mState;
	}

	public boolean startDecode() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. startDecode() - Failed to invalid scanner object");
			return false;
		}

		return mParam.startDecode();
	}

	public void stopDecode() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. stopDecode() - Failed to invalid scanner object");
			return;
		}

		mParam.stopDecode();
	}

	public ATScanParameter getParameter() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. getParameter() - Failed to invalid scanner object");
			return null;
		}

		return mParam;
	}

	public BarcodeModuleType getScannerType() {
		// Reports None once destroyed, even though mType still holds the constructed type.
		if (mParam == null) {
			ATLog.e(TAG, "ERROR. getScannerType() - Failed to invalid scanner object");
			return BarcodeModuleType.None;
		}

		return mType;
	}
	
	public String getVersion() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. getVersion() - Failed to invalid scanner object");
			return "";
		}
		return mParam.getVersion();
	}

	public String getCharSetName() {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. getCharSetName() - Failed to invalid scanner object");
			return "";
		}

		return mParam.getCharSetName();
	}

	public boolean setCharSetName(String name) {

		if (mParam == null) {
			ATLog.e(TAG, "ERROR. setCharSetName(%s) - Failed to invalid scanner object", name);
			return false;
		}

		return mParam.setCharSetName(name);
	}

	public void setEventListener(BarcodeEventListener l) {

		// mEvent is assigned only in the constructor, so in practice this refuses only after
		// destroy has cleared mParam.
		if (mEvent == null || mParam == null) {
			ATLog.e(TAG, "ERROR. setEventListener() - Failed to invalid scanner object");
			return;
		}

		mEvent.addEventListener(l);
	}

	public void removeEvnetListener(BarcodeEventListener l) {

		if (mEvent == null || mParam == null) {
			ATLog.e(TAG, "ERROR. removeEventListener() - Failed to invalid scanner object");
			return;
		}
		mEvent.removeEventListener(l);
	}

	/*===========================================================================
	 * Class DecodeEventArgs
	 *==========================================================================*/
	protected class DecodeEventArgs {

		/**
		 * A read-only pair that carries one decode event from the reporting thread to
		 * handleMessage.
		 */
		private BarcodeType mType;
		private String mBarcode;

		protected DecodeEventArgs(BarcodeType type, String barcode) {
			mType = type;
			mBarcode = barcode;
		}

		protected BarcodeType getType() {
			return mType;
		}

		protected String getBarcode() {
			return mBarcode;
		}
	}
}
