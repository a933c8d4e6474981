/*
 * Delivers ThingMagic tag authentication callbacks to a managed .NET peer. The static block
 * registers n_readTagAuthentication, the constructor activates the managed peer, and
 * readTagAuthentication forwards the tag data and reader in that order.
 */
package mono.com.thingmagic;

public class ReadAuthenticationListenerImplementor
	implements
		com.thingmagic.ReadAuthenticationListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The argument order is tag data first, then the reader, matching the JNI signature
		// (L...TagReadData;L...Reader;)V.
		__md_methods = 
			"n_readTagAuthentication:(Lcom/thingmagic/TagReadData;Lcom/thingmagic/Reader;)V:GetReadTagAuthentication_Lcom_thingmagic_TagReadData_Lcom_thingmagic_Reader_Handler:TM.IReadAuthenticationListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("TM.IReadAuthenticationListenerImplementor, AtidLibs", ReadAuthenticationListenerImplementor.class, __md_methods);
	}
	
	public ReadAuthenticationListenerImplementor ()
	{
		super ();
		if (ReadAuthenticationListenerImplementor.class == ReadAuthenticationListenerImplementor.class)
			mono.android.TypeManager.Activate ("TM.IReadAuthenticationListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	public void readTagAuthentication (com.thingmagic.TagReadData tagData, com.thingmagic.Reader reader)
	{
		n_readTagAuthentication (tagData, reader);
	}
	
	private native void n_readTagAuthentication (com.thingmagic.TagReadData tagData, com.thingmagic.Reader reader);
	
	private java.util.ArrayList refList;
	/**
	 * Keeps each added object reachable until monodroidClearReferences; the list is created on
	 * first call.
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
