/*
 * Passes decode and scanner events from a 1D scanner listener to a managed .NET peer. Class
 * loading registers the two native methods, the constructor binds each instance to its managed
 * peer, and the callbacks forward unchanged.
 */
package mono.com.atid.lib.dev.event;

public class Scan1dEventListenerImplementor
	implements
		com.ellevio.lib.dev.event.Scan1dEventListener, mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The C in the first JNI signature marks the char codeChar argument, so the native side
		// receives it as a 16-bit UTF-16 code unit.
		__md_methods = 
			"n_onDecodeEvent:(Lcom/ellevio/lib/dev/barcode/motorola/type/SSIBarcodeType;CLjava/lang/String;)V:GetOnClientDecodeEvent_Lcom_ellevio_lib_dev_barcode_motorola_type_SSIBarcodeType_CLjava_lang_String_Handler:Com.Atid.Lib.Dev.Event.IScan1dEventListenerInvoker, AtidLibs\n" +
			"n_onScannerEvent:(Lcom/ellevio/lib/dev/barcode/motorola/type/SSIEventType;)V:GetOnClientScannerEvent_Lcom_ellevio_lib_dev_barcode_motorola_type_SSIEventType_Handler:Com.Atid.Lib.Dev.Event.IScan1dEventListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("Com.Atid.Lib.Dev.Event.IScan1dEventListenerImplementor, AtidLibs", Scan1dEventListenerImplementor.class, __md_methods);
	}
	
	public Scan1dEventListenerImplementor ()
	{
		super ();
		if (Scan1dEventListenerImplementor.class == Scan1dEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Atid.Lib.Dev.Event.IScan1dEventListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	/**
	 * type, codeChar and barcode pass through in the same order; null is not checked here and
	 * reaches the managed handler as is.
	 */
	public void onDecodeEvent (com.ellevio.lib.dev.barcode.motorola.type.SSIBarcodeType type, char codeChar, java.lang.String barcode)
	{
		n_onDecodeEvent (type, codeChar, barcode);
	}
	
	private native void n_onDecodeEvent (com.ellevio.lib.dev.barcode.motorola.type.SSIBarcodeType type, char codeChar, java.lang.String barcode);
	
	public void onScannerEvent (com.ellevio.lib.dev.barcode.motorola.type.SSIEventType event)
	{
		n_onScannerEvent (event);
	}
	
	private native void n_onScannerEvent (com.ellevio.lib.dev.barcode.motorola.type.SSIEventType event);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Drops all held references; does nothing if none were ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
