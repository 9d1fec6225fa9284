/*
 * Shades a range of rows in a locked bitmap, blending into each pixel that already has nonzero
 * alpha. Each row is read into rowBuffer, and computePixelColors gives the two colors for each
 * visible pixel. applyColor adjusts the first color, then blendPixel combines them with the
 * existing pixel and finishPixel runs. finishRow learns whether the row had any visible pixel.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ScanlineShadingRenderer extends ScanlineRendererBase {
    public ScanlineShadingRenderer(BlendingUtils.ShadingSource shading, BlendingUtils.ColorValue color, BlendingUtils.ColorValue[] colors, boolean b, int n, BitmapLock bitmapLock) {
        super(shading.getBase(), color, colors, b, n, bitmapLock);
    }

    @Override
    public void renderRows(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        for (int i = firstRow; i <= lastRow; ++i) {
            BlendingUtils.readRow(this.targetLock, this.rowBuffer, i);
            boolean b = false;
            for (int j = firstColumn; j <= lastColumn; ++j) {
                // Four bytes per pixel: column 5 starts at offset 20, with its alpha at 23.
                int offset = j << 2;
                // Pixels with zero alpha are left untouched.
                if (TypeConverter.toInt(Byte.valueOf(this.rowBuffer[offset + 3]), 6) == 0) {
                    continue;
                }
                b = true;
                BlendingUtils.ColorValue first = null;
                BlendingUtils.ColorValue second = null;
                // One-element arrays serve as out-parameters for computePixelColors.
                BlendingUtils.ColorValue[] array = new BlendingUtils.ColorValue[]{first};
                final BlendingUtils.ColorValue[] array2 = new BlendingUtils.ColorValue[]{second};
                this.computePixelColors(j, i, array, array2);
                BlendingUtils.ColorValue firstResult = array[0];
                BlendingUtils.ColorValue secondResult = array2[0];
                this.applyColor(firstResult, i);
                this.blendPixel(offset, firstResult, secondResult, offset);
                this.finishPixel(offset, i);
            }
            this.finishRow(b, i);
        }
    }
}
