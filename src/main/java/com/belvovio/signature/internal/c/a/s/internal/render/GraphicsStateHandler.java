/*
 * Maps the text and state callbacks of the TextRenderer base onto the GraphicsContext held in the
 * render context. These cover saving and restoring transforms and whole graphics states, clipping,
 * text alignment and hints, measuring, and drawing strings. Most methods cast
 * context.getGraphics() and forward a single call. saveTransform and restoreTransform share one
 * field, so they are meant to be called in pairs. drawGlyphs is the one larger routine: in render
 * mode 5 it snapshots the context bitmap's pixels under the text box, draws, and writes back the
 * pixels the drawing changed.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.operators.TextRenderer;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public abstract class GraphicsStateHandler extends TextRenderer {
    /**
     * Holds a single matrix, so a second save overwrites the first and a restore brings back the
     * most recent one.
     */
    private Matrix2 savedTransform;

    protected GraphicsStateHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void saveTransform(RecordHeader record, RenderContext context) {
        savedTransform = ((GraphicsContext) context.getGraphics()).getTransformMatrix();
    }

    @Override
    protected void restoreTransform(RecordHeader record, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).setTransformMatrix(savedTransform);
    }

    @Override
    protected void applyObject(Rectangle2 rect, int handle, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).setClipRect(rect.copy(), handle);
    }

    @Override
    protected PointF2 layoutText(PointF2 position, String text, TextFont font, int flags, float renderWidthCoeff, RenderContext context) {
        // Only the low 16 bits of the option bits are passed on. For example, option bits 0x12345
        // give 0x2345.
        return DocumentUtils.alignTextBox(position.toPoint3(), text, font, (GraphicsContext) context.getGraphics(), (int) (context.getOptionBits() & 0xffffL), 1.0f);
    }

    @Override
    protected void drawTransformed(SolidBrush2 brush, RectangleF2 textBox, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).fillRectangle(brush, textBox.toRectangleF());
    }

    @Override
    protected void applyShape(Matrix2 shape, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).applyTransform(shape);
    }

    @Override
    protected GraphicsState saveState(RenderContext context) {
        return ((GraphicsContext) context.getGraphics()).getGraphicsState();
    }

    @Override
    protected void restoreState(GraphicsState state, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).setGraphicsState(state);
    }

    @Override
    protected void applyAlignment(int mapMode, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).setTextAlignment(mapMode);
    }

    @Override
    protected void applyIndent(int mapMode, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).setTextRenderingHint(mapMode);
    }

    @Override
    protected SizeF2 measureGlyph(String text, TextFont font, PointF2 position, StringFormat2 textFormat, RenderContext context) {
        return ((GraphicsContext) context.getGraphics()).measureString(text, font, position.toPoint3(), textFormat);
    }

    @Override
    protected void drawGlyphs(String text, TextFont font, Brush2 brush, RectangleF2 point, StringFormat2 textFormat, byte textMode, long optionBits, RenderContext context, boolean silverlightCanvas) {
        GraphicsContext graphics = (GraphicsContext) context.getGraphics();
        int renderMode = graphics.getRenderMode();
        // Captured before any flip, so both exits below can put the caller's transform back.
        Matrix2 transformMatrix = graphics.getTransformMatrix();
        // For a silverlightCanvas, the Y axis is scaled by -1 before drawing.
        if (silverlightCanvas) {
            Matrix2 matrix = graphics.getTransformMatrix();
            matrix.scale(1.0f, -1.0f);
            graphics.setTransformMatrix(matrix);
        }
        // The mode-5 pass finds the text's box in device space and restores that box's pixels in
        // the context's bitmap after drawing once.
        if (renderMode == 5) {
            // The box's size comes from measureString, so the size of a rectangle given by the
            // caller is not used here.
            SizeF2 nativeMeasurement = graphics.measureString(text, font, point.getLocation().toPoint3(), textFormat).copy();
            RectangleF2 reportedBounds = new RectangleF2(point.getLocation().toPoint3(), nativeMeasurement.copy());
            // The clip is saved because resolving the bounds runs after beginRender under an
            // identity transform. Both the clip and the saved transform are set back afterwards.
            ClipBounds prevClip = graphics.getClipBounds();
            graphics.beginRender();
            Matrix2 saved = graphics.getTransformMatrix();
            graphics.setTransformMatrix(new Matrix2());
            Matrix2 inverted = saved.copy();
            inverted.invert();
            // The bounds get the inverted matrix before the rectangle and the saved matrix after
            // it. resolveBounds then runs while the identity transform is still set.
            ClipBounds bounds = new ClipBounds();
            bounds.setMatrix(inverted);
            bounds.setRectangle(reportedBounds.toRectangleF());
            bounds.setMatrix(saved);
            RectangleF2 correctBounds = bounds.resolveBounds(graphics).toRectangleF();
            graphics.setTransformMatrix(saved);
            graphics.setClipBounds(prevClip);
            // The region grows by one pixel to the left and top and by three in width and height.
            // For example, a rounded box at (10, 20) sized 30×12 becomes x 9, y 19, w 33, h 15.
            int x = TypeHelper.roundToInt(Float.valueOf(correctBounds.getX()), 13) - 1;
            int y = TypeHelper.roundToInt(Float.valueOf(correctBounds.getY()), 13) - 1;
            int w = TypeHelper.roundToInt(Float.valueOf(correctBounds.getWidth()), 13) + 3;
            int h = TypeHelper.roundToInt(Float.valueOf(correctBounds.getHeight()), 13) + 3;
            // The mask keeps the color as an unsigned 32-bit value for DocumentUtils.blendColors.
            long fontColor = context.getFontInfo().getColorValue() & 4294967295L;
            Bitmap2 bitmap2 = context.getTextRenderer();
            // Clamping keeps the region inside the bitmap. For example, x = -1 becomes 0, and in a
            // 100-pixel-wide bitmap x = 90 with w = 24 leaves w = 10.
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            if (x + w > bitmap2.getWidth()) {
                w = bitmap2.getWidth() - x;
            }
            if (y + h > bitmap2.getHeight()) {
                h = bitmap2.getHeight() - y;
            }
            // A region of zero or negative size means the box lies outside the bitmap. In that
            // case the transform is restored and nothing is drawn.
            if (w > 0 && h > 0) {
                // This lock is only read. Pixels are packed into oldData row by row, using the
                // stride for source offsets and 4 bytes per pixel.
                BitmapData data = bitmap2.lockRegion(new Rectangle2(x, y, w, h), 1, 2498570);
                int stride = data.getStride();
                int[] oldData = new int[w * h];
                for (int j = 0; j < h; j++) {
                    for (int k = 0; k < w; k++) {
                        oldData[(j * w) + k] = MemoryCopy.readInt32(data.getPixelData(), (j * stride) + (k * 4));
                    }
                }
                // Unlocked before drawString, so the string is drawn while no lock is held.
                bitmap2.unlockRegion(data);
                // An empty rectangle, as drawGlyphsAt builds, selects the point overload.
                // Otherwise the text is laid out in the rectangle.
                if (point.isEmpty()) {
                    graphics.drawString(text, font, brush, point.getLocation().toPoint3(), textFormat);
                } else {
                    graphics.drawString(text, font, brush, point.toRectangleF(), textFormat);
                }
                // Each pixel that differs from its snapshot gets its old color back. If the old
                // alpha byte is below 255, the old color is first blended with the font color
                // using that alpha. For example, an old alpha of 0xFF is restored exactly, while
                // 0x80 is blended.
                BitmapData newData = bitmap2.lockRegion(new Rectangle2(x, y, w, h), 3, 2498570);
                for (int j2 = 0; j2 < h; j2++) {
                    for (int k2 = 0; k2 < w; k2++) {
                        // The offset uses the stride from the first lock, so both locks must give
                        // the same row layout.
                        int index = (j2 * stride) + (k2 * 4);
                        int newColor = MemoryCopy.readInt32(newData.getPixelData(), index);
                        if (oldData[(j2 * w) + k2] != newColor) {
                            int oldColor = oldData[(j2 * w) + k2];
                            byte a = (byte) ((oldColor >> 24) & 255);
                            if ((a & 255) < 255) {
                                oldColor = (int) DocumentUtils.blendColors(oldColor & 4294967295L, fontColor, a);
                            }
                            MemoryCopy.writeInt32(newData.getPixelData(), index, oldColor);
                        }
                    }
                }
                bitmap2.unlockRegion(newData);
            } else {
                graphics.setTransformMatrix(transformMatrix);
                return;
            }
        }
        // Other render modes come straight here, and the mode-5 pass also falls through to it. The
        // transform saved on entry is restored last.
        if (point.isEmpty()) {
            graphics.drawString(text, font, brush, point.getLocation().toPoint3(), textFormat);
        } else {
            graphics.drawString(text, font, brush, point.toRectangleF(), textFormat);
        }
        graphics.setTransformMatrix(transformMatrix);
    }

    @Override
    protected void drawGlyphsAt(String text, TextFont font, Brush2 brush, PointF2 point, StringFormat2 textFormat, byte textFlags, long optionBits, RenderContext context, boolean silverlightCanvas) {
        // The point is wrapped in a zero-size rectangle so drawGlyphs can take its point overload
        // when that rectangle reports empty.
        RectangleF2 rect = new RectangleF2(point.toPoint3(), new SizeF2());
        drawGlyphs(text, font, brush, rect, textFormat, textFlags, optionBits, context, silverlightCanvas);
    }
}
