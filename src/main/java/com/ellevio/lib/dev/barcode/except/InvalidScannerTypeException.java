package com.ellevio.lib.dev.barcode.except;

/**
 * Thrown when a scanner is asked for a module type that has no parameter class.
 */
public class InvalidScannerTypeException extends Exception {
}
