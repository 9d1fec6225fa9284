package com.belvovio.signature.internal.c.a.i.internal.svg;

/**
 * Mutable holder for an element's enabled and hidden flags and its transform.
 */
public class ElementState {
    /**
     * wrapper for options Enabled
     */
    private boolean enabled;

    /**
     * wrapper for options Hidden
     */
    private boolean hidden;

    /**
     * wrapper for options Transform
     */
    private ElementTransform transform;

    /**
     * Initializes a new instance of the <see cref="ElementState"/> class.
     */
    public ElementState() {
        // The transform stays null until it is set.
        this.enabled = false;
        this.hidden = false;
    }

    /**
     * Initializes a new instance of the <see cref="ElementState"/> class.
     *
     * @param enabled   if set to <c>true</c> [enabled].
     * @param hidden    if set to <c>true</c> [hidden].
     * @param transform The transform.
     */
    public ElementState(boolean enabled, boolean hidden, ElementTransform transform) {
        this.enabled = enabled;
        this.hidden = hidden;
        this.transform = transform;
    }

    /**
     * Gets or sets a value indicating whether options Enabled.
     */
    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets or sets a value indicating whether options Hidden.
     */
    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    /**
     * Gets or sets options Transform.
     */
    public ElementTransform getTransform() {
        return this.transform;
    }

    public void setTransform(ElementTransform value) {
        this.transform = value;
    }
}
