/*
 * Builds repeating hatch-pattern fills for Java2D. A paint holds a shape type number and its own
 * copies of a foreground and a background color. When Java2D asks for a PaintContext, types 2, 3,
 * 5 and 23 get a context object built from the paint itself. Every other type is drawn once into a
 * small bitmap tile, sized from its cellSizes row, and a TileSource wrapping that tile creates the
 * context. renderShape picks one static draw routine per type; each routine opens a canvas on the
 * tile, lays down a base color with drawPaintPath and then draws marks in the other color.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.TileSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public final class HatchPaint extends TransformablePaint {
    // Per shape type: tile width, tile height, stroke width
    final static double[][] cellSizes = {
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 4, 1},
        {4, 4, 1},
        {4, 2, 1},
        {4, 4, 1},
        {8, 8, 1},
        {2, 2, 1},
        {4, 4, 1},
        {4, 2, 1},
        {4, 4, 1},
        {8, 4, 1},
        {8, 8, 1},
        {4, 4, 1},
        {4, 4, 1},
        {4, 4, 1},
        {4, 4, 1},
        {8, 8, 2},
        {8, 8, 2},
        {4.8999999999999995, 4.8999999999999995, 1},
        {4.8999999999999995, 4.8999999999999995, 1},
        {2, 2, 1},
        {2, 2, 1},
        {4.2, 4.2, 2},
        {4.2, 4.2, 2},
        {4, 8, 1},
        {4, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 4, 1},
        {8, 4.5, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1},
        {4, 4, 1},
        {8, 8, 1},
        {4.2, 4.2, 1},
        {4, 4, 1},
        {8, 8, 1},
        {8, 8, 1},
        {8, 8, 1}
    };

    /**
     * Both offsets are zero, so adding them to a coordinate in the draw routines leaves it
     * unchanged; the worked numbers below treat them as zero.
     */
    private final static float zeroOffsetX = 0.0f;
    private final static float zeroOffsetY = 0.0f;
    private final static int defaultLineCount = 7;
    private final static int defaultLineWidth = 1;

    /**
     * Selects both the cellSizes row and the draw routine in renderShape, and the special contexts
     * in createContextWith; it is fixed at construction.
     */
    private final int shapeType;

    /**
     * Each paint owns these two Color2 instances; the constructors copy colors into them, and the
     * getters hand them out directly, so changing a returned color changes every later render of
     * this paint.
     */
    private final Color2 foreground = new Color2();
    private final Color2 background = new Color2();

    /**
     * Uses the shared default color as background. Both colors are copied here and copied again
     * into the fields by the other constructor.
     */
    public HatchPaint(int shapeType, Color2 color) {
        this(shapeType, color.copy(), Color2.getDefault().copy());
    }

    /**
     * Copies the argument values into the paint's own color objects, so the caller's Color2
     * instances are not held.
     */
    public HatchPaint(int shapeType, Color2 foreColor, Color2 backColor) {
        this.shapeType = shapeType;

        foreColor.copyTo(foreground);
        backColor.copyTo(background);
    }

    /**
     * Returns the owned instance, not a copy; drawPaintPath and the PaintSource fills read it at
     * render time.
     */
    public Color2 getBackground() {
        return background;
    }

    public Color2 getForeground() {
        return foreground;
    }

    public int getShapeType() {
        return shapeType;
    }

    /**
     * Passes the current colors through the copying constructor, so the clone gets separate color
     * objects with the same values and the same shape type.
     */
    @Override
    public Object deepClone() {
        return new HatchPaint(shapeType, foreground, background);
    }

    /**
     * Gives only the foreground color as a plain Paint; the hatch pattern and background play no
     * part in this result.
     */
    @Override
    public Paint getPaint() {
        return foreground.toPaint();
    }

    /**
     * Java2D calls this through the TransformablePaint machinery. Four types return early with
     * their own context objects, so their draw routines in renderShape run only when render() is
     * called directly. All other types build a fresh tile on every call.
     */
    @Override
    protected PaintContext createContextWith(ColorModel model, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {

        if (getShapeType() == 2)
            return new DiagonalPaint(this);

        if (getShapeType() == 3)
            return new CrossHatchPaint(this);

        if (getShapeType() == 5)
            return new GridPaint(this);

        if (getShapeType() == 23)
            return new EdgePixelPredicate(this);

        // When this paint carries its own transform, it is combined with the device transform
        // xform before the tile context is made, so the tile repeats in the transformed space. The
        // early-return types skip this step.
        if (getTransform().isApplicable()) {
            TransformMatrix.multiply(xform, getTransform().getMatrix(), 1);
        }

        // render returns null when a draw routine reports failure.
        RasterImage2 image = render();
        // The source rectangle spans the whole tile, so one full tile repeats across the filled
        // area.
        TileSource tool = new TileSource(image, 0, new IntRect(0, 0, image.getWidth(), image.getHeight()));
        return tool.toPaint().createContext(model, deviceBounds, userBounds, xform, hints);
    }

    /**
     * Each draw routine checks the result for null before drawing. The antialias flag only
     * switches the Java2D antialiasing hint on or off on the underlying AWT Graphics.
     */
    static GraphicsCanvas createGraphics(RasterImage2 image, int adjust, boolean antialias) {
        GraphicsCanvas g = GraphicsCanvas.create(image);
        if (!antialias) {
            g.getAwtGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        } else {
            g.getAwtGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        return g;
    }

    /**
     * Every draw routine calls this first to lay down its base color. The rectangle starts at
     * (-1,-1) and is one unit larger than the tile, so the color reaches past every tile edge and
     * no unpainted border is left; an 8x8 tile gets the rectangle -1,-1,9,9.
     */
    static void drawPaintPath(GraphicsCanvas g, Color2 color, int width, int height) {
        g.drawTextOutline(new PaintSource(color), -1, -1, width + 1, height + 1);
    }

    /**
     * Column 0 of the shape's cellSizes row, used as the tile width and, by routines that draw
     * square tiles, as the height too.
     */
    private static float getTileSize(HatchPaint pattern) {
        return (float) cellSizes[pattern.getShapeType()][0];
    }

    /**
     * Column 1, the tile height; only routines for non-square rows read it, the rest use the width
     * for both sides.
     */
    private static float getTileGap(HatchPaint pattern) {
        return (float) cellSizes[pattern.getShapeType()][1];
    }

    /**
     * Column 2, the pen width for stroked routines. drawRings ignores it and picks its own width.
     */
    private static float getTileStroke(HatchPaint pattern) {
        return (float) cellSizes[pattern.getShapeType()][2];
    }

    /**
     * Handles types 0, 25, 27 and 29 with one stroke whose y depends on the pen width. Type 0 (8,
     * bias 1) strokes 0,0 to 8,0; type 29 (4.2, bias 2) strokes 0,1 to 4.2,1 on a 4x4 tile, the y
     * shift of bias-1 keeping the wider pen inside the tile.
     */
    private static boolean drawSlashes(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        g.fillRectClipped(new Pen2(pattern.getForeground(), bias), zeroOffsetX, zeroOffsetY + bias - 1, width, zeroOffsetY + bias - 1);
        g.dispose();
        return true;
    }

    /**
     * Handles types 1, 24, 26 and 28 with one stroke along x = bias-1, except type 26, which uses
     * x = bias. Type 1 strokes 0,0 to 0,8; type 26 (2x2, bias 1) strokes 1,0 to 1,2; type 28 (4.2,
     * bias 2) strokes 1,0 to 1,4.2.
     */
    private static boolean drawBackslashes(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        if (pattern.getShapeType() == 26) {
            g.fillRectClipped(new Pen2(pattern.getForeground(), bias), zeroOffsetY + bias + 0, zeroOffsetX + 0f, zeroOffsetY + bias + 0, zeroOffsetX + width + 0);
        } else
            g.fillRectClipped(new Pen2(pattern.getForeground(), bias), zeroOffsetY + bias - 1f, zeroOffsetX + 0f, zeroOffsetY + bias - 1f, zeroOffsetX + width + 0);
        g.dispose();
        return true;
    }

    /**
     * Type 2 only, with antialiasing on. For width 8 the three strokes are 0,0 to 7,7, then 6,-2
     * to 12,4, then, shifted left by side = -round(10) = -10, -9,-1 to 1,9. The marks that reach
     * past the edges let the lines meet across neighboring tiles.
     */
    private static boolean drawCrosses(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, true);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        g.fillRectClipped(new Pen2(pattern.getForeground(), bias), 0, (int) (width / 2) - 1 - 3, (int) (width / 2) + 2 + 1, width - 2 + 1);
        g.fillRectClipped(new Pen2(pattern.getForeground(), bias), (int) (width / 2) - 1 + 3, -2, width + 4, (int) (width / 2) - 0);
        int side = -Math.round(width + 2);
        g.fillRectClipped(new Pen2(pattern.getForeground(), bias), (int) (width / 2) - 1 - 2 + side, -2 + 1, width + 3 + side, (int) (width / 2) + 4 + 1);
        g.dispose();
        return true;
    }

    /**
     * Type 3 only, antialiased. For width 8 it strokes 0,7 to 7,0, then the short pieces -1,0 to
     * 1,-2 and 6,9 to 8,7 at opposite corners, which join the main line across the tile seams.
     */
    private static boolean drawDiamonds(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        double bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, true);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        g.fillRectClipped(new Pen2(pattern.getForeground(), (float) bias), 0, width - 1, width - 1, 0);
        g.fillRectClipped(new Pen2(pattern.getForeground(), (float) bias), -1, 0, 1, -2);
        g.fillRectClipped(new Pen2(pattern.getForeground(), (float) bias), width - 1 - 1, width + 1, width, width - 1);
        g.dispose();
        return true;
    }

    /**
     * Serves types 4, 43 and 48; type 43 takes the inverse branch. The other types stroke two
     * lines from the origin, for width 8 these are 0,0 to 7,0 and 0,0 to 0,7. Type 48 has width
     * 4.2, so the lines end at 3.2 on a 4x4 tile.
     */
    private static boolean drawDots(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        double bias = getTileStroke(pattern);
        float[] dash1 = {1.0f, 1.0f};
        boolean inverse = (pattern.getShapeType() == 43);

        GraphicsCanvas g = createGraphics(image, inverse ? 0 : 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);

        Pen2 pen = new Pen2(pattern.getForeground(), (float) bias);
        // Type 43 clears four rectangles with corners at -1, -3, -5 and -7 on both axes, then
        // paints background at 1,1 with size width-1, so only the first row and column keep the
        // cleared result.
        if (inverse) {
            g.clearRect(pen, -1, -1, width - 1, width - 1);
            g.clearRect(pen, -2 - 1, -2 - 1, width - 1, width - 1);
            g.clearRect(pen, -4 - 1, -4 - 1, width - 1, width - 1);
            g.clearRect(pen, -6 - 1, -6 - 1, width - 1, width - 1);
            g.drawTextOutline(new PaintSource(pattern.getBackground()), 1, 1, width - 1, width - 1);
        } else {
            g.fillRectClipped(pen, 0, 0, width - 1, 0);
            g.fillRectClipped(pen, 0, 0, 0, width - 1);
        }
        g.dispose();
        return true;
    }

    /**
     * Type 5 only, antialiased. The cast binds before %, so the parity test is on the truncated
     * width: width 8 is even and gives a second stroke of 7,0 to 0,7 beside the first 0,0 to 8,8.
     */
    private static boolean drawGrid(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, true);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);
        g.fillRectClipped(pen, 0, 0, width, width);
        g.fillRectClipped(pen, (int) width % 2 == 0 ? width - 1 : width, 0, 0, (int) width % 2 == 0 ? width - 1 : width);
        g.dispose();
        return true;
    }

    /**
     * Types 6 to 9 draw foreground squares on background; 14 to 17 swap the colors. Two 1x1
     * squares sit at the origin and at the tile center: type 7 (8x4) puts them at 0,0 and 4,2.
     */
    private static boolean drawBlocks(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        PaintSource filler = null;
        switch (pattern.getShapeType()) {
            case 6:
            case 7:
            case 8:
            case 9:
                drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
                filler = new PaintSource(pattern.getForeground());
                break;
            default:
                drawPaintPath(g, pattern.getForeground(), (int) width, (int) height);
                filler = new PaintSource(pattern.getBackground());
                break;
        }

        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0, 0, 1, 1);
        path.addRectangle(width / 2, height / 2, 1, 1);
        // The matrix moves the path 3 units along x, so type 16 (8x4) gets squares at 3,0 and 7,2.
        if (pattern.getShapeType() == 16)
            path.transform(new TransformMatrix(1, 0, 0, 1, 3, 0));
        // Type 17 (8x8) first shifts the squares to 0,-1 and 4,3 and draws them, then shifts them
        // down by the height to 0,7 and 4,11 and draws again. The second draw adds the part of the
        // top square that lies above the tile.
        if (pattern.getShapeType() == 17) {
            path.transform(new TransformMatrix(1, 0, 0, 1, 0, -1));
            g.drawTextMask(filler, path);
            path.transform(new TransformMatrix(1, 0, 0, 1, 0, height));
            g.drawTextMask(filler, path);
        } else
            g.drawTextMask(filler, path);

        g.dispose();
        return true;
    }

    /**
     * Serves types 10, 13, 44 and 51; type 13 swaps colors so it strokes in background over
     * foreground. roundWidth is round(width - 1): 3 for 4-wide tiles and 7 for type 51.
     */
    private static boolean drawZigzags(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        Pen2 pen = null;
        if (pattern.getShapeType() == 13) {
            drawPaintPath(g, pattern.getForeground(), (int) width, (int) width);
            pen = new Pen2(pattern.getBackground(), bias);
        } else {
            drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
            pen = new Pen2(pattern.getForeground(), bias);
        }
        int roundWidth = Math.round(width - 1f);

        // Type 10 (width 4) strokes 0,0 to 3,3 and 0,2 to 2,0; type 51 uses the same formulas with
        // 7.
        if (pattern.getShapeType() == 10 || pattern.getShapeType() == 51) {
            g.fillRectClipped(pen, 0, 0, roundWidth, roundWidth);
            g.fillRectClipped(pen, 0, roundWidth - 1, roundWidth - 1, 0);
        } else if (pattern.getShapeType() == 13) {
            g.fillRectClipped(pen, 0, 1, roundWidth - 1, roundWidth);
            g.fillRectClipped(pen, 0, roundWidth, roundWidth, 0);
        } else {
            g.fillRectClipped(pen, 0f, 0f, width + 0f, width + 0f);
            g.fillRectClipped(pen, width + 0f, 0f, 0f, width + 0f);
            Pen2 pen2 = new Pen2(pattern.getBackground(), bias);
            for (float i = 1f; i <= width; i += 2f)
                g.fillRectClipped(pen2, i, 0f, i, width);
        }
        g.dispose();
        return true;
    }

    /**
     * Type 11 only. After the base fill it paints the whole tile with a type-12 HatchPaint used as
     * a fill source, so that pattern's 2x2 tile repeats inside this one. Then two background 1x1
     * squares cut it: for width 8 at 1,7 and at 5,3, since (7 - 5) + 1 = 3.
     */
    private static boolean drawCircleGrid(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);

        float blockSize = 2;
        float blockRadius = (float) Math.sqrt(10.0 * width * width / 628.3185307179587);

        Bitmap2 block = new Bitmap2((int) blockSize, (int) blockSize);
        if (block == null) {
            return false;
        }

        GraphicsCanvas g = createGraphics(image, 1, false);
        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);

        g.drawTextOutline(new HatchPaint(12,
                pattern.getForeground(),
                pattern.getBackground()),
                zeroOffsetX, zeroOffsetY, width, width);

        GraphicsPath2 path = new GraphicsPath2();
        PaintSource filler = new PaintSource(pattern.getBackground());

        path = new GraphicsPath2();
        path.addRectangle(1, width - 1, 1, 1);
        path.addRectangle(width - 3, (width - 1) - (width - 3) + 1, 1, 1);
        g.drawTextMask(filler, path);

        g.dispose();
        return true;
    }

    /**
     * Type 12, a 2x2 tile: foreground squares at 0,0 size 1 and at 1,1 size 2, the second clipped
     * by the tile edge. drawCircleGrid and drawQuadrants reuse this type as a fill.
     */
    private static boolean drawCorners(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        PaintSource filler = new PaintSource(pattern.getForeground());
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0, 0, width / 2, width / 2);
        path.addRectangle(width / 2, width / 2, width, width);
        g.drawTextMask(filler, path);
        g.dispose();
        return true;
    }

    /**
     * Types 18 (width 4) and 22 (width 8, pen 2). All three strokes are parallel with slope 1,
     * spaced half a tile apart: for width 8 they are 0,0 to 8,8, 4,-4 to 12,4 and -4,4 to 4,12, so
     * lines running off one edge continue on the next tile.
     */
    private static boolean drawStars(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);
        g.fillRectClipped(pen, 0, 0, width, width);
        g.fillRectClipped(pen, width / 2, -width / 2, width + width / 2, width - width / 2);
        g.fillRectClipped(pen, -width / 2, width / 2, width - width / 2, width + width / 2);
        g.dispose();
        return true;
    }

    /**
     * Type 20 fills five rectangles in a fixed 4x4 layout that ignores the table width. Type 21
     * instead strokes closed figures with a default-width pen.
     */
    private static boolean drawBricks(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        PaintSource filler1 = new PaintSource(pattern.getForeground());

        Pen2 pen = new Pen2(filler1);
        GraphicsPath2 path;

        if (pattern.getShapeType() == 20) {
            path = new GraphicsPath2();
            path.addRectangle(0, 0, 2, 1);
            path.addRectangle(1, 1, 2, 1);
            path.addRectangle(2, 2, 2, 1);
            path.addRectangle(0, 3, 1, 1);
            path.addRectangle(3, 3, 1, 1);
            g.drawTextMask(filler1, path);
        } else {
            path = new GraphicsPath2();

            path.addLine(0, 2, 2, 0);
            path.addLine(0, 3, 3, 0);
            path.closeOpenFigures();

            // For type 21 (width 4) sero is 3, so the extra segment runs from 2,4 to 4,2, crossing
            // the bottom-right corner.
            int sero = Math.round(width - 1);
            path.addLine(sero - 1, sero + 1, sero + 1, sero - 1);
            path.closeOpenFigures();
            g.drawMask(pen, path);
        }
        g.dispose();
        return true;
    }

    /**
     * Type 23 normally gets its own context in createContextWith, so this branch runs only through
     * a direct render() call. For width 8, sero = 7 gives strokes 0,7 to 8,-1, -1,1 to 1,-1, 7,8
     * to 9,6 and 1,7 to 8,0.
     */
    private static boolean drawWaves(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);

        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        if (pattern.getShapeType() == 23) {
            int seroW = 0;
            int seroH = 0;
            int sero = Math.round(width - 1);
            g.fillRectClipped(pen, seroW, sero, seroW + sero + 1, seroH - 1);
            g.fillRectClipped(pen, seroW - 1, seroH + 1, seroW + 1, seroH - 1);
            g.fillRectClipped(pen, seroW + sero, seroH + sero + 1, seroW + sero + 2, seroH + sero - 1);
            g.fillRectClipped(pen, seroW + 1, seroH + sero, seroW + sero + 1, seroH + 0);
        } else {
            g.fillRectClipped(pen,
                    zeroOffsetX + width / 2 + zeroOffsetX + 1 + zeroOffsetX + 1,
                    zeroOffsetY - 1,
                    zeroOffsetX + 0,
                    zeroOffsetY + width / 2 + zeroOffsetX + 1);

            g.fillRectClipped(pen,
                    zeroOffsetX + width + zeroOffsetX + 1 + zeroOffsetX + 1,
                    zeroOffsetY + width / 2 + zeroOffsetX - 1,
                    zeroOffsetX + width / 2 + zeroOffsetX + 1 - 1,
                    zeroOffsetY + width + zeroOffsetX + 1);
        }
        g.dispose();
        return true;
    }

    /**
     * Types 30 and 31 use 4x8 tiles. Type 31 strokes 4,1 to 0,5 and type 30 strokes 0,2 to 4,6, so
     * the two diagonals lean opposite ways.
     */
    private static boolean drawDashes(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        if (pattern.getShapeType() == 31) {
            g.fillRectClipped(pen, zeroOffsetX + width, zeroOffsetY + 1, zeroOffsetX + 0, zeroOffsetY + width + zeroOffsetX + 1);
        } else
            g.fillRectClipped(pen, zeroOffsetX + 0, zeroOffsetY + 2, zeroOffsetX + width, zeroOffsetY + width - zeroOffsetX + 2);

        g.dispose();
        return true;
    }

    /**
     * Type 32 (8x8) uses a fixed 4-unit gap instead of the table height: strokes 0,0 to 3,0 and
     * 4,4 to 8,4, two half-length segments offset diagonally.
     */
    private static boolean drawTriangles(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        int x = 0;
        int y = 0;
        float gapWidth = 4;
        float gapHeight = 4;
        g.fillRectClipped(pen, x + 0, y + gapHeight / 2 + zeroOffsetX - 2, (int) gapWidth - 1, y + gapHeight / 2 + zeroOffsetX - 2);
        g.fillRectClipped(pen, x + width - gapWidth + zeroOffsetX, y + height - gapHeight / 2 + zeroOffsetX - 2, x + width, y + height - gapHeight / 2 + zeroOffsetX - 2);

        g.dispose();
        return true;
    }

    /**
     * Type 33 mirrors drawTriangles on the other axis: for 8x8, vertical strokes 0,0 to 0,3 and
     * 4,4 to 4,8.
     */
    private static boolean drawSquares(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        int x = 0;
        int y = 0;
        float gapWidth = 4;
        float gapHeight = 4;

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);
        g.fillRectClipped(pen, x + gapHeight / 2 + zeroOffsetX - 2, y + 0, x + gapHeight / 2 + zeroOffsetX - 2, y + gapWidth - zeroOffsetX - 1);
        g.fillRectClipped(pen, x + width - gapHeight / 2 + zeroOffsetX - 2, y + height - gapWidth + zeroOffsetX, x + width - gapHeight / 2 + zeroOffsetX - 2, y + height);
        g.dispose();
        return true;
    }

    /**
     * Types 34 and 35. The square size is fixed here, 1.5 for type 35 and 1 otherwise, instead of
     * using the table stroke.
     */
    private static boolean drawRings(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = (pattern.getShapeType() == 35 ? 1.5f : 1f);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        PaintSource filler = new PaintSource(pattern.getForeground());

        GraphicsPath2 path = new GraphicsPath2();
        // Type 34 (width 8) places squares at 0,0, 1,2, 3,4, 2,6, 4,1, 6,3, 7,5 and 5,7: each of
        // the eight rows and columns gets exactly one dot.
        if (pattern.getShapeType() != 35) {
            path.addRectangle(0, 0, bias, bias);
            path.addRectangle(width / 8, width / 4, bias, bias);
            path.addRectangle(3 * width / 8, width / 2, bias, bias);
            path.addRectangle(width / 4, 3 * width / 4, bias, bias);
            path.addRectangle(width / 2, width / 8, bias, bias);
            path.addRectangle(3 * width / 4, 3 * width / 8, bias, bias);
            path.addRectangle(7 * width / 8, 5 * width / 8, bias, bias);
            path.addRectangle(5 * width / 8, 7 * width / 8, bias, bias);
        } else {
            path.addRectangle(-width / 8, -width / 8, bias, bias);
            path.addRectangle(-width / 8, width - 1, bias, bias);
            path.addRectangle(width / 4, 0, bias, bias);
            path.addRectangle(3 * width / 8, width / 2 - 1, bias, bias);
            path.addRectangle(width / 2, 3 * width / 4, bias, bias);
            path.addRectangle(width - 1, width - 1, bias, bias);
            path.addRectangle(3 * width / 4, 3 * width / 8 - 1, bias, bias);
            path.addRectangle(0, 5 * width / 8 - 1, bias, bias);
            path.addRectangle(width - 1, -width / 8, bias, bias);
        }

        g.drawTextMask(filler, path);
        g.dispose();
        return true;
    }

    /**
     * Type 36 uses an 8x4 tile and the height as an x end: strokes 0,0 to 4,4 and 7,0 to 4,3.
     */
    private static boolean drawLadders(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);
        g.fillRectClipped(pen, zeroOffsetX, zeroOffsetY, height + zeroOffsetX, height + zeroOffsetY);
        g.fillRectClipped(pen, width - 1 + zeroOffsetX, zeroOffsetY, height - zeroOffsetX, height + zeroOffsetY - 1);

        g.dispose();
        return true;
    }

    /**
     * Type 37 has height 4.5, so the bitmap is 8x4 while points use truncated fractions. The first
     * two triangles are 1,1, 2,3, 4,2, drawn after setSize(6,0) and after setSize(-8,0); the third
     * is 4,2, 6,1, 7,2.
     */
    private static boolean drawArcs(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        int x = 0;
        int y = 0;

        g.setSize(width - 2, 0);
        g.fillPolygon(pen, new IntPoint[] {
                new IntPoint(1, 1),
                new IntPoint((int) (x + width / 4), (int) (y + height - 1)),
                new IntPoint((int) (x + width / 2), (int) (y + height / 2))
        });

        g.setSize(-width, 0);
        g.fillPolygon(pen, new IntPoint[] {
                new IntPoint(1, 1),
                new IntPoint((int) (x + width / 4), (int) (y + height - 1)),
                new IntPoint((int) (x + width / 2), (int) (y + height / 2))
        });

        g.fillPolygon(pen, new IntPoint[] {
                new IntPoint((int) (x + width / 2), (int) (y + height / 2)),
                new IntPoint((int) (x + 3 * width / 4), 1),
                new IntPoint((int) (x + width - 1), (int) (y + height - 1 - 1))
        });

        g.dispose();
        return true;
    }

    /**
     * Type 38 (width 8) strokes the full anti-diagonal 0,7 to 7,0 and the half diagonal 4,4 to
     * 8,8.
     */
    private static boolean drawChecks(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        g.fillRectClipped(pen, zeroOffsetX, zeroOffsetY + width - 1, zeroOffsetX + width - 1, zeroOffsetY);
        g.fillRectClipped(pen, zeroOffsetX + width / 2, zeroOffsetY + width / 2, zeroOffsetX + width, zeroOffsetY + width);

        g.dispose();
        return true;
    }

    /**
     * Type 39 (width 8) strokes the top edge, the upper half of the left edge, the midline at y =
     * 4 and the lower half of x = 4, so neighboring tiles form offset box outlines.
     */
    private static boolean drawBoxes(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        g.fillRectClipped(pen, zeroOffsetX + width, zeroOffsetY, zeroOffsetX, zeroOffsetY);
        g.fillRectClipped(pen, zeroOffsetX, zeroOffsetY, zeroOffsetX, zeroOffsetY + width / 2);
        g.fillRectClipped(pen, zeroOffsetX, zeroOffsetY + width / 2, zeroOffsetX + width, zeroOffsetY + width / 2);
        g.fillRectClipped(pen, zeroOffsetX + width / 2, zeroOffsetY + width / 2, zeroOffsetX + width / 2, zeroOffsetY + width);

        g.dispose();
        return true;
    }

    /**
     * Type 40 (width 8) sets a one-value dash array of 0.5 on the pen, then draws six segments:
     * 0,4 to 4,0, 4,0 to 8,4, 6,2 to 0,8, 0,0 to 2,2, 2,6 to 4,8 and 8,8 to 4,4.
     */
    private static boolean drawScales(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        float[] dash1 = {0.5f};
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);

        Pen2 pen = new Pen2(pattern.getForeground(), bias);
        pen.setDashPattern(dash1);
        g.fillRectClipped(pen, zeroOffsetX, zeroOffsetY + width / 2, zeroOffsetX + width / 2, zeroOffsetY);
        g.fillRectClipped(pen, zeroOffsetX + width / 2, zeroOffsetY, zeroOffsetX + width, zeroOffsetY + width / 2);
        g.fillRectClipped(pen, zeroOffsetX + 3 * width / 4, zeroOffsetY + width / 4, zeroOffsetX, zeroOffsetY + width);
        g.fillRectClipped(pen, zeroOffsetX, zeroOffsetY, zeroOffsetX + width / 4, zeroOffsetY + width / 4);
        g.fillRectClipped(pen, zeroOffsetX + width / 4, zeroOffsetY + 3 * width / 4, zeroOffsetX + width / 2, zeroOffsetY + width);
        g.fillRectClipped(pen, zeroOffsetX + width, zeroOffsetY + width, zeroOffsetX + width / 2, zeroOffsetY + width / 2);

        g.dispose();
        return true;
    }

    /**
     * Type 41 (width 8): the top half, 0,0 size 8x4, is filled with a type-12 HatchPaint as the
     * source, so that 2x2 pattern shows there. The bottom-left quarter is foreground and the
     * bottom-right quarter is background.
     */
    private static boolean drawQuadrants(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);

        float blockWidth = 2;
        float blockHeight = 2;

        Bitmap2 block = new Bitmap2((int) blockWidth, (int) blockHeight);
        if (block == null) {
            return false;
        }

        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            block.dispose();
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);

        HatchPaint pattern2 = new HatchPaint(12,
                pattern.getForeground(),
                pattern.getBackground());
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0, 0, width, width / 2);
        g.drawTextMask(pattern2, path);

        PaintSource filler = new PaintSource(pattern.getForeground());
        path = new GraphicsPath2();
        path.addRectangle(0, width / 2, width / 2, width / 2);
        g.drawTextMask(filler, path);

        filler = new PaintSource(pattern.getBackground());
        path = new GraphicsPath2();
        path.addRectangle(width / 2, width / 2, width / 2, width / 2);
        g.drawTextMask(filler, path);

        g.dispose();
        return true;
    }

    /**
     * Type 42 (width 8) builds three chevrons of 1x1 squares. The path is then moved 2 along x,
     * ending at 3,1, 4,2, 3,3 on the left; 0,7, -1,6, 0,5 near the left edge; and 8,7, 7,6, 8,5 on
     * the right. The pen is used only for its color.
     */
    private static boolean drawCrossHatch(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);

        float cenX = zeroOffsetX + width / 8;
        float cenY = zeroOffsetY + width / 8;

        GraphicsPath2 path = new GraphicsPath2();
        // Upper-left
        path.addRectangle(cenX, cenY, 1, 1);
        path.addRectangle(cenX + 1, cenY + 1, 1, 1);
        path.addRectangle(cenX, cenY + 2, 1, 1);

        // Bottom-left
        cenX = -2;
        cenY = width - 1;

        path.addRectangle(cenX, cenY, 1, 1);
        path.addRectangle(cenX - 1, cenY - 1, 1, 1);
        path.addRectangle(cenX, cenY - 2, 1, 1);

        // Bottom-right
        cenX -= width;
        path.addRectangle(cenX + 2 * width, cenY, 1, 1);
        path.addRectangle(cenX + 2 * width - 1, cenY - 1, 1, 1);
        path.addRectangle(cenX + 2 * width, cenY - 2, 1, 1);

        path.transform(new TransformMatrix(1f, 0f, 0f, 1f, 2, 0));

        g.drawTextMask(new PaintSource(pen.getColor()), path);

        g.dispose();
        return true;
    }

    /**
     * Type 52 (width 8) gives half = 3 and fills the diamond 0,3, 3.5,-0.5, 6.5,3.5, 3.5,6.5; the
     * half-unit offsets move three vertices off the pixel grid.
     */
    private static boolean drawFans(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float height = getTileGap(pattern);
        GraphicsCanvas g = createGraphics(image, 0, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) height);
        PaintSource filler = new PaintSource(pattern.getForeground());
        GraphicsPath2 path = new GraphicsPath2();
        float half = width / 2 - 1 + zeroOffsetY;
        path.addPolygon(new FloatPoint[] {
                new FloatPoint(zeroOffsetX, half),
                new FloatPoint(zeroOffsetX + half + 0.5f, zeroOffsetY - 0.5f),
                new FloatPoint(zeroOffsetX + half * 2 + 0.5f, zeroOffsetY + half + 0.5f),
                new FloatPoint(zeroOffsetX + half + 0.5f, zeroOffsetY + half * 2 + 0.5f)
        });
        path.closeOpenFigures();
        g.drawTextMask(filler, path);
        g.dispose();
        return true;
    }

    /**
     * Type 45 (width 8) strokes -1,0 to 2,3, 3,3 to 4,4, 6,0 to 8,0 and 3,3 to 6,0. rcircle =
     * sqrt(2) * 4 ≈ 5.66 rounds to 6, so the arc box starts at -5,2, is 12 wide and runs from -45
     * for 45 degrees.
     */
    private static boolean drawSpirals(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        Pen2 pen = new Pen2(pattern.getForeground(), bias);
        g.fillRectClipped(pen, -1, 0, zeroOffsetX + width / 4 + 0, zeroOffsetY + width / 4 + 1);
        g.fillRectClipped(pen, 3, 3, zeroOffsetX + width / 4 + 2, zeroOffsetY + width / 4 + 2);
        g.fillRectClipped(pen, width - 2, 0, width, 0);
        g.fillRectClipped(pen, zeroOffsetX + 3 * width / 4 - 3, zeroOffsetY + width / 4 + 1, zeroOffsetX + width - 2, 0);

        float rcircle = (float) Math.sqrt(2) * (width / 2);
        rcircle = Math.round(rcircle);
        g.drawArc(pen, -rcircle + 1, (int) width - rcircle, rcircle * 2, rcircle * 2, -45, 45);

        g.dispose();
        return true;
    }

    /**
     * Type 46 (width 4) starts from foreground and cuts background bars 2x1 at 0,1 and 2,3. After
     * the shift by -1 they sit at -1,1 and 1,3; the second draw moves them 4 right, to 3,1 and
     * 5,3, so the bar cut at the left edge shows again at the right.
     */
    private static boolean drawDiagonalLattice(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getForeground(), (int) width, (int) width);
        PaintSource filler = new PaintSource(pattern.getBackground());

        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0, width / 4, width / 2, width / 4);
        path.addRectangle(width / 2, 3 * width / 4, width / 2, width / 4);
        path.transform(new TransformMatrix(1f, 0f, 0f, 1f, -1, 0));

        g.drawTextMask(filler, path);
        path.transform(new TransformMatrix(1f, 0f, 0f, 1f, width, 0));
        g.drawTextMask(filler, path);
        g.dispose();
        return true;
    }

    /**
     * Type 47 (width 8) draws six five-unit cells with a default-width foreground pen. The offsets
     * of cellSize - 1 = 4 put their corners at -1,4, -1,-4, 3,8, -5,0, 3,0 and -5,8, so cells
     * overlap by one unit and also fill the tile edges.
     */
    private static boolean drawLattice(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        float gap = width / 4 + 0.5f;

        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);
        int cellSize = 5;
        int left = -1;
        int top = 4;

        Pen2 filler = new Pen2(pattern.getForeground());

        drawCell(g, filler, left, top, cellSize);
        drawCell(g, filler, left, top - (cellSize - 1) - (cellSize - 1), cellSize);
        drawCell(g, filler, left + (cellSize - 1), top + (cellSize - 1), cellSize);
        drawCell(g, filler, left - (cellSize - 1), top - (cellSize - 1), cellSize);
        drawCell(g, filler, left + (cellSize - 1), top - (cellSize - 1), cellSize);
        drawCell(g, filler, left - (cellSize - 1), top + (cellSize - 1), cellSize);

        return true;
    }

    /**
     * Strokes seven segments inside a cell whose corner is left,top. With left -1, top 4 and size
     * 5, it strokes 1,4 to 3,4 at the top, columns x = 0, 4 and 3 from y 5 to 7, and rows y = 6, 7
     * and 8 from x 1 to 3.
     */
    private static void drawCell(GraphicsCanvas g, Pen2 pen, int left, int top, int cellSize) {
        int offset = 2;
        g.fillRectClipped(pen, left + offset, top, left + cellSize - 1, top);
        g.fillRectClipped(pen, left + 1, top + 1, left + 1, top + cellSize - 2);
        g.fillRectClipped(pen, left + cellSize, top + 1, left + cellSize, top + cellSize - 2);
        g.fillRectClipped(pen, left + offset, top + cellSize - 1, left + cellSize - 1, top + cellSize - 1);
        g.fillRectClipped(pen, left + offset, top + cellSize - 2, left + cellSize - 1, top + cellSize - 2);
        g.fillRectClipped(pen, left + offset, top + cellSize - 3, left + cellSize - 1, top + cellSize - 3);
        g.fillRectClipped(pen, left + cellSize - 1, top + 1, left + cellSize - 1, top + cellSize - 2);
    }

    private static boolean drawWeave(RasterImage2 image, HatchPaint pattern) {
        float width = getTileSize(pattern);
        float bias = getTileStroke(pattern);
        float gap = width / 4 + 0.5f;
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) width, (int) width);

        int scale = Math.round(width / 2);
        Bitmap2 block = new Bitmap2(scale, scale);
        GraphicsPath2 path = new GraphicsPath2();
        path.addEllipse(0, 0, scale, scale);
        PaintSource filler = new PaintSource(pattern.getForeground());

        GraphicsCanvas gblock = GraphicsCanvas.create(block);
        gblock.getAwtGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);

        gblock.drawTextMask(filler, path);

        g.drawAt(block, -gap, width / 2 - gap);
        g.drawAt(block, width / 2 - gap, -gap);
        g.drawAt(block, width - gap, width / 2 - gap);
        g.drawAt(block, width / 2 - gap, width - gap);

        block.rotate(6);
        g.drawAt(block, -gap, width / 2 - gap);
        g.drawAt(block, width / 2 - gap, -gap);
        g.drawAt(block, width - gap, width / 2 - gap);
        g.drawAt(block, width / 2 - gap, width - gap);

        block.rotate(4);
        g.drawAt(block, -gap, width / 2 - gap);
        g.drawAt(block, width / 2 - gap, -gap);
        g.drawAt(block, width - gap, width / 2 - gap);
        g.drawAt(block, width / 2 - gap, width - gap);

        // Spaces
        Pen2 pen = new Pen2(pattern.getBackground(), bias);
        g.fillRectClipped(pen, width - 1, width / 2 - gap / 2 + zeroOffsetX,
                width - gap / 2 + zeroOffsetX - 1,
                width / 2 - gap / 2 + zeroOffsetX);
        g.fillRectClipped(pen, width / 2 - gap / 4 - 1, width - gap / 2 - 1,
                width / 2 + gap / 4 - 1,
                width - gap / 2 - 1);

        g.dispose();
        return true;
    }

    /**
     * Types 49 (width 4) and 50 (width 8) paint two foreground squares of half the width at the
     * origin and at the center. For type 50 these are 0,0 and 4,4, each 4 wide.
     */
    private static boolean drawNodes(RasterImage2 image, HatchPaint pattern) {
        float blockWidth = getTileSize(pattern);
        GraphicsCanvas g = createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }

        drawPaintPath(g, pattern.getBackground(), (int) blockWidth, (int) blockWidth);
        PaintSource brush2 = new PaintSource(pattern.getForeground());
        float halfBlock = blockWidth / 2;
        // Type 49 calls setSize(-1,-1) before the first pair, then draws the same pair again after
        // setSize with width,0, 0,width and -width,0.
        if (pattern.getShapeType() == 49) {
            g.setSize(-1.0f, -1.0f);
        }
        g.drawTextOutline(brush2, zeroOffsetX, zeroOffsetY, halfBlock, halfBlock);
        g.drawTextOutline(brush2, halfBlock, halfBlock, halfBlock, halfBlock);
        if (pattern.getShapeType() == 49) {
            g.setSize(blockWidth, 0);
            g.drawTextOutline(brush2, zeroOffsetX, zeroOffsetY, halfBlock, halfBlock);
            g.drawTextOutline(brush2, halfBlock, halfBlock, halfBlock, halfBlock);
            g.setSize(0, blockWidth);
            g.drawTextOutline(brush2, zeroOffsetX, zeroOffsetY, halfBlock, halfBlock);
            g.drawTextOutline(brush2, halfBlock, halfBlock, halfBlock, halfBlock);
            g.setSize(-blockWidth, 0);
            g.drawTextOutline(brush2, zeroOffsetX, zeroOffsetY, halfBlock, halfBlock);
            g.drawTextOutline(brush2, halfBlock, halfBlock, halfBlock, halfBlock);
        }
        g.dispose();
        return true;
    }

    /**
     * Makes a fresh tile each call. The caller owns the returned bitmap, and the result is null
     * when the chosen draw routine returns false.
     */
    public RasterImage2 render() {
        return renderShape(this);
    }

    /**
     * Rejects null with ArgumentException, and the cast throws ClassCastException for any other
     * TransformablePaint. The bitmap takes the truncated table width and height, so type 14 (4x2)
     * gives a 4x2 tile.
     */
    private static RasterImage2 renderShape(TransformablePaint paint) {
        Bitmap2 image = null;

        if (paint == null) {
            throw new ArgumentException();
        }

        HatchPaint pattern = (HatchPaint) paint;
        int width = (int) getTileSize(pattern);
        int height = (int) getTileGap(pattern);
        image = new Bitmap2(width, height, 2498570);

        if (image == null) {
            return null;
        }

        boolean success = false;

        // Every type from 0 through 52 has a case here; a type outside that range has already
        // thrown in getTileSize.
        switch (pattern.getShapeType()) {
            case 0:
            case 25:
            case 27:
            case 29:
                success = drawSlashes(image, pattern);
                break;
            case 1:
            case 24:
            case 26:
            case 28:
                success = drawBackslashes(image, pattern);
                break;
            case 2:
                success = drawCrosses(image, pattern);
                break;
            case 3:
                success = drawDiamonds(image, pattern);
                break;
            case 4:
            case 43:
            case 48:
                success = drawDots(image, pattern);
                break;
            case 5:
                success = drawGrid(image, pattern);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 16:
            case 17:
                success = drawBlocks(image, pattern);
                break;
            case 10:
            case 13:
            case 44:
            case 51:
                success = drawZigzags(image, pattern);
                break;
            case 11:
                success = drawCircleGrid(image, pattern);
                break;
            case 12:
                success = drawCorners(image, pattern);
                break;
            case 18:
            case 22:
                success = drawStars(image, pattern);
                break;
            case 19:
            case 23:
                success = drawWaves(image, pattern);
                break;
            case 20:
            case 21:
                success = drawBricks(image, pattern);
                break;
            case 30:
            case 31:
                success = drawDashes(image, pattern);
                break;
            case 32:
                success = drawTriangles(image, pattern);
                break;
            case 33:
                success = drawSquares(image, pattern);
                break;
            case 34:
            case 35:
                success = drawRings(image, pattern);
                break;
            case 36:
                success = drawLadders(image, pattern);
                break;
            case 37:
                success = drawArcs(image, pattern);
                break;
            case 38:
                success = drawChecks(image, pattern);
                break;
            case 39:
                success = drawBoxes(image, pattern);
                break;
            case 40:
                success = drawScales(image, pattern);
                break;
            case 41:
                success = drawQuadrants(image, pattern);
                break;
            case 42:
                success = drawCrossHatch(image, pattern);
                break;
            case 45:
                success = drawSpirals(image, pattern);
                break;
            case 46:
                success = drawDiagonalLattice(image, pattern);
                break;
            case 47:
                success = drawLattice(image, pattern);
                break;
            case 49:
            case 50:
                success = drawNodes(image, pattern);
                break;
            case 52:
                success = drawFans(image, pattern);
                break;
            default:
                success = false;
                break;
        }

        // A failed routine leaves a partly drawn bitmap, so it is disposed here rather than
        // returned.
        if (!success) {
            image.dispose();
            return null;
        }

        return image;
    }
}
