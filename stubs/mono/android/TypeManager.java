// Stand-in for the Mono runtime of Xamarin.Android. The real TypeManager creates the managed
// peer of a Java object; this one records each activation, so that a caller can read it back.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypeManager {

	/** One Activate call: managed type name, constructor signature, Java peer and arguments. */
	public record Activation(String typeName, String signature, Object instance, Object[] arguments) {
	}

	/**
	 * Nothing here ever clears this list, and each entry keeps the instance and arguments array as
	 * passed.
	 */
	public static final List<Activation> activations = new CopyOnWriteArrayList<>();

	public static void Activate(String typeName, String signature, Object instance, Object[] arguments) {
		activations.add(new Activation(typeName, signature, instance, arguments));
	}
}
