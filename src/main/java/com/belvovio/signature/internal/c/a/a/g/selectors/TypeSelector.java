package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents node of a type selector.
 *
 */
class TypeSelector extends NamespacedSelector {
    /**
     * Creates a new node for a type selector.
     *
     * @param namespaceUri Namespace URI to use.
     * @param tagName      Tag name to use.
     */
    public TypeSelector(final String namespaceUri, final String tagName) {
        super(namespaceUri, tagName);
    }

    @Override
    public int specificity() {
        return 4;
    }

    @Override
    public String toCss() {
        String css;

        // A null namespace gives the tag name alone. Otherwise the result is namespace|tag, for
        // example svg|rect.
        if (this.getNamespace() != null) {
            css = StringUtils.format("{0}|{1}", new Object[] { this.getNamespace(), this.getLocalName() });
        } else {
            css = this.getLocalName();
        }

        return css;
    }
}
