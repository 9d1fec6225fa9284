package com.belvovio.signature.internal.c.a.pd.internal.imaging.interfaces;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF;

/**
 * Defines access to the floating-point size of an object.
 */
public interface IObjectWithSizeF {
    /**
     * Exposes the size as floats, either whole or as separate width and height.
     */
    SizeF getSizeF();

    float getWidthF();

    float getHeightF();
}
