/*
 * Matches an element that satisfies the second selector and has some element ancestor that
 * satisfies the first; its CSS text puts a single space between the two parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DescendantSelector extends CombinedSelector {
	public DescendantSelector(Selector2 parent, Selector2 descendant) {
		super(parent, descendant);
	}

	@Override
	public String toCssString() {
		return StringHelper.concat(new String[]{getFirst().toCssString(), " ", getSecond().toCssString()});
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		// The element's own test runs first, so ancestors are walked only for elements that are
		// candidates.
		if (!getSecond().matches(element, pseudoElement)) {
			return false;
		}
		Selector2 first = getFirst();
		Node node = element.getParentNode();
		// The walk stops at the first ancestor that is not an element, such as the document, and
		// each ancestor is tested with no pseudo-element.
		while (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			if (first.matches((Element) node, null)) {
				return true;
			}
			node = node.getParentNode();
		}
		return false;
	}
}
