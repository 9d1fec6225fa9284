/*
 * Child combinator that renders the left and right nodes around " > ", as in ul > li, with
 * specificity 11 instead of BinarySelector's 10.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ChildSelector extends BinarySelector {
    public ChildSelector(CssNode parent, CssNode child) {
        super(parent, child);
    }

    @Override
    public int specificity() {
        return 11;
    }

    @Override
    public String toCss() {
        return StringUtils.concat(new String[] { getLeft().toCss(), " > ", getRight().toCss() });
    }
}
