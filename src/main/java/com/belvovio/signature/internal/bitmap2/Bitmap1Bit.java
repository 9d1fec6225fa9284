/*
 * Sets up a two-colour palette for a one-bit-per-pixel surface and packs decoded pixel values into
 * bits. The constructor chooses the two palette entries: white and black when `active` is set or
 * the image's colour space is not indexed, or otherwise entries 0 and 1 of the indexed space
 * converted through its base converter. unpackRow converts one pixel value to a palette index,
 * caching the result by the value's low 16 bits. processRow then sets one bit in rowBuffer for
 * each pixel whose index equals foregroundIndex.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.ColorComponents;
import com.belvovio.signature.internal.colorspace.GrayColorSpace;
import com.belvovio.signature.internal.colorspace.IndexedColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageXObject2;

public class Bitmap1Bit extends ColorRasterDecoder {
    public Bitmap1Bit(ImageXObject2 obj, int rowLength, int rows, int pixelBits, ImageBounds imageBounds, ImageMatrix imageMatrix, ImageOptions options, double xResolution, double yResolution) {
        super(obj, rowLength, rows, pixelBits, 196865, imageBounds, imageMatrix, options, xResolution, yResolution); // 1 bpp indexed pixel format
        ColorPalette2 wrapper = getSurface().getPalette();
        if (active) {
            // Entry 0 is white and entry 1 is black.
            Color3.fromArgb(255, 255, 255, 255).copyTo(wrapper.getPalette()[0]);
            Color3.fromArgb(255, 0, 0, 0).copyTo(wrapper.getPalette()[1]);
        } else {
            IndexedColorSpace indexedColorSpace = TypeConverter.convert(obj.getColorSpace(), IndexedColorSpace.class);
            if (indexedColorSpace != null) {
                ColorConverter2 converter = new ColorConverter2();
                // Only the first three converted bytes are used, as red, green and blue.
                byte[] clr1 = TypeConverter.convert(converter.convert(indexedColorSpace.getColorAt(0), indexedColorSpace.getBaseConverter()), ColorComponents.class).getBytes();
                Color3.fromArgb(clr1[0] & 0XFF, clr1[1] & 0XFF, clr1[2] & 0XFF).copyTo(wrapper.getPalette()[0]);
                Color2 color2;

                // The lookup table holds a second entry only when it is longer than one entry's
                // component count. For example, with a three-component base, a six-byte table has
                // entry 1, but a three-byte table has only entry 0, so the base converter's
                // createFunction result is used instead.
                if (indexedColorSpace.getLookupTable().length > indexedColorSpace.getBaseConverter().getComponentCount()) {
                    color2 = indexedColorSpace.getColorAt(1);
                } else {
                    color2 = indexedColorSpace.getBaseConverter().createFunction();
                }

                byte[] clr2 = TypeConverter.convert(converter.convert(color2, indexedColorSpace.getBaseConverter()), ColorComponents.class).getBytes();
                Color3.fromArgb(clr2[0] & 0XFF, clr2[1] & 0XFF, clr2[2] & 0XFF).copyTo(wrapper.getPalette()[1]);
                // Only this branch sets foregroundIndex; the other branches leave it unchanged.
                foregroundIndex = 1;
            } else {
                Color3.fromArgb(255, 255, 255, 255).copyTo(wrapper.getPalette()[0]);
                Color3.fromArgb(255, 0, 0, 0).copyTo(wrapper.getPalette()[1]);
            }
        }

        // The palette is edited through the wrapper and then set back on the surface.
        getSurface().setPalette(wrapper);

        // toBytes always calls convertToBit on colorConverter, so a converter must exist before
        // any row is decoded.
        if (this.colorConverter == null) {
            this.colorConverter = new GrayColorSpace();
        }

        // toBytes writes its one-byte result here, one palette index per pixel.
        outputBuffer = new byte[1];
    }

    /**
     * The foreground is palette entry 1, the colour drawn for set bits.
     */
    public Color3 getForeground() {
        return getSurface().getPalette().getPalette()[1];
    }

    public void setForeground(Color3 value) {
        ColorPalette2 wrapper = getSurface().getPalette();
        // Entry 1 keeps its current alpha, and only its red, green and blue are replaced.
        Color3.fromArgb(getSurface().getPalette().getPalette()[1].getAlpha() & 0XFF, value.getRed() & 0XFF, value.getGreen() & 0XFF, value.getBlue() & 0XFF).copyTo(wrapper.getPalette()[1]);
        getSurface().setPalette(wrapper);
    }

    /**
     * Reuses the last decoded pixel while the incoming value repeats. Otherwise it decodes the
     * value again and refreshes the cache.
     */
    public final void unpackRow(int y, int[] values) {
        int position = values[0];
        // Only the low 16 bits are compared, so 0x10005 matches a cached 0x5.
        if (!this.stale && (position & 0XFFFF) == (cachedValue & 0XFFFF)) {
            if (!this.inTransparentRange) {
                this.decodeRow(y, this.cachedRow);
            }
        } else {
            this.stale = false;
            this.inTransparentRange = false;
            this.cachedValue = values[0];
            // The range check is inclusive at both ends. For example, with bounds [0, 0], the
            // value 0 is treated as transparent and nothing is decoded for it.
            if (transparentRange != null && (cachedValue & 0XFFFF) >= transparentRange.getBounds()[0] && (cachedValue & 0XFFFF) <= transparentRange.getBounds()[1]) {
                inTransparentRange = true;
            }

            if (!this.inTransparentRange) {
                this.valueBuffer[0] = RasterSource.pack(position & 0XFFFF, 0);
                byte[] output = this.toBytes(this.valueBuffer);
                this.decodeRow(y, output);
                // output is the shared outputBuffer, which the next toBytes call overwrites, so
                // its bytes are copied into cachedRow for reuse.
                for (int index = 0; index < this.bytesPerPixel; ++index) {
                    this.cachedRow[index] = output[index];
                }
            }
        }
    }

    @Override
    protected boolean isPassThrough() {
        return false;
    }

    @Override
    protected byte[] toBytes(double[] values) {
        // The result goes into the shared outputBuffer, and the same array is returned on every
        // call.
        colorConverter.convertToBit(values, this.outputBuffer);
        return this.outputBuffer;
    }

    @Override
    protected byte[] toBytes(int[] values) {
        colorConverter.convertToBit(values, this.outputBuffer);
        return this.outputBuffer;
    }

    @Override
    protected void processRow(int index, byte alpha, byte[] values) {
        // index >> 3 selects the byte and 128 >> (index & 7) selects the bit. For example, pixel
        // 10 sets mask 0x20 in byte 1.
        if (values[0] == foregroundIndex) {
            // set the pixel's bit, most significant bit first
            rowBuffer[index >> 3] = (byte) ((int) rowBuffer[index >> 3] & 0XFF | ((byte) (128 >> (index & 7)) & 0XFF));
            // position counts foreground pixels only.
            ++position;
        }
    }
}
