/*
 * Joins two selectors that must both match the same element. Its CSS text is the two parts written
 * back to back with nothing between them, and its specificity is their sum. The pseudo-element
 * flag is read from the second part, and a context given to this object is passed on to both
 * parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.CSSRuleImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CompoundSelector2 extends AbstractSelector {
	private AbstractSelector first;

	private AbstractSelector second;

	public CompoundSelector2(AbstractSelector first, AbstractSelector second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public int getOrder() {
		// Order is fixed at 0, whatever the parts return.
		return 0;
	}

	@Override
	public String toCssString() {
		return StringHelper.concat(new String[]{first.toCssString(), second.toCssString()});
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		return first.matches(element, pseudoElement) && second.matches(element, pseudoElement);
	}

	@Override
	public int getSpecificity() {
		return first.getSpecificity() + second.getSpecificity();
	}

	@Override
	public boolean isPseudoElement() {
		// Only the second part decides, so a pseudo-element is reported only when it is the
		// trailing part.
		return second.isPseudoElement();
	}

	/**
	 * Passes the context down instead of storing it, so getContext() on this object itself stays
	 * null.
	 */
	@Override
	public void setContext(CSSRuleImpl context) {
		first.setContext(context);
		second.setContext(context);
	}
}
