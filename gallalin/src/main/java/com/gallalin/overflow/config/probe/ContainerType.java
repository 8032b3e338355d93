/*
 * Three container kinds, each of whose toString returns text equal to its constant name.
 */
package com.gallalin.overflow.config.probe;

public enum ContainerType {
	DISCOVERY ("DISCOVERY"), NETWORK ("NETWORK"), GENERAL ("GENERAL");

	private String stringValue;

	ContainerType(String string) {
		this.stringValue = string;
	}

	public String toString() {
		return this.stringValue;
	}
}
