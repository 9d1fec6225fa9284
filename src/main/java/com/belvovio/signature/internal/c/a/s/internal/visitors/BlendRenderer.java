/*
 * Node handler that forwards entering, handling and leaving a record to a CanvasRenderer, and lets
 * that renderer call back into process. drawLayer composites a layer bitmap onto the target
 * according to a flags value. Some flag values fill the destination rectangle with the brush,
 * white or black. One value only updates the source bounds and draws nothing. Other values either
 * blend pixel by pixel into the text renderer's bitmap through PixelBlender, or draw the bitmap
 * directly, saving the graphics state before and restoring it after. Two static helpers map a
 * point through a six-element affine matrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.visitors;

import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.NodeHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.PixelBlender;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.raster.FlagsConverter;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

public abstract class BlendRenderer extends NodeHandler {
    /**
     * Shared by enter, leave, handle and drawLayer; every drawing step in this class goes through
     * it.
     */
    public final CanvasRenderer renderer;

    protected BlendRenderer(CanvasRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void enter(RecordHeader node, RenderContext2 context) {
        renderer.processNode(node, context);
    }

    @Override
    protected void leave(RecordHeader node, RenderContext2 context) {
        renderer.finishNode(node, context);
    }

    /**
     * Passes this handler to the renderer, which can then call back into the subclass's process
     * for this record.
     */
    @Override
    protected final void handle(RecordHeader node, RenderContext2 context) {
        renderer.processNodeWith(node, this, context);
    }

    public abstract void process(RecordHeader node, RenderContext2 context);

    /**
     * boudsSource is changed in place. It may be replaced by the rounded device bounds, or
     * intersected with the layer's size in the direct-draw branch, so callers see the adjusted
     * rectangle afterwards.
     */
    public final void drawLayer(long flags, Bitmap2 layer, Rectangle2 boudsSource, Rectangle2 boundsDest, ColorValue transpColor, Matrix2 matrix, RenderContext2 context) {
        boolean isAlphaBitmap = FlagsConverter.isAlphaOperation(flags);
        Brush2 brush = context.getBrush();
        // With no brush set, a solid brush of a copy of the background colour is used, so brush2
        // is never null below.
        if (brush == null) {
            brush = new SolidBrush2(context.getBackgroundColor().copy());
        }
        Brush2 brush2 = brush;
        boolean isSolid = TypeHelper.isInstanceOf(brush2, SolidBrush2.class);
        ClipBounds clipBounds = new ClipBounds(boudsSource.copy());
        clipBounds.transform(matrix);
        // The source bounds are mapped through matrix, passed to the renderer's createBounds and
        // rounded to an integer rectangle. An empty result leaves boudsSource unchanged.
        Rectangle2 rectBounds = Rectangle2.fromRectFRounded(RectangleF2.valueOf(this.renderer.createBounds(clipBounds, context)).copy()).copy();
        if (Rectangle2.notEqual(rectBounds, Rectangle2.EMPTY))
            rectBounds.copyTo(boudsSource);
        // For this flag value the method returns after only the bounds update above.
        if (flags == 170L) {
            return;
        }

        if (flags == 240L) {
            if (TypeHelper.isInstanceOf(brush2, TextureBrush2.class)) {
                // Only for a texture brush: its scale elements become viewport scale divided by
                // the graphics scale, and the shear and offset elements are kept. Example:
                // graphics scale X 2 and viewport scale X 1 give 1 / 2 * 1 = 0.5.
                Matrix2 currentMatrix = ((GraphicsContext) context.getGraphics()).getTransformMatrix();
                ((TextureBrush2) brush2).setTransform(
                        new Matrix2(
                                1f / currentMatrix.getElements()[0] * context.getViewport().getScale().getX(),
                                currentMatrix.getElements()[1],
                                currentMatrix.getElements()[2],
                                1f / currentMatrix.getElements()[3] * context.getViewport().getScale().getY(),
                                currentMatrix.getElements()[4],
                                currentMatrix.getElements()[5]));
            }

            this.renderer.drawRegion(brush2, boundsDest.copy(), context);
        } else if (flags == 255L) {
            this.renderer.drawRegion(new SolidBrush2(ColorValue.getWhite().copy()), boundsDest.copy(), context);
        } else if (flags == 0L) {
            this.renderer.drawRegion(new SolidBrush2(ColorValue.getBlack().copy()), boundsDest.copy(), context);
        } else if (flags != 204L && context.getTextRenderer().getHeight() > 1) {
            if (context.getTextRenderer() != null && layer != null) {
                ClipBounds box = this.renderer.createSurface(context);
                Rectangle2 region = Rectangle2.fromRectFRounded(this.renderer.createClip(boundsDest.copy(), context).copy()).copy();
                // A clip region with zero width or height means nothing is drawn.
                if (region.getWidth() == 0 || region.getHeight() == 0) {
                    return;
                }

                // Negative offsets are clamped to 0 while width and height are kept, so
                // destination indexes below never start before the bitmap.
                if (region.getX() < 0) {
                    region.setX(0);
                }

                if (region.getY() < 0) {
                    region.setY(0);
                }

                // The region must fit inside the text renderer's bitmap. Otherwise the method
                // draws nothing, so destIndex never runs past destBuf.
                if (context.getTextRenderer().getWidth() >= region.getX() + region.getWidth() && context.getTextRenderer().getHeight() >= region.getY() + region.getHeight()) {
                    // The buffer has the region's size, and the whole layer is scaled into it, so
                    // each buffer pixel matches one destination pixel.
                    Bitmap2 buffer = new Bitmap2(region.getWidth(), region.getHeight(), 2498570);

                    {
                        GraphicsContext graphics = GraphicsContext.fromImage(buffer);
                        try {
                            ImageAttributes attributes = new ImageAttributes();
                            try {
                                attributes.activate(3);
                                graphics.drawImage(layer, new Rectangle2(0, 0, region.getWidth(), region.getHeight()), 0, 0, layer.getWidth(), layer.getHeight(), 2, attributes);
                            } finally {
                                if (attributes != null) {
                                    // Both disposals sit in finally blocks, so the attributes and
                                    // graphics are released even if drawImage throws.
                                    attributes.dispose();
                                }
                            }
                        } finally {
                            if (graphics != null) {
                                graphics.dispose();
                            }
                        }
                    }

                    int[] alphaBuffer = new int[0];
                    // A per-pixel alpha bitmap is only needed for an alpha operation with a
                    // non-solid brush. A solid brush's colour is read directly in the loop. When
                    // the operation is not an alpha operation, this array stays empty and is never
                    // indexed.
                    if (isAlphaBitmap && !isSolid) {
                        Bitmap2 alpha = new Bitmap2(buffer.getWidth(), buffer.getHeight(), 2498570);

                        {
                            GraphicsContext alphaGraphics = GraphicsContext.fromImage(alpha);
                            try {
                                // Filling the whole alpha bitmap with the brush turns the brush
                                // pattern into per-pixel values read through alphaBuffer.
                                alphaGraphics.fillRectangle(brush2, new Rectangle2(0, 0, buffer.getWidth(), buffer.getHeight()));
                            } finally {
                                if (alphaGraphics != null) {
                                    alphaGraphics.dispose();
                                }
                            }
                        }

                        BitmapData srcData = alpha.lockRegion(new Rectangle2(0, 0, buffer.getWidth(), buffer.getHeight()), 1, 2498570);

                        alphaBuffer = new int[srcData.getWidth() * srcData.getHeight()];
                        MemoryCopy.copy(srcData.getPointer(), alphaBuffer, 0, alphaBuffer.length);
                        // The pixels are copied into a Java array before the bitmap is unlocked,
                        // so the array stays valid after the unlock.
                        alpha.unlockRegion(srcData);
                    }

                    BitmapData bitmapData = buffer.lockRegion(new Rectangle2(0, 0, buffer.getWidth(), buffer.getHeight()), 1, 2498570);
                    IntPtr srcPtr = bitmapData.getPointer();
                    int[] layerBuf = new int[buffer.getWidth() * buffer.getHeight()];
                    MemoryCopy.copy(srcPtr, layerBuf, 0, layerBuf.length);
                    // The whole text renderer bitmap is locked and copied into destBuf. Blending
                    // works on that copy, which is written back before unlocking.
                    BitmapData destData = context.getTextRenderer().lockRegion(new Rectangle2(0, 0, context.getTextRenderer().getWidth(), context.getTextRenderer().getHeight()), 3, 2498570);
                    IntPtr destPtr = destData.getPointer();
                    int[] destBuf = new int[context.getTextRenderer().getWidth() * context.getTextRenderer().getHeight()];
                    MemoryCopy.copy(destPtr, destBuf, 0, destBuf.length);
                    // Masking with 4294967295L keeps the low 32 bits, so an ARGB value with the
                    // top bit set becomes a positive long instead of a negative one.
                    long solidColor = (long) context.getBackgroundColor().toArgb() & 4294967295L;
                    Matrix2 imageMatrix = OperationHelper.newQuery(box, (GraphicsContext) context.getGraphics());
                    // box is mapped through the matrix from OperationHelper.newQuery, so the
                    // visibility test below uses the same space as the scaled pixel coordinates.
                    box.transform(imageMatrix);

                    for (int y = 0; y < bitmapData.getHeight(); ++y) {
                        for (int x = 0; x < bitmapData.getWidth(); ++x) {
                            // Only the scale elements 0 and 3 are applied to the pixel
                            // coordinates; offsets are ignored. Pixels outside box keep their
                            // destination colour.
                            if (box.isVisible((float) x * imageMatrix.getElements()[0], (float) y * imageMatrix.getElements()[3])) {
                                // Buffer pixel (x, y) maps to the destination shifted by the
                                // region origin. Example: region at (10, 5), destination width
                                // 100, x 2, y 3 gives (3 + 5) * 100 + 2 + 10 = 812.
                                int destIndex = (y + region.getY()) * destData.getWidth() + x + region.getX();
                                long bufColor = (long) layerBuf[y * bitmapData.getWidth() + x] & 4294967295L;
                                // If this is not an alpha operation, the constant 4278190080L
                                // (0xFF000000) is used. A solid brush gives its colour for every
                                // pixel, and other brushes give the matching pixel from
                                // alphaBuffer.
                                long alphaColor = isAlphaBitmap ? (long) (isSolid ? TypeHelper.castTo(brush2, SolidBrush2.class).getColor().toArgb() : alphaBuffer[y * bitmapData.getWidth() + x]) & 4294967295L : 4278190080L;
                                long destColor = (long) destBuf[destIndex] & 4294967295L & 4294967295L & 4294967295L;
                                // The top byte of the destination pixel is its alpha. Example:
                                // 0x80FF0000 gives 128, which is between 0 and 255, so that pixel
                                // is first mixed with the background.
                                byte alpha = (byte) (int) ((destColor & 4294967295L) >> 24 & 4294967295L & 255L & 4294967295L);
                                // partially transparent target pixels are blended with the background first
                                if ((alpha & 255) > 0 && (alpha & 255) < 255) {
                                    destColor = DocumentUtils.blendColors(destColor, solidColor, alpha);
                                }

                                // PixelBlender combines source, destination and alpha according to
                                // flags. The long result is cast back to int, which keeps its low
                                // 32 bits.
                                destBuf[destIndex] = (int) PixelBlender.blend(bufColor, destColor, alphaColor, flags);
                            }
                        }
                    }

                    srcPtr = null;
                    // Without this copy back to the locked memory, the blended pixels would be
                    // lost when the region is unlocked.
                    MemoryCopy.copy(destBuf, 0, destPtr, destBuf.length);
                    destPtr = null;
                    context.getTextRenderer().unlockRegion(destData);
                    buffer.unlockRegion(bitmapData);
                }
            }
        } else {
            // The graphics state is captured here and restored by applyState after drawing, so
            // changes made while drawing the bitmap do not carry over to later records.
            GraphicsState state = this.renderer.createState(context);
            Rectangle2 src = new Rectangle2(0, 0, layer.getWidth(), layer.getHeight());
            // Limits the source rectangle to the layer's actual pixel size before drawing.
            BitwiseOps.intersect(boudsSource.copy(), src).copyTo(boudsSource);
            ImageAttributes attributes = new ImageAttributes();
            try {
                // A scale element of exactly -1 is handled by flipping the layer with rotateFlip.
                // This changes the caller's bitmap in place. The attributes are only activated
                // when neither element is -1.
                if (matrix.getElements()[0] == -1.0F) {
                    if (matrix.getElements()[3] == -1.0F) {
                        layer.rotateFlip(2);
                    } else {
                        layer.rotateFlip(4);
                    }
                } else if (matrix.getElements()[3] == -1.0F) {
                    layer.rotateFlip(6);
                } else {
                    attributes.activate(3);
                }

                this.renderer.drawBitmap(layer, boundsDest.copy(), boudsSource.copy(), attributes, context);
            } finally {
                if (attributes != null) {
                    attributes.dispose();
                }
            }

            this.renderer.applyState(state, context);
        }

    }

    /**
     * The array is read as {m0, m1, m2, m3, m4, m5}, with x' = m0*x + m1*y + m4 and y' = m2*x +
     * m3*y + m5. Example: {2, 0, 0, 3, 10, 20} maps (1, 1) to (12, 23).
     */
    public static float[] transformCoords(float x, float y, float[] matrix) {
        float resX = matrix[0] * x + matrix[1] * y + matrix[4];
        float resY = matrix[2] * x + matrix[3] * y + matrix[5];

        return new float[] { resX, resY };
    }

    @Deprecated
    public static PointF2 transformPoint(PointF2 pt, Matrix2 update) {
        float x = pt.getX();
        float y = pt.getY();
        float[] elements = update.getElements();
        float resX = elements[0] * x + elements[1] * y + elements[4];
        float resY = elements[2] * x + elements[3] * y + elements[5];
        return new PointF2(resX, resY);
    }
}
