/*
 * Constant value that stores a string, double or boolean with the type code its constructor sets,
 * 1, 0 and 2 respectively; getKind always returns 3.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

public class Literal extends XPathValue {
	private int type;
	private Object value;

	public Literal(String value) {
		type = 1;
		this.value = value;
	}

	public Literal(double value) {
		type = 0;
		this.value = value;
	}

	public Literal(boolean value) {
		type = 2;
		this.value = value;
	}

	@Override
	public int getKind() {
		return 3;
	}

	@Override
	public int getType() {
		return type;
	}

	public final Object getValue() {
		return this.value;
	}
}
