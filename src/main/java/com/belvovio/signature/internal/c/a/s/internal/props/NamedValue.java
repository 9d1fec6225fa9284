/*
 * Holds a CSS term tagged with unit code 41 that pairs a name with another term, which it returns
 * as its container.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class NamedValue extends AbstractCssUnit {
	private String name;
	private CssTerm node;

	public NamedValue(CssTerm owner, String name, CssTerm node) {
		super((short) 41, owner);
		this.name = name;
		this.node = node;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CssTerm getContainer() {
		return node;
	}
}
