/*
 * Helpers for ARGB images held as flat row-major int arrays, each paired with a Rectangle that
 * gives its position and row width. Index math throughout is x - left + (y - top) * width, so an
 * array must hold width * height entries for its rectangle. copyPixels, extractArea and cutArea
 * move rectangular blocks one row at a time with System.arraycopy, and unionBlend builds on them
 * and on blendWithCompositing to merge two layers. The mask methods combine each pixel with a byte
 * from a mask channel through a PixelMaskOperation, which either replaces or scales the alpha, and
 * use a background opacity for pixels that the mask rectangle does not cover.
 */
package com.belvovio.signature.internal.raster.pixels;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerRecord;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.transform2.BlendMode2;
import com.belvovio.signature.internal.transform2.BlendModes;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class PixelUtils
    {
        private PixelUtils()
        {
        }

        /**
         * Blends every source pixel into the dest pixel at the same absolute coordinates, visiting
         * columns first and then rows of sourceBounds; dest must cover sourceBounds, because no
         * index is range-checked. The effective source alpha is channelOpacitySource times the
         * source pixel's alpha divided by 255, e.g. opacity 128 on an opaque source gives 128 *
         * 255 / 255.0 = 128.
         */
        public static void blendWithCompositing(int[] dest, Rectangle destBounds, int[] source, Rectangle sourceBounds, long blendModeId, byte channelOpacitySource)
        {
            BlendMode2 blendMode = BlendModes.byId(blendModeId);

            int right = sourceBounds.getRight();
            int bottom = sourceBounds.getBottom();
            final int yOffset = sourceBounds.getTop();

            int ox = destBounds.getLeft();
            int oxs = sourceBounds.getLeft();
            int oy = destBounds.getTop();
            int widthD = destBounds.getWidth();
            int widthS = sourceBounds.getWidth();

            for (int x = oxs; x < right; x++)
            {
                for (int y = yOffset; y < bottom; y++)
                {
                    // Both indices come from the same absolute (x, y), dest relative to destBounds
                    // and source relative to sourceBounds, so the two rectangles may sit at
                    // different origins.
                    final int ptrDest = x - ox + (y - oy) * widthD;
                    final int ptrSrc = x - oxs + (y - yOffset) * widthS;

                    // Only an exact 0 counts as empty; any other value, even a fully transparent
                    // coloured pixel, goes through blendPixel.
                    if (dest[ptrDest] == 0)
                    {
                        // Empty destination: take the source colour with the combined opacity
                        byte backopacity = TypeHelper.toByte((channelOpacitySource & 0xFF) * (source[ptrSrc] >> 24 & 0xFF) / 255.0);
                        // With a combined alpha of zero the pixel is left as exactly 0 rather than
                        // keeping the source RGB with zero alpha, so it still counts as empty in
                        // later passes.
                        if ((backopacity & 0xFF) == 0)
                        {
                            dest[ptrDest] = 0;
                            continue;
                        }

                        // Source red, green and blue are kept; only the alpha byte is replaced by
                        // the combined opacity.
                        dest[ptrDest] = (backopacity & 0xFF) << 24
                                | (source[ptrSrc] >> 16 & 0xFF) << 16
                                | (source[ptrSrc] >> 8 & 0xFF) << 8
                                | source[ptrSrc] & 0xFF;
                    }
                    else
                    {
                        // The blend mode receives the same combined opacity as the empty case, and
                        // its result overwrites the dest pixel in place.
                        byte backopacity = TypeHelper.toByte((channelOpacitySource & 0xFF) * (source[ptrSrc] >> 24 & 0xFF) / 255.0);
                        dest[ptrDest] = blendMode.blendPixel(dest[ptrDest], source[ptrSrc], backopacity);
                    }
                }
            }
        }

        /**
         * Copies the overlap of the two rectangles from source into dest, one row of intersection
         * width per iteration, with each array indexed by its own rectangle's width. Example: dest
         * at (0,0) 10x10 and source at (5,5) 10x10 overlap at (5,5) 5x5, so offsetSource is 0,
         * offsetDest is 5 + 5 * 10 = 55, and five rows of five pixels are copied. Dest pixels
         * outside the overlap are untouched.
         */
        public static void copyPixels(int[] dest, Rectangle destBounds, int[] source, Rectangle sourceBounds)
        {
            Rectangle intersection = Rectangle.intersect(destBounds, sourceBounds);

            int pixelRowSize = sourceBounds.getWidth();
            int offsetSource = intersection.getLeft() - sourceBounds.getLeft()
                    + (intersection.getTop() - sourceBounds.getTop()) * pixelRowSize;
            int destRowSize = destBounds.getWidth();
            int offsetDest = intersection.getLeft() - destBounds.getLeft()
                    + (intersection.getTop() - destBounds.getTop()) * destRowSize;

            int height = intersection.getHeight();
            int width = intersection.getWidth();

            for (int i = 0; i < height; i++)
            {
                System.arraycopy(source,
                        offsetSource + i * pixelRowSize,
                        dest,
                        offsetDest + i * destRowSize,
                        width);
            }
        }

        /**
         * Merges two layers into a new buffer covering their union; pixels covered by neither
         * rectangle stay 0. The returned ImageResult pairs that buffer with the union rectangle.
         */
        public static ImageResult<int[], Rectangle> unionBlend(Rectangle destBounds, int[] dest, Rectangle sourceBounds, int[] source, long blendModeId, byte opacity)
        {
            Rectangle union = Rectangle.union(destBounds, sourceBounds);

            int[] indexBounds = new int[union.getWidth() * union.getHeight()];

            // Source is copied first and dest second, so in the overlap dest overwrites source and
            // becomes the backdrop for the blend below, while outside the overlap each layer keeps
            // its own pixels.
            copyPixels(indexBounds, union, source, sourceBounds);
            copyPixels(indexBounds, union, dest, destBounds);

            Rectangle intersection = Rectangle.intersect(destBounds, sourceBounds);

            // Only the overlap is blended: the source is cut down to the intersection so that its
            // array layout matches the intersection rectangle passed as its bounds.
            blendWithCompositing(
                    indexBounds,
                    union,
                    cutIntArea(source, sourceBounds, intersection),
                    intersection,
                    blendModeId,
                    opacity);

            return new ImageResult<int[], Rectangle>(indexBounds, union);
        }

        /**
         * Copies destArea out of sourcePixels into destPixels, packed with destArea's own width so
         * that row i starts at i * destWidth. destArea must lie inside sourceArea or
         * ArgumentException is thrown, and destPixels must hold at least destWidth * height
         * entries.
         */
        public static void extractArea(int[] sourcePixels, Rectangle sourceArea, int[] destPixels, Rectangle destArea)
        {
            if (destArea.getLeft() < sourceArea.getLeft()
                    || destArea.getTop() < sourceArea.getTop()
                    || destArea.getRight() > sourceArea.getRight()
                    || destArea.getBottom() > sourceArea.getBottom())
            {
                throw new ArgumentException("Destination area must be in bounds of SourceArea");
            }

            int offsetX = destArea.getLeft() - sourceArea.getLeft();
            int offsetY = destArea.getTop() - sourceArea.getTop();

            int srcWidth = sourceArea.getWidth();
            int destWidth = destArea.getWidth();
            int height = destArea.getHeight();

            for (int i = 0; i < height; i++)
            {
                System.arraycopy(
                        sourcePixels,
                        offsetX + (i + offsetY) * srcWidth,
                        destPixels,
                        i * destWidth,
                        destWidth);
            }
        }

        /**
         * Returns a new int array holding only the cutArea pixels, packed with cutArea's width.
         */
        public static int[] cutIntArea(int[] sourcePixels, Rectangle sourceArea, Rectangle cutArea)
        {
            return cutArea(int.class, sourcePixels, sourceArea, cutArea);
        }

        public static byte[] cutByteArea(byte[] sourcePixels, Rectangle sourceArea, Rectangle cutArea)
        {
            return cutArea(byte.class, sourcePixels, sourceArea, cutArea);
        }

        // Copies the cut area out of a primitive array of the given component type.
        private static <T> T cutArea(Class<?> eClass, T sourcePixels, Rectangle sourceArea, Rectangle cutArea)
        {
            // Bounds are checked before anything is allocated, so a cut that reaches outside
            // sourceArea fails with an ArgumentException naming the cutArea parameter.
            if (cutArea.getLeft() < sourceArea.getLeft()
                    || cutArea.getTop() < sourceArea.getTop()
                    || cutArea.getRight() > sourceArea.getRight()
                    || cutArea.getBottom() > sourceArea.getBottom())
            {
                throw new ArgumentException("cutArea must be in bounds of sourceArea", "cutArea");
            }

            int destWidth = cutArea.getWidth();
            // Array.newInstance with int.class or byte.class makes a primitive array that
            // System.arraycopy can fill from a source of the same primitive type; the unchecked
            // cast back to T depends on callers passing a matching class and array.
            Object result = Array.newInstance(eClass, destWidth * cutArea.getHeight());

            int offsetX = cutArea.getLeft() - sourceArea.getLeft();
            int offsetY = cutArea.getTop() - sourceArea.getTop();
            int srcWidth = sourceArea.getWidth();

            for (int i = 0; i < cutArea.getHeight(); i++)
            {
                System.arraycopy(sourcePixels, offsetX + (i + offsetY) * srcWidth, result, i * destWidth, destWidth);
            }

            return (T) result;
        }

        public static int[] createFilledArray(int length, int fillValue)
        {
            int[] indexBounds = new int[length];
            Arrays.fill(indexBounds, fillValue);
            return indexBounds;
        }

        /**
         * Returns an array laid out over targetRect whose pixels are sourcePixels with their alpha
         * replaced: by the mask byte inside the mask rectangle and by backgroundOpacity outside
         * it, except that opacity 0 clears the outside pixels and 255 leaves them as they are.
         */
        public static int[] applyMaskToRegion(
                int[] targetPixels,
                Rectangle targetRect,
                int[] sourcePixels,
                byte[] maskChannelPixels,
                Rectangle maskRectangleBounds,
                byte backgroundOpacity)
        {
            return maskRegion(
                    targetPixels,
                    targetRect,
                    sourcePixels,
                    maskChannelPixels,
                    maskRectangleBounds,
                    backgroundOpacity,
                    new PixelMaskOperation()
                    {
                        @Override
                        public int combine(int pixel, byte maskPixel)
                        {
                            return replaceAlpha(pixel, maskPixel);
                        }
                    });
        }

        /**
         * Callback that turns a pixel and one mask byte into the new pixel; replaceAlpha and
         * multiplyAlpha are the two forms used here.
         */
        interface PixelMaskOperation
        {
            int combine(int pixel, byte maskPixel);
        }

        /**
         * Loads the part of the layer that overlaps areaRect into a new array laid out over
         * areaRect and then applies the layer mask; where there is no overlap the result stays all
         * zeros.
         */
        public static int[] loadArgb32Area(Rectangle areaRect, PsdLayer txtLayer)
        {
            int[] result = new int[areaRect.getWidth() * areaRect.getHeight()];
            Rectangle layerBounds = txtLayer.getRectangle();
            Rectangle intersection = Rectangle.intersect(areaRect, layerBounds);
            // Intersection expressed relative to the layer
            Rectangle shift = new Rectangle(intersection.getLeft() - layerBounds.getLeft(),
                    intersection.getTop() - layerBounds.getTop(),
                    intersection.getWidth(),
                    intersection.getHeight());

            if (shift.hasArea())
            {
                // The layer is asked for its pixels in layer-relative coordinates, so the loaded
                // array is laid out over the intersection and copyPixels can place it with the
                // intersection given in areaRect's coordinates.
                int[] pixels = txtLayer.loadArgb32Pixels(shift);
                copyPixels(result, areaRect, pixels, intersection);
                applyMaskFromSource(areaRect, txtLayer.getLayerMask(), result);
            }

            return result;
        }

        /**
         * Builds an array laid out over objectBounds, fills the overlap with sourceRectangleBounds
         * from sourcePixels (read with the intersection as their bounds) and then applies the
         * record's mask; with no overlap the result stays all zeros.
         */
        public static int[] compositeSource(int[] sourcePixels, Rectangle sourceRectangleBounds, Rectangle objectBounds, LayerRecord layerRecord)
        {
            int[] result = new int[objectBounds.getWidth() * objectBounds.getHeight()];
            Rectangle intersection = Rectangle.intersect(objectBounds, sourceRectangleBounds);
            if (!intersection.isEmpty())
            {
                copyPixels(result, objectBounds, sourcePixels, intersection);
                applyMaskFromSource(objectBounds, layerRecord, result);
            }

            return result;
        }

        /**
         * Changes sourcePixels in place; a null record or empty channel data leaves them
         * unchanged.
         */
        public static void applyMaskFromSource(Rectangle objectRect, LayerRecord layerRecord, int[] sourcePixels)
        {
            if (layerRecord == null)
            {
                return;
            }

            byte[] channelPixels = layerRecord.getChannelData();            
            if (channelPixels == null || channelPixels.length <= 0)
            {
                return;
            }

            Rectangle maskRectangle = layerRecord.getBounds();
            PixelMaskOperation operation = createMaskOperation(layerRecord.getClipping());
            
            // The byte returned by getBlendMode is passed as the background opacity, so its value
            // decides which branch applyMaskWithOperation takes.
            applyMaskWithOperation(
                    sourcePixels,
                    objectRect,
                    channelPixels,
                    maskRectangle,
                    layerRecord.getBlendMode(),
                    operation);
        }

        /**
         * Applies the layer mask in place to sourcePixels, which are laid out over objectRect, in
         * one of two ways chosen by backgroundOpacity.
         */
        public static void applyMaskWithOperation(
                int[] sourcePixels, Rectangle objectRect, byte[] layerData, Rectangle layerBounds, byte backgroundOpacity, PixelMaskOperation operation)
        {
            int destRectPixelRowOffset = objectRect.getLeft();
            int layerBoundsRowOffset = layerBounds.getLeft();
            int destRowOffset = objectRect.getTop();
            int mainRowOffset = layerBounds.getTop();
            int rowSize = objectRect.getWidth();

            int dataRowSize = layerBounds.getWidth();
            // Partial opacity: every pixel of the union of the two rectangles is visited, and
            // where the mask index falls outside layerData the backgroundOpacity byte is used as
            // the mask value.
            if ((backgroundOpacity & 0xFF) != 0 && (backgroundOpacity & 0xFF) != 0x00FF)
            {
                int maskPixel;
                int mainPixel;
                Rectangle union = Rectangle.union(objectRect, layerBounds);
                final int leftUnion = union.getRight();
                final int bottomUnion = union.getBottom();
                final int yOffset = union.getTop();

                for (int x = union.getLeft(); x < leftUnion; x++)
                {
                    for (int y = yOffset; y < bottomUnion; y++)
                    {
                        mainPixel = x - destRectPixelRowOffset + (y - destRowOffset) * rowSize;
                        maskPixel = x - layerBoundsRowOffset + (y - mainRowOffset) * dataRowSize;
                        byte mask = maskPixel >= 0 && maskPixel < layerData.length
                                ? layerData[maskPixel] : backgroundOpacity;
                        // The flat index is checked only against the array length, which skips
                        // union positions that fall past either end of sourcePixels.
                        if (mainPixel >= 0 && mainPixel < sourcePixels.length)
                        {
                            sourcePixels[mainPixel] = operation.combine(sourcePixels[mainPixel], mask);
                        }
                    }
                }
            }

            // Opacity 0 or 255: only the intersection is combined with the mask, and the results
            // go into a side buffer. With 0 the buffer starts zeroed, so every pixel outside the
            // mask becomes 0; with 255 it starts as a copy, so pixels outside keep their value.
            if ((backgroundOpacity & 0xFF) == 0 || (backgroundOpacity & 0xFF) == 255)
            {
                int[] buffer = new int[sourcePixels.length];
                if ((backgroundOpacity & 0xFF) == 0x00FF)
                {
                    System.arraycopy(sourcePixels, 0, buffer, 0, sourcePixels.length);
                }

                Rectangle intersection = Rectangle.intersect(layerBounds, objectRect);

                final int leftIntersection = intersection.getRight();
                final int bottomIntersection = intersection.getBottom();
                final int yOffset = intersection.getTop();

                int destIndex;
                int sourceIndex;
                for (int x = intersection.getLeft(); x < leftIntersection; x++)
                {
                    for (int y = yOffset; y < bottomIntersection; y++)
                    {
                        destIndex = x - destRectPixelRowOffset + (y - destRowOffset) * rowSize;
                        sourceIndex = x - layerBoundsRowOffset + (y - mainRowOffset) * dataRowSize;

                        // Inputs are read from sourcePixels and results written to buffer, so
                        // every combine sees the original pixel.
                        buffer[destIndex] = operation.combine(sourcePixels[destIndex], layerData[sourceIndex]);
                    }
                }

                // The buffer is copied back so that the caller's array holds the result.
                System.arraycopy(buffer, 0, sourcePixels, 0, sourcePixels.length);
            }
        }

        /**
         * Scales each pixel's alpha by the mask byte at the same index; the lengths must match or
         * ArgumentException is thrown.
         */
        public static void applyAlphaMask(int[] pixels, byte[] mask)
        {
            if (pixels.length != mask.length)
            {
                throw new ArgumentException("Pixels and mask array must have the same length");
            }

            for (int i = 0; i < pixels.length; i++)
            {
                pixels[i] = multiplyAlpha(pixels[i], mask[i]);
            }
        }

        /**
         * Keeps red, green and blue and sets alpha to mask * alpha / 255 with integer division,
         * e.g. alpha 200 and mask 128 give 25600 / 255 = 100; mask 255 leaves the alpha as it is
         * and mask 0 makes it 0.
         */
        public static int multiplyAlpha(int pixel, byte mask)
        {
            return ColorConversion.packArgb(
                    (byte) (pixel >> 16 & 0xFF),
                    (byte) (pixel >> 8 & 0xFF),
                    (byte) (pixel & 0xFF),
                    (byte) (((mask & 0xFF) * (pixel >> 24 & 0x00FF)) / 0x00FF));
        }

        /**
         * Keeps red, green and blue and uses the mask byte as the new alpha.
         */
        public static int replaceAlpha(int pixel, byte mask)
        {
            return ColorConversion.packArgb(
                    (byte) (pixel >> 16 & 0xFF),
                    (byte) (pixel >> 8 & 0xFF),
                    (byte) (pixel & 0xFF),
                    mask);
        }

        /**
         * Returns the layer's alpha bytes over rectangle, packed with rectangle's width, together
         * with a Clone of rectangle as bounds; if none of the layer is visible the bytes stay all
         * zero.
         */
        public static ImageResult<byte[], Rectangle> extractAlphaChannel(PsdLayer layer, Rectangle rectangle)
        {
            // The requested rectangle is moved into layer-relative coordinates by subtracting the
            // layer's left and top before pixels are loaded.
            Rectangle shift = new Rectangle(rectangle.getLeft() - layer.getLeft(),
                    rectangle.getTop() - layer.getTop(),
                    rectangle.getWidth(),
                    rectangle.getHeight());
            Rectangle visible = Rectangle.intersect(shift, layer.getBounds());

            byte[] result = new byte[rectangle.getHeight() * rectangle.getWidth()];
            if (visible.hasArea())
            {
                int[] argb32Pixels = layer.loadArgb32Pixels(shift);

                for (int i = 0; i < argb32Pixels.length; i++)
                {
                    // The alpha is the top byte of each ARGB value, shifted down and masked to the
                    // range 0 to 255.
                    result[i] = (byte) (argb32Pixels[i] >> 24 & 0xFF);
                }
            }

            Rectangle bounds = rectangle.Clone();
            return new ImageResult<byte[], Rectangle>(result, bounds);
        }

        /**
         * Starts from the array returned by ArrayHelper.copyInts for maskData, or from zeros when
         * channelOpacity is 0, and walks every pixel of mainBounds. Pixels inside the overlap of
         * the mask bounds and mainBounds are combined with the channel byte at the same absolute
         * position, read with the mask's own width.
         */
        private static int[] maskRegion(int[] mainPixels,
                                        Rectangle mainBounds,
                                        int[] maskData,
                                        byte[] channelPixels,
                                        Rectangle bounds,
                                        byte channelOpacity,
                                        PixelMaskOperation operation)
        {
            int[] pixels = (channelOpacity & 0xFF) == 0
                    ? new int[maskData.length]
                    : ArrayHelper.copyInts(maskData);
            // With an empty mask rectangle nothing is combined, so the result is the starting
            // array, which is all zeros when channelOpacity is 0.
            if (bounds.isEmpty())
            {
                return pixels;
            }

            Rectangle clipBounds = Rectangle.intersect(bounds, mainBounds);
            int pixelRowStart = mainBounds.getLeft();
            int excesspixelRowStart = mainBounds.getRight();
            int dataRowStart = mainBounds.getTop();
            int excessDataRowStart = mainBounds.getBottom();
            int rowSize = mainBounds.getWidth();

            int clipPixelRowStart = clipBounds.getLeft();
            int clipExcessPixelRowStart = clipBounds.getRight();
            int clipDataRowStart = clipBounds.getTop();
            int clipExcessDataRowStart = clipBounds.getBottom();

            int layerBoundsLeft = bounds.getLeft();
            int layerBoundsTop = bounds.getTop();
            int dataRowSize = bounds.getWidth();

            for (int x = pixelRowStart; x < excesspixelRowStart; x++)
            {
                for (int y = dataRowStart; y < excessDataRowStart; y++)
                {
                    // ptrOffset indexes both pixels and maskData, since both share the layout of
                    // mainBounds.
                    int ptrOffset = x - pixelRowStart + (y - dataRowStart) * rowSize;
                    byte extra;
                    if (x >= clipPixelRowStart && x < clipExcessPixelRowStart
                            && y >= clipDataRowStart && y < clipExcessDataRowStart)
                    {
                        extra = channelPixels[(x - layerBoundsLeft + (y - layerBoundsTop) * dataRowSize)];
                    }
                    else
                    {
                        // Outside the mask: transparent, left as is, or combined with the default opacity
                        if ((channelOpacity & 0xFF) == 0)
                        {
                            pixels[ptrOffset] = 0;
                            continue;
                        }

                        // At opacity 255 a pixel outside the mask keeps its starting value.
                        if ((channelOpacity & 0xFF) == 255)
                        {
                            continue;
                        }

                        // Any other opacity is treated like a mask byte, e.g. with replaceAlpha
                        // the pixel's alpha becomes that opacity.
                        extra = channelOpacity;
                    }

                    pixels[ptrOffset] = operation.combine(maskData[ptrOffset], extra);
                }
            }

            return pixels;
        }

        /**
         * A clipping byte of 8 selects replaceAlpha; every other value selects multiplyAlpha.
         */
        private static PixelMaskOperation createMaskOperation(byte clipping)
        {
            return clipping == 8
                    ? new PixelMaskOperation()
            {
                @Override
                public int combine(int pixel, byte maskPixel)
                {
                    return replaceAlpha(pixel, maskPixel);
                }
            } : new PixelMaskOperation()
            {
                @Override
                public int combine(int pixel, byte maskPixel)
                {
                    return multiplyAlpha(pixel, maskPixel);
                }
            };
        }
    }
