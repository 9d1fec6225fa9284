/*
 * Renders a range of rows into a locked target bitmap, combining each pixel's alpha with a second
 * alpha bitmap before shading it. For each row it loads the target and alpha-source rows into the
 * inherited buffers and lets applyAlpha adjust the pixel alpha. Pixels whose alpha ends up zero
 * are skipped. It differs from its parent's renderRows only in calling writePixel instead of
 * blendPixel.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class AlphaShadingRenderer extends ShadingRendererBase {
    public AlphaShadingRenderer(BlendingUtils.ShadingSource shading, BlendingUtils.ColorValue color, BlendingUtils.ColorValue[] colors, boolean b, int n, BitmapLock bitmapLock, BitmapLock bitmapLock2, BlendingUtils.GroupInfo groupInfo) {
        super(shading.getBase(), color, colors, b, n, bitmapLock, bitmapLock2, groupInfo);
    }

    @Override
    public void renderRows(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        for (int i = firstRow; i <= lastRow; ++i) {
            BlendingUtils.readRow(this.targetLock, this.rowBuffer, i);
            BlendingUtils.readRow(this.alphaSource, this.alphaBuffer, i);
            boolean b = false;
            for (int j = firstColumn; j <= lastColumn; ++j) {
                // Pixels are four bytes wide, so column 5 starts at offset 20 and its alpha sits
                // at offset 23.
                final int offset = j << 2;
                byte valueToProcess = this.rowBuffer[offset + 3];
                byte[] alphaRef = new byte[] { valueToProcess };
                // The one-element array acts as an out-parameter; applyAlpha may set it to 0 to
                // drop the pixel.
                this.applyAlpha(alphaRef, offset);
                valueToProcess = alphaRef[0];
                if (TypeConverter.toInt(Byte.valueOf(valueToProcess), 6) == 0) {
                    continue;
                }
                b = true;
                BlendingUtils.ColorValue first = null;
                BlendingUtils.ColorValue second = null;
                BlendingUtils.ColorValue[] array = new BlendingUtils.ColorValue[]{first};
                final BlendingUtils.ColorValue[] array2 = new BlendingUtils.ColorValue[]{second};
                this.computePixelColors(j, i, array, array2);
                BlendingUtils.ColorValue firstResult = array[0];
                BlendingUtils.ColorValue secondResult = array2[0];
                this.applyColor(firstResult, i);
                this.writePixel(offset, firstResult, secondResult, offset);
                this.finishPixel(offset, i);
            }
            // finishRow is told whether any pixel in this row was drawn.
            this.finishRow(b, i);
        }
    }
}
