package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.css.parser.CssValueException;

/**
 * Represents a direction selector.
 */
class DirectionSelector
        extends KeywordSelector {
    /**
     * The value.
     */
    private String direction;

    /**
     * Initializes a new instance of the DirectionSelector class.
     *
     * @param name The name of the directionality.
     */
    public DirectionSelector(final String name) {
        super("dir(");

        // Only the exact lowercase words ltr, rtl and auto are accepted. Anything else, including
        // null, throws.
        if (!"ltr".equals(name) && !"rtl".equals(name) && !"auto".equals(name)) {
            throw new CssValueException(name);
        }

        direction = name;
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        // For example, rtl gives ":dir(rtl)".
        return StringUtils.format(":{0}{1})", new Object[]{"dir(", direction});
    }
}
