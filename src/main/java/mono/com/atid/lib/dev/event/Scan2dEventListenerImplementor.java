/*
 * Hands 2D barcode decode results to a managed .NET peer. Class loading registers the single
 * native method, the constructor activates the managed peer, and onDecodeEvent forwards type and
 * text unchanged.
 */
package mono.com.atid.lib.dev.event;

public class Scan2dEventListenerImplementor
	implements
		com.ellevio.lib.dev.event.Scan2dEventListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single JNI signature, (L...Barcode2dType;Ljava/lang/String;)V, reads as two object
		// arguments returning void.
		__md_methods = 
			"n_onDecodeEvent:(Lcom/ellevio/lib/dev/barcode/honeywell/type/Barcode2dType;Ljava/lang/String;)V:GetOnDecodeEvent_Lcom_ellevio_lib_dev_barcode_honeywell_type_Barcode2dType_Ljava_lang_String_Handler:Com.Atid.Lib.Dev.Event.IScan2dEventListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("Com.Atid.Lib.Dev.Event.IScan2dEventListenerImplementor, AtidLibs", Scan2dEventListenerImplementor.class, __md_methods);
	}
	
	/**
	 * Each instance is tied at construction to a new managed object of the type named in Activate,
	 * using an empty constructor signature and no arguments.
	 */
	public Scan2dEventListenerImplementor ()
	{
		super ();
		if (Scan2dEventListenerImplementor.class == Scan2dEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Atid.Lib.Dev.Event.IScan2dEventListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	public void onDecodeEvent (com.ellevio.lib.dev.barcode.honeywell.type.Barcode2dType type, java.lang.String barcode)
	{
		n_onDecodeEvent (type, barcode);
	}
	
	private native void n_onDecodeEvent (com.ellevio.lib.dev.barcode.honeywell.type.Barcode2dType type, java.lang.String barcode);
	
	private java.util.ArrayList refList;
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
