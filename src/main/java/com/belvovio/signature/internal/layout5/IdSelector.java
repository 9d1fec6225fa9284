/*
 * Matches an element's id attribute against a fixed id, with ID-level specificity and a
 * '#'-prefixed selector text.
 */
package com.belvovio.signature.internal.layout5;

final class IdSelector extends ElementBase {

	private String id;
	/**
	 * Shared by every instance because all id selectors weigh the same (1, 0, 0).
	 */
	private static Version2 specificity = new Version2(1, 0, 0);

	IdSelector(String id) {
		com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(id);
		this.id = id;
	}

	@Override
	final boolean matchesAttribute(XmlElementNode element, int matchType) {
		String attrValue = null;
		// An element without an id attribute never matches.
		if ((attrValue = element.getAttribute("id")) == null)
			return false;
		switch (matchType) {
		// Match type 2 ignores case; every other type needs an exact match.
		case 2:
			return com.belvovio.signature.internal.document.layout.internal.StringUtil2.equalsIgnoreCase(id, attrValue);

		default:
			return com.belvovio.signature.internal.document.layout.internal.StringUtil.equalsExact(id, attrValue);

		}
	}

	@Override
	final Version2 getSpecificity() {
		return specificity;
	}

	@Override
	final String selectorText() {
		return "#" + com.belvovio.signature.internal.document.layout.internal.ObjectUtil.escapeIdentifier(id);
	}

	final String getId() {
		return id;
	}

	@Override
	protected final String getIdentity() {
		return id;
	}

}
