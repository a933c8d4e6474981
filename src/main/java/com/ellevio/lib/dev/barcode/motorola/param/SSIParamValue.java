/*
 * Pairs an SSI parameter name with its value held as a plain Object. The constructor does not
 * check that the value's type suits the name.
 */
package com.ellevio.lib.dev.barcode.motorola.param;

/**
 * One SSI parameter and its value: a value enum, a boolean flag, an int or a float, as
 * SSIParamValueList reads and writes it for the name.
 */
public class SSIParamValue {

	private final SSIParamName name;
	private final Object value;

	public SSIParamValue(SSIParamName name, Object value) {
		this.name = name;
		this.value = value;
	}

	public SSIParamName getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
