// Stand-in for the Mono runtime of Xamarin.Android. The real runtime binds each peer's n_*
// natives to its managed handlers; this one only records what each peer registers, so that a
// caller can read it back. The natives stay unbound, as no managed side runs here.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Runtime {

	/** One register call: the managed type name, the Java peer class and its method list. */
	public record Registration(String typeName, Class<?> type, String methods) {
	}

	/**
	 * Nothing here ever clears this list, so every earlier registration stays readable.
	 */
	public static final List<Registration> registrations = new CopyOnWriteArrayList<>();

	public static void register(String typeName, Class<?> type, String methods) {
		registrations.add(new Registration(typeName, type, methods));
	}
}
