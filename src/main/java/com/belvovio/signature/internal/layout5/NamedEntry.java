/*
 * A CSS property that carries a fixed name next to its item set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class NamedEntry extends CssProperty {
    private String name;

    NamedEntry(String name, ItemSet items, boolean flag) {
        super(items, flag);
        // The name is validated and registered under its computed hash before it is stored.
        StringUtil2.validate(name);
        StringUtil.registerName(name, StringUtil.computeHash(name));
        if (!items.isAllEmpty()) {
            items.isWildcard();
        }
        this.name = name;
    }

    /**
     * Passes false as the flag to CssProperty.
     */
    NamedEntry(String name, ItemSet items) {
        this(name, items, false);
    }

    /**
     * Wraps the single CSS value in a new ItemSet before delegating.
     */
    private NamedEntry(String name, CssValue cssValue, boolean flag) {
        this(name, new ItemSet(cssValue), false);
    }

    NamedEntry(String name, CssValue cssValue) {
        this(name, cssValue, false);
    }

    @Override
    final String getName() {
        return this.name;
    }
}
