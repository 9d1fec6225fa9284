package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.engine.imaging.color.ColorSpaceHandle;

/**
 * Indicates a range of color space handles
 */
public interface RangeProvider {
    ColorSpaceHandle getPrimary();
    ColorSpaceHandle getSecondary();
    /**
     * Reports whether the primary and secondary handles form a usable range.
     */
    boolean isValid();
}
