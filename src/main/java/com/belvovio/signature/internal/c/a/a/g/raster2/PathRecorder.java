/*
 * Composites packed 32-bit ARGB rasters (alpha in the top byte, then red, green and blue), each
 * placed on a rectangle in a shared coordinate space and stored row by row with that rectangle's
 * width as the stride. Copies and crops move pixels between arrays by offsetting against each
 * array's own left and top. composeLayers joins two rasters on their union and blends the overlap
 * through blendAlpha. renderLayer fetches the visible part of a layer onto a surface and then
 * passes the layer's mask record to applyFill, which picks a per-pixel alpha function and hands it
 * to applyFillBytes.
 */
package com.belvovio.signature.internal.c.a.a.g.raster2;

import com.belvovio.signature.internal.imaging.drawing.core.formats.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.blending.BlendMode2;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.Record;
import com.belvovio.signature.internal.imaging.drawing.core.system.BaseFilter;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

import java.lang.reflect.Array;

public final class PathRecorder {

    /**
     * Blends src, which covers srcBounds, into target, which covers dstBounds, one pixel at a
     * time; srcBounds must lie inside dstBounds because no index is checked. Each source alpha is
     * first scaled by param: param 128 on a source alpha of 255 gives 128 * 255 / 255 = 128. The
     * blend mode is looked up from desc.
     */
    public static void blendAlpha(int[] target, Rectangle2 dstBounds, int[] src, Rectangle2 srcBounds, long desc, byte param) {
        BlendMode2 blendMode = ModeRegistry.forMode(desc);

        int rightSrc = srcBounds.getRight();
        int bottomSrc = srcBounds.getBottom();
        int topSrc = srcBounds.getTop();
        int leftDst = dstBounds.getLeft();
        int leftSrc = srcBounds.getLeft();
        int topDst = dstBounds.getTop();
        int dstWidth = dstBounds.getWidth();
        int srcWidth = srcBounds.getWidth();

        // composition
        for (int x = leftSrc; x < rightSrc; x++) {
            for (int y = topSrc; y < bottomSrc; y++) {

                int targetIdx = (x - leftDst) + (y - topDst) * dstWidth;
                int srcIdx = (x - leftSrc) + (y - topSrc) * srcWidth;
                // A target value of exactly 0 counts as empty, so the source colour is written
                // directly with the scaled alpha and the blend mode is skipped.
                if (target[targetIdx] == 0)
                {
                    byte alpha = TypeUtils
                            .toByte((param & 0xff) * ((src[srcIdx] >> 24) & 0xff) / (double)255);
                    // When scaling leaves no alpha, the pixel is set to a full 0 and keeps no
                    // colour bits under a zero alpha.
                    if ((alpha & 0xff) == 0)
                    {
                        target[targetIdx] = 0;
                    }
                    else
                    {
                        // Each channel is masked to 0..255 before repacking, so sign extension
                        // from the byte casts cannot leak into the other channels.
                        int r = (byte)((src[srcIdx] >> 16) & 0xff) & 0xff;
                        int g = (byte)((src[srcIdx] >> 8) & 0xff) & 0xff;
                        int b = (byte)(src[srcIdx] & 0xff) & 0xff;
                        target[targetIdx] = ((int)((alpha & 0xff) << 24)) | ((int)(r << 16))  | ((int)(g << 8)) | (int)(b);
                    }
                }
                else
                {
                    // Non-empty target pixels are combined with the source by the blend mode,
                    // using the same scaled alpha.
                    byte alpha = TypeUtils.toByte((param & 0xff) * ((src[srcIdx] >> 24) & 0xff) / (double)255);
                    target[targetIdx] = blendMode.blendPixel(target[targetIdx], src[srcIdx], alpha);
                }
            }
        }
    }

