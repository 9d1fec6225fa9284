/*
 * Matches an element for the :empty pseudo-class only when it has no first child and its namespace
 * URI has length zero; every other element fails the match.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Selector that matches empty elements.
 */
final class EmptySelector extends AbstractVersioned {

    @Override
    final boolean matches(XmlElementNode element, int state) {
        if (element.getFirstChild() == null && element.getNamespaceUri().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    final String getPseudoName() {
        return ":empty";
    }

    @Override
    protected final String getSelectorName() {
        return "empty";
    }
}
