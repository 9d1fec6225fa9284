package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;

/**
 * Defines the base class for all selectors.
 */
public abstract class SelectorBase implements CssSelectable {
    /**
     * Stays null until setContext is called.
     */
    private CssRuleBase context;

    /**
     * Sets the CSS rule context.
     *
     */
    public void setContext(CssRuleBase context) {
        // Selectors such as ClassSelector and TypeSelector read the context while matching, so it
        // has to be set before then.
        this.context = context;
    }

    /**
     * Gets the CSS rule context.
     */
    protected final CssRuleBase getContext() {
        return this.context;
    }
}
