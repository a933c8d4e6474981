/*
 * Passes ThingMagic reader statistics to a managed .NET peer. The static block registers
 * n_statsRead, the constructor activates the peer, and statsRead forwards the stats object as is.
 */
package mono.com.thingmagic;

public class StatsListenerImplementor
	implements
		com.thingmagic.StatsListener,
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The $ in SerialReader$ReaderStats is the JNI form of the nested class
		// SerialReader.ReaderStats; the handler name writes it as an underscore.
		__md_methods = 
			"n_statsRead:(Lcom/thingmagic/SerialReader$ReaderStats;)V:GetStatsRead_Lcom_thingmagic_SerialReader_ReaderStats_Handler:TM.IStatsListenerInvoker, AtidLibs\n" +
			"";
		mono.android.Runtime.register ("TM.IStatsListenerImplementor, AtidLibs", StatsListenerImplementor.class, __md_methods);
	}
	
	public StatsListenerImplementor ()
	{
		super ();
		if (StatsListenerImplementor.class == StatsListenerImplementor.class)
			mono.android.TypeManager.Activate ("TM.IStatsListenerImplementor, AtidLibs", "", this, new java.lang.Object[] { });
	}
	
	public void statsRead (com.thingmagic.SerialReader.ReaderStats stats)
	{
		n_statsRead (stats);
	}
	
	private native void n_statsRead (com.thingmagic.SerialReader.ReaderStats stats);
	
	private java.util.ArrayList refList;
	/**
	 * Lazily built list that holds added objects until cleared.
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
