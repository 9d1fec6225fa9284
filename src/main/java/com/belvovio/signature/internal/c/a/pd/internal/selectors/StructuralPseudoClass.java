/*
 * Base for nth-style pseudo-classes: it computes an element's 1-based position among its siblings
 * and asks an NthExpression whether that position matches. fromStart chooses counting from the
 * front or from the back, and ofType limits the count to siblings with the same tag name. An
 * element whose parent is missing or is not an element never matches. The selector text is the
 * pseudo name followed by the expression's formatted form in parentheses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.nth.NthExpression;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class StructuralPseudoClass extends PseudoClassSelector {
	/**
	 * Expression that decides which 1-based positions match.
	 */
	private NthExpression matcher;
	private boolean fromStart;
	private boolean ofType;

	protected StructuralPseudoClass(NthExpression matcher, String name, boolean fromStart, boolean ofType) {
		super(name);
		this.matcher = matcher;
		this.fromStart = fromStart;
		this.ofType = ofType;
	}

	protected NthExpression getMatcher() {
		return matcher;
	}

	/**
	 * The position is 1-based from either end: the last child counts as 1 when fromStart is false.
	 */
	protected int getIndex(Element element) {
		if (fromStart) {
			return countPrecedingSiblings(element);
		}
		return countFollowingSiblings(element);
	}

	/**
	 * Starts at 1 for the element itself and adds one for each earlier element sibling that
	 * qualifies. Example: for children p, div, p, the second p gets 2 when ofType is true and 3
	 * when it is false.
	 */
	private int countPrecedingSiblings(Element element) {
		int result = 1;
		String tagname = element.getTagName();
		Node node = element.getPreviousSibling();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (!ofType) {
					result++;
				} else if (StringHelper.equals(((Element) node).getTagName(), tagname)) {
					result++;
				}
			}
			node = node.getPreviousSibling();
		}
		return result;
	}

	/**
	 * Mirrors the preceding count, walking next siblings so that positions are measured from the
	 * end.
	 */
	private int countFollowingSiblings(Element element) {
		int result = 1;
		String tagname = element.getTagName();
		Node node = element.getNextSibling();
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (!ofType) {
					result++;
				} else if (StringHelper.equals(((Element) node).getTagName(), tagname)) {
					result++;
				}
			}
			node = node.getNextSibling();
		}
		return result;
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		// Checked before indexing, so root-level elements never match any position.
		if (element.getParentNode() == null || (element.getParentNode().getNodeType() & 0xFFFF) != Node.ELEMENT_NODE) {
			return false;
		}
		return getMatcher().matches(getIndex(element));
	}

	@Override
	public String getSelectorText() {
		return StringHelper.concat(((Character) (':')), getPseudoName(), "(", matcher.format(), ")");
	}
}
