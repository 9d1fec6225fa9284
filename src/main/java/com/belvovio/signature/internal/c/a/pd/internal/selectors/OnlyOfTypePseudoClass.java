/*
 * Matches an element that has no other element sibling with the same tag name on either side; the
 * element's parent must itself be an element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class OnlyOfTypePseudoClass extends PseudoClassSelector {
	public OnlyOfTypePseudoClass() {
		super("only-of-type");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (element.getParentNode() == null || (element.getParentNode().getNodeType() & 0xFFFF) != Node.ELEMENT_NODE) {
			return false;
		}
		// Earlier siblings are scanned first and later ones second, and the first same-tag element
		// found on either side gives false. Example: in a parent with children li and b, the li
		// matches.
		Node node = element.getPreviousSibling();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE && StringHelper.equals(((Element) node).getTagName(), element.getTagName())) {
				return false;
			}
			node = node.getPreviousSibling();
		}
		node = element.getNextSibling();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE && StringHelper.equals(((Element) node).getTagName(), element.getTagName())) {
				return false;
			}
			node = node.getNextSibling();
		}
		return true;
	}
}
