/*
 * Checks each Java peer class of the managed listeners against what mono.android's Runtime and
 * TypeManager record in this test. Loading a peer must register its managed type name and its
 * __md_methods list with Runtime. Each list entry must name a native method with that exact JNI
 * signature, built here by descriptor and signature. The no-argument constructor must record an
 * activation, every public callback must reach its native method, and monodroidAddReference and
 * monodroidClearReferences must fill and empty refList.
 */
package mono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;

/** The Java peers of the managed listeners, with the Mono runtime's stand-in. */
public class PeersTest {

	/**
	 * Class.forName loads and initializes each class, so its registration is recorded during the
	 * test.
	 */
	private static final String[] PEERS = {
		"mono.com.atid.lib.dev.event.BarcodeEventListenerImplementor",
		"mono.com.atid.lib.dev.event.Scan1dEventListenerImplementor",
		"mono.com.atid.lib.dev.event.Scan2dEventListenerImplementor",
		"mono.com.atid.lib.dev.event.ScanOpticonEventListenerImplementor",
		"mono.com.atid.lib.dev.event.ScanSSIEventListenerImplementor",
		"mono.com.thingmagic.ReadAuthenticationListenerImplementor",
		"mono.com.thingmagic.ReadExceptionListenerImplementor",
		"mono.com.thingmagic.ReadListenerImplementor",
		"mono.com.thingmagic.StatsListenerImplementor",
		"mono.com.thingmagic.StatusListenerImplementor",
		"mono.com.thingmagic.TransportListenerImplementor",
	};

	/** The JNI descriptor of a type, as the method lists write it. */
	private static String descriptor(Class<?> type) {
		// Arrays recurse on their component type, so int[] gives [I. A nested class keeps its $,
		// as in Lcom/thingmagic/SerialReader$ReaderStats;.
		if (type.isArray()) {
			return "[" + descriptor(type.getComponentType());
		}
		if (type.isPrimitive()) {
			// The position in this list picks the matching letter: long, at index 6, gives J.
			int index = List.of("void", "boolean", "byte", "char", "short", "int", "long", "float", "double").indexOf(type.getName());
			return String.valueOf("VZBCSIJFD".charAt(index));
		}
		return "L" + type.getName().replace('.', '/') + ";";
	}

	private static String signature(Method method) {
		// For example, message(boolean, byte[], int) gives (Z[BI)V.
		StringBuilder sig = new StringBuilder("(");
		for (Class<?> type : method.getParameterTypes()) {
			sig.append(descriptor(type));
		}
		return sig.append(")").append(descriptor(method.getReturnType())).toString();
	}

	private static Object defaultOf(Class<?> type) {
		// A new one-element array of a primitive type holds that type's zero, so boolean gives
		// false and int gives 0; reference types get null.
		return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	@Test
	public void eachPeerRegistersActivatesAndCallsItsNatives() throws Exception {
		for (String name : PEERS) {
			Class<?> peer = Class.forName(name);
			Runtime.Registration registration = Runtime.registrations.stream()
					.filter(r -> r.type() == peer).findFirst().orElseThrow(() -> new AssertionError(name + " did not register"));
			String managed = registration.typeName();
			assertTrue(managed, managed.endsWith("Implementor, AtidLibs"));
			assertEquals(peer.getField("__md_methods").get(null), registration.methods());

			// Each line is split on colons, and only its first two fields, the method name and the
			// signature, are checked.
			String[] entries = registration.methods().split("\n");
			for (String entry : entries) {
				String[] parts = entry.split(":");
				// A match needs both the same name and the same JNI signature, so an overload with
				// another signature does not count.
				Method n = null;
				for (Method m : peer.getDeclaredMethods()) {
					if (m.getName().equals(parts[0]) && signature(m).equals(parts[1])) {
						n = m;
					}
				}
				assertTrue(name + " has no " + entry, n != null && Modifier.isNative(n.getModifiers()));
			}

			Object instance = peer.getConstructor().newInstance();
			// The constructor's activation is the last one recorded; this no-argument constructor
			// records an empty signature and no arguments.
			TypeManager.Activation activation = TypeManager.activations.get(TypeManager.activations.size() - 1);
			assertSame(instance, activation.instance());
			assertEquals(managed, activation.typeName());
			assertEquals("", activation.signature());
			assertEquals(0, activation.arguments().length);

			int callbacks = 0;
			for (Method m : peer.getDeclaredMethods()) {
				// The public methods other than the monodroid ones are the callbacks; each is
				// invoked with zero or null arguments.
				if (Modifier.isPublic(m.getModifiers()) && !m.getName().startsWith("monodroid")) {
					Object[] args = new Object[m.getParameterCount()];
					for (int i = 0; i < args.length; i++) {
						args[i] = defaultOf(m.getParameterTypes()[i]);
					}
					try {
						// With no native library loaded, reaching the native n_ method throws
						// UnsatisfiedLinkError naming it. fail raises an AssertionError, not an
						// InvocationTargetException, so a callback that returns normally fails the
						// test.
						m.invoke(instance, args);
						fail(name + "." + m.getName() + " did not reach its native method");
					} catch (InvocationTargetException e) {
						assertTrue(e.getCause().getMessage(), e.getCause() instanceof UnsatisfiedLinkError
								&& e.getCause().getMessage().contains(".n_" + m.getName() + "("));
					}
					callbacks++;
				}
			}
			// There must be exactly one public callback for each registered native method.
			assertEquals(entries.length, callbacks);

			mono.android.IGCUserPeer gcPeer = (mono.android.IGCUserPeer) instance;
			// Cleared first, so the list holds exactly the two references added, in order.
			gcPeer.monodroidClearReferences();
			gcPeer.monodroidAddReference("a");
			gcPeer.monodroidAddReference("b");
			// setAccessible lets the test read the field whatever its access.
			Field refs = peer.getDeclaredField("refList");
			refs.setAccessible(true);
			assertArrayEquals(new Object[] { "a", "b" }, ((List<?>) refs.get(instance)).toArray());
			gcPeer.monodroidClearReferences();
			assertFalse(((List<?>) refs.get(instance)).iterator().hasNext());
		}
	}
}
