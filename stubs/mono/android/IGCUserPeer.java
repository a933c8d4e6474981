// Stand-in for the Mono runtime of Xamarin.Android, which hosts this code on a handset: the
// interface that every Java peer of a managed object implements.
package mono.android;

public interface IGCUserPeer {

	void monodroidAddReference(Object obj);

	void monodroidClearReferences();
}
