/*
 * Routes each ThingMagic tag read to a managed .NET peer. The native method is registered when the
 * class loads, the constructor binds an instance to its managed peer, and tagRead forwards the
 * reader and tag data unchanged.
 */
package mono.com.thingmagic;

public class ReadListenerImplementor
	implements
		com.thingmagic.ReadListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is only one entry; the trailing empty string just ends the concatenation after its
		// newline.
		__md_methods = 
			"n_tagRead:(Lcom/thingmagic/Reader;Lcom/thingmagic/TagReadData;)V:GetTagRead_Lcom_thingmagic_Reader_Lcom_thingmagic_TagReadData_Handler:TM.IReadListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("TM.IReadListenerImplementor, AtidLibs", ReadListenerImplementor.class, __md_methods);
	}
	
	public ReadListenerImplementor ()
	{
		super ();
		if (ReadListenerImplementor.class == ReadListenerImplementor.class)
			mono.android.TypeManager.Activate ("TM.IReadListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	public void tagRead (com.thingmagic.Reader reader, com.thingmagic.TagReadData tagData)
	{
		n_tagRead (reader, tagData);
	}
	
	private native void n_tagRead (com.thingmagic.Reader reader, com.thingmagic.TagReadData tagData);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clearing keeps the list object itself for later reuse.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
