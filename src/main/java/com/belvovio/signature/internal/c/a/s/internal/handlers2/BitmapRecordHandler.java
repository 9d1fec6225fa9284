/*
 * Draws a source bitmap onto a WMF device canvas under a raster operation code. drawBitmap handles
 * a few codes directly through the GraphicsContext: fills, a plain stretched copy, and leaving the
 * destination untouched. Every other code goes to a pixel loop. That loop locks the device
 * context's clip-region bitmap and copies its pixels into int arrays. It maps source pixels to
 * canvas pixels through a scale-and-offset matrix and writes the RasterOpCompositor results back.
 * blendPixel supplies the per-pixel source operand, transformPoint applies matrix elements,
 * transformRectangle maps the destination rectangle into canvas space, and resolveBitmap chooses
 * either the record's bitmap or a snapshot of the canvas as a source.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RasterOpCompositor;
import com.belvovio.signature.internal.c.a.s.internal.flags.FlagsConverter;
import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageAttributes;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Shared base for WMF record handlers that need ROP / image-blending support.
 */
public abstract class BitmapRecordHandler extends RasterOperationBase {

    /** Draws the source bitmap onto the device using the given raster operation code. */
    public final void drawBitmap(long rasterOpCode, Bitmap2 srcBitmap, Rectangle2 srcRect,
                                    Rectangle2 destRect, boolean useExactMatch,
                                    GraphicsContext gfx, WmfDeviceContext deviceContext) {
        // Computed once from the code; it decides whether the compositor's third operand comes
        // from the brush or is a fixed opaque value.
        boolean needSource = FlagsConverter.requiresSource(rasterOpCode);

        // The device context's pen serves as the brush for the brush-based codes; when it is null,
        // a solid brush in the background colour stands in.
        Brush2 activeBrush = deviceContext.getPen();
        if (activeBrush == null) {
            activeBrush = new SolidBrush2(deviceContext.getBackgroundColorSpec().toArgb());
        }
        Brush2 brushToUse = activeBrush;
        // Decides whether the pixel loop reads one brush colour directly or samples a pre-rendered
        // pattern bitmap.
        boolean isSolidFill = TypeHelper.isInstance(brushToUse, SolidBrush2.class);

        // Codes 0, 170, 255, 204 and 240 are handled without touching raw pixels; any other value
        // falls through to the per-pixel path in default.
        switch ((int) rasterOpCode) {
            case 0:
                gfx.fillRectangle(new SolidBrush2(ColorValue.black().toArgb()), destRect.copy());
                break;
            case 170:
                // Destination stays unchanged
                return;
            case 255:
                gfx.fillRectangle(new SolidBrush2(ColorValue.white().toArgb()), destRect.copy());
                break;
            case 204: {
                // SRCCOPY
                GraphicsState savedState = gfx.saveState();
                // The result of intersecting srcRect with the bitmap's full bounds is copied back
                // into the caller's srcRect, so the caller sees the adjusted rectangle after this
                // call.
                Rectangle2 csrc = BitwiseOps.intersect(srcRect.copy(), new Rectangle2(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()));
                csrc.copyTo(srcRect);
                
                ImageAttributes gs = new ImageAttributes();
                try {
                    gs.activate(3);
                    gfx.setSmoothing(2);
                    gfx.setInterpolation(7);
                    // Draws the source sub-rectangle stretched into destRect; gs is disposed in
                    // the finally block even if drawing throws.
                    gfx.drawImage((RasterImage2) srcBitmap, destRect.copy(), (float) srcRect.getX(), (float) srcRect.getY(), (float) srcRect.getWidth(), (float) srcRect.getHeight(), 2,
                            gs);
                } finally {
                    if (gs != null)
                        gs.dispose();
                }
                // Restoring the saved state undoes the smoothing and interpolation settings so
                // they do not affect later drawing on gfx.
                gfx.restoreState(savedState);
            }
            break;
            case 240:
                // brushToUse is the pen or the background-colour fallback chosen above.
                gfx.fillRectangle(brushToUse, destRect.copy());
                break;
            default: {
                // Given the current transform, waPrivateImplementation later acts as a per-pixel
                // mask: contains(destX, destY) must hold before a canvas pixel is written.
                ClipBounds waPrivateImplementation = gfx.getBrush();
                waPrivateImplementation.setMatrix(gfx.getTransformMatrix());
                
                // 2498570 is the 32bpp ARGB pixel format
                Bitmap2 sourceSnapshot = null;
                // The source is reused as is only when it already has the working pixel format and
                // srcRect covers the whole bitmap; otherwise a snapshot exactly srcRect's size is
                // built.
                if (srcBitmap.getPixelFormat() == 2498570
                        && srcRect.getX() == 0 && srcRect.getY() == 0
                        && srcRect.getWidth() == srcBitmap.getWidth()
                        && srcRect.getHeight() == srcBitmap.getHeight()) {
                    sourceSnapshot = srcBitmap;
                } else {
                    Rectangle2 intersectedSrc = BitwiseOps.intersect(srcRect.copy(), new Rectangle2(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight())).copy();
                    // The snapshot's size comes from srcRect, while the region drawn into it comes
                    // from the intersection, so that region is stretched over the whole snapshot.
                    sourceSnapshot = new Bitmap2(srcRect.getWidth(), srcRect.getHeight(), 2498570);
                    GraphicsContext gfx2 = GraphicsContext.forBitmap(sourceSnapshot);
                    try {
                        
                        ImageAttributes gs = new ImageAttributes();
                        try {
                            gs.activate(3);
                            gfx2.drawImage(srcBitmap, new Rectangle2(0, 0, srcRect.getWidth(), srcRect.getHeight()), intersectedSrc.getX(),
                                    intersectedSrc.getY(), intersectedSrc.getWidth(), intersectedSrc.getHeight(), 2,
                                    gs);
                        } finally {
                            if (gs != null)
                                gs.dispose();
                        }
                    } finally {
                        // gfx2 is disposed before the snapshot is locked below.
                        if (gfx2 != null)
                            gfx2.dispose();
                    }
                }
                // Canvas-space bounds of destRect after the device context's combined matrix; its
                // size and location define the source-to-canvas scale and offset.
                RectangleF2 rectangle = transformRectangle(destRect.copy(), deviceContext, gfx).getBounds();

                // Limits the destination to the canvas rectangle; clip sets the loop extents, the
                // origin used when walking canvas pixels, and the right and bottom clamps.
                RectangleF2 clip = RectangleF2.intersect(rectangle.getBounds(), new RectangleF2(0, 0, deviceContext.getClipRegion().getWidth(), deviceContext.getClipRegion().getHeight())).getBounds();

                // The whole canvas is locked, not just clip, so a canvas pixel's index is destY *
                // data.getWidth() + destX.
                BitmapData data = deviceContext.getClipRegion().lockRegion(new Rectangle2(0, 0, deviceContext.getClipRegion().getWidth(), deviceContext.getClipRegion().getHeight()),
                        3, 2498570);

                int srcWidth = srcRect.getWidth();
                int srcHeight = srcRect.getHeight();
                BitmapData sourceSnapshotData = null;
                int[] sourceImageData = null;
                if (sourceSnapshot != null) {
                    srcWidth = sourceSnapshot.getWidth();
                    srcHeight = sourceSnapshot.getHeight();
                    // Copied row-major with srcWidth pixels per row, matching the srcY * srcWidth
                    // + srcX indexing used here and in blendPixel.
                    sourceSnapshotData = sourceSnapshot.lockRegion(new Rectangle2(0, 0, srcWidth, srcHeight), 1,
                            2498570);
                    IntPtr srcScan0 = sourceSnapshotData.getPixelData();
                    sourceImageData = new int[srcWidth * srcHeight];
                    MemoryCopy.copy(srcScan0, sourceImageData, 0, sourceImageData.length);
                }

                IntPtr scan0 = data.getPixelData();
                int[] dataArray = new int[data.getWidth() * data.getHeight()];
                // Stays empty unless a patterned brush is needed; it is indexed only when
                // needSource is set and the brush is not solid.
                int[] sourceImageDataCopy = new int[0];
                MemoryCopy.copy(scan0, dataArray, 0, dataArray.length);
                
                // op collects the results while dataArray keeps the pre-draw pixels, so comparing
                // the two shows whether a canvas pixel was already written during this call.
                int[] op = dataArray.clone();
                if (needSource && !isSolidFill) {
                    // The pattern bitmap has the source's size, so the same sourceIndex addresses
                    // both the source pixels and the brush pixels.
                    Bitmap2 fillBmp = new Bitmap2(srcWidth, srcHeight, 2498570);
                    GraphicsContext fillGfx = GraphicsContext.forBitmap(fillBmp);
                    try {
                        fillGfx.fillRectangle(brushToUse, new Rectangle2(0, 0, srcWidth, srcHeight));
                    } finally {
                        if (fillGfx != null)
                            fillGfx.dispose();
                    }
                    BitmapData fillData = fillBmp.lockRegion(new Rectangle2(0, 0, srcWidth, srcHeight), 1, 2498570);
                    sourceImageDataCopy = new int[fillData.getWidth() * fillData.getHeight()];
                    MemoryCopy.copy(fillData.getPixelData(), sourceImageDataCopy, 0, sourceImageDataCopy.length);
                    fillBmp.unlockRegion(fillData);
                }

                // Scales source coordinates by the rectangle's size over the source size and
                // offsets them by the rectangle's location; a 10-pixel-wide source shown 20 pixels
                // wide gets a horizontal scale of 2.
                Matrix2 matrix = new Matrix2(rectangle.getWidth()
                        / srcWidth, 0, 0, rectangle.getHeight() / srcHeight,
                                rectangle.getLocation().getX(),
                                rectangle.getLocation().getY());

                // The inverse maps canvas coordinates back to source coordinates; the loops use it
                // when the destination side is larger.
                Matrix2 matrix3 = matrix.copy();
                matrix3.invert();

                float[] elements = matrix.getElements();
                float[] elements2 = matrix3.getElements();
                int height = deviceContext.getClipRegion().getHeight();
                int width = deviceContext.getClipRegion().getWidth();
                float x = clip.getX();
                float y = clip.getY();
                float x1 = clip.getRight();
                float y1 = clip.getBottom();
                float clipHeight = clip.getHeight();
                float clipWidth = clip.getWidth();
                
                // Masked to an unsigned 32-bit value so it can be passed to the colour blend
                // alongside the unsigned destination pixels.
                long backgroundColor = deviceContext.getBackgroundColorSpec().toUnsigned() & 0xFFFFFFFFL;
                // The loop runs to the larger of clip height and source height, so the side with
                // more rows drives the walk and none of its rows are skipped.
                for (int i = 0; i < MathUtil.max(clipHeight, (float) srcHeight); i++) {
                    int destY;
                    int srcY;
                    // Canvas-driven: row i becomes canvas row y + i and is mapped back to a source
                    // row. Otherwise the loop is source-driven: row i is a source row mapped
                    // forward.
                    if (clipHeight > srcHeight) {
                        if (i >= height)
                            continue;
                        destY = TypeHelper.toScaledInt(MathUtil.roundToEven(i + y), 14);
                        srcY = TypeHelper.toScaledInt(MathUtil.roundToEven(transformPoint(0.0f, destY, elements2)[1]), 14);
                    } else {
                        if (i >= srcHeight)
                            continue;
                        srcY = i;
                        destY = TypeHelper.toScaledInt(MathUtil.roundToEven(transformPoint(0.0f, (float) i, elements)[1]), 14);
                    }

                    for (int j = 0; j < MathUtil.max(clipWidth, (float) srcWidth); j++) {
                        int destX;
                        int srcX;
                        // Example: source width 10, clip width 20 starting at x = 5, scale 2.
                        // Column j = 3 gives destX 8, which maps back to 1.5 and is rounded to a
                        // source column.
                        if (clipWidth > srcWidth) {
                            if (j >= width)
                                continue;
                            destX = TypeHelper.toScaledInt(MathUtil.roundToEven(j + x), 14);
                            srcX = TypeHelper.toScaledInt(MathUtil.roundToEven(transformPoint(destX, 0.0f, elements2)[0]), 14);
                        } else {
                            if (j >= srcWidth)
                                continue;
                            srcX = j;
                            
                            float[] transformPoint = transformPoint((float) j, 0.0f, elements);
                            destX = TypeHelper.toScaledInt(MathUtil.roundToEven(transformPoint[0]), 14);
                        }
                        // Canvas pixels outside the mask keep their current value in op.
                        if (waPrivateImplementation.contains(destX, destY)) {
                            // Bounds check for source
                            srcX = MathUtil.min(srcX, srcWidth - 1);
                            srcY = MathUtil.min(srcY, srcHeight - 1);
                            
                            // Bounds check for destination (dataArray)
                            destX = TypeHelper.toScaledInt(MathUtil.min((float) destX, x1 - 1.0f), 13);
                            destY = TypeHelper.toScaledInt(MathUtil.min((float) destY, y1 - 1.0f), 13);

                            int sourceIndex = srcY * srcWidth + srcX;
                            // The source operand, either a raw source pixel or, for code 204, an
                            // interpolated one.
                            long sourceColor2 = blendPixel(rasterOpCode, deviceContext, clip.getBounds(), srcWidth, destX, elements2, sourceIndex, srcX, srcY, srcHeight, destY, sourceImageData);

                            // With needSource set, the operand is the solid brush colour or the
                            // pattern pixel at the same index; without it, the constant 0xFF000000
                            // is used.
                            long sourceColor = (needSource ? (isSolidFill ? TypeHelper.castTo(brushToUse, SolidBrush2.class).getColor().toUnsigned()
                                    : sourceImageDataCopy[sourceIndex]) & 0xFFFFFFFFL : 4278190080L);
                            int destIndex = destY * data.getWidth() + destX;
                            if (destIndex < dataArray.length && destIndex >= 0) {
                                // Blend with background color for semi-transparent pixels
                                long destColorUnsigned = dataArray[destIndex] & 0xFFFFFFFFL;
                                byte da = (byte) ((destColorUnsigned >> 24) & 0xFF);
                                // Only strictly semi-transparent canvas pixels are pre-blended
                                // with the background, weighted by their alpha; fully transparent
                                // and fully opaque pixels pass through unchanged.
                                if ((da & 0xFF) > 0 && (da & 0xFF) < 255) {
                                    destColorUnsigned = DocumentUtils.blendColors(destColorUnsigned, backgroundColor, da);
                                }
                                // Combines the source operand, the canvas pixel and the brush
                                // operand according to the raster operation code.
                                long composedColor = RasterOpCompositor.composite(sourceColor2, destColorUnsigned, sourceColor, rasterOpCode);
                                // If this canvas pixel already differs from its pre-draw value, an
                                // earlier source pixel wrote it. The new result is averaged per
                                // channel with that value, so red values of 200 and 100 give a
                                // half-sum of 150.
                                if (op[destIndex] != dataArray[destIndex]) {
                                    long existing = op[destIndex] & 0xFFFFFFFFL;
                                    long incoming = composedColor & 0xFFFFFFFFL;
                                    int a1 = (int) ((existing >> 24) & 0xFF);
                                    int a2 = (int) ((incoming >> 24) & 0xFF);
                                    int r1 = (int) ((existing >> 16) & 0xFF);
                                    int r2 = (int) ((incoming >> 16) & 0xFF);
                                    int g1 = (int) ((existing >> 8) & 0xFF);
                                    int g2 = (int) ((incoming >> 8) & 0xFF);
                                    int b1 = (int) ((existing >> 0) & 0xFF);
                                    int b2 = (int) ((incoming >> 0) & 0xFF);
                                    
                                    a1 = TypeHelper.toScaledComponent(Float.valueOf((a1 + a2) / 2.0f), 13) & 0xFF;
                                    r1 = TypeHelper.toScaledComponent(Float.valueOf((r1 + r2) / 2.0f), 13) & 0xFF;
                                    g1 = TypeHelper.toScaledComponent(Float.valueOf((g1 + g2) / 2.0f), 13) & 0xFF;
                                    b1 = TypeHelper.toScaledComponent(Float.valueOf((b1 + b2) / 2.0f), 13) & 0xFF;
                                    op[destIndex] = (int) ((a1 << 24 & 0xFF000000L | r1 << 16 & 0xFF0000 | g1 << 8 & 0xFF00 | b1 << 0 & 0xFF) & 0xFFFFFFFFL);
                                } else {
                                    op[destIndex] = (int) composedColor;
                                }
                            }
                        }
                    }
                }
                // All results are written to the canvas in one copy before the lock is released.
                MemoryCopy.copy(op, 0, scan0, op.length);
                deviceContext.getClipRegion().unlockRegion(data);
                // The source snapshot stays locked through the loop and is unlocked only after the
                // canvas.
                if (sourceSnapshot != null) {
                    sourceSnapshot.unlockRegion(sourceSnapshotData);
                }
            }
            break;
        }
    }

