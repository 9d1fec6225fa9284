package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;

/**
 * Represents options for *.PNG images loading.
 */
@Deprecated
public class PngLoadOptions extends LoadOptions {
    /**
     * Defaults to false. The class and its accessors are deprecated.
     */
    private boolean strictMode = false;

    /**
     * Initializes a new instance of the {@link PngLoadOptions} class.
     */
    public PngLoadOptions() {
    }

    @Deprecated
    public boolean getStrictMode() {
        return this.strictMode;
    }

    @Deprecated
    public void setStrictMode(boolean value) {
        this.strictMode = value;
    }
}
