package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Represents a pseudo class.
 *
 */
public abstract class PseudoClass extends SelectorPart implements CssSelector {
    /**
     * Pseudo class name without the leading colon.
     */
    private String name;

    /**
     * Creates a new pseudo class instance.
     *
     * @param name Pseudo class name.
     */
    protected PseudoClass(String name) {
        this.name = name;
    }

    /**
     * Puts a colon before the name, so root gives :root.
     */
    @Override
    public String toCss() {
        return StringUtils.concat(new Object[] { Character.valueOf(':'), this.name });
    }

    /**
     * Gets the pseudo class name.
     */
    public String getName() {
        return this.name;
    }
}
