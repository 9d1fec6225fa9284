/*
 * Holds a style key, its value, split tokens and a fallback string.
 */
package com.belvovio.signature.internal.layout5;

final class StyleEntry {
	String key;
	String value;
	String[] tokens;
	String fallback;
}
