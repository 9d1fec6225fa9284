/*
 * Pairs a declaration key with a value of any type; the constructor sets both and there are no
 * setters.
 */
package com.belvovio.signature.internal.xmlschema;

public class TypedValue {
	private DeclarationKey key;
	
	private Object value;

	public TypedValue(DeclarationKey key, Object obj) {
		this.key = key;
		this.value = obj;
	}

	public final DeclarationKey getKey() {
		return key;
	}

	public final Object getValue() {
		return this.value;
	}

}
