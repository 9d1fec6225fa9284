/*
 * Matches an element with no later element sibling that has the same tag name; an element whose
 * parent is missing or is not an element never matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LastOfTypePseudoClass extends PseudoClassSelector {
	public LastOfTypePseudoClass() {
		super("last-of-type");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		// Only the low 16 bits of the parent's node type are compared, and a root element under
		// the document fails this check.
		if (element.getParentNode() == null || (element.getParentNode().getNodeType() & 0xFFFF) != Node.ELEMENT_NODE) {
			return false;
		}
		Node node = element.getNextSibling();
		while (node != null) {
			// Only element siblings are counted; text, comments and other node types are skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE && StringHelper.equals(((Element) node).getTagName(), element.getTagName())) {
				return false;
			}
			node = node.getNextSibling();
		}
		return true;
	}
}
