/*
 * Checks under Robolectric that each constructor of two view classes records an activation naming
 * the view, the constructor's signature and its arguments. It also checks that the view's class is
 * registered under the same type name with no methods.
 */
package OnTrack.Droid.Widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Java peers of the managed views, built in an Activity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private static final String CONTEXT = "Android.Content.Context, Mono.Android";
	private static final String ATTRS = CONTEXT + ":Android.Util.IAttributeSet, Mono.Android";
	/**
	 * Signatures list parameter types joined by ':', so STYLE names three: the context, the
	 * attribute set and an Int32.
	 */
	private static final String STYLE = ATTRS + ":System.Int32, mscorlib";

	private static void assertActivated(View view, String signature, Object... arguments) {
		// Only the latest activation is checked, so this must run right after the constructor it
		// tests and before another view is built.
		TypeManager.Activation activation = TypeManager.activations.get(TypeManager.activations.size() - 1);
		assertSame(view, activation.instance());
		assertEquals("OnTrack.Droid.Code.Views.Widgets." + view.getClass().getSimpleName() + ", OnTrack.Droid", activation.typeName());
		assertEquals(signature, activation.signature());
		// assertArrayEquals compares by equals, so the recorded third argument must be an Integer
		// 0 to match the boxed 0 passed here.
		assertArrayEquals(arguments, activation.arguments());
		assertTrue(Runtime.registrations.stream().anyMatch(r -> r.type() == view.getClass()
				&& r.typeName().equals(activation.typeName()) && r.methods().isEmpty()));
	}

	@Test
	public void eachConstructorActivatesThePeerWithItsSignature() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		AttributeSet attrs = Robolectric.buildAttributeSet().build();

		assertActivated(new CiPageCounter(activity), CONTEXT, activity);
		assertActivated(new CiPageCounter(activity, attrs), ATTRS, activity, attrs);
		assertActivated(new CiPageCounter(activity, attrs, 0), STYLE, activity, attrs, 0);
		assertActivated(new CiWarningLayoutView(activity), CONTEXT, activity);
		assertActivated(new CiWarningLayoutView(activity, attrs), ATTRS, activity, attrs);
		assertActivated(new CiWarningLayoutView(activity, attrs, 0), STYLE, activity, attrs, 0);
	}
}
