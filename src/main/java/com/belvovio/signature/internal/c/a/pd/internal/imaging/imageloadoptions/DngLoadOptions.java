package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;

public class DngLoadOptions extends LoadOptions {

    /**
     * Zero until set. The value is passed through unchecked.
     */
    private int fbdd;

    /**
     * Get / Set Flag to handle Feature Based Defect Detection as
     * configured in the Decoder
     */
    public int getFbdd() {
        return fbdd;
    }

    public void setFbdd(int fbdd) {
        this.fbdd = fbdd;
    }

}
