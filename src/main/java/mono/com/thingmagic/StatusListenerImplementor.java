/*
 * Forwards ThingMagic status reports to a managed .NET peer. Class loading registers
 * n_statusMessage, construction activates the managed peer, and statusMessage passes the reader
 * and the report array through.
 */
package mono.com.thingmagic;

public class StatusListenerImplementor
	implements
		com.thingmagic.StatusListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// [L...StatusReport; in the JNI signature is an array of the nested StatusReport class;
		// the handler getter spells it as arrayL.
		__md_methods = 
			"n_statusMessage:(Lcom/thingmagic/Reader;[Lcom/thingmagic/SerialReader$StatusReport;)V:GetStatusMessage_Lcom_thingmagic_Reader_arrayLcom_thingmagic_SerialReader_StatusReport_Handler:TM.IStatusListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("TM.IStatusListenerImplementor, AtidLibs", StatusListenerImplementor.class, __md_methods);
	}
	
	public StatusListenerImplementor ()
	{
		super ();
		if (StatusListenerImplementor.class == StatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("TM.IStatusListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	/**
	 * The reader and reports array go through without null or length checks; an empty array is
	 * forwarded as well.
	 */
	public void statusMessage (com.thingmagic.Reader reader, com.thingmagic.SerialReader.StatusReport[] reports)
	{
		n_statusMessage (reader, reports);
	}
	
	private native void n_statusMessage (com.thingmagic.Reader reader, com.thingmagic.SerialReader.StatusReport[] reports);
	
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
