/*
 * Shades rows in a locked bitmap while folding in a second bitmap that supplies per-pixel alpha,
 * plus luminosity when the group has a soft mask. renderRows reads the target and alpha rows for
 * each row and lets applyAlpha rewrite the pixel's alpha in rowBuffer. It then blends the shading
 * colors into pixels whose alpha value stays nonzero. Subclasses reuse the constructor state and
 * applyAlpha.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ShadingRendererBase extends ScanlineRendererBase {
    protected BitmapLock alphaSource;
    protected byte[] alphaBuffer;
    protected boolean hasLuminosity;
    protected boolean invertLuminosity;
    protected BlendingUtils.GroupInfo groupInfo;

    public ShadingRendererBase(BlendingUtils.ShadingSource shading, BlendingUtils.ColorValue color, BlendingUtils.ColorValue[] colors, boolean b, int n, BitmapLock bitmapLock, BitmapLock alphaSource, BlendingUtils.GroupInfo groupInfo) {
        super(shading.getBase(), color, colors, b, n, bitmapLock);
        this.alphaSource = alphaSource;
        this.groupInfo = groupInfo;
        // groupInfo and its group must be non-null, as both are dereferenced here.
        hasLuminosity = groupInfo.group.getSoftMask() != null;
        invertLuminosity = hasLuminosity && groupInfo.group.getSoftMask().isInverted();
        // Sized to one full row of the alpha bitmap so readRow can fill it.
        alphaBuffer = new byte[alphaSource.getStride()];
    }

    @Override
    public void renderRows(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        for (int i = firstRow; i <= lastRow; ++i) {
            BlendingUtils.readRow(this.targetLock, this.rowBuffer, i);
            BlendingUtils.readRow(this.alphaSource, this.alphaBuffer, i);
            boolean b = false;
            for (int j = firstColumn; j <= lastColumn; ++j) {
                final int offset = j << 2;
                byte valueToProcess = this.rowBuffer[offset + 3];
                byte[] alphaRef = new byte[] { valueToProcess };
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
                this.blendPixel(offset, firstResult, secondResult, offset);
                this.finishPixel(offset, i);
            }
            this.finishRow(b, i);
        }
    }

    /**
     * Reads the pixel alpha through the one-element array and writes the combined alpha into
     * rowBuffer, not into the array. The exception is a zero alpha-source alpha, which sets the
     * array to 0 so the caller skips the pixel without touching rowBuffer. The multiplier is the
     * alpha bitmap's first byte at offset, not its alpha byte.
     */
    protected void applyAlpha(byte[] valueToProcess, int offset) {
        if (TypeConverter.toInt(Byte.valueOf(valueToProcess[0]), 6) == 0) {
            return;
        }
        if (TypeConverter.toInt(Byte.valueOf(alphaBuffer[offset + 3]), 6) == 0) {
            valueToProcess[0] = 0;
        } else if (hasLuminosity) {
            if (invertLuminosity) {
                // An inverted soft mask sets the pixel alpha byte to all ones (-1).
                rowBuffer[offset + 3] = -1;
            } else {
                byte luminosity = TypeConverter.toByte(Integer.valueOf((TypeConverter.toInt(Byte.valueOf(alphaBuffer[offset]), 6) * TypeConverter.toInt(Byte.valueOf(valueToProcess[0]), 6)) / 255), 9);
                rowBuffer[offset + 3] = BlendingUtils.applyLuminosity((Blender.GroupGDI) (Object) groupInfo.group, alphaBuffer, offset, luminosity);
            }
        } else {
            // Example: a first byte of 128 and a pixel alpha of 200 give 25600 / 255 = 100 by
            // integer division.
            byte alphaValue = TypeConverter.toByte(Integer.valueOf((TypeConverter.toInt(Byte.valueOf(alphaBuffer[offset]), 6) * TypeConverter.toInt(Byte.valueOf(valueToProcess[0]), 6)) / 255), 9);
            rowBuffer[offset + 3] = alphaValue;
        }
    }
}
