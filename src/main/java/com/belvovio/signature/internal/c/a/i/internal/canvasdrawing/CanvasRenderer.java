/*
 * Paints the canvas background for CanvasDrawer.renderBackground. It walks the pattern brushes of
 * a BrushPatternRenderer in order and takes the first whose size fits the canvas. That brush is
 * rendered into a bitmap, BMP-encoded and drawn at the origin through CanvasDrawer.drawImage. When
 * no brush fits, it instead strokes both canvas diagonals with a white pen in difference
 * compositing. It shares the context and pen applier with the drawer, so styles it sets remain on
 * the context afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvasdrawing;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasElement;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasRenderingContext2D;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.BrushPatternRenderer;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PatternBrush;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.canvaspen.PenApplier;
import com.belvovio.signature.internal.drawing6.ImageConverter;

public class CanvasRenderer {

    private final CanvasElement canvas;
    private final CanvasRenderingContext2D canvasContext;
    private final CanvasDrawer canvasDrawer;
    private final PenApplier penChanger;
    private final BrushPatternRenderer pathRenderer;

    public CanvasRenderer(CanvasElement canvas, CanvasRenderingContext2D canvasContext,
                          CanvasDrawer canvasDrawer, PenApplier penChanger) {
        if (canvas == null) {
            throw new ArgumentNullException("canvas");
        }
        if (canvasContext == null) {
            throw new ArgumentNullException("canvasContext");
        }
        if (canvasDrawer == null) {
            throw new ArgumentNullException("canvasDrawer");
        }
        if (penChanger == null) {
            throw new ArgumentNullException("penChanger");
        }

        this.canvas = canvas;
        this.canvasContext = canvasContext;
        this.canvasDrawer = canvasDrawer;
        this.penChanger = penChanger;
        this.pathRenderer = new BrushPatternRenderer();
    }

    /**
     * The diagonal fallback runs only when no pattern brush was drawn.
     */
    public final void render() {
        if (!drawMatchingShape()) {
            drawDifference();
        }
    }

    /**
     * Builds a white pen of width 1, with line join value 2 passed straight to Pen2.
     */
    private static Pen2 createWhitePen() {
        Pen2 pen = new Pen2(new Color2(255, 255, 255), 1.0F);
        pen.setLineJoin(2);
        return pen;
    }

    // Draws the first pattern that fits into the canvas
    private boolean drawMatchingShape() {
        for (PatternBrush brush : pathRenderer.getBrushes()) {
            // A brush is skipped when either dimension exceeds the canvas. For example, a 300×100
            // brush on a 200×200 canvas fails on width.
            if (canvas.getWidth() < brush.getWidth() || canvas.getHeight() < brush.getHeight()) {
                continue;
            }

            renderShape(brush);
            return true;
        }

        return false;
    }

    private void renderShape(PatternBrush brush) {
        Bitmap2 image = createBitmap(brush);
        final byte[] data = ImageConverter.encodeBmp(image);
        // Drawn at its own positive size at the origin, so isFlipped in the drawer is false and no
        // mirroring happens.
        canvasDrawer.drawImage(new FloatPoint(0.0F, 0.0F), Dimensions.toSizeF(image.getSizeF()), data);
    }

    private Bitmap2 createBitmap(PatternBrush brush) {
        // The bitmap takes the brush's size, and renderImage is called with both extra arguments
        // null.
        Bitmap2 bitmap = new Bitmap2(brush.getWidth(), brush.getHeight());
        pathRenderer.renderImage(bitmap, null, null);
        return bitmap;
    }

    /**
     * Builds two subpaths, from top-left to bottom-right and from bottom-left to top-right.
     * Stroking them with white under "difference" inverts the pixels beneath the lines. The
     * composite operation is left set when this method returns.
     */
    private void drawDifference() {
        canvasContext.beginPath();
        canvasContext.moveTo(0.0F, 0.0F);
        canvasContext.lineTo(canvas.getWidth(), canvas.getHeight());
        canvasContext.moveTo(0.0F, canvas.getHeight());
        canvasContext.lineTo(canvas.getWidth(), 0.0F);
        canvasContext.closePath();
        penChanger.apply(createWhitePen());
        canvasContext.setGlobalCompositeOperation("difference");
        canvasContext.stroke();
    }
}
