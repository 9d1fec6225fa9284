/*
 * Matches an element whose later siblings include no element and no text other than
 * element-content whitespace; the element's parent must itself be an element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;

public class NoSubstantialAfterPseudoClass extends PseudoClassSelector {
	public NoSubstantialAfterPseudoClass() {
		super("no-substantial-after");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (element.getParentNode() == null || (element.getParentNode().getNodeType() & 0xFFFF) != Node.ELEMENT_NODE) {
			return false;
		}
		Node node = element.getNextSibling();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				return false;
			}
			// Nodes that are neither elements nor text, such as comments, are skipped. Example:
			// siblings " " and a comment pass, while a sibling text "x" fails.
			if (node.getNodeType() == Node.TEXT_NODE && !((Text) node).isElementContentWhitespace()) {
				return false;
			}
			node = node.getNextSibling();
		}
		return true;
	}
}
