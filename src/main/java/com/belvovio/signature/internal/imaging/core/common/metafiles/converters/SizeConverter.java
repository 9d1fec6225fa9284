/*
 * Copies the width and height of a Size2 into a new FloatSize, with no scaling or rounding of its
 * own.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;

/**
 * 
 * Size converter.
 */
public final class SizeConverter {

    /**
     * 
     * Converts to size.
     */
    public static FloatSize toSize(Size2 value) {
        return new FloatSize(value.getWidth(), value.getHeight());
    }


}