    /**
     * Returns the source operand for one pixel. Only code 204 interpolates; it blends the pixel's
     * RGB with a horizontal and then a vertical neighbour, keeping its own alpha.
     */
    private static long blendPixel(long rasterOpCode, WmfDeviceContext deviceContext, RectangleF2 clip, int srcWidth, int destX, float[] inverseMatrix, int sourceIndex, int srcX, int srcY, int srcHeight, int destY, int[] sourceImageData) {
        // No source data yields the constant 0xFF000000.
        if (sourceImageData == null)
            return 4278190080L;
            
        long srcColor = sourceImageData[sourceIndex] & 0xFFFFFFFFL;
        // For every code except 204, the raw source pixel is returned without interpolation.
        if (rasterOpCode != 204L) return srcColor;
        
        long sourceColor2 = sourceImageData[sourceIndex] & 0xFFFFFFFFL;
        // Horizontal interpolation applies only when the clip is wider than the source, which is
        // the case where the loop maps canvas columns back to source columns.
        if (clip.getWidth() > srcWidth) {
            float dx = transformPoint(destX, 0.0f, inverseMatrix)[0];
            long existingPixel2 = sourceImageData[sourceIndex] & 0xFFFFFFFFL;
            // The weight is the distance between the exact mapped position and the chosen column.
            // For dx 1.5 and srcX 2, the weight is 0.5 and dx < srcX, so column 1 and column 2
            // contribute equally.
            float weight2 = MathUtil.abs((float) (dx - srcX));
            if (dx > srcX) {
                int nextIndex = srcY * srcWidth + srcX + 1;
                // Only the array bounds are checked, so at a row's last column the next index
                // lands on the following row's first pixel.
                if (nextIndex < sourceImageData.length && nextIndex >= 0) {
                    long newPixel2 = sourceImageData[nextIndex] & 0xFFFFFFFFL;
                    sourceColor2 = (sourceColor2 & 0xFF000000L
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 16) & 0xFF) * (1.0f - weight2)
                                    + ((newPixel2 >> 16) & 0xFF) * weight2), 13) & 0xFF) << 16
                                    & 0xFF0000
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 8) & 0xFF) * (1.0f - weight2)
                                    + ((newPixel2 >> 8) & 0xFF) * weight2), 13) & 0xFF) << 8 & 0xFF00
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 0) & 0xFF) * (1.0f - weight2)
                                    + ((newPixel2 >> 0) & 0xFF) * weight2), 13) & 0xFF) << 0 & 0xFF) & 0xFFFFFFFFL;
                }
            } else if (dx < srcX) {
                int prevIndex = srcY * srcWidth + srcX - 1;
                if (prevIndex < sourceImageData.length && prevIndex >= 0) {
                    long newPixel = sourceImageData[prevIndex] & 0xFFFFFFFFL;
                    sourceColor2 = (sourceColor2 & 0xFF000000L
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 16) & 0xFF) * (1.0f - weight2)
                                    + ((newPixel >> 16) & 0xFF) * weight2), 13) & 0xFF) << 16
                                    & 0xFF0000
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 8) & 0xFF) * (1.0f - weight2)
                                    + ((newPixel >> 8) & 0xFF) * weight2), 13) & 0xFF) << 8 & 0xFF00
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 0) & 0xFF) * (1.0f - weight2)
                                    + ((newPixel >> 0) & 0xFF) * weight2), 13) & 0xFF) << 0 & 0xFF) & 0xFFFFFFFFL;
                }
            }
        } else if (clip.getWidth() < srcWidth && deviceContext.getPolyFillMode() == 4) {
        }

        // The vertical pass starts from the horizontally blended colour but reads its neighbour
        // from the unblended source data.
        if (clip.getHeight() > srcHeight) {
            float dy = transformPoint(0.0f, destY, inverseMatrix)[1];
            long existingPixel = sourceImageData[sourceIndex] & 0xFFFFFFFFL;
            // Same weighting as the horizontal pass: the distance between the inverse-mapped y and
            // the chosen row.
            float weight = MathUtil.abs((float) (dy - srcY));
            if (dy > srcY) {
                int nextIndex = (srcY + 1) * srcWidth + srcX;
                if (nextIndex < sourceImageData.length && nextIndex >= 0) {
                    long newPixel = sourceImageData[nextIndex] & 0xFFFFFFFFL;

                    sourceColor2 = (sourceColor2 & 0xFF000000L
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 16) & 0xFF) * (1.0f - weight)
                                    + ((newPixel >> 16) & 0xFF) * weight), 13) & 0xFF) << 16
                                    & 0xFF0000
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 8) & 0xFF) * (1.0f - weight)
                                    + ((newPixel >> 8) & 0xFF) * weight), 13) & 0xFF) << 8 & 0xFF00
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 0) & 0xFF) * (1.0f - weight)
                                    + ((newPixel >> 0) & 0xFF) * weight), 13) & 0xFF) << 0 & 0xFF) & 0xFFFFFFFFL;
                }
            } else if (dy < srcY) {
                int prevIndex = (srcY - 1) * srcWidth + srcX;
                if (prevIndex < sourceImageData.length && prevIndex >= 0) {
                    long newPixel = sourceImageData[prevIndex] & 0xFFFFFFFFL;
                    sourceColor2 = (sourceColor2 & 0xFF000000L
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 16) & 0xFF) * (1.0f - weight)
                                    + ((newPixel >> 16) & 0xFF) * weight), 13) & 0xFF) << 16
                                    & 0xFF0000
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 8) & 0xFF) * (1.0f - weight)
                                    + ((newPixel >> 8) & 0xFF) * weight), 13) & 0xFF) << 8 & 0xFF00
                            | (TypeHelper.toScaledComponent(Float.valueOf(((sourceColor2 >> 0) & 0xFF) * (1.0f - weight)
                                    + ((newPixel >> 0) & 0xFF) * weight), 13) & 0xFF) << 0 & 0xFF) & 0xFFFFFFFFL;
                }
            }
        }
        // Alpha stays that of the original pixel through both passes; only the red, green and blue
        // channels are blended.
        return sourceColor2;
    }

    /**
     * Applies six matrix elements to a point, with the offset taken from elements 4 and 5.
     * Elements {2,0,0,2,5,3} map (3,4) to (11,11). Each call returns a new two-element array.
     */
    public static float[] transformPoint(float x, float y, float[] elements) {

        float x2 = elements[0] * x + elements[1] * y + elements[4];
        float y2 = elements[2] * x + elements[3] * y + elements[5];
        float[] elements2 = { x2, y2 };
        return elements2;
    }

    public static RectangleF2 transformRectangle(Rectangle2 rectangle, WmfDeviceContext deviceContext, GraphicsContext gfx) {
        // The rectangle is wrapped in ClipBounds, given the device context's combined matrix, and
        // its bounds are computed against gfx.
        ClipBounds clipBounds = new ClipBounds(rectangle.copy());
        clipBounds.setMatrix(deviceContext.computeCombinedMatrix());
        RectangleF2 computeBounds = clipBounds.computeBounds(gfx);
        return computeBounds;
    }

    /** Returns the record's bitmap when {@code exactMatch} is set, otherwise a copy of the device canvas. */
    protected final Bitmap2 resolveBitmap(boolean exactMatch, RecordHeader header, WmfDeviceContext deviceContext) {
        // With exactMatch set, the record header's bitmap is returned and the canvas is not read.
        if (exactMatch) {
            return header.toBitmap();
        }
        // The snapshot has the file's width and height, and the canvas is drawn scaled to fill it.
        Bitmap2 bitmap = new Bitmap2(deviceContext.getFileWidth(), deviceContext.getFileHeight());
        GraphicsContext graphics = GraphicsContext.forBitmap(bitmap);
        try {
            graphics.setSmoothing(1);
            graphics.setInterpolation(7);
            graphics.drawImage(deviceContext.getClipRegion(), new Rectangle2(0, 0, deviceContext.getFileWidth(), deviceContext.getFileHeight()));
        } finally {
            // The smoothing and interpolation settings belong to this temporary graphics context
            // only and end with its disposal.
            if (graphics != null) graphics.dispose();
        }
        return bitmap;
    }

}
