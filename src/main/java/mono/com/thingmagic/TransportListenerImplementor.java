/*
 * Hands each ThingMagic transport message to a managed .NET peer. Registration happens at class
 * load and peer activation in the constructor, then message forwards its three arguments
 * unchanged.
 */
package mono.com.thingmagic;

public class TransportListenerImplementor
	implements
		com.thingmagic.TransportListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_message:(Z[BI)V:GetMessage_ZarrayBIHandler:TM.ITransportListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("TM.ITransportListenerImplementor, AtidLibs", TransportListenerImplementor.class, __md_methods);
	}
	
	public TransportListenerImplementor ()
	{
		super ();
		if (TransportListenerImplementor.class == TransportListenerImplementor.class)
			mono.android.TypeManager.Activate ("TM.ITransportListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	/**
	 * data and timeout are not checked; a null array or zero timeout reaches native code as given.
	 */
	public void message (boolean tx, byte[] data, int timeout)
	{
		n_message (tx, data, timeout);
	}
	
	private native void n_message (boolean tx, byte[] data, int timeout);
	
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
