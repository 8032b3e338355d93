/*
 * Port protocol kinds; toString returns each constructor string, which here matches the constant
 * name.
 */
package com.gallalin.overflow.core.type;

public enum PortType {
	TCP("TCP"), UDP("UDP"), TLS("TLS");

	private String stringValue;

	private PortType(String string) {
		stringValue = string;
	}

	@Override
	public String toString() {
		return stringValue;
	}
}
