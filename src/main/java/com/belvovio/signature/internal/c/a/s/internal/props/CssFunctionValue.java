/*
 * Function-style CSS value whose name is derived from its unit type and which holds one inner
 * value as its argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssFunctionValue extends AbstractCssUnit {
	public CssFunctionValue(CssValue container, short type, CssValue value) {
		super(type, container);
		this.inner = value;
	}

	private CssValue inner;

	/**
	 * Returns the inner argument value, not the container that was passed to super.
	 */
	@Override
	public CssValue getContainer() {
		return inner;
	}

	/**
	 * Types 25, 26, 27 and 38 have fixed names; any other type falls back to the base class name.
	 */
	@Override
	public String getName() {
		switch (this.getType()) {
		case 26:
			return "counters";

		case 25:
			return "counter";

		case 27:
			return "rgb";

		case 38:
			return "rect";

		default:
			return super.getName();
		}
	}

	/**
	 * Prints only the name followed by empty parentheses, without the inner value, so type 25
	 * renders as counter().
	 */
	@Override
	public String toString() {
		com.belvovio.signature.internal.buffer3.TextBuilder2 sb = new com.belvovio.signature.internal.buffer3.TextBuilder2();
		sb.append(getName());
		sb.append("()");
		return sb.toString();
	}
}
