package com.belvovio.signature.internal.layout5;

final class LinkSelector extends AbstractVersioned {
    @Override
    protected final String getElementName() {
        return "link";
    }

    /**
     * Gets the name of the pseudo class.
     */
    @Override
    final String getPseudoName() {
        return ":link";
    }

    /**
     * Checks if the element matches this pseudo class.
     */
    @Override
    final boolean matches(XmlElementNode el, int pos) {
        // Only the presence of href is tested. Its value is never examined.
        if ("a".equals(el.getPrefix()) && el.getAttribute("href") != null) {
            return true;
        }
        return false;
    }
}
