/*
 * Matches the CSS :only-child pseudo-class against XML element nodes and supplies its selector
 * text and keyword.
 */
package com.belvovio.signature.internal.layout5;

/// Implements only-child selector (":only-child").
final class OnlyChildSelector extends AbstractVersioned {

    @Override
    final boolean matches(XmlElementNode node, int traversedStepsCount) {
        // A node without a parent never matches. Otherwise the result depends only on whether the
        // parent's first child exists and has no previous sibling.
        XmlElementNode parentNode = node.getParentNode();
        if (parentNode == null)
            return false;
        XmlElementNode childNode = parentNode.getFirstChild();
        if (childNode != null && childNode.getPreviousSibling() == null)
            return true;
        else
            return false;
    }

    @Override
    final String getSelectorText() {
        return ":only-child";
    }

    @Override
    protected final String getKeyword() {
        return "only-child";
    }
}
