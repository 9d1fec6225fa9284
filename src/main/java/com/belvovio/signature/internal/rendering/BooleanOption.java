package com.belvovio.signature.internal.rendering;

/// <summary>
/// Boolean option with default value of <see cref="false"/>.
/// </summary>
public class BooleanOption {
    /**
     * Set only by a constructor, so the value never changes.
     */
    private boolean enabled;

    public BooleanOption() {
        enabled = false;
    }

    public BooleanOption(boolean value) {
        enabled = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

}