    /**
     * Copies the part of src that lies inside layerBounds into target, each array using its own
     * rectangle's width as the row stride; target pixels outside the overlap are left untouched.
     * Example: if the overlap is the 5x5 square at (5,5), a layer at (0,0) of width 10 and a
     * source starting at (5,5) give srcPos 0 and targetPos 5 + 5 * 10 = 55, and five runs of five
     * pixels are copied.
     */
    public static void copyArea(int[] target, Rectangle2 layerBounds, int[] src, Rectangle2 srcBounds) {
        Rectangle2 unitBounds = Rectangle2.intersect(layerBounds, srcBounds);
        int srcWidth = srcBounds.getWidth();
        int srcPos = (unitBounds.getLeft() - srcBounds.getLeft())
                + (unitBounds.getTop() - srcBounds.getTop()) * (srcWidth);

        int targetWidth = layerBounds.getWidth();

        int targetPos = (unitBounds.getLeft() - layerBounds.getLeft())
                + (unitBounds.getTop() - layerBounds.getTop()) * targetWidth;

        int count = unitBounds.getHeight();
        int range = unitBounds.getWidth();

        // One arraycopy per overlap row, with each side advancing by its own stride.
        for (int i = 0; i < count; i++) {
            System.arraycopy(src, srcPos + i * srcWidth, target, targetPos + i * targetWidth, range);
        }
    }

    /**
     * Merges two rasters onto their union rectangle and returns the new pixels together with that
     * rectangle; areas covered by neither input stay 0. The second raster is copied first, so the
     * first overwrites it wherever they overlap. The overlap is then composited again with the
     * second raster's pixels through blendAlpha, with descriptor choosing the blend mode and desc
     * acting as the opacity byte.
     */
    public static Pair<int[], Rectangle2> composeLayers(Rectangle2 firstBounds, int[] firstPixels, Rectangle2 secondBounds, int[] secondPixels, long descriptor, byte desc) {
        Rectangle2 bounds = Rectangle2.union(firstBounds, secondBounds);
        int[] rasterData = new int[bounds.getWidth() * bounds.getHeight()];
        copyArea(rasterData, bounds, secondPixels, secondBounds);

        copyArea(rasterData, bounds, firstPixels, firstBounds);

        // alpha composition
        Rectangle2 overlap = Rectangle2.intersect(firstBounds, secondBounds);
        // cutArea extracts only the overlapping part of the second raster, so blendAlpha receives
        // a source whose bounds are exactly the overlap; cutArea throws if that overlap is not
        // inside secondBounds.
        blendAlpha(rasterData, bounds, cutArea(secondPixels, secondBounds, overlap), overlap, descriptor, desc);

        Pair<int[], Rectangle2> result = new Pair<int[], Rectangle2>(rasterData, bounds);

        return result;
    }

    /**
     * Copies the destBounds area of source into dest, which is filled from index 0 with
     * destBounds' width as the stride and must hold at least width times height entries. If
     * destBounds does not lie within sourceBounds, the method throws before copying anything.
     */
    public static void copySubArea(int[] source, Rectangle2 sourceBounds, int[] dest, Rectangle2 destBounds) {
        if (destBounds.getLeft() < sourceBounds.getLeft()
                || destBounds.getTop() < sourceBounds.getTop()
                || destBounds.getRight() > sourceBounds.getRight()
                || destBounds.getBottom() > sourceBounds.getBottom()) {
            throw new ArgumentException2("Destination area must be in bounds of SourceArea");
        }

        int startSourcePos = (destBounds.getLeft() - sourceBounds.getLeft())
                + (destBounds.getTop() - sourceBounds.getTop()) * sourceBounds.getWidth();

        int width = sourceBounds.getWidth();
        int destWidth = destBounds.getWidth();
        int destHeight = destBounds.getHeight();

        for (int i = 0; i < destHeight; i++) {
            System.arraycopy(source, startSourcePos + (i * width), dest, i * destWidth, destWidth);
        }
    }

    /**
     * Returns a new int array that holds only the cutedBounds area of array.
     */
    public static int[] cutArea(int[] array, Rectangle2 arrayBounds, Rectangle2 cutedBounds) {
        return cutAreaOf(Integer.TYPE, array, arrayBounds, cutedBounds);
    }

    /**
     * Byte version of the same crop, used for single-channel data.
     */
    public static byte[] cutArea(byte[] array, Rectangle2 arrayBounds, Rectangle2 cutedBounds) {
        return cutAreaOf(Byte.TYPE, array, arrayBounds, cutedBounds);
    }

