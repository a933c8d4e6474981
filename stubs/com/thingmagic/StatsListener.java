// Stand-in for the ThingMagic Mercury API, which no registry serves: only what the listener
// peers under mono/com/thingmagic name.
package com.thingmagic;

public interface StatsListener {

	void statsRead(SerialReader.ReaderStats stats);
}
