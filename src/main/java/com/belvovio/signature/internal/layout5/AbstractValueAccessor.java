/*
 * Base for accessors that read values by integer field key from the StyleProperties2 given at
 * construction, through getValueAt.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractValueAccessor {
    private StyleProperties2 source;

    protected AbstractValueAccessor(StyleProperties2 source) {
        this.source = source;
    }

    protected final Object getValueAt(int field) {
        return source.get(field);
    }
}
