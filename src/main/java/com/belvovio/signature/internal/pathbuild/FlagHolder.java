package com.belvovio.signature.internal.pathbuild;

/**
 * Holds a single boolean flag.
 */
public class FlagHolder {
    /**
     * Passed through to record rendering as rendererToUse.
     */
    private boolean enabled;

    /**
     * Gets the flag.
     */
    public final boolean getEnabled() {
        return enabled;
    }

    /**
     * Sets the flag.
     */
    public final void setEnabled(boolean e) {
        enabled = e;
    }
}