    /**
     * One body serves both overloads: Array.newInstance with a primitive component type builds an
     * int[] or a byte[] of the crop's size, and System.arraycopy accepts either.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cutAreaOf(Class componentType, T array, Rectangle2 arrayBounds, Rectangle2 cutRect) {
        // Checking containment first keeps every row copy inside the source array.
        if (cutRect.getLeft() < arrayBounds.getLeft()
                || cutRect.getTop() < arrayBounds.getTop()
                || cutRect.getRight() > arrayBounds.getRight()
                || cutRect.getBottom() > arrayBounds.getBottom()) {
            throw new ArgumentException2("CutArea must be in bounds of SourceArea");
        }

        int resultWidth = cutRect.getWidth();
        T croppedArray = (T) Array.newInstance(componentType, resultWidth * cutRect.getHeight());
        // Offset of the crop's top-left corner in the source. For example, a crop at (3,2) inside
        // a source at (0,0) of width 10 starts at 3 + 2 * 10 = 23.
        int startSourcePos = (cutRect.getLeft() - arrayBounds.getLeft()) + (cutRect.getTop() - arrayBounds.getTop())
                * arrayBounds.getWidth();
        int width = arrayBounds.getWidth();

        for (int i = 0; i < cutRect.getHeight(); i++) {
            System.arraycopy(array, startSourcePos + (i * width), croppedArray, i * resultWidth, resultWidth);
        }

        return croppedArray;
    }

    /**
     * Renders a layer into a new array sized to surface, which stays zero wherever the layer does
     * not reach. The visible part is the intersection of the surface and the layer bounds, and
     * sourceBounds restates it relative to the layer's own origin for fetchPixels. Example: a
     * surface at (0,0) of 100x100 and a layer at (-10,20) of 50x50 give a target area at (0,20) of
     * 40x50, fetched from (10,0) in layer coordinates.
     */
    public static int[] renderLayer(Rectangle2 surface, PsdLayer layer) {
        try {
            int[] pixels = new int[surface.getWidth() * surface.getHeight()];
            Rectangle2 layerBounds = layer.getBounds4().copy();
            Rectangle2 targetBounds = Rectangle2.intersect(surface.copy(), layerBounds.copy()).copy();
            Rectangle2 sourceBounds = new Rectangle2(targetBounds.getLeft() - layerBounds.getLeft(), targetBounds.getTop() - layerBounds.getTop(), targetBounds.getWidth(), targetBounds.getHeight());
            // When the layer does not reach the surface, nothing is fetched or masked and the
            // all-zero array is returned.
            if (sourceBounds.isValid()) {
                int[] sourcePixels = layer.fetchPixels(sourceBounds.copy());
                copyArea(pixels, surface.copy(), sourcePixels, targetBounds.copy());
                // The mask is applied afterwards over the whole surface-sized array, including
                // pixels the layer did not cover.
                applyFill(surface.copy(), layer.getMask(), pixels);
            }
            return pixels;
        } catch (RuntimeException e) {
            Console2.writeObjectLine(e);
            throw e;
        }
    }

    /**
     * Applies a mask record to pixels laid out over layerRect. A null record, or one with no data,
     * leaves the pixels unchanged. Otherwise flag2 chooses the alpha function and flag1 is the
     * opacity used where the mask has no data.
     */
    public static void applyFill(Rectangle2 layerRect, Record fillRecord, int[] pixels) {
        if (fillRecord != null) {
            if (fillRecord.getData() != null && fillRecord.getData().length > 0) {
                Rectangle2 fillRect = fillRecord.getBounds().copy();
                BlendFunction blendFunc = createBlender(fillRecord.getFlag2());
                applyFillBytes(pixels, layerRect.copy(), fillRecord.getData(), fillRect.copy(), fillRecord.getFlag1(), blendFunc);
            }
        }
    }

