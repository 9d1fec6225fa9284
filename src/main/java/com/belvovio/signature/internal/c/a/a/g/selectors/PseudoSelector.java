package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PseudoSelector
        extends NamedSelectorPart {
    /**
     * Initializes a new instance of the PseudoSelector class.
     *
     * @param name  The name of the selector.
     * @param value The text argument.
     */
    public PseudoSelector(final String name, final String value) {
        super(name, value);
    }

    /**
     * Gets the specificity value.
     */
    @Override
    public int specificity() {
        // Fixed value, independent of the name or the text argument.
        return 9;
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // Only the name is written. For example, "hover" gives ":hover".
        return StringUtils.concat(new String[]{
                ":",
                getName()
        });
    }
}
