/*
 * Declares the contract every selector here fulfils: an order, its CSS text, a test against an
 * element with an optional pseudo-element, and a specificity. It also holds the CSS rule the
 * selector belongs to. Subclasses reach the owning stylesheet through that rule, for example to
 * resolve namespace prefixes, so setContext has to be called before matching whenever those
 * lookups are needed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;

public abstract class AbstractSelector implements Selector2 {
	/**
	 * Type codes are consecutive, from TAG = 0 up to NOT = 13, each one greater than the previous;
	 * subclasses return them from getType.
	 */
	public static final short TAG = 0;
	public static final short UNIVERSAL = TAG + 1;
	public static final short ID = UNIVERSAL + 1;
	public static final short COMBINATOR = ID + 1;
	public static final short ATTRIBUTE = COMBINATOR + 1;
	public static final short PSEUDO_CLASS = ATTRIBUTE + 1;
	public static final short LANG = PSEUDO_CLASS + 1;
	public static final short NTH = LANG + 1;
	public static final short DESCENDANT = NTH + 1;
	public static final short CLASS = DESCENDANT + 1;
	public static final short PSEUDO_ELEMENT = CLASS + 1;
	public static final short GROUP = PSEUDO_ELEMENT + 1;
	public static final short NAMESPACE = GROUP + 1;
	public static final short NOT = NAMESPACE + 1;

	/**
	 * Owning rule; it stays null until setContext is called, and ClassSelector treats null as "no
	 * stylesheet available".
	 */
	private CSSRuleImpl context;

	@Override
	public abstract int getOrder();

	@Override
	public abstract String toCssString();

	@Override
	public abstract boolean matches(Element element, String pseudoElement);

	@Override
	public abstract int getSpecificity();

	protected CSSRuleImpl getContext() {
		return context;
	}

	public void setContext(CSSRuleImpl value) {
		context = (value);
	}

	/**
	 * Defaults to false; CompoundSelector2 overrides it to report whatever its trailing part says.
	 */
	public boolean isPseudoElement() {
		return false;
	}
}
