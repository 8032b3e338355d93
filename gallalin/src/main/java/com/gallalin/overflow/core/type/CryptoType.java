/*
 * Crypto kinds whose toString returns the constructor string instead of the constant name.
 */
package com.gallalin.overflow.core.type;

public enum CryptoType {
	NONE(""), TLS("TLS");

	private String stringValue;

	private CryptoType(String string) {
		stringValue = string;
	}

	@Override
	public String toString() {
		return stringValue;
	}
}
