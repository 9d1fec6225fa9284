/*
 * Builds AWT paint contexts for numbered two-colour hatch patterns by drawing one small pattern
 * cell into a bitmap and repeating it with a texture brush. The pattern type is used as a row
 * index into CELL_PARAMS, which gives the cell width, cell height and line width. renderTile
 * allocates a bitmap of the truncated cell size and picks a drawing routine from the type. Each
 * routine fills the cell with one colour, draws strokes or filled shapes in the other, and
 * disposes its canvas. createPaintContext sends four types to dedicated contexts; for the others
 * it folds this paint's matrix into the device transform, builds the tile and delegates to a
 * texture brush's paint. Types 11 and 41 fill part of their cell with a nested type-12
 * PatternPaint, so drawing their tile renders a second tile as well.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.imaging.core.common.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.core.common.graphics.drawing.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.imaging.core.common.graphics.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TextureBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * The pattern type, the two colours and the transform inherited from TransformablePaint are the
 * only inputs to tile drawing; every routine below reads the colours and cell sizes through the
 * getters on this object.
 */
public final class PatternPaint extends TransformablePaint {

    /**
     * Used directly as a row index into the 53-row CELL_PARAMS table. Only values 0 to 52 can
     * produce a tile; any other value throws ArrayIndexOutOfBoundsException in getCellWidth before
     * a drawing routine is chosen.
     */
    private final int type;
    private final ArgbColor foreground = new ArgbColor();
    private final ArgbColor background = new ArgbColor();

    /**
     * Writes the argument colours into this paint's own ArgbColor instances through copyTo instead
     * of keeping the caller's references. Both colour arguments must be non-null, because copyTo
     * is invoked on them.
     */
    public PatternPaint(int type, ArgbColor foreground, ArgbColor background) {
        this.type = type;
        foreground.copyTo(this.foreground);
        background.copyTo(this.background);
    }

    /**
     * Returns the field instance itself, not a copy. The drawing routines pass this object
     * straight into brushes and pens.
     */
    public ArgbColor getBackground() {
        return background;
    }

    /**
     * Returns the held instance, like getBackground. Most routines draw their strokes in this
     * colour; types 13, 14 to 17 and 46 fill the cell with it instead.
     */
    public ArgbColor getForeground() {
        return foreground;
    }

    public int getType() {
        return type;
    }

    @Override
    public Object deepClone() {
        // Passes fresh copies of both colours, and the constructor then writes them into the
        // clone's own fields. Nothing from this instance's matrix is passed on here.
        return new PatternPaint(this.type, this.foreground.copy(), this.background.copy());
    }

    @Override
    public Paint createBasePaint() {
        // The base paint is only the solid foreground colour. The hatch itself is produced only
        // through createPaintContext.
        return this.foreground.toAwtColor();
    }

