package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Base class for all pseudo classes.
 */
public abstract class PseudoClassSelectorBase extends SelectorBase implements
        PseudoSelector {

    private String name;

    /**
     * Creates a new pseudo class without an additional value.
     *
     * @param name
     *            The name of the pseudo class.
     */
    protected PseudoClassSelectorBase(String name) {
        this.name = name;
    }

    /**
     * Gets the specifity of this selector.
     */
    @Override
    public int getSpecificity() {
        // Every pseudo class counts 10 unless a subclass overrides this.
        return 10;
    }

    /**
     * Translates the selector into a string representation.
     */
    @Override
    public String toSelectorText() {
        // Example: name "last-child" prints as ":last-child".
        return StringHelper.concatAll(new Object[]{':', name});
    }

    public final String getName() {
        return name;
    }
}
