/*
 * A LinearLayout that registers itself with the Mono runtime when the class loads, activates its
 * managed counterpart from every constructor once the layout is built, and keeps objects the
 * runtime hands it reachable until told to clear them.
 */
package OnTrack.Droid.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/*===============================================================================
 * Class CiWarningLayoutView
*==============================================================================*/
public class CiWarningLayoutView extends LinearLayout implements IGCUserPeer
{
	public static final String __md_methods;
	/**
	 * Null until the first reference is added.
	 */
	private ArrayList refList;

	static
	{
		__md_methods = "";
		// Uses the same managed type name string that each TypeManager.Activate call below passes.
		mono.android.Runtime.register("OnTrack.Droid.Code.Views.Widgets.CiWarningLayoutView, OnTrack.Droid",
				CiWarningLayoutView.class, __md_methods);
	}

	public CiWarningLayoutView(Context context) 
	{
		super(context);
		if (CiWarningLayoutView.class == CiWarningLayoutView.class)
		{
			TypeManager.Activate("OnTrack.Droid.Code.Views.Widgets.CiWarningLayoutView, OnTrack.Droid",
					"Android.Content.Context, Mono.Android", this, new Object[]{context});
		}
	}
	public CiWarningLayoutView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if (CiWarningLayoutView.class == CiWarningLayoutView.class)
		{
			TypeManager.Activate("OnTrack.Droid.Code.Views.Widgets.CiWarningLayoutView, OnTrack.Droid",
					"Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this,
					new Object[]{context, attrs});
		}
	}
	public CiWarningLayoutView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		if (CiWarningLayoutView.class == CiWarningLayoutView.class)
		{
			// defStyle is boxed into the array and described as System.Int32 in the signature
			// string, matching its position after the attribute set.
			TypeManager.Activate("OnTrack.Droid.Code.Views.Widgets.CiWarningLayoutView, OnTrack.Droid",
					"Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib",
					this, new Object[]{context, attrs, defStyle});
		}
	}

	@Override
	public void monodroidAddReference(Object o)
	{
		if (refList == null)
		{
			refList = new ArrayList<>();
		}
		// Duplicates are kept, and the list only grows until monodroidClearReferences empties it.
		refList.add(o);
	}

	@Override
	public void monodroidClearReferences()
	{
		// Does nothing when no reference has been added yet.
		if (refList != null)
		{
			refList.clear();
		}
	}
}