    /**
     * Combines each pixel with a mask byte through blend, and the opacity byte decides which pass
     * runs. Values strictly between 0 and 255 walk the union of both rectangles. The values 0 and
     * 255 walk only their intersection and set every pixel outside it at once.
     */
    public static void applyFillBytes(int[] target, Rectangle2 layerRect, byte[] data, Rectangle2 rectangle, byte opacity, BlendFunction blend) {
        int targetLeft = layerRect.getLeft();
        int fillLeft = rectangle.getLeft();
        int targetTop = layerRect.getTop();
        int fillTop = rectangle.getTop();
        int targetWidth = layerRect.getWidth();
        int fillWidth = rectangle.getWidth();
        // partial opacity: blend the whole combined area, using the default opacity outside the mask data
        if (((opacity & 0xff) != 0) && ((opacity & 0xff) != 255)) {
            // Despite the variable name this is the union, so pixels outside the mask data are
            // also visited and get opacity as their mask value.
            Rectangle2 intersection = Rectangle2.union(layerRect, rectangle);

            int right = intersection.getRight();
            int bottom = intersection.getBottom();

            for (int j = intersection.getLeft(); j < right; j++) {
                for (int i = intersection.getTop(); i < bottom; i++) {
                    int dstPos = (j - targetLeft) + (i - targetTop) * targetWidth;
                    int srcPos = (j - fillLeft) + (i - fillTop) * fillWidth;

                    byte value2;
                    // Columns outside the mask rectangle, and any index outside data, fall back to
                    // opacity. When data holds exactly width times height bytes, a row above or
                    // below the mask also yields an index outside data.
                    if ((j < fillLeft) || (j >= rectangle.getRight()) || (srcPos < 0) || (srcPos >= data.length)) {
                        value2 = opacity;
                    } else {
                        value2 = data[srcPos];
                    }

                    // Only pixels inside the layer are written. When target holds width times
                    // height entries, rows outside the layer are caught by the same index checks.
                    if ((j < targetLeft) || (j >= layerRect.getRight()) || (dstPos < 0) || (dstPos >= target.length)) {
                        continue;
                    }

                    target[dstPos] = blend.blend(target[dstPos], value2);
                }
            }
        }

        // outside the mask area pixels are kept for opacity 255 and cleared for opacity 0
        if (((opacity & 0xff) == 0) || ((opacity & 0xff) == 255)) {
            // Working copy: it starts as zeros, so with opacity 0 every pixel outside the mask
            // ends up 0; with 255 it starts as a copy of target, so those pixels keep their
            // values.
            int[] samples = new int[target.length];
            if ((opacity & 0xff) == 255) {
                System.arraycopy(target, 0, samples, 0, target.length);
            }

            // Only the overlap of mask and layer is visited, which keeps both computed indices in
            // range without any checks.
            Rectangle2 intersection = Rectangle2.intersect(rectangle, layerRect);
            int right = intersection.getRight();
            int bottom = intersection.getBottom();
            int top = intersection.getTop();
            for (int j = intersection.getLeft(); j < right; j++) {
                for (int i = top; i < bottom; i++) {
                    int dstPos = (j - targetLeft) + (i - targetTop) * targetWidth;
                    int srcPos = (j - fillLeft) + (i - fillTop) * fillWidth;
                    // Reads from target rather than samples, so each mask byte is applied to the
                    // original pixel.
                    samples[dstPos] = blend.blend(target[dstPos], data[srcPos]);
                }
            }

            // The result is copied back, so the caller's array is updated in place.
            System.arraycopy(samples, 0, target, 0, target.length);
        }
    }

    /**
     * Keeps the pixel's colour and scales its alpha by fillAlpha. For example, fillAlpha 128 on
     * alpha 200 gives 128 * 200 / 255 = 100.39, which the cast truncates to 100.
     */
    public static int blend(int pixel, byte fillAlpha) {
        int red = (byte)((pixel >> 16) & 0xff);
        int green = (byte)((pixel >> 8) & 0xff);
        int blue = (byte)(pixel & 0xff);
        int alpha = (byte)((fillAlpha & 0xff) * ((pixel >> 24) & 0xff) / (double)255);
        return ColorConverter.packArgb((byte)(red), (byte)(green), (byte)(blue), (byte)(alpha));
    }

    /**
     * Keeps the pixel's colour but replaces its alpha outright with fillAlpha.
     */
    public static int withExactAlpha(int pixel, byte fillAlpha) {
        int red = (byte)((pixel >> 16) & 0xff);
        int green = (byte)((pixel >> 8) & 0xff);
        int blue = (byte)(pixel & 0xff);
        return ColorConverter.packArgb((byte)(red), (byte)(green), (byte)(blue), (byte)(fillAlpha));
    }

    /**
     * Per-pixel mask function that takes a packed pixel and a mask byte and returns the new pixel.
     */
    abstract static class BlendFunction extends BaseFilter {
        public abstract int blend(int pixel, byte opacity);
    }

    /**
     * Flag value 8 selects alpha replacement, and every other value selects alpha scaling.
     */
    private static BlendFunction createBlender(byte flag) {
        BlendFunction blend;
        if (flag == (byte) 8) {
            blend = new BlendFunction() {
                @Override
                public int blend(int pixel, byte opacity) {
                    return withExactAlpha(pixel, opacity);
                }
            };
        } else {
            blend = new BlendFunction() {
                @Override
                public int blend(int pixel, byte opacity) {
                    return PathRecorder.blend(pixel, opacity);
                }
            };
        }

        return blend;
    }
}
