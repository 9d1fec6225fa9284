// Stand-in for the embedded imaging engine's VectorRasterizationOptions (the base of the vector page options), on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.SizeF;

/**
 * The page size a vector image is rasterized at. Vector images cannot be loaded here, so these
 * options only carry the size.
 */
public class VectorRasterizationOptions {
    private SizeF pageSize;

    public VectorRasterizationOptions() {
    }

    public SizeF getPageSize() {
        return pageSize;
    }

    public void setPageSize(SizeF value) {
        pageSize = value;
    }
}
