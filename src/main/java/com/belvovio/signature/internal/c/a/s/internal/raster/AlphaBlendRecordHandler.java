/*
 * Renders an alpha-blend record by pulling the text renderer's whole canvas into an int array,
 * blending the record's source pixels into it one at a time, and writing the array back. The
 * source rectangle is first mapped through the record's source transform. A scale-and-translate
 * matrix is built from the clipped destination rectangle and that source rectangle, and it and its
 * inverse map coordinates in both directions. Each pixel is tested against the current clip before
 * the inherited blendPixel combines it using the record's blend function. The locked bitmap is
 * handed back through setBitmap after the copy-back.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.rendering8.AlphaBlendHandler;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.AlphaBlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BlendRecord;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class AlphaBlendRecordHandler extends AlphaBlendHandler {

    public AlphaBlendRecordHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderGroup(AlphaBlendRecord record, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext) context.getGraphicsContext();
        record.getData().getBounds().copy();
        Rectangle2 textRect = new Rectangle2(record.getXSrc(), record.getYSrc(), record.getCxSrc(), record.getCySrc());
        Rectangle2 rectangle2 = new Rectangle2(record.getXDest(), record.getYDest(), record.getCxDest(), record.getCyDest());
        BlendRecord blendRecord = record.getBlendFunction();
        Matrix2 matrix = record.getXformSrc().getTransform();
        ClipBounds surface = new ClipBounds(textRect.copy());
        surface.setTransform(matrix);
        // The source rectangle is replaced in place by the rounded bounds of itself under the
        // record's source transform, so the scale factors below use the transformed source size.
        Rectangle2.fromRectFRounded(surface.computeBounds(graphicsContext).getRect()).copyTo(textRect);
        record.getBkColorSrc().getFill().toColorValue();
        // Source pixels are resolved through the context palette into a flat array, which the loop
        // indexes row by row using the source bitmap width.
        int[] pixels = record.getSourceBitmap().toPixels(context.getPalette());
        // The current clip is put into device space with the graphics transform and then
        // re-transformed by the matrix OperationHelper derives; that matrix's elements [0] and [3]
        // scale the point tested in the loop.
        ClipBounds surface2 = graphicsContext.getCurrentClip();
        surface2.setTransform(graphicsContext.getTransformMatrix());
        Matrix2 matrix2 = OperationHelper.computeTransform(surface2, graphicsContext);
        surface2.setTransform(matrix2);
        // The destination rectangle is mapped to device space by the renderer and then intersected
        // with the text renderer's canvas, so mappedRect stays within the pixel buffer's extent.
        RectangleF2 rectangleF1 = renderer.createClip(rectangle2.copy(), context).getRect();
        RectangleF2 mappedRect = RectangleF2.intersect(rectangleF1.getRect(), new RectangleF2(0.0F, 0.0F, context.getTextRenderer().getWidth(), context.getTextRenderer().getHeight())).getRect();
        // The whole canvas is locked and copied into destinPixels; blending edits only this copy
        // until it is written back at the end.
        BitmapData bitmapData1 = context.getTextRenderer().createBitmap(new Rectangle2(0, 0, context.getTextRenderer().getWidth(), context.getTextRenderer().getHeight()), 3, 2498570);
        IntPtr pixelData1 = bitmapData1.getPixelData();
        int[] destinPixels = new int[bitmapData1.getWidth() * bitmapData1.getHeight()];
        MemoryCopy.copyToArray(pixelData1, destinPixels, 0, destinPixels.length);
        // matrix1 maps source to destination as x' = sx * x + tx, with scale equal to destination
        // size over source size and translation equal to the destination origin. For example, a
        // 200-wide destination at x 10 over a 100-wide source gives sx 2, so source x 5 lands on
        // 20.
        Matrix2 matrix1 = new Matrix2(rectangleF1.getWidth() / textRect.getWidth(), 0.0F, 0.0F, rectangleF1.getHeight() / textRect.getHeight(), rectangleF1.getOrigin().getX(), rectangleF1.getOrigin().getY());
        Matrix2 matrix3 = matrix1.copy();
        // matrix3 is the inverse, mapping destination back to source; applied to the visible
        // destination area it yields sourceRect, the part of the source that can reach the canvas.
        matrix3.invert();
        float[] elements2 = matrix1.getElements();
        float[] elements = matrix3.getElements();
        ClipBounds inverseBounds = new ClipBounds(mappedRect.getRect());
        inverseBounds.setTransform(matrix3);
        RectangleF2 sourceRect = inverseBounds.computeBounds(graphicsContext).getRect();
        float x1 = mappedRect.getX();
        float y1 = mappedRect.getY();
        float height1 = sourceRect.getHeight();
        float width1 = sourceRect.getWidth();
        float y2 = sourceRect.getTop();
        float bottom1 = sourceRect.getBottom();
        float x2 = sourceRect.getLeft();
        float right1 = sourceRect.getRight();
        float height2 = mappedRect.getHeight();
        float width2 = mappedRect.getWidth();
        float right2 = mappedRect.getRight();
        float bottom2 = mappedRect.getBottom();
        int height3 = context.getTextRenderer().getHeight();
        int width3 = context.getTextRenderer().getWidth();
        int width = record.getSourceBitmap().getWidth();

        // Walk the larger of the destination and source extents so that no pixel is skipped.
        for (int k = 0; k < MathUtil.max(height2, height1); k++) {
            int destY;
            int srcY;
            // When the destination is taller than the source, rows are walked in destination space
            // and each is mapped back to a source row, so no destination row is left unwritten.
            // Otherwise source rows are walked and mapped forward. Because the loop runs to the
            // larger extent, rows past the canvas height or the source height are skipped.
            if (height2 > height1) {
                if (k >= height3)
                    continue;
                destY = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(k + y1)), 14);
                srcY = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(transformCoords(0.0F, destY, elements)[1])), 14);
            } else {
                if (k >= height1)
                    continue;
                srcY = k + TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(y2)), 14);
                destY = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(transformCoords(0.0F, srcY, elements2)[1])), 14);
            }

            for (int l = 0; l < MathUtil.max(width2, width1); l++) {
                int destX;
                int srcX;
                // The column direction is chosen independently of the row direction, so one axis
                // can be walked in destination space while the other is walked in source space.
                if (width2 > width1) {
                    if (l >= width3)
                        continue;
                    destX = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(l + x1)), 14);
                    srcX = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(transformCoords(destX, 0.0F, elements)[0])), 14);
                } else {
                    if (l >= width1)
                        continue;
                    srcX = l + TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(x2)), 14);
                    destX = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(transformCoords(srcX, 0.0F, elements2)[0])), 14);
                }

                // Only points inside the transformed clip are blended, and the destination
                // coordinates are scaled by the clip matrix's diagonal before the test.
                if (surface2.containsPoint(destX * matrix2.getElements()[0], destY * matrix2.getElements()[3])) {
                    // Each coordinate is clamped to the last column or row of its rectangle.
                    // Clamping with min is idempotent, so overwriting srcY and destY inside the
                    // column loop leaves later columns with the same row.
                    int clampedSrcX = TypeHelper.toInt(Float.valueOf(MathUtil.min(srcX, right1 - 1.0F)), 13);
                    srcY = TypeHelper.toInt(Float.valueOf(MathUtil.min(srcY, bottom1 - 1.0F)), 13);
                    int clampedDestX = TypeHelper.toInt(Float.valueOf(MathUtil.min(destX, right2 - 1.0F)), 13);
                    destY = TypeHelper.toInt(Float.valueOf(MathUtil.min(destY, bottom2 - 1.0F)), 13);
                    int srcIndex = srcY * width + clampedSrcX;
                    int destIndex = destY * width3 + clampedDestX;
                    long blended = 0L;

                    // Both indices are range-checked because clamping bounds only the maximum;
                    // positions that fall outside either array are skipped without writing.
                    if (srcIndex < pixels.length && srcIndex >= 0 && destIndex < destinPixels.length && destIndex >= 0) {
                        // Pixels are widened to unsigned longs so the top byte does not
                        // sign-extend before blendPixel, and the result is narrowed back to int.
                        long sourcePixel = pixels[srcIndex] & 0xffffffffL;
                        long destinationPixel = destinPixels[destIndex] & 0xffffffffL & 0xffffffffL & 0xffffffffL;
                        destinPixels[destIndex] = (int) blendPixel(sourcePixel, destinationPixel, blendRecord, true);
                    }
                }
            }
        }

        // The blended copy overwrites the locked bitmap memory before the bitmap is handed to
        // setBitmap.
        MemoryCopy.copyToPointer(destinPixels, 0, pixelData1, destinPixels.length);
        context.getTextRenderer().setBitmap(bitmapData1);
    }
}
