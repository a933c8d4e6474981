package com.ellevio.lib.dev.event;

/**
 * Events of the 1D Zebra SE955 module. It speaks SSI, so its events are those of
 * ScanSSIEventListener.
 */
public interface Scan1dEventListener extends ScanSSIEventListener {
}
