/*
 * Defines the :root pseudo-selector. It matches any element whose prefix equals html and ignores
 * the index argument.
 */
package com.belvovio.signature.internal.layout5;

final class RootSelectorPart extends AbstractVersioned {
    @Override
    final boolean matchesElement(XmlElementNode element, int index) {
        return "html".equals(element.getPrefix());
    }

    @Override
    final String getPseudoSelector() {
        return ":root";
    }

    @Override
    protected final String getPseudoName() {
        return "root";
    }
}
