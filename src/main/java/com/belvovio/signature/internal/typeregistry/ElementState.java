/*
 * Holds a named element's enabled flag and its formatting settings.
 */
package com.belvovio.signature.internal.typeregistry;

/**
 * Container element state.
 * 
 */
public final class ElementState {
    private String name;
    private boolean enabled;
    /**
     * Each instance gets its own list built by `createDefault`, with page size and rotation filled
     * in.
     */
    private FormattingElementList formatting = FormattingElementList.createDefault();

    public final String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final FormattingElementList getFormatting() {
        return formatting;
    }
}
