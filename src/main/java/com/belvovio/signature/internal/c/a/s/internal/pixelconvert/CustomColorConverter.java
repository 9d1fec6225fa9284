/*
 * Delegates pixel conversion to the inherited colorMapper and raises ArgumentNullException from
 * afterInit when no mapper has been set.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

/**
 * Color converter that uses user-supplied color converter
 */
public class CustomColorConverter extends ColorConverter {

    @Override
    protected void afterInit() {
        if (colorMapper == null) {
            throw new ArgumentNullException("customColorConverter");
        }
    }

    @Override
    protected void convertPixels(byte[] sdi, int si, int ss, int w, int h, byte[] oi, int odi, int ods) {
        // Forwards the inherited sourceData and sourcePalette together with the call's arguments;
        // the mapper is not given the output stride.
        colorMapper.convert(sourceData, sdi, si, ss, w, h, sourcePalette, oi, odi);
    }
}
