/*
 * Relays Opticon scanner decode and state events to a managed .NET peer. Registration in the
 * static block must run before either native method can be invoked. After that, each callback
 * forwards its arguments to its native counterpart, and the reference list keeps Java objects
 * alive for the peer.
 */
package mono.com.atid.lib.dev.event;

public class ScanOpticonEventListenerImplementor
	implements
		com.ellevio.lib.dev.event.ScanOpticonEventListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// In the signature (L...OpticonBarcodeType;CLjava/lang/String;)V, the lone C is the char
		// codeChar between the type and the barcode string.
		__md_methods = 
			"n_onDecodeEvent:(Lcom/ellevio/lib/dev/barcode/opticon/type/OpticonBarcodeType;CLjava/lang/String;)V:GetOnDecodeEvent_Lcom_ellevio_lib_dev_barcode_opticon_type_OpticonBarcodeType_CLjava_lang_String_Handler:Com.Atid.Lib.Dev.Event.IScanOpticonEventListenerInvoker, AtidLibs\n" +
			"n_onScannerEvent:(Lcom/ellevio/lib/dev/barcode/opticon/type/OpticonEventType;)V:GetOnScannerEvent_Lcom_ellevio_lib_dev_barcode_opticon_type_OpticonEventType_Handler:Com.Atid.Lib.Dev.Event.IScanOpticonEventListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("Com.Atid.Lib.Dev.Event.IScanOpticonEventListenerImplementor, AtidLibs", ScanOpticonEventListenerImplementor.class, __md_methods);
	}
	
	public ScanOpticonEventListenerImplementor ()
	{
		super ();
		if (ScanOpticonEventListenerImplementor.class == ScanOpticonEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Atid.Lib.Dev.Event.IScanOpticonEventListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	public void onDecodeEvent (com.ellevio.lib.dev.barcode.opticon.type.OpticonBarcodeType type, char codeChar, java.lang.String barcode)
	{
		n_onDecodeEvent (type, codeChar, barcode);
	}
	
	private native void n_onDecodeEvent (com.ellevio.lib.dev.barcode.opticon.type.OpticonBarcodeType type, char codeChar, java.lang.String barcode);
	
	/**
	 * The event object is forwarded without inspection or a null check.
	 */
	public void onScannerEvent (com.ellevio.lib.dev.barcode.opticon.type.OpticonEventType event)
	{
		n_onScannerEvent (event);
	}
	
	private native void n_onScannerEvent (com.ellevio.lib.dev.barcode.opticon.type.OpticonEventType event);
	
	private java.util.ArrayList refList;
	/**
	 * Lazily creates the list, then keeps each added object; duplicates are stored again.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
