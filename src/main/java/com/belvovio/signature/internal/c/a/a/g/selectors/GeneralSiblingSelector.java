package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Sub Selector for GeneralSibling.
 */
class GeneralSiblingSelector
        extends CombinatorSelector {
    /**
     * Initializes a new instance of the GeneralSiblingSelector class.
     *
     * @param first  The previous selector.
     * @param second The following selector.
     */
    public GeneralSiblingSelector(final CssNode first, final CssNode second) {
        super(first, second);
    }

    /**
     * Gets the specificity value.
     *
     * @return The specificity.
     */
    @Override
    public int specificity() {
        // Fixed value that does not depend on the specificity of either operand.
        return 13;
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // Operands are joined with " ~ ". For example, operands rendering "h1" and "p" give "h1 ~
        // p".
        return StringUtils.concat(new String[]{
                getFirst().toCss(),
                " ~ ",
                getSecond().toCss()
        });
    }
}
