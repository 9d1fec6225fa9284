/*
 * Holds a key and a value string, plus a tag that the constructor leaves null.
 */
package com.belvovio.signature.internal.shapes4;

class StringPair {
	String key;
	String value;
	String tag;

	StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
