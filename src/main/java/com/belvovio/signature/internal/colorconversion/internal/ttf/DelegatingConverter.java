/*
 * Hands the whole conversion to a customConverter, passing both palettes and the source region
 * through unchanged.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

public class DelegatingConverter extends ColorConverter {

    @Override
    protected void onInit() {
        if (customConverter == null) {
            throw new ArgumentNullException2("customColorConverter");
        }
    }

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        customConverter.convert(srcPalette, src, srcOffset, srcLineSize, width, height, destPalette, dst, destOffset);
    }
}
