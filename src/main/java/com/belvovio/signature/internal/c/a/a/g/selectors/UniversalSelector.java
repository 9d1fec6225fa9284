package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents node of a universal namespace enabled selector.
 *
 */
class UniversalSelector extends NamespacedSelector {
    /**
     * Creates a new node for a universal selector.
     *
     * @param namespaceUri Namespace URI to use.
     */
    public UniversalSelector(final String namespaceUri) {
        // A universal selector has no local name, so null is passed.
        super(namespaceUri, null);
    }

    @Override
    public int specificity() {
        return 1;
    }

    @Override
    public String toCss() {
        String css;

        // A null namespace gives a bare *. Otherwise the result is namespace|*, for example svg|*.
        if (this.getNamespace() != null) {
            css = StringUtils.format("{0}|*", new Object[] { this.getNamespace() });
        } else {
            css = "*";
        }

        return css;
    }
}
