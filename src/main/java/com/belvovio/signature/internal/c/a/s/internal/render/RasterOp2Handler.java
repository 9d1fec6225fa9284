/*
 * Applies ROP2 modes to drawing records. It first brings the graphics state and clip up to date,
 * then either lets the handler draw directly or draws the record off-screen and merges it into the
 * context's bitmap pixel by pixel. initState saves the transform and sets defaults for null text
 * settings, and finishState restores the transform, so the two bracket a run of records. applyRop2
 * chooses the path for each record, composeRop2 does the merge, and rop2Color holds the per-pixel
 * rule.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class RasterOp2Handler extends ElementVisitor {
    /**
     * Captured by initState and put back by finishState. There is a single slot, so nested
     * initState calls overwrite it.
     */
    private Matrix2 savedTransform2;

    @Override
    public void initState(RecordHeader record, RenderContext context) {
        GraphicsContext graphics = (GraphicsContext) context.getGraphics();
        savedTransform2 = graphics.getTransformMatrix();
        // Defaults are applied only when the context has saved state, and only for settings that
        // are null. Settings that have a value are left as they are.
        if (context.hasSavedState) {
            if (Nullable.nullableEquals(context.getTextParams().getFontSmoothing(), null)) {
                graphics.setSmoothingMode(3);
            }
            if (Nullable.nullableEquals(context.getTextParams().getPixelOffset(), null)) {
                graphics.setPixelOffsetMode(0);
            }
            if (Nullable.nullableEquals(context.getTextParams().getTextContrast(), null)) {
                graphics.setTextContrast(3);
            }
            if (Nullable.nullableEquals(context.getTextParams().getCompositing(), null)) {
                graphics.setTextRenderingHint(0);
            }
        }
    }

    @Override
    public void finishState(RecordHeader record, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).setTransformMatrix(savedTransform2);
    }

    @Override
    public void applyRop2(RecordHeader record, VisitorHandler visitor, RenderContext context) {
        GraphicsContext graphics = (GraphicsContext) context.getGraphics();
        // The result becomes the new dirty flag only when the context was already dirty. Otherwise
        // dirty keeps its value.
        boolean newState = OperationHelper.tryRestoreState(graphics, context.getWriterMode(), context.createTransform(), context.dirty);
        if (context.dirty) {
            // The clip bounds get the inverse of the context transform before OperationHelper
            // applies them to the graphics.
            ClipBounds clipBounds = context.getClipBounds().cloneBounds();
            Matrix2 matrix = context.createTransform();
            matrix.invert();
            clipBounds.setMatrix(matrix);
            OperationHelper.applyOperation(graphics, clipBounds);
            context.dirty = newState;
        }
        // Mode 11 draws nothing. Mode 13, a record with neither pen nor brush, or one the handler
        // rejects is drawn straight onto the graphics. Every other case goes through the pixel
        // merge, which needs the bitmap from getTextRenderer.
        if (context.getRop2Mode() != 11) {
            if (context.getRop2Mode() != 13 && (context.getPen() != null || context.getBrush() != null) && visitor.accept(record, context)) {
                if (context.getTextRenderer() == null) {
                    throw new NotSupportedException("Unable to apply ROP2. RasterImage is null");
                }
                composeRop2(record, visitor, graphics, context);
            } else {
                visitor.process(record, context);
            }
        }
    }

    /**
     * Draws the record into a new bitmap the size of the target, then replaces each target pixel
     * with rop2Color(source, target). The graphics state is restored in finally.
     */
    private void composeRop2(RecordHeader record, VisitorHandler visitor, GraphicsContext graphics, RenderContext context) {
        int w = context.getTextRenderer().getWidth();
        int h = context.getTextRenderer().getHeight();
        GraphicsState savedSstate = graphics.getGraphicsState();
        try {
            Bitmap2 bmp = new Bitmap2(w, h);
            try {
                GraphicsContext gContext = GraphicsContext.createFromBitmap(bmp);
                try {
                    // The second call replaces the first, so the record is drawn off-screen with
                    // the main graphics' current transform.
                    gContext.setTransformMatrix(context.getWriterMode().getMatrix());
                    gContext.setTransformMatrix(graphics.getTransformMatrix());
                    // The context's graphics is swapped only around process, so the handler draws
                    // into bmp instead of the target.
                    GraphicsContext oldContext = (GraphicsContext) context.getGraphics();
                    context.setGraphics(gContext);
                    visitor.process(record, context);
                    context.setGraphics(oldContext);
                } finally {
                    if (gContext != null) {
                        gContext.dispose();
                    }
                }
                // Both bitmaps are copied into packed arrays holding w*h ints, one per pixel. The
                // merged array is copied back into the target before unlocking.
                BitmapData existingData = bmp.lockRegion(new Rectangle2(0, 0, w, h), 1, 2498570);
                BitmapData resultData = context.getTextRenderer().lockRegion(new Rectangle2(0, 0, w, h), 3, 2498570);
                IntPtr colors1 = existingData.getPixelData();
                IntPtr colors2 = resultData.getPixelData();
                int[] mem1 = new int[w * h];
                int[] mem2 = new int[w * h];
                MemoryCopy.copyToArray(colors1, mem1, 0, w * h);
                MemoryCopy.copyToArray(colors2, mem2, 0, w * h);
                // Passed to rop2Color as the fallback for target pixels that are 0.
                int backColor = context.getTextParams().getBackgroundInfo().getColorValue();
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int index = (y * w) + x;
                        mem2[index] = rop2Color(mem1[index], mem2[index], context.getRop2Mode(), backColor);
                    }
                }
                MemoryCopy.copyFromArray(mem2, 0, colors2, w * h);
                bmp.unlockRegion(existingData);
                context.getTextRenderer().unlockRegion(resultData);
            } finally {
                if (bmp != null) {
                    bmp.dispose();
                }
            }
        } finally {
            graphics.setGraphicsState(savedSstate);
        }
    }

    /**
     * A source of 0, or mode 11, leaves the target unchanged. A target of 0 is replaced by
     * backColor, or by a fixed color if backColor is also 0, before the bitwise rule is applied.
     */
    public static int rop2Color(int srcColor, int dstColor, int mode, int backColor) {
        long brushBinaryRgb;
        if (srcColor == 0 || mode == 11) {
            return dstColor;
        }
        int textColor = dstColor == 0 ? backColor != 0 ? backColor : 854796 : dstColor;
        long srcBinaryRgb = srcColor & 0xffffffffL;
        // Most modes set the top byte to 0xFF. For example, mode 7 with target 0xFF00FF00 and
        // source 0xFFFF0000 gives 0x00FFFF00 | 0xFF000000 = 0xFFFFFF00.
        switch (mode) {
            case 1:
                // 4278190080 is 0xFF000000, so the result does not depend on either color.
                brushBinaryRgb = 4278190080L;
                break;
            case 2:
                brushBinaryRgb = (~(textColor | srcColor) | 0xff000000) & 0xffffffffL;
                break;
            case 3:
                brushBinaryRgb = (textColor & ~srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 4:
                // Inverts only the source. For example, a source of 0xFF123456 gives 0xFFEDCBA9.
                brushBinaryRgb = (~srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 5:
                brushBinaryRgb = (~textColor & srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 6:
                brushBinaryRgb = (~textColor | 0xff000000) & 0xffffffffL;
                break;
            case 7:
                brushBinaryRgb = (textColor ^ srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 8:
                brushBinaryRgb = (~(textColor & srcColor) | 0xff000000) & 0xffffffffL;
                break;
            case 9:
                brushBinaryRgb = (textColor & srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 10:
                brushBinaryRgb = (~(textColor ^ srcColor) | 0xff000000) & 0xffffffffL;
                break;
            case 11:
                brushBinaryRgb = textColor & 0xffffffffL;
                break;
            case 12:
                brushBinaryRgb = (textColor | ~srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 13:
                brushBinaryRgb = srcColor & 0xffffffffL;
                break;
            case 14:
                brushBinaryRgb = (~textColor | srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 15:
                brushBinaryRgb = (textColor | srcColor | 0xff000000) & 0xffffffffL;
                break;
            case 16:
                // 4294967295 is 0xFFFFFFFF, with all bits set.
                brushBinaryRgb = 4294967295L;
                break;
            // Modes not listed return the source unchanged, the same result as mode 13.
            default:
                brushBinaryRgb = srcBinaryRgb;
                break;
        }
        // Narrowing to int keeps the low 32 bits.
        return (int) brushBinaryRgb;
    }
}
