package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.html.services.IDepthLimitSettings;
import com.belvovio.signature.internal.html.services.ServiceBase;

/**
 * Nesting depth limit and strict mode flag; strict mode starts false.
 */
public class DepthLimitSettings extends ServiceBase implements IDepthLimitSettings {
    private int depthLimit;
    private boolean strictMode;

    /**
     * Initializes a new instance of the {@link DepthLimitSettings} class.
     */
    public DepthLimitSettings() {
        // The default limit is 10. setDepthLimit stores any int without a range check, including
        // zero or negative values.
        this.setDepthLimit(10);
    }

    /**
     * Gets the maximum limit for the nesting depth.
     */
    @Override
    public int getDepthLimit() {
        return this.depthLimit;
    }

    /**
     * Sets the maximum limit for the nesting depth.
     */
    @Override
    public void setDepthLimit(int value) {
        this.depthLimit = value;
    }

    /**
     * Gets a value indicating whether strict mode is on.
     */
    @Override
    public boolean isStrictMode() {
        return this.strictMode;
    }

    /**
     * Sets a value indicating whether strict mode is on.
     */
    @Override
    public void setStrictMode(boolean value) {
        this.strictMode = value;
    }
}
