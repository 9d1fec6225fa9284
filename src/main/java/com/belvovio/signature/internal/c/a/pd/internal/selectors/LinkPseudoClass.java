/*
 * Matches an element whose upper-cased tag name is "A" when it carries a non-empty href, either
 * the plain attribute or the one in the namespace looked up for the prefix "xlink".
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LinkPseudoClass extends PseudoClassSelector {
	public LinkPseudoClass() {
		super("link");
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (StringHelper.equals(StringHelper.toUpperCase(element.getTagName()), "A")) {
			// An empty plain href does not end the check; the xlink href is tried next.
			if (element.hasAttribute("href")) {
				if (!StringHelper.isNullOrEmpty(element.getAttribute("href"))) {
					return true;
				}
			}
			String xlinkNamespace = element.nodeDocument.lookupNamespaceURI("xlink");
			return (element.hasAttributeNS(xlinkNamespace, "href"))
					&& !StringHelper.isNullOrEmpty(element.getAttributeNS(xlinkNamespace, "href"));
		}
		return false;
	}
}
