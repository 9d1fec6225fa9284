package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents node of a descendant selector.
 *
 */
class DescendantSelector extends BinarySelector {
    /**
     * Creates a new node for a descendant selector.
     *
     * @param left  Left hand side of descendant selector.
     * @param right Right hand side of descendant selector.
     */
    public DescendantSelector(CssNode left, CssNode right) {
        super(left, right);
    }

    @Override
    public String toCss() {
        // The two sides are joined by a single space, for example div p. The specificity stays at
        // 10, inherited from BinarySelector.
        return StringUtils.concat(new String[] { getLeft().toCss(), " ", getRight().toCss() });
    }
}
