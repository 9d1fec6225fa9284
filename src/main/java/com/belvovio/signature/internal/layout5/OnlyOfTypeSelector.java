/*
 * Implements the :only-of-type test. A node matches when it has a parent and no sibling on either
 * side has both the same prefix and the same text content. The suffix and pseudo-name methods give
 * the selector's text forms.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class OnlyOfTypeSelector extends AbstractVersioned {
    OnlyOfTypeSelector() {
    }

    @Override
    final boolean matches(XmlElementNode node, int position) {
        // A node without a parent, such as a root, never matches.
        if (node.getParentNode() == null) {
            return false;
        } else {
            // Forward siblings are scanned first, then backward ones. The first sibling that
            // equals the node in both prefix and text content ends the test with false.
            for (XmlElementNode sibling = node.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
                if (StringUtil.equals(sibling.getPrefix(), node.getPrefix()) && StringUtil.equals(sibling.getTextContent(), node.getTextContent())) {
                    return false;
                }
            }

            for (XmlElementNode sibling = node.getPreviousSibling(); sibling != null; sibling = sibling.getPreviousSibling()) {
                if (StringUtil.equals(sibling.getPrefix(), node.getPrefix()) && StringUtil.equals(sibling.getTextContent(), node.getTextContent())) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    final String getSelectorSuffix() {
        return ":only-of-type";
    }

    @Override
    protected final String getPseudoName() {
        return "only-of-type";
    }
}
