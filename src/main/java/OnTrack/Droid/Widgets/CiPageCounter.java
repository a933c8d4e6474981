/*
 * Declares a LinearLayout that serves as the Java side of a managed Mono view type. Loading the
 * class registers it with the Mono runtime. Each constructor first builds the Android layout and
 * then asks TypeManager to activate the managed counterpart with the same arguments. The
 * IGCUserPeer methods hold and release object references on behalf of the runtime.
 */
package OnTrack.Droid.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class CiPageCounter extends LinearLayout implements IGCUserPeer
{
	/*===========================================================================
	 * Private Members
	*==========================================================================*/
	public static final String __md_methods;
	/**
	 * Created on the first monodroidAddReference and null until then, which is why the clearing
	 * method tests for null.
	 */
	private ArrayList refList;

	/**
	 * Runs once when the class loads, so the Mono registration is in place before any constructor
	 * activates a peer.
	 */
	static
	{
		__md_methods = "";
		mono.android.Runtime.register("OnTrack.Droid.Code.Views.Widgets.CiPageCounter, OnTrack.Droid",
				CiPageCounter.class, __md_methods);
	}

	/*===========================================================================
	 * Constructor
	*==========================================================================*/
	public CiPageCounter(Context context) 
	{
		// Java requires the super call first, so the LinearLayout exists before the managed side
		// is activated against it.
		super(context);
		if (CiPageCounter.class == CiPageCounter.class)
		{
			TypeManager.Activate("OnTrack.Droid.Code.Views.Widgets.CiPageCounter, OnTrack.Droid",
					"Android.Content.Context, Mono.Android", this, new Object[]{context});
		}
	}
	
	public CiPageCounter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if (CiPageCounter.class == CiPageCounter.class)
		{
			// The second string lists the managed parameter types, separated by colons, in the
			// same order as the Object array passed after this.
			TypeManager.Activate("OnTrack.Droid.Code.Views.Widgets.CiPageCounter, OnTrack.Droid",
					"Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this,
					new Object[]{context, attrs});
		}
	}

	public CiPageCounter(Context context, AttributeSet attrs, int style) 
	{
		super(context, attrs, style);
		if (CiPageCounter.class == CiPageCounter.class)
		{
			TypeManager.Activate("OnTrack.Droid.Code.Views.Widgets.CiPageCounter, OnTrack.Droid",
					"Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib",
					this, new Object[]{context, attrs, style});
		}
	}

	/*===========================================================================
	 * IGCUserPeer
	*==========================================================================*/
	@Override
	public void monodroidAddReference(Object o)
	{
		if (refList == null)
		{
			refList = new ArrayList<>();
		}
		// Each call appends, so adding the same object twice keeps two entries until the list is
		// cleared.
		refList.add(o);
	}

	@Override
	public void monodroidClearReferences()
	{
		// Clearing keeps the list object for later additions, and nothing happens if no reference
		// was ever added.
		if (refList != null)
		{
			refList.clear();
		}
	}
}
