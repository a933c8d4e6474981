/*
 * Forwards barcode engine callbacks to a managed .NET peer. Loading the class registers both
 * native methods with the Mono for Android runtime, the constructor activates a managed peer for
 * each instance, and each listener method hands its arguments straight to its native twin.
 */
package mono.com.atid.lib.dev.event;

//
// 바코드 엔진 이벤트 처리
//
public class BarcodeEventListenerImplementor
	implements
		com.ellevio.lib.dev.event.BarcodeEventListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry covers one native method: its name, JNI signature, handler
		// getter, then invoker type and assembly, split by colons. The empty string closes the
		// list.
		__md_methods = 
			"n_onDecodeEvent:(Lcom/ellevio/lib/dev/barcode/type/BarcodeType;Ljava/lang/String;)V:GetOnDecodeEvent_Lcom_ellevio_lib_dev_barcode_type_BarcodeType_Ljava_lang_String_Handler:Com.Atid.Lib.Dev.Event.IBarcodeEventListenerInvoker, AtidLibs\n" +
			"n_onStateChanged:(Lcom/ellevio/lib/dev/barcode/type/EventType;)V:GetOnStateChanged_Lcom_ellevio_lib_dev_barcode_type_EventType_Handler:Com.Atid.Lib.Dev.Event.IBarcodeEventListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("Com.Atid.Lib.Dev.Event.IBarcodeEventListenerImplementor, AtidLibs", BarcodeEventListenerImplementor.class, __md_methods);
	}
	
	public BarcodeEventListenerImplementor ()
	{
		super ();
		if (BarcodeEventListenerImplementor.class == BarcodeEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Atid.Lib.Dev.Event.IBarcodeEventListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	public void onDecodeEvent (com.ellevio.lib.dev.barcode.type.BarcodeType type, java.lang.String barcode)
	{
		n_onDecodeEvent (type, barcode);
	}
	
	private native void n_onDecodeEvent (com.ellevio.lib.dev.barcode.type.BarcodeType type, java.lang.String barcode);
	
	public void onStateChanged (com.ellevio.lib.dev.barcode.type.EventType state)
	{
		n_onStateChanged (state);
	}
	
	private native void n_onStateChanged (com.ellevio.lib.dev.barcode.type.EventType state);
	
	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use and holds each object so it stays reachable while this peer
	 * lives.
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
