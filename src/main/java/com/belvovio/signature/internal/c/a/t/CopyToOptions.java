package com.belvovio.signature.internal.c.a.t;

public class CopyToOptions {
    private boolean copyViewData;

    /**
     * Copy To options.
     * Initializes a new instance of the <see cref = "CopyToOptions" /> class.
     */
    public CopyToOptions() {
        this.setCopyViewData(true);
    }

    public final boolean getCopyViewData() {
        return copyViewData;
    }

    public final void setCopyViewData(boolean value) {
        copyViewData = value;
    }
}
