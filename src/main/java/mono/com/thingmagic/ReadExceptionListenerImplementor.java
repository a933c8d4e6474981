/*
 * Forwards ThingMagic reader exceptions to a managed .NET peer. Registration happens at class load
 * and peer activation on construction, then tagReadException passes the reader and its exception
 * straight to native code.
 */
package mono.com.thingmagic;

public class ReadExceptionListenerImplementor
	implements
		com.thingmagic.ReadExceptionListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_tagReadException:(Lcom/thingmagic/Reader;Lcom/thingmagic/ReaderException;)V:GetTagReadException_Lcom_thingmagic_Reader_Lcom_thingmagic_ReaderException_Handler:TM.IReadExceptionListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("TM.IReadExceptionListenerImplementor, AtidLibs", ReadExceptionListenerImplementor.class, __md_methods);
	}
	
	public ReadExceptionListenerImplementor ()
	{
		super ();
		if (ReadExceptionListenerImplementor.class == ReadExceptionListenerImplementor.class)
			mono.android.TypeManager.Activate ("TM.IReadExceptionListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	/**
	 * Both arguments go through unchecked; the exception is passed as a value, not thrown.
	 */
	public void tagReadException (com.thingmagic.Reader reader, com.thingmagic.ReaderException exception)
	{
		n_tagReadException (reader, exception);
	}
	
	private native void n_tagReadException (com.thingmagic.Reader reader, com.thingmagic.ReaderException exception);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Releases every held reference at once; if nothing was ever added, refList is still null and
	 * nothing happens.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
