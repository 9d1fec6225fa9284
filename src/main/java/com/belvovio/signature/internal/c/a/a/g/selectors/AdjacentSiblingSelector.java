package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents node of an adjacent sibling selector.
 *
 */
class AdjacentSiblingSelector extends CombinatorSelector {
    /**
     * Creates a new node for an adjacent sibling selector.
     *
     * @param left  Left hand side of adjacent sibling selector.
     * @param right Right hand side of adjacent sibling selector.
     */
    public AdjacentSiblingSelector(final CssNode left, final CssNode right) {
        super(left, right);
    }

    @Override
    public int specificity() {
        // The specificity is 12, above a child selector at 11 and a descendant selector at 10.
        return 12;
    }

    @Override
    public String toCss() {
        // The sides are joined with " + ", for example h1 + p.
        return StringUtils.concat(new String[] { getLeft().toCss(), " + ", getRight().toCss() });
    }
}
