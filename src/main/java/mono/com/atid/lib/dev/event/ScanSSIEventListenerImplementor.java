/*
 * Relays SSI scanner decode and scanner events to a managed .NET peer. The static block registers
 * both native methods against the IScanSSIEventListenerInvoker handlers, the constructor activates
 * a managed peer per instance, and each callback forwards its arguments unchanged.
 */
package mono.com.atid.lib.dev.event;

public class ScanSSIEventListenerImplementor
	implements
		com.ellevio.lib.dev.event.ScanSSIEventListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, one per native method. Each JNI signature must match the Java
		// declaration below exactly, or the runtime cannot bind that method.
		__md_methods = 
			"n_onDecodeEvent:(Lcom/ellevio/lib/dev/barcode/motorola/type/SSIBarcodeType;CLjava/lang/String;)V:GetOnDecodeEvent_Lcom_ellevio_lib_dev_barcode_motorola_type_SSIBarcodeType_CLjava_lang_String_Handler:Com.Atid.Lib.Dev.Event.IScanSSIEventListenerInvoker, AtidLibs\n" +
			"n_onScannerEvent:(Lcom/ellevio/lib/dev/barcode/motorola/type/SSIEventType;)V:GetOnScannerEvent_Lcom_ellevio_lib_dev_barcode_motorola_type_SSIEventType_Handler:Com.Atid.Lib.Dev.Event.IScanSSIEventListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("Com.Atid.Lib.Dev.Event.IScanSSIEventListenerImplementor, AtidLibs", ScanSSIEventListenerImplementor.class, __md_methods);
	}
	
	/**
	 * Activate creates the managed peer with no constructor arguments, which is why the signature
	 * string passed is empty.
	 */
	public ScanSSIEventListenerImplementor ()
	{
		super ();
		if (ScanSSIEventListenerImplementor.class == ScanSSIEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Atid.Lib.Dev.Event.IScanSSIEventListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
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
	 * Empties refList so the held objects are no longer reachable through this peer; before any
	 * add, the null check makes this a no-op.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