    @Override
    protected PaintContext createPaintContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                              AffineTransform xform, RenderingHints hints) {

        // Some types have their own paint contexts
        if (this.getType() == 2) {
            // Types 2, 3, 5 and 23 get their own contexts and skip the matrix and tile steps
            // below. Their drawing routines in this class still run when getTile is called
            // directly.
            return new DiagonalPattern(this);
        }
        if (this.getType() == 3) {
            return new BackwardHatchContext(this);
        }
        if (this.getType() == 5) {
            return new CrossHatchPattern(this);
        }
        if (this.getType() == 23) {
            return new ForwardHatchContext(this);
        }

        // The matrix is combined into xform, the transform the texture paint receives, only when
        // it is invertible. With a singular matrix the tile is painted with the incoming device
        // transform unchanged.
        if (this.getMatrix().isInvertible()) {
            Matrix2.combine(xform, this.getMatrix().getTransform(), 1);
        }

        // A new tile is rendered on every context request; nothing is cached between calls.
        RasterImageBase image = this.getTile();
        // The anchor rectangle spans the whole tile at the origin. For type 7 (row 8, 4) it is 0,
        // 0, 8, 4, so the pattern repeats every 8 pixels across and every 4 down.
        TextureBrush2 brush = new TextureBrush2(image, 0, new IntRectangle(0, 0, image.getWidth(), image.getHeight()));
        Paint paint = brush.createBasePaint();
        return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    /**
     * The maskPixel argument does not affect the result. Only the antialiasing flag changes the
     * canvas: hatch routines that need exact pixels pass false, and the diagonal routines for
     * types 2, 3 and 5 pass true.
     */
    static GraphicsCanvas createGraphics(RasterImageBase image, int maskPixel, boolean antiAliasing) {
        GraphicsCanvas g = GraphicsCanvas.create(image);
        if (!antiAliasing) {
            g.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        } else {
            g.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        return g;
    }

    static void fillBackground(GraphicsCanvas g, ArgbColor background, int width, int height) {
        // The fill starts at -1, -1 and is one unit larger than requested in each direction. For
        // an 8 by 8 cell it spans -1 to 8 on both axes, so no edge row or column of the bitmap is
        // left unpainted.
        g.draw(new SolidBrush2(background), -1, -1, width + 1, height + 1);
    }

    /**
     * Row index is the pattern type. Column 0 is the cell width, column 1 the cell height and
     * column 2 the pen width. Bitmap sizes truncate the fractional entries (4.8999999999999995
     * gives 4, 4.2 gives 4, 4.5 gives 4), but the drawing routines use the unrounded floats for
     * their coordinates.
     */
    final static double[][] CELL_PARAMS = new double[][]{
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
     * For type 24 this returns about 4.9f, while renderTile makes a bitmap only 4 pixels wide from
     * the same value.
     */
    private static float getCellWidth(PatternPaint pattern) {
        return (float) CELL_PARAMS[pattern.getType()][0];
    }

    private static float getCellHeight(PatternPaint pattern) {
        return (float) CELL_PARAMS[pattern.getType()][1];
    }

    /**
     * Column 2 holds 1 for most types; rows 22, 23, 28 and 29 hold 2.
     */
    private static float getLineWidth(PatternPaint pattern) {
        return (float) CELL_PARAMS[pattern.getType()][2];
    }

    // Types 0, 25, 27 and 29
    private static boolean drawStripeH(RasterImageBase image, PatternPaint pattern) {

        // Only the width is read. The background fill below uses it for both dimensions, which
        // matches every row served here, since types 0, 25, 27 and 29 all have equal width and
        // height.
        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);
        // Draws one horizontal line at y = line_w - 1. For type 0 (8, 8, 1) that is 0,0 to 8,0;
        // for type 29 (4.2, 4.2, 2) it is a 2-wide line at y = 1 running from 0 to 4.2.
        g.draw(new Pen2(pattern.getForeground(), line_w), 0, line_w - 1, cell_w, line_w - 1);

        // The canvas is released before returning true. The bitmap itself stays alive as the tile
        // for renderTile to return.
        g.dispose();

        return true;
    }

    public RasterImageBase getTile() {
        // Each call draws a new bitmap, and the result is null if the chosen routine reports
        // failure.
        return PatternPaint.renderTile(this);
    }

    // Renders a single pattern cell into a new bitmap
    private static RasterImageBase renderTile(TransformablePaint sourcePaint) {
        // A null paint is rejected with ArgumentException2 before any allocation.
        if (sourcePaint == null) {
            throw new ArgumentException2();
        }

        // The parameter is typed as TransformablePaint, but any other subclass would fail here
        // with ClassCastException.
        PatternPaint pattern = (PatternPaint) sourcePaint;
        boolean result = false;

        // Sizes are truncated, not rounded. Type 37 (8, 4.5) yields an 8 by 4 bitmap, and type 25
        // (4.9, 4.9) yields 4 by 4.
        int cell_w = (int) getCellWidth(pattern);
        int cell_h = (int) getCellHeight(pattern);
        RasterImageBase image = null;

        // The third constructor argument is passed to RasterBitmap unchanged and is not
        // interpreted anywhere in this class.
        image = new RasterBitmap(cell_w, cell_h, 2498570);

        if (image == null) {
            return null;
        }

        // Every type from 0 to 52 has a case below, so result stays false only when a routine
        // returns false after failing to obtain a canvas. Several types share one routine and are
        // told apart inside it by getType.
        switch (pattern.getType()) {
            case 0:
            case 25:
            case 27:
            case 29: {
                result = PatternPaint.drawStripeH(image, pattern);
                break;
            }
            case 1:
            case 24:
            case 26:
            case 28: {
                result = PatternPaint.drawStripeV(image, pattern);
                break;
            }

            case 2: {
                result = PatternPaint.drawZigzag(image, pattern);
                break;
            }
            case 3: {
                result = PatternPaint.drawDiamond(image, pattern);
                break;
            }
            case 4:
            case 43:
            case 48: {
                result = PatternPaint.drawDots(image, pattern);
                break;
            }
            case 5: {
                result = PatternPaint.drawCheckers(image, pattern);
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9: {
                result = PatternPaint.drawArrowMarks(image, pattern);
                break;
            }
            case 13:
            case 44: {
                result = PatternPaint.drawSlantLines(image, pattern);
                break;
            }
            case 10: {
                result = PatternPaint.drawSlantLines(image, pattern);
                break;
            }
            case 50:
            case 49: {
                result = PatternPaint.drawSquaresGrid(image, pattern);
                break;
            }
            case 20:
            case 21: {
                result = PatternPaint.drawSteps(image, pattern);
                break;
            }
            case 35:
            case 34: {
                result = PatternPaint.drawDotPattern(image, pattern);
                break;
            }
            case 18:
            case 22: {
                result = PatternPaint.drawBlocks(image, pattern);
                break;
            }
            case 42: {
                result = PatternPaint.drawNoise(image, pattern);
                break;
            }
            case 12: {
                result = PatternPaint.drawTriangles(image, pattern);
                break;
            }
            case 41: {
                result = PatternPaint.drawHalfSquares(image, pattern);
                break;
            }
            case 46: {
                result = PatternPaint.drawBoxes(image, pattern);
                break;
            }
            case 14:
            case 15:
            case 16:
            case 17: {
                result = PatternPaint.drawArrowMarks(image, pattern);
                break;
            }
            case 32: {
                result = PatternPaint.drawTicksAlt(image, pattern);
                break;
            }
            case 38: {
                result = PatternPaint.drawXMarks(image, pattern);
                break;
            }
            case 51: {
                result = PatternPaint.drawSlantLines(image, pattern);
                break;
            }
            case 33: {
                result = PatternPaint.drawVerticalTicks(image, pattern);
                break;
            }
            case 30:
            case 31: {
                result = PatternPaint.drawTicks(image, pattern);
                break;
            }
            case 19:
            case 23: {
                result = PatternPaint.drawBars(image, pattern);
                break;
            }
            case 39: {
                result = PatternPaint.drawPlus(image, pattern);
                break;
            }
            case 40: {
                result = PatternPaint.drawStar(image, pattern);
                break;
            }
            case 36: {
                result = PatternPaint.drawGrid(image, pattern);
                break;
            }
            case 37: {
                result = PatternPaint.drawWaves(image, pattern);
                break;
            }
            case 45: {
                result = PatternPaint.drawArcs(image, pattern);
                break;
            }
            case 47: {
                result = PatternPaint.drawFive(image, pattern);
                break;
            }
            case 11: {
                result = PatternPaint.drawRingHatch(image, pattern);
                break;
            }
            case 52: {
                result = PatternPaint.drawLoop(image, pattern);
                break;
            }
        }

        // A failed drawing disposes the partly drawn bitmap, so callers get either a complete tile
        // or null.
        if (!result) {
            image.dispose();
            return null;
        }

        return image;
    }

    // Types 1, 24, 26 and 28
    private static boolean drawStripeV(RasterImageBase image, PatternPaint pattern) {

        // Like drawStripeH, the routine reads the width only and uses it for the full line length.
        // Types 1, 24, 26 and 28 all have square cells.
        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);
        // Type 26 (2, 2, 1) places its vertical line at x = 1. Types 1 and 24 place it at x = 0.
        // Type 28 (4.2, 4.2, 2) also lands at x = 1, through line_w - 1.
        if (pattern.getType() == 26) {
            g.draw(new Pen2(pattern.getForeground(), line_w), line_w - 0, 0, line_w - 0, cell_w + 0);
        } else {
            g.draw(new Pen2(pattern.getForeground(), line_w), line_w - 1, 0, line_w - 1, cell_w + 0);
        }

        g.dispose();

        return true;
    }

    // Type 2
    private static boolean drawZigzag(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        // Antialiasing is on here, so the slanted segments are blended into the background rather
        // than drawn as hard pixel steps.
        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, true);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        int shift;

        // With cell_w = 8 this segment runs from 0,0 to 7,7.
        g.draw(new Pen2(pattern.getForeground(), line_w), 0, (int) (cell_w / 2) - 1 - 3, (int) (cell_w / 2) + 2 + 1, cell_w - 2 + 1);
        // With cell_w = 8 this segment runs from 6,-2 to 12,4, so it starts above the cell and
        // leaves through the right edge.
        g.draw(new Pen2(pattern.getForeground(), line_w), (int) (cell_w / 2) - 1 + 3, -2, cell_w + 4, (int) (cell_w / 2) - 0);
        // round(8 + 2) gives 10, so the third segment is moved left by ten units and lifted one
        // unit down by shiftY.
        shift = -Math.round(cell_w + 2);
        int shiftY = 1;
        // With cell_w = 8 the shifted segment runs from -9,-1 to 1,9, so only its lower end, near
        // the left edge, falls inside the bitmap.
        g.draw(new Pen2(pattern.getForeground(), line_w), (int) (cell_w / 2) - 1 - 2 + shift, -2 + shiftY, cell_w + 3 + shift, (int) (cell_w / 2) + 4 + shiftY);

        g.dispose();

        return true;
    }

    // Type 3
    private static boolean drawDiamond(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        double line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, true);
        if (g == null) {
            return false;
        }
        // The three segments below lie on the same anti-diagonal direction. The two short ones sit
        // across the top-left and bottom-right corners, so the line continues where tiles meet.
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        // /   *
        g.draw(new Pen2(pattern.getForeground(), (float) line_w), 0, cell_w - 1, cell_w - 1, 0);
        // /	*
        g.draw(new Pen2(pattern.getForeground(), (float) line_w), -1, 0, 1, -2);
        // /	*
        g.draw(new Pen2(pattern.getForeground(), (float) line_w), cell_w - 2, cell_w + 1, cell_w, cell_w - 1);

        g.dispose();

        return true;
    }

    // Types 4, 43 and 48
    private static boolean drawDots(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        double line_w = getLineWidth(pattern);
        float[] dash = new float[]{1, 1};
        // Type 43 takes a separate dotted-grid path; types 4 and 48 draw plain edge lines. The
        // dash array declared above is not passed to the pen.
        boolean zorro = pattern.getType() == 43;

        GraphicsCanvas g = PatternPaint.createGraphics(image, zorro ? 0 : 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        Pen2 p = new Pen2(pattern.getForeground(), (float) line_w);


        if (zorro) {
            int o = -1;
            float w = cell_w - 1;
            // Four squares of side cell_w - 1 (7 for type 43) are stroked at offsets -1, -3, -5
            // and -7. Their right and bottom edges therefore cross the top row and the left column
            // at steps of two pixels.
            g.strokeRect(p, 0 + o, 0 + o, w, w);
            g.strokeRect(p, -2 + o, -2 + o, w, w);
            g.strokeRect(p, -4 + o, -4 + o, w, w);
            g.strokeRect(p, -6 + o, -6 + o, w, w);
            // Covering everything from 1,1 onward with background erases the inner parts of those
            // squares. The crossings on row 0 and column 0 stay, and tile to a dotted grid.
            g.draw(new SolidBrush2(pattern.getBackground()), 1, 1, w, w);
        } else {
            // For type 4 these lines run along the top and left edges, from 0 to 7, so
            // neighbouring tiles join into a solid one-pixel grid. For type 48 (4.2) they run from
            // 0 to 3.2.
            g.draw(p, 0, 0, cell_w - 1, 0);
            g.draw(p, 0, 0, 0, cell_w - 1);
        }


        g.dispose();

        return true;
    }

    // Type 5
    private static boolean drawCheckers(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, true);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        // \ 
        Pen2 p = new Pen2(pattern.getForeground(), line_w);
        // The first diagonal runs corner to corner, 0,0 to 8,8, for the 8 by 8 cell of type 5.
        g.draw(p, 0, 0, cell_w, cell_w);
        // /
        g.draw(p, (int) cell_w % 2 == 0 ? cell_w - 1 : cell_w, 0, 0, (int) cell_w % 2 == 0 ? cell_w - 1 : cell_w);

        g.dispose();

        return true;
    }

    // Types 6 to 9 and 14 to 17
    private static boolean drawArrowMarks(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        SolidBrush2 b;
        // Types 6 to 9 draw foreground marks on the background. Types 14 to 17 swap the colours
        // and draw background marks on a foreground fill.
        switch (pattern.getType()) {
            case 6:
            case 7:
            case 8:
            case 9: {
                PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);
                b = new SolidBrush2(pattern.getForeground());
                break;
            }
            default: {
                PatternPaint.fillBackground(g, pattern.getForeground(), (int) cell_w, (int) cell_h);
                b = new SolidBrush2(pattern.getBackground());

                break;
            }
        }

        GraphicsPath2 pts = new GraphicsPath2();
        pts.addRectangle(0, 0, 1, 1);
        // Each mark is a 1 by 1 square, one at the origin and one at the cell centre. For type 7
        // (8 by 4) they sit at 0,0 and 4,2.
        pts.addRectangle(cell_w / 2, cell_h / 2, 1, 1);
        if (pattern.getType() == 16) {
            // Type 16 (8 by 4) is moved 3 units right, which places its marks at 3,0 and 7,2.
            pts.applyTransform(new Matrix2(1, 0, 0, 1, 3, 0));
        }
        if (pattern.getType() == 17) {
            // Type 17 (8 by 8) is first rendered one unit higher, which puts its corner mark at
            // 0,-1 outside the bitmap. It is then moved down by cell_h and rendered again, which
            // puts that mark at 0,7 and the centre mark at 4,11, so the clipped top mark reappears
            // on the bottom row.
            pts.applyTransform(new Matrix2(1, 0, 0, 1, 0, -1));
            g.render(b, pts);
            pts.applyTransform(new Matrix2(1, 0, 0, 1, 0, cell_h));
            g.render(b, pts);
        } else {
            g.render(b, pts);
        }


        g.dispose();

        return true;
    }

    // Types 10, 13, 44 and 51
    private static boolean drawSlantLines(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        Pen2 p;
        // Type 13 swaps the colours, filling with the foreground and drawing its lines in the
        // background colour.
        if (pattern.getType() == 13) {
            PatternPaint.fillBackground(g, pattern.getForeground(), (int) cell_w, (int) cell_w);
            p = new Pen2(pattern.getBackground(), line_w);
        } else {
            PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);
            p = new Pen2(pattern.getForeground(), line_w);
        }

        // For types 10 and 13 (cell 4) this is 3; for types 44 and 51 (cell 8) it is 7.
        int cell_wi = Math.round(cell_w - 1);
        if (pattern.getType() == 10 || pattern.getType() == 51) {
            // \  * 
            g.draw(p, 0, 0, cell_wi, cell_wi);
            // /   *
            g.draw(p, 0, cell_wi - 1, cell_wi - 1, 0);
        } else {
            if (pattern.getType() == 13) {
                // \  * 
                g.draw(p, 0, 1, cell_wi - 1, cell_wi);
                // /   *
                g.draw(p, 0, cell_wi, cell_wi, 0);
            } else {
                // \  * 
                g.draw(p, 0, 0, cell_w + 0, cell_w + 0);
                // /   *
                g.draw(p, cell_w + 0, 0, 0, cell_w + 0);

                // Background vertical lines at x = 1, 3, 5 and 7 (the loop stops at 9) erase every
                // odd column. Only the diagonal pixels in even columns are left.
                p = new Pen2(pattern.getBackground(), line_w);
                for (float i = 1; i <= cell_w; i += 2) {
                    g.draw(p, i, 0, i, cell_w);
                }
            }
        }

        g.dispose();

        return true;
    }

    // Type 11
    private static boolean drawRingHatch(RasterImageBase image, PatternPaint pattern) {
        float cell_w = getCellWidth(pattern);
        float maskSide = 2;
        float radius = (float) Math.sqrt(10.0 * cell_w * cell_w / 628.3185307179587);

        RasterImageBase maskedTexture = new RasterBitmap((int) maskSide, (int) maskSide);
        if (maskedTexture == null) {
            return false;
        }
        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        // The tile is first filled with the background and then covered with the nested type-12
        // two-pixel pattern.
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        // This nested paint takes the tile-and-texture route in createPaintContext, so drawing
        // with it renders a 2 by 2 type-12 tile through drawTriangles.
        PatternPaint dp = new PatternPaint(12, pattern.getForeground(), pattern.getBackground());
        g.draw(dp, 0, 0, cell_w, cell_w);


        GraphicsPath2 path = new GraphicsPath2();
        SolidBrush2 b = new SolidBrush2(pattern.getBackground());

        path = new GraphicsPath2();
        // Two background dots break the checker pattern. For cell_w = 8 the second lands at 5,3,
        // because cell_w - 1 - 2 gives 5 and 7 - 5 + 1 gives 3.
        path.addRectangle(1, cell_w - 1, 1, 1);
        path.addRectangle(cell_w - 1 - 2, cell_w - 1 - (cell_w - 1 - 2) + 1, 1, 1);
        g.render(b, path);


        g.dispose();

        return true;
    }

    // Type 12: two squares along the diagonal
    private static boolean drawTriangles(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        SolidBrush2 b = new SolidBrush2(pattern.getForeground());
        GraphicsPath2 pts = new GraphicsPath2();
        // In the 2 by 2 cell of type 12 these squares cover pixel 0,0 and, after clipping, pixel
        // 1,1. That gives a checker of two foreground pixels, which types 11 and 41 reuse as a
        // fill.
        pts.addRectangle(0, 0, cell_w / 2, cell_w / 2);
        pts.addRectangle(cell_w / 2, cell_w / 2, cell_w, cell_w);
        g.render(b, pts);

        g.dispose();

        return true;
    }

    // Types 19 and 23
    private static boolean drawBars(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        if (pattern.getType() == 23) {
            int cell_wi = Math.round(cell_w - 1);
            // Type 23 (8, 8, 2) draws its main anti-diagonal from 0,7 to 8,-1 with a 2-wide pen.
            // The short pieces at the two corners continue it across tile edges, and the last line
            // adds a parallel diagonal one pixel lower.
            g.draw(p, 0, cell_wi, cell_wi + 1, -1);
            g.draw(p, -1, 1, 1, -1);
            g.draw(p, cell_wi, cell_wi + 1, cell_wi + 2, cell_wi - 1);
            g.draw(p, 1, cell_wi, cell_wi + 1, 0);
        } else {
            float offset = 0;
            // For type 19 (cell 4) offset is 0, so this segment runs from 4,-1 to 0,3.
            g.draw(p, cell_w / 2 + offset + 1 + 1, -1, 0, cell_w / 2 + offset + 1);
            // With cell 4 this segment runs from 6,1 to 2,5, a copy of the previous one moved by
            // 2,2, so the slanted lines repeat every half cell.
            g.draw(p, cell_w + offset + 1 + 1, cell_w / 2 + offset - 1, cell_w / 2 + offset + 1 - 1, cell_w + offset + 1);
        }


        g.dispose();

        return true;
    }

    // Types 18 and 22
    private static boolean drawBlocks(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        float line_w = getLineWidth(pattern);
        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // Three parallel diagonals are drawn: the main one and two copies moved by half a cell.
        // For type 18 (cell 4) the copies run from 2,-2 to 6,2 and from -2,2 to 2,6, giving a line
        // every two pixels across the tile.
        g.draw(p, 0, 0, cell_w, cell_w);
        g.draw(p, cell_w / 2f, -cell_w / 2f, (cell_w + cell_w / 2f), (cell_w - cell_w / 2f));
        g.draw(p, -cell_w / 2f, cell_w / 2f, (cell_w - cell_w / 2f), cell_w + cell_w / 2f);

        g.dispose();

        return true;

    }

    // Types 20 and 21
    private static boolean drawSteps(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        SolidBrush2 b = new SolidBrush2(pattern.getForeground());
        // The pen is built from the brush and used only for type 21's outlined segments. Type 20
        // fills with the brush directly.
        Pen2 p = new Pen2(b);
        GraphicsPath2 path = new GraphicsPath2();
        if (pattern.getType() == 20) {
            // The three 2 by 1 blocks step one pixel right per row. The 1 by 1 squares on row 3 at
            // x = 0 and x = 3 complete the staircase where it wraps across the 4-pixel tile.
            path.addRectangle(0, 0, 2, 1);
            path.addRectangle(1, 1, 2, 1);
            path.addRectangle(2, 2, 2, 1);
            path.addRectangle(0, 3, 1, 1);
            path.addRectangle(3, 3, 1, 1);
            g.render(b, path);
        } else {
            // Type 21 closes each figure after its lines. The last line, from 2,4 to 4,2 with
            // cell_wi = 3, crosses the bottom-right corner so the diagonal continues across tile
            // edges.
            path.addLine(0, 2, 2, 0);
            path.addLine(0, 3, 3, 0);
            path.closeFigure();
            int cell_wi = Math.round(cell_w - 1);
            path.addLine(cell_wi - 1, cell_wi + 1, cell_wi + 1, cell_wi - 1);
            path.closeFigure();
            g.render(p, path);
        }

        g.dispose();

        return true;
    }

    // Types 30 and 31
    private static boolean drawTicks(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        // Types 30 and 31 use a 4 by 8 cell. Both lines below take their extents from cell_w, so
        // they cover only the upper part of the taller bitmap.
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);

        Pen2 p = new Pen2(pattern.getForeground(), line_w);
        if (pattern.getType() == 31) {
            // Type 31 draws an anti-diagonal from 4,1 to 0,5; type 30 instead draws a diagonal
            // from 0,2 to 4,6.
            g.draw(p, cell_w + 0, 1, 0, cell_w + 0 + 1);
        } else {
            g.draw(p, 0, 0 + 2, cell_w, cell_w - 0 + 2);
        }


        g.dispose();

        return true;
    }

    // Type 32
    private static boolean drawTicksAlt(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);
        float line_w = getLineWidth(pattern);
        float line_v = 4;
        float line_h = 4;

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);
        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // With line_v and line_h both 4, the first dash runs from 0,0 to 3,0.
        g.draw(p, 0, line_v / 2 + 0 - 2, (int) line_h - 1, line_v / 2 + 0 - 2);
        // The second dash runs from 4,4 to 8,4 in the 8 by 8 cell, so the two dashes are offset by
        // half a cell on both axes.
        g.draw(p, cell_w - line_h + 0, cell_h - line_v / 2 + 0 - 2, cell_w, cell_h - line_v / 2 + 0 - 2);


        g.dispose();

        return true;
    }

    // Type 33
    private static boolean drawVerticalTicks(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);
        float line_w = getLineWidth(pattern);
        float line_v = 4;
        float line_h = 4;

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);
        Pen2 p = new Pen2(pattern.getForeground(), line_w);
        // This is the vertical counterpart of drawTicksAlt: the first stroke runs from 0,0 to 0,3.
        g.draw(p, line_v / 2 + 0 - 2, 0,             line_v / 2 + 0 - 2,        line_h - 0 - 1);
        // The second stroke runs at x = 4 from y = 4 to 8, half a cell away on both axes.
        g.draw(p, cell_w - (line_v / 2) + 0 - 2, cell_h - line_h + 0, cell_w - (line_v / 2) + 0 - 2, cell_h);

        g.dispose();

        return true;
    }

    // Types 34 and 35
    private static boolean drawDotPattern(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        // Type 35 uses 1.5-unit dots; type 34 uses single-pixel dots.
        float dotSize = pattern.getType() == 35 ? 1.5f : 1f;

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        SolidBrush2 b = new SolidBrush2(pattern.getForeground());

        GraphicsPath2 path = new GraphicsPath2();

        if (pattern.getType() != 35) {
        // For cell 8 the dots land at 0,0; 1,2; 3,4; 2,6; 4,1; 6,3; 7,5 and 5,7. Each of the eight
        // rows and each of the eight columns holds exactly one dot.
        path.addRectangle(    0, 0, dotSize, dotSize);
        path.addRectangle(cell_w / 8f, cell_w / 4f, dotSize, dotSize);
        path.addRectangle(cell_w * 3 / 8f, cell_w / 2f, dotSize, dotSize);
        path.addRectangle(cell_w / 4f, cell_w * 3 / 4f, dotSize, dotSize);
        path.addRectangle(cell_w / 2f, cell_w / 8f, dotSize, dotSize);
        path.addRectangle(cell_w * 3 / 4f, cell_w * 3 / 8f, dotSize, dotSize);
        path.addRectangle(cell_w * 7 / 8f, cell_w * 5 / 8f, dotSize, dotSize);
        path.addRectangle(cell_w * 5 / 8f, cell_w * 7 / 8f, dotSize, dotSize);
        } else {
            // Several type-35 dots are placed at -1 or at cell_w - 1, so they are clipped at the
            // bitmap edges. For cell 8 the positions are -1,-1; -1,7; 2,0; 3,3; 4,6; 7,7; 6,2; 0,4
            // and 7,-1.
            path.addRectangle(-cell_w / 8f, -cell_w / 8f, dotSize, dotSize);
            path.addRectangle(-cell_w / 8f, cell_w - 1f, dotSize, dotSize);
            path.addRectangle(cell_w / 4f, 0, dotSize, dotSize);
            path.addRectangle(cell_w * 3 / 8f, cell_w / 2f - 1f, dotSize, dotSize);
            path.addRectangle(cell_w / 2f, cell_w * 3 / 4f, dotSize, dotSize);
            path.addRectangle(cell_w - 1f, cell_w - 1f, dotSize, dotSize);
            path.addRectangle(cell_w * 3 / 4f, cell_w * 3 / 8f - 1f, dotSize, dotSize);
            path.addRectangle(0, cell_w * 5 / 8f - 1f, dotSize, dotSize);
            path.addRectangle(cell_w - 1f, -cell_w / 8f, dotSize, dotSize);
        }

        g.render(b, path);

        g.dispose();

        return true;
    }

    // Type 36
    private static boolean drawGrid(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        // Type 36 uses an 8 by 4 bitmap. The line ends below are taken from cell_h, so they stay
        // within half the width.
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);
        // \
        g.draw(p, 0, 0, cell_h + 0, cell_h + 0);

        // The second line runs from 7,0 to 4,3 and meets the first line, which ends at 4,4, near
        // the bottom middle to form a V.
        g.draw(p, cell_w - 1 + 0, 0, cell_h - 0, cell_h + 0 - 1);


        g.dispose();

        return true;
    }

    // Type 37
    private static boolean drawWaves(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // The first polyline is drawn shifted right by cell_w - 2. For 8 by 4.5 its points are
        // 1,1; 2,3; 4,2, with the fractional values truncated by the int casts. This puts the
        // piece of the wave that crosses the right tile edge.
        g.translate(cell_w - 2, 0);
        g.render(p, new PointI[]{
                new PointI(1, 1),
                new PointI((int) (cell_w / 4 + 0), (int) (cell_h + 0 - 1)),
                new PointI((int) (cell_w / 2 + 0), (int) (cell_h / 2 + 0))
                }
        );
        g.translate(-cell_w, 0);
        // The second and third polylines are drawn under the same translation. The third starts at
        // cell_w / 2, cell_h / 2, the point where the second ends, so together they form one
        // continuous wave.
        g.render(p, new PointI[]{
                new PointI(1, 1),
                new PointI((int) (cell_w / 4 + 0), (int) (cell_h + 0 - 1)),
                new PointI((int) (cell_w / 2 + 0), (int) (cell_h / 2 + 0))
        });

        g.render(p, new PointI[]{
                new PointI((int) (cell_w / 2 + 0), (int) (cell_h / 2 + 0)),
                new PointI((int) (3 * cell_w / 4 + 0), (int) (1)),
                new PointI((int) (cell_w - 1 + 0), (int) (cell_h - 1 + 0 - 1))
        });

        g.dispose();

        return true;
    }

    // Type 38
    private static boolean drawXMarks(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // Draw upper left (/) and lower right (\)
        g.draw(p, 0, cell_w + 0 - 1, cell_w + 0 - 1, 0);
        // The lower-right stroke starts at the cell centre, 4,4, and runs to 8,8, so only half of
        // the back diagonal is drawn.
        g.draw(p, cell_w / 2 + 0, cell_w / 2 + 0, cell_w + 0, cell_w + 0);

        g.dispose();

        return true;
    }

    // Type 39
    private static boolean drawPlus(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // For cell 8 the four strokes are the top edge, a left joint from 0,0 to 0,4, a middle
        // line at y = 4, and a joint at x = 4 from y = 4 to 8. The vertical joints alternate
        // between x = 0 and x = 4 on successive rows, like brickwork.
        g.draw(p, cell_w + 0, 0, 0, 0);
        g.draw(p, 0, 0, 0, cell_w / 2 + 0);
        g.draw(p, 0, cell_w / 2 + 0, cell_w + 0, cell_w / 2 + 0);
        g.draw(p, cell_w / 2 + 0, cell_w / 2 + 0, cell_w / 2 + 0, cell_w + 0);


        g.dispose();

        return true;
    }

    // Type 40
    private static boolean drawStar(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);
        float[] arr = new float[]{.5f};

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        Pen2 p = new Pen2(pattern.getForeground(), line_w);
        // The single value 0.5 is handed to the pen as its compound array; all six strokes below
        // share this pen.
        p.setCompoundArray(arr);

        // Draw 6 lines
        g.draw(p, 0, cell_w / 2 + 0, cell_w / 2 + 0, 0);
        g.draw(p, cell_w / 2 + 0, 0, cell_w + 0, cell_w / 2 + 0);

        // A long anti-diagonal from 6,2 to 0,8 is paired with a short diagonal from 0,0 to 2,2 in
        // the opposite corner.
        g.draw(p, 3 * cell_w / 4 + 0, cell_w / 4 + 0, 0, cell_w + 0);
        g.draw(p, 0, 0, cell_w / 4 + 0, cell_w / 4 + 0);

        // The last two strokes, 2,6 to 4,8 and 8,8 to 4,4, close the lower part of the figure.
        g.draw(p, cell_w / 4 + 0, 3 * cell_w / 4 + 0, cell_w / 2 + 0, cell_w + 0);
        g.draw(p, cell_w + 0, cell_w + 0, cell_w / 2 + 0, cell_w / 2 + 0);


        g.dispose();

        return true;
    }

    // Type 41
    private static boolean drawHalfSquares(RasterImageBase image, PatternPaint pattern) {
        float cellSide = getCellWidth(pattern);
        float maskSide = 2;
        RasterImageBase maskedImage = new RasterBitmap((int) maskSide, (int) maskSide);
        if (maskedImage == null) {
            return false;
        }
        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            // If no canvas can be made, the small bitmap created above is disposed before failing.
            maskedImage.dispose();
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cellSide, (int) cellSide);
        // The upper half of the cell is filled with the nested type-12 two-pixel pattern. In the
        // lower half, the left quarter takes the foreground and the right quarter the background.
        PatternPaint dp = new PatternPaint(12, pattern.getForeground(), pattern.getBackground());
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0, 0, cellSide, cellSide / 2);
        g.render(dp, path);


        SolidBrush2 b = new SolidBrush2(pattern.getForeground());
        path = new GraphicsPath2();
        path.addRectangle(0, cellSide / 2, cellSide / 2, cellSide / 2);
        g.render(b, path);

        b = new SolidBrush2(pattern.getBackground());
        path = new GraphicsPath2();
        path.addRectangle(cellSide / 2, cellSide / 2, cellSide / 2, cellSide / 2);
        g.render(b, path);

        g.dispose();

        return true;
    }

    // Type 42
    private static boolean drawNoise(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);
        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // For type 42 (cell 4) the first group of three 1 by 1 pixels starts at 0.5,0.5 and steps
        // diagonally.
        float x = cell_w / 8 + 0;
        float y = cell_w / 8 + 0;
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(x, y, 1, 1);
        path.addRectangle(x + 1, y + 1, 1, 1);
        path.addRectangle(x, y + 2, 1, 1);

        float dispX = -2;
        float dispY = cell_w - 1;

        // A mirrored group is placed from -2, cell_w - 1 and copied one cell to the right, so the
        // group cut at the left edge also appears near the right edge.
        path.addRectangle(dispX, dispY, 1, 1);
        path.addRectangle(dispX - 1, dispY - 1, 1, 1);
        path.addRectangle(dispX, dispY - 2, 1, 1);

        // Displacing the second part
        dispX += +cell_w;
        path.addRectangle(dispX, dispY, 1, 1);
        path.addRectangle(dispX - 1, dispY - 1, 1, 1);
        path.addRectangle(dispX, dispY - 2, 1, 1);

        // The whole path is then moved 2 units right. The first group lands at 2.5 to 3.5 across,
        // the copies at -1 to 0 and at 3 to 4, and parts beyond the 4-pixel bitmap are clipped.
        path.applyTransform(new Matrix2(1, 0, 0, 1, 2, 0));
        GraphicsCanvas cg = g;
        // The fill colour is read back from the pen; the pen itself draws nothing here.
        SolidBrush2 b = new SolidBrush2(p.getBrushColor());
        cg.render(b, path);

        g.dispose();

        return true;
    }

    // Type 45
    private static boolean drawArcs(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        Pen2 p = new Pen2(pattern.getForeground(), line_w);

        // For type 45 (cell 4) these give 2-wide slanted strokes from -1,0 to 1,2, a single-point
        // stroke at 3,3, a top-edge stroke from 2,0 to 4,0, and a diagonal from 0,2 to 2,0.
        g.draw(p, -1, 0, cell_w / 4 + 0 - 0, cell_w / 4 + 0 + 1);
        g.draw(p, 3, 3, cell_w / 4 + 0 + 2, cell_w / 4 + 0 + 2);

        g.draw(p, cell_w - 2, 0, cell_w, 0);
        g.draw(p, 3 * cell_w / 4 + 0 - 3, cell_w / 4 + 0 + 1, cell_w + 0 - 2, 0);
        // Half the cell times the square root of two, rounded. For cell 4 this is round(2.83),
        // which gives 3.
        float arcSide = Math.round((float) Math.sqrt(2) * (cell_w / 2f));

        // The arc's bounding box is placed at -2,1 and is 6 by 6, with -45 and 45 as its angle
        // arguments. Only part of it falls inside the 4 by 4 bitmap.
        g.render(p, -arcSide + 1, (int) cell_w - arcSide, arcSide * 2, arcSide * 2, -45, 45);


        g.dispose();

        return true;
    }

    // Type 46
    private static boolean drawBoxes(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        // Type 46 swaps the colours: the cell is filled with the foreground and the blocks are cut
        // out in the background colour.
        PatternPaint.fillBackground(g, pattern.getForeground(), (int) cell_w, (int) cell_w);


        SolidBrush2 b = new SolidBrush2(pattern.getBackground());
        GraphicsPath2 path = new GraphicsPath2();
        // For cell 4 the blocks are 2 by 1 rectangles at 0,1 and 2,3. They are first rendered one
        // unit to the left, which clips the first block at x = -1.
        path.addRectangle(0, cell_w / 4f, cell_w / 2f, cell_w / 4f);
        path.addRectangle(cell_w / 2, cell_w * 3 / 4f, cell_w / 2, cell_w / 4f);


        path.applyTransform(new Matrix2(1, 0, 0, 1, -1, 0));
        g.render(b, path);

        // The next offset adds cell_w, which puts the blocks at 3,1 and 5,3. The piece cut off at
        // the left edge now reappears on the right.
        path.applyTransform(new Matrix2(1, 0, 0, 1, cell_w, 0));
        g.render(b, path);

        g.dispose();

        return true;
    }

    // Type 47
    private static boolean drawFive(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);
        float line_w = getLineWidth(pattern);

        float l_o = cell_w / 4f + 0.5f;

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);

        // Each motif is a 5 by 5 shape. The six copies below are placed sq - 1 = 4 units apart
        // along both diagonals, starting from -1,4: at -1,-4; 3,8; -5,0; 3,0 and -5,8. Parts
        // outside the 8 by 8 cell are clipped, and the remaining ones fill the gaps across tile
        // edges.
        int sq = 5;

        int c_x = -1;
        int c_y = 0 + sq;
        c_y--;

        Pen2 p = new Pen2(pattern.getForeground());

        drawQuincunxCell(g, p, c_x, c_y, sq);
        drawQuincunxCell(g, p, c_x, c_y - 2 * (sq - 1), sq);
        drawQuincunxCell(g, p, c_x + (sq - 1), c_y + (sq - 1), sq);
        drawQuincunxCell(g, p, c_x - (sq - 1), c_y - (sq - 1), sq);
        drawQuincunxCell(g, p, c_x + (sq - 1), c_y - (sq - 1), sq);
        drawQuincunxCell(g, p, c_x - (sq - 1), c_y + (sq - 1), sq);
        
        return true;
    }

    /**
     * Draws the four sides of a side-wide square without its corner pixels. It then adds two
     * horizontal strokes at rows side - 2 and side - 3 and a vertical stroke at column side - 1,
     * which fill the lower-right area inside the outline. With side 5 and origin 0,0 the top side
     * runs from 2,0 to 4,0.
     */
    private static void drawQuincunxCell(GraphicsCanvas g, Pen2 p, int c_x, int c_y, int side) {
        g.draw(p, c_x + 2, c_y, c_x + side - 1, c_y);
        g.draw(p, c_x + 1, c_y + 1, c_x + 1, c_y + side - 1 - 1);

        g.draw(p, c_x + side, c_y + 1, c_x + side, c_y + side - 1 - 1);
        g.draw(p, c_x + 2, c_y + side - 1, c_x + side - 1, c_y + side - 1);

        g.draw(p, c_x + 2, c_y + side - 1 - 1, c_x + side - 1, c_y + side - 1 - 1);
        g.draw(p, c_x + 2, c_y + side - 1 - 2, c_x + side - 1, c_y + side - 1 - 2);
        g.draw(p, c_x + side - 1, c_y + 1, c_x + side - 1, c_y + side - 1 - 1);

    }

    // Types 49 and 50
    private static boolean drawSquaresGrid(RasterImageBase image, PatternPaint pattern) {

        float cell_w = getCellWidth(pattern);

        GraphicsCanvas g = PatternPaint.createGraphics(image, 1, false);
        if (g == null) {
            return false;
        }
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_w);


        SolidBrush2 b = new SolidBrush2(pattern.getForeground());
        // Both squares are half a cell, so the two draws give a two-by-two checker: 0 to 4 and 4
        // to 8 for type 50, or 0 to 2 and 2 to 4 for type 49.
        float small = cell_w / 2f;
        float big = small;
        if (pattern.getType() == 49) {
            // Type 49 shifts its checker by -1,-1, which cuts squares at the top and left edges.
            g.translate(-1, -1);
        }
        g.draw(b, 0, 0, big, big);
        g.draw(b, big, big, small, small);

        if (pattern.getType() == 49) {
            // The three further translations step one cell right, down and then left. The pair is
            // stamped again at each corner position, so the pieces cut by the -1 shift are drawn
            // on the opposite edges.
            g.translate(cell_w, 0);
            g.draw(b, 0, 0, big, big);
            g.draw(b, big, big, small, small);


            g.translate(0, cell_w);
            g.draw(b, 0, 0, big, big);
            g.draw(b, big, big, small, small);


            g.translate(-cell_w, 0);
            g.draw(b, 0, 0, big, big);
            g.draw(b, big, big, small, small);
        }
        g.dispose();
        return true;
    }

    // Type 52: a filled rhombus
    private static boolean drawLoop(RasterImageBase image, PatternPaint pattern) {
        float cell_w = getCellWidth(pattern);
        float cell_h = getCellHeight(pattern);
        GraphicsCanvas g = PatternPaint.createGraphics(image, 0, false);
        if (g == null) {
            return false;
        }
        
        PatternPaint.fillBackground(g, pattern.getBackground(), (int) cell_w, (int) cell_h);

        SolidBrush2 b = new SolidBrush2(pattern.getForeground());

        GraphicsPath2 pts = new GraphicsPath2();
        // phi is half the cell less one; for cell 8 it is 3.
        float phi = cell_w/2;
        phi--;
        // For cell 8 the corners are 0,3; 3.5,-0.5; 6.5,3.5 and 3.5,6.5. The rhombus is centred
        // near 3.5,3, and its top tip extends half a unit above the bitmap.
        pts.addPolygon(new PointF2[] { new PointF2( 0, phi ), new PointF2( phi + 0.5f, - 0.5f ), new PointF2( phi * 2 + 0.5f, phi + 0.5f ), new PointF2( phi + 0.5f, phi * 2 + 0.5f ) });
        pts.closeFigure();
        g.render(b, pts);

        g.dispose();

        return true;
    }
}
