/*
 * Paints a shape with one of 53 numbered hatch patterns, drawn from a foreground and a background
 * colour. createContext hands shape types 2, 3, 5 and 23 to their own PaintContext classes. Every
 * other type is rendered into a small bitmap cell by renderShape, wrapped in a TextureBrush2 and
 * tiled. sizeTable, indexed by shape type, gives each cell's width, height and pen width; each
 * draw helper reads it through getCellWidth, getCellHeight and getCellScale. Every helper follows
 * the same order: open a canvas on the cell, flood it with a base colour, draw the motif, dispose
 * the canvas, return true.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A Brush2 whose pattern is chosen by shapeType and coloured by the foreground and background
 * ColorValue fields, which it holds for its whole life.
 */
public final class ShapePaint extends Brush2 {
    /**
     * Selects both the sizeTable row and the renderer branch. Valid values are 0 to 52, matching
     * the 53 rows of sizeTable.
     */
    private final int shapeType;
    private final ColorValue foreground = new ColorValue();
    private final ColorValue background = new ColorValue();
    // Cell width, cell height and pen width for each shape type.
    static final double[][] sizeTable = new double[][] {new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 4.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {4.0, 2.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {2.0, 2.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {4.0, 2.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {8.0, 4.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {8.0, 8.0, 2.0}, new double[] {8.0, 8.0, 2.0}, new double[] {4.8999999999999995, 4.8999999999999995, 1.0}, new double[] {4.8999999999999995, 4.8999999999999995, 1.0}, new double[] {2.0, 2.0, 1.0}, new double[] {2.0, 2.0, 1.0}, new double[] {4.2, 4.2, 2.0}, new double[] {4.2, 4.2, 2.0}, new double[] {4.0, 8.0, 1.0}, new double[] {4.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 4.0, 1.0}, new double[] {8.0, 4.5, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {4.2, 4.2, 1.0}, new double[] {4.0, 4.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}, new double[] {8.0, 8.0, 1.0}};

    /**
     * Uses ColorValue.getDefault() as the background, so a pattern built this way draws its motif
     * over whatever that default colour is.
     */
    public ShapePaint(int shapeType, ColorValue foreground) {
        this(shapeType, foreground.copy(), ColorValue.getDefault().copy());
    }

    /**
     * The colours are written into this paint's own final ColorValue instances through copyTo, so
     * the fields never point at the caller's objects.
     */
    public ShapePaint(int shapeType, ColorValue foreground, ColorValue background) {
        this.shapeType = shapeType;
        foreground.copyTo(this.foreground);
        background.copyTo(this.background);
    }

    @Override
    public Object deepClone() {
        // Passes copies of both colours to the three-argument constructor, which copies them again
        // into the clone's own fields.
        return new ShapePaint(this.shapeType, this.foreground.copy(), this.background.copy());
    }

    /**
     * Returns the field instance itself, not a copy, so the draw helpers and any caller see the
     * same object this paint renders with.
     */
    public ColorValue getBackground() {
        return this.background;
    }

    public ColorValue getForeground() {
        return this.foreground;
    }

    public int getShapeType() {
        return this.shapeType;
    }

    @Override
    public Paint createPaint() {
        // Gives a single Paint from the foreground alone, with no pattern; the patterned output
        // comes from createContext.
        return this.foreground.toPaint();
    }

    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D rectangle2D1, AffineTransform transform, RenderingHints renderingHints) {
        // Types 2, 3, 5 and 23 each get a dedicated context built from this paint. Their bitmap
        // renderers further down are reached only through renderBitmap.
        if (getShapeType() == 2)
            return new MainDiagonalRule(this);

        if (getShapeType() == 3)
            return new AntiDiagonalRule(this);

        if (getShapeType() == 5)
            return new DiagonalHatchPattern(this);

        if (getShapeType() == 23)
            return new DiagonalPatternContext(this);

        // Matrix2.combine is passed the caller's device transform, this brush's own transform and
        // the order flag 1 before the tiled context is created from that same transform.
        if (getTransform().isTransformed())
            Matrix2.combine(transform, getTransform().getTransform(), 1);

        // Other shape types are painted by tiling a rendered pattern cell.
        RasterImage2 bitmap = renderBitmap();
        // The texture rectangle spans the whole rendered cell, for example 8 by 4 for type 7, so
        // each tile repeats exactly one cell.
        TextureBrush2 brush = new TextureBrush2(bitmap, 0, new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        // Turns off the texture brush's default rendering hints before its Paint is created, so
        // those defaults are not applied to the tiled cell.
        brush.setUseDefaultHints(false);
        return brush.createPaint().createContext(colorModel, rectangle, rectangle2D1, transform, renderingHints);
    }

    @Override
    public int getTransparency() {
        // Reports OPAQUE only while isFrozen() is true and TRANSLUCENT otherwise, whatever the two
        // colours are.
        return isFrozen() ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }
    
    /**
     * Opens a drawing context on the cell bitmap. flag picks antialiasing on or off; only
     * drawCrossMark, drawVee and drawDiamondLines pass true. The int argument does not change the
     * hints set here.
     */
    static GraphicsContext createCanvas(RasterImage2 bmp, int value, boolean flag) {
        GraphicsContext graphics = GraphicsContext.fromImage(bmp);
        if (!flag)
            graphics.getGraphics2D().setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
        else
            graphics.getGraphics2D().setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

        return graphics;
    }

    /**
     * Floods the cell before any motif is drawn. The rectangle starts at (-1,-1) with extents
     * size+1 and value+1, so for an 8 by 8 cell it runs from -1 to 8 on both axes and leaves no
     * unpainted edge pixels.
     */
    static void fillBackground(GraphicsContext ctx, ColorValue color, int size, int value) {
        ctx.fillRectangle(new SolidBrush2(color), -1, -1, size + 1, value + 1);
    }

    /**
     * Truncates the table value to float. The value is later cast to int for the bitmap, so type
     * 24 (4.9) gets a 4 pixel wide bitmap while its helper draws with 4.9. A shape type outside 0
     * to 52 throws ArrayIndexOutOfBoundsException here.
     */
    private static float getCellWidth(ShapePaint shape) {
        return (float) sizeTable[shape.getShapeType()][0];
    }

    private static float getCellHeight(ShapePaint shape) {
        return (float) sizeTable[shape.getShapeType()][1];
    }

    /**
     * Third column of the row, used as the pen width; it is 2 for types 22, 23, 28 and 29 and 1
     * elsewhere.
     */
    private static float getCellScale(ShapePaint shape) {
        return (float) sizeTable[shape.getShapeType()][2];
    }

    /**
     * Types 0, 25, 27 and 29 draw a single horizontal line across the cell, a motif that repeats
     * vertically once tiled.
     */
    private static boolean drawBorderLines(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // y is pen width minus one, which keeps a thick pen inside the cell: type 0 (pen 1) draws
        // at y 0, type 29 (pen 2) at y 1.
        ctx.drawLine(new Pen2(shape.getForeground(), scale), 0.0F, (float) ((double) scale - 1.0), size, (float) ((double) scale - 1.0));
        ctx.dispose();
        return true;
    }

    /**
     * Types 1, 24, 26 and 28 draw one vertical line down the cell, giving vertical stripes when
     * tiled.
     */
    private static boolean drawEdgeLines(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // Type 26 sets the line at x = pen width rather than pen width minus one, so in its 2 by 2
        // cell the line lands on column 1 instead of column 0.
        if (shape.getShapeType() == 26)
            ctx.drawLine(new Pen2(shape.getForeground(), scale), (float) ((double) scale - 0.0), 0.0F, (float) ((double) scale - 0.0), size + 0.0F);
        else
            ctx.drawLine(new Pen2(shape.getForeground(), scale), (float) ((double) scale - 1.0), 0.0F, (float) ((double) scale - 1.0), size + 0.0F);

        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 2, drawn with antialiasing. createContext does not route type 2 here, so
     * only renderBitmap uses it.
     */
    private static boolean drawCrossMark(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, true);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // For an 8 pixel cell, half is (int)4 = 4, so this runs from (0, 0) to (7, 7).
        ctx.drawLine(new Pen2(shape.getForeground(), scale), 0.0F, (float) ((int) ((double) size / 2.0) - 1 - 3), (float) ((int) ((double) size / 2.0) + 2 + 1), size - 2.0F + 1.0F);
        // For size 8 this runs from (6, -2) to (12, 4), starting inside the cell and leaving it
        // past the right edge.
        ctx.drawLine(new Pen2(shape.getForeground(), scale), (float) ((int) ((double) size / 2.0) - 1 + 3), -2.0F, size + 4.0F, (float) ((int) ((double) size / 2.0) - 0));
        // round(size + 2) is 10 for size 8, so the segment runs from (-9, -1) to (1, 9). It is a
        // copy shifted one cell-plus-two to the left, so it enters the cell from the left edge.
        ctx.drawLine(new Pen2(shape.getForeground(), scale), (float) ((int) ((double) size / 2.0) - 1 - 2 + -((int) Math.round(size + 2.0F))), (float) (-2 + 1), size + 3.0F + (float) -((int) Math.round(size + 2.0F)), (float) ((int) ((double) size / 2.0) + 4 + 1));
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 3, antialiased: one anti-diagonal plus two short pieces of the same slope
     * at the corners.
     */
    private static boolean drawVee(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        double scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, true);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // For size 8 the main stroke goes from (0, 7) to (7, 0).
        ctx.drawLine(new Pen2(shape.getForeground(), (float) scale), 0.0F, (float) ((double) size - 1.0), (float) ((double) size - 1.0), 0.0F);
        // This piece, (-1,0) to (1,-2), and the next, (6,9) to (8,7), both have slope -1 and lie
        // mostly outside the cell, touching its top-left and bottom-right corners.
        ctx.drawLine(new Pen2(shape.getForeground(), (float) scale), -1, 0, 1, -2);
        ctx.drawLine(new Pen2(shape.getForeground(), (float) scale), (float) ((double) size - 1.0 - 1.0), (float) ((double) size - 1.0 + 2.0), (float) ((double) size - 1.0 + 1.0), (float) ((double) size - 1.0));
        ctx.dispose();
        return true;
    }

    /**
     * Types 4, 43 and 48. Type 43 builds its motif from outlined squares; the other two draw an L
     * of two lines along the top and left edges.
     */
    private static boolean drawDotPattern(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        double scale = getCellScale(shape);
        float[] dashes = new float[] {1.0F, 1.0F};
        // The int passed to createCanvas is 0 for type 43 and 1 otherwise.
        boolean useBrush = shape.getShapeType() == 43;
        GraphicsContext ctx = createCanvas(dest, useBrush ? 0 : 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), (float) scale);
        // Four (size-1) outlines stepped up-left by 2 pixels from -1 to -7. For size 8 their right
        // and bottom edges fall at 6, 4, 2 and 0.
        if (useBrush) {
            int offset = -1;
            ctx.drawRectangle(pen, (float) offset, (float) offset, (float) ((double) size - 1.0), (float) ((double) size - 1.0));
            ctx.drawRectangle(pen, (float) (offset - 2), (float) (offset - 2), (float) ((double) size - 1.0), (float) ((double) size - 1.0));
            ctx.drawRectangle(pen, (float) (offset - 4), (float) (offset - 4), (float) ((double) size - 1.0), (float) ((double) size - 1.0));
            ctx.drawRectangle(pen, (float) (offset - 6), (float) (offset - 6), (float) ((double) size - 1.0), (float) ((double) size - 1.0));
            // Paints over everything from (1,1) onward with the background, so of the outlines
            // above only what lies on row 0 and column 0 stays visible.
            ctx.fillRectangle(new SolidBrush2(shape.getBackground()), 0.0F + 1.0F, 0.0F + 1.0F, (float) ((double) size - 1.0), (float) ((double) size - 1.0));
        } else {
            // The line ends at size-1, which for type 48's 4.2 cell is 3.2, just inside its 4
            // pixel bitmap.
            ctx.drawLine(pen, 0.0F, 0.0F, (float) ((double) size - 1.0), 0.0F);
            ctx.drawLine(pen, 0.0F, 0.0F, 0.0F, (float) ((double) size - 1.0));
        }

        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 5 (antialiased): an X of both diagonals. createContext sends type 5 to
     * DiagonalHatchPattern, so this is reached only through renderBitmap.
     */
    private static boolean drawDiamondLines(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, true);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        ctx.drawLine(pen, 0.0F, 0.0F, size, size);
        // When (int)size is even the anti-diagonal is pulled in by one pixel: for 8 it runs from
        // (7,0) to (0,7) rather than (8,0) to (0,8).
        ctx.drawLine(pen, ((int) size % 2 == 0) ? (size - 1.0F) : size, 0.0F, 0.0F, ((int) size % 2 == 0) ? (size - 1.0F) : size);
        ctx.dispose();
        return true;
    }

    /**
     * Types 6 to 9 and 14 to 17 draw two one-pixel dots, at the origin and at the cell's centre,
     * in a cell whose size sets their spacing.
     */
    private static boolean drawGradientShape(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        SolidBrush2 brush;
        // Types 6 to 9 put foreground dots on a background field; types 14 to 17 swap the colours,
        // with background dots on a foreground field.
        switch (shape.getShapeType()) {
            case 6:
            case 7:
            case 8:
            case 9:
                fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
                brush = new SolidBrush2(shape.getForeground());
                break;
            default:
                fillBackground(ctx, shape.getForeground(), (int) size, (int) cellH);
                brush = new SolidBrush2(shape.getBackground());
                break;
        }

        // Dots sit at (0,0) and (w/2,h/2), so type 7 (8 by 4) gets (0,0) and (4,2), and type 9 (4
        // by 2) gets (0,0) and (2,1).
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0.0F, 0.0F, 1.0F, 1.0F);
        path.addRectangle(size / 2.0F, cellH / 2.0F, 1.0F, 1.0F);
        // Type 16 (8 by 4) moves both dots 3 pixels right, to (3,0) and (7,2).
        if (shape.getShapeType() == 16)
            path.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 3.0F, 0.0F));

        // For type 17 the two shifts add up: first -1 puts the dots at (0,-1) and (4,3), then +8
        // puts them at (0,7) and (4,11). The top dot, cut off at the first fill, therefore
        // reappears on the bottom row.
        if (shape.getShapeType() == 17) {
            path.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, -1.0F));
            ctx.fillPath(brush, path);
            path.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, cellH));
            ctx.fillPath(brush, path);
        } else
            ctx.fillPath(brush, path);

        ctx.dispose();
        return true;
    }

    /**
     * Types 10, 13, 44 and 51 draw crossing diagonals. Type 13 swaps the colours, and type 44 also
     * erases alternate columns.
     */
    private static boolean drawHatchedLines(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        Pen2 pen;
        // Type 13 fills the cell with the foreground and draws its lines in the background colour.
        if (shape.getShapeType() == 13) {
            fillBackground(ctx, shape.getForeground(), (int) size, (int) size);
            pen = new Pen2(shape.getBackground(), scale);
        } else {
            fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
            pen = new Pen2(shape.getForeground(), scale);
        }

        // offset is the last pixel index, so 3 for the 4 pixel cells of types 10 and 13, and 7 for
        // type 51.
        int offset = Math.round(size - 1.0F);
        // Types 10 and 51 go to the else branch; types 13 and 44 take this one.
        if (shape.getShapeType() != 10 && shape.getShapeType() != 51) {
            if (shape.getShapeType() == 13) {
                ctx.drawLine(pen, 0, 1, offset - 1, offset);
                ctx.drawLine(pen, 0, offset, offset, 0);
            } else {
                ctx.drawLine(pen, 0.0F, 0.0F, size + 0.0F, size + 0.0F);
                ctx.drawLine(pen, size + 0.0F, 0.0F, 0.0F, size + 0.0F);
                pen = new Pen2(shape.getBackground(), scale);
                // Type 44 (8 pixels) repaints columns 1, 3, 5 and 7 in the background over its X,
                // leaving the diagonals only on even columns.
                for (float i = 1.0F; i <= size; i += 2.0F)
                    ctx.drawLine(pen, i, 0.0F, i, size);
            }
        } else {
            ctx.drawLine(pen, 0, 0, offset, offset);
            ctx.drawLine(pen, 0, offset - 1, offset - 1, 0);
        }

        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 11: the cell is covered with the type-12 pattern, then two single pixels
     * are set back to the background.
     */
    private static boolean drawTargetCircle(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float side = 2.0F;
            float diam = (float) Math.sqrt(10.0 * (double) size * (double) size / 628.3185307179587);
        Bitmap2 bmp = new Bitmap2((int) side, (int) side);
        if (bmp == null)
            return false;

        GraphicsContext ctx = createCanvas(dest, 1, false);
        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // A nested type-12 ShapePaint with the same colours fills the whole cell, so the pattern
        // is built on top of another pattern from this class.
        ctx.fillRectangle(new ShapePaint(12, shape.getForeground(), shape.getBackground()), 0.0F, 0.0F, size, size);
        GraphicsPath2 path = new GraphicsPath2();
        SolidBrush2 brush = new SolidBrush2(shape.getBackground());
        path = new GraphicsPath2();
        // For size 8 this background pixel lands at (1,7).
        path.addRectangle(1.0F, (float) ((double) size - 1.0), 1.0F, 1.0F);
        // x is size-3 = 5 and y works out to 7 - 5 + 1 = 3, so the second pixel is at (5,3).
        path.addRectangle((float) ((double) size - 1.0 - 2.0), (float) ((double) size - 1.0 - ((double) size - 1.0 - 2.0) + 1.0), 1.0F, 1.0F);
        ctx.fillPath(brush, path);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 12, whose 2 by 2 cell gives a one-pixel checkerboard: foreground at the
     * top-left and bottom-right, background elsewhere.
     */
    private static boolean drawQuadrants(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        SolidBrush2 brush = new SolidBrush2(shape.getForeground());
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0.0F, 0.0F, size / 2.0F, size / 2.0F);
        // The second square, from (1,1), is as large as the whole cell and runs past its 2 pixel
        // edge, covering the bottom-right pixel fully.
        path.addRectangle(size / 2.0F, size / 2.0F, size, size);
        ctx.fillPath(brush, path);
        ctx.dispose();
        return true;
    }

    /**
     * Types 18 and 22 draw three parallel slope-one diagonals half a cell apart, so tiling yields
     * a dense diagonal hatch. Type 22 uses a 2 pixel pen.
     */
    private static boolean drawTriangleStack(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        ctx.drawLine(pen, 0.0F, 0.0F, size, size);
        // With size 4 this runs from (2,-2) to (6,2) and the next from (-2,2) to (2,6), copies of
        // the main diagonal shifted right and left by half a cell.
        ctx.drawLine(pen, size / 2.0F, -size / 2.0F, size + size / 2.0F, size - size / 2.0F);
        ctx.drawLine(pen, -size / 2.0F, size / 2.0F, size - size / 2.0F, size + size / 2.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Types 20 and 21 in 4 by 4 cells: type 20 fills a stepped staircase, type 21 strokes short
     * anti-diagonal segments.
     */
    private static boolean drawStepPattern(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        SolidBrush2 brush = new SolidBrush2(shape.getForeground());
        Pen2 pen = new Pen2(brush);
        GraphicsPath2 path = new GraphicsPath2();
        // Type 20 fills 2 by 1 steps at (0,0), (1,1) and (2,2), plus single pixels at (0,3) and
        // (3,3) that finish the steps across the tile edge.
        if (shape.getShapeType() == 20) {
            path.addRectangle(0.0F, 0.0F, 2.0F, 1.0F);
            path.addRectangle(1.0F, 1.0F, 2.0F, 1.0F);
            path.addRectangle(2.0F, 2.0F, 2.0F, 1.0F);
            path.addRectangle(0.0F, 3.0F, 1.0F, 1.0F);
            path.addRectangle(3.0F, 3.0F, 1.0F, 1.0F);
            ctx.fillPath(brush, path);
        } else {
            // Type 21 adds segments (0,2)-(2,0) and (0,3)-(3,0), then, with offset 3, a segment
            // (2,4)-(4,2) crossing the bottom-right corner; all are stroked with a pen made from
            // the foreground brush.
            path.addLine(0, 2, 2, 0);
            path.addLine(0, 3, 3, 0);
            path.closeFigure();
            int offset = Math.round(size - 1.0F);
            path.addLine(offset - 1, offset + 1, offset + 1, offset - 1);
            path.closeFigure();
            ctx.drawPath(pen, path);
        }

        ctx.dispose();
        return true;
    }

    /**
     * Types 19 and 23 draw anti-diagonal strokes. Type 23 reaches this only through renderBitmap,
     * since createContext gives it DiagonalPatternContext.
     */
    private static boolean drawArrowPair(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        int offset = 0;
        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // Type 23 (8 pixels, pen 2, offset 7) draws (0,7)-(8,-1), (-1,1)-(1,-1), (7,8)-(9,6) and
        // (1,7)-(8,0); the short pieces continue the main strokes across the corners.
        if (shape.getShapeType() == 23) {
            int range = 0;
            offset = Math.round(size - 1.0F);
            ctx.drawLine(pen, 0, offset, offset + 1, -1);
            ctx.drawLine(pen, -1, 1, 1, -1);
            ctx.drawLine(pen, offset, offset + 1, offset + 2, offset - 1);
            ctx.drawLine(pen, 1, offset, offset + 1, 0);
        } else {
            // Type 19 (size 4) draws (4,-1)-(0,3) and then (6,1)-(2,5), two anti-diagonals that
            // each cross a cell edge.
            ctx.drawLine(pen, size / 2.0F + 0.0F + 1.0F + 1.0F, -1.0F, 0.0F, size / 2.0F + 0.0F + 1.0F);
            ctx.drawLine(pen, size + 0.0F + 1.0F + 1.0F, size / 2.0F + 0.0F - 1.0F, size / 2.0F + 0.0F + 1.0F - 1.0F, size + 0.0F + 1.0F);
        }

        ctx.dispose();
        return true;
    }

    /**
     * Types 30 and 31 draw one steep diagonal in a 4 wide, 8 high cell; the line length comes from
     * the width, not the height.
     */
    private static boolean drawSlash(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // Type 31 runs from (4,1) down-left to (0,5); type 30 runs from (0,2) down-right to (4,6).
        if (shape.getShapeType() == 31)
            ctx.drawLine(pen, size + 0.0F, 1.0F, 0.0F, size + 0.0F + 1.0F);
        else
            ctx.drawLine(pen, 0.0F, 2.0F, size, size - 0.0F + 2.0F);

        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 32: two short horizontal bars, one at the top-left and one lower on the
     * right, giving staggered dashes when tiled.
     */
    private static boolean drawTopBars(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        float scale = getCellScale(shape);
        float bar = 4.0F;
        float length = 4.0F;
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // bar/2 - 2 is 0, so the first bar runs along y 0 from x 0 to 3.
        ctx.drawLine(pen, 0.0F, bar / 2.0F + 0.0F - 2.0F, (int) length - 1, bar / 2.0F + 0.0F - 2.0F);
        // For the 8 by 8 cell this is y = 8 - 2 - 2 = 4, from x 4 to 8, so the second bar is
        // offset half a cell both ways from the first.
        ctx.drawLine(pen, size - length + 0.0F, cellH - bar / 2.0F + 0.0F - 2.0F, size, cellH - bar / 2.0F + 0.0F - 2.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 33, the vertical counterpart of drawTopBars: short upright bars in
     * opposite quarters.
     */
    private static boolean drawSideBars(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        float scale = getCellScale(shape);
        float bar = 4.0F;
        float thickness = 4.0F;
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // x is 0 and y runs from 0 to 3; the next bar sits at x = 8 - 2 - 2 = 4, spanning y 4 to
        // 8.
        ctx.drawLine(pen, bar / 2.0F + 0.0F - 2.0F, 0.0F, bar / 2.0F + 0.0F - 2.0F, thickness - 0.0F - 1.0F);
        ctx.drawLine(pen, size - bar / 2.0F + 0.0F - 2.0F, cellH - thickness + 0.0F, size - bar / 2.0F + 0.0F - 2.0F, cellH);
        ctx.dispose();
        return true;
    }

    /**
     * Types 34 and 35 scatter single dots; type 35 uses 1.5 pixel dots and a different,
     * edge-crossing layout.
     */
    private static boolean drawDotGrid(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float dotSize = shape.getShapeType() == 35 ? 1.5F : 1.0F;
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        SolidBrush2 brush = new SolidBrush2(shape.getForeground());
        GraphicsPath2 path = new GraphicsPath2();
        // For type 34 (size 8) the eight dots are at (0,0), (1,2), (3,4), (2,6), (4,1), (6,3),
        // (7,5) and (5,7), one in every row and every column.
        if (shape.getShapeType() != 35) {
            path.addRectangle(0.0F, 0.0F, dotSize, dotSize);
            path.addRectangle(size / 8.0F, size / 4.0F, dotSize, dotSize);
            path.addRectangle(3.0F * size / 8.0F, size / 2.0F, dotSize, dotSize);
            path.addRectangle(size / 4.0F, 3.0F * size / 4.0F, dotSize, dotSize);
            path.addRectangle(size / 2.0F, size / 8.0F, dotSize, dotSize);
            path.addRectangle(3.0F * size / 4.0F, 3.0F * size / 8.0F, dotSize, dotSize);
            path.addRectangle(7.0F * size / 8.0F, 5.0F * size / 8.0F, dotSize, dotSize);
            path.addRectangle(5.0F * size / 8.0F, 7.0F * size / 8.0F, dotSize, dotSize);
        } else {
            // Several of type 35's nine dots start at -1 or at 7, for example (-1,-1), (-1,7) and
            // (7,-1), so they straddle the cell edges.
            path.addRectangle(-size / 8.0F, -size / 8.0F, dotSize, dotSize);
            path.addRectangle(-size / 8.0F, size - 1.0F, dotSize, dotSize);
            path.addRectangle(size / 4.0F, 0.0F, dotSize, dotSize);
            path.addRectangle(3.0F * size / 8.0F, size / 2.0F - 1.0F, dotSize, dotSize);
            path.addRectangle(size / 2.0F, 3.0F * size / 4.0F, dotSize, dotSize);
            path.addRectangle(size - 1.0F, size - 1.0F, dotSize, dotSize);
            path.addRectangle(3.0F * size / 4.0F, 3.0F * size / 8.0F - 1.0F, dotSize, dotSize);
            path.addRectangle(0.0F, 5.0F * size / 8.0F - 1.0F, dotSize, dotSize);
            path.addRectangle(size - 1.0F, -size / 8.0F, dotSize, dotSize);
        }

        ctx.fillPath(brush, path);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 36 in an 8 by 4 cell: two strokes meeting in a V whose depth is the cell
     * height.
     */
    private static boolean drawDiagonalPair(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // The x end uses cellH, so this runs from (0,0) to (4,4), and the second stroke from (7,0)
        // to (4,3).
        ctx.drawLine(pen, 0.0F, 0.0F, cellH + 0.0F, cellH + 0.0F);
        ctx.drawLine(pen, size - 1.0F + 0.0F, 0.0F, cellH - 0.0F, cellH + 0.0F - 1.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 37 (8 by 4.5 table cell, 4 pixel high bitmap): zigzag polylines drawn
     * under shifted origins so the wave continues across the tile edges.
     */
    private static boolean drawPolyline(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // Shifts the origin right by size-2 = 6 before the first zigzag (1,1), (2,3), (4,2); the
        // integer casts turn 4.5-1 into 3 and 4.5/2 into 2.
        ctx.translateTransform(size - 2.0F, 0.0F);
        ctx.drawLines(pen, new Point3[] {new Point3(1, 1), new Point3((int) (size / 4.0 + 0.0), (int) (cellH + 0.0F - 1.0F)), new Point3((int) (size / 2.0 + 0.0), (int) (cellH / 2.0 + 0.0))});
        // A shift of -size = -8 follows, and the same three points are drawn again so the zigzag
        // also appears on the other side of the cell.
        ctx.translateTransform(-size, 0.0F);
        ctx.drawLines(pen, new Point3[] {new Point3(1, 1), new Point3((int) (size / 4.0 + 0.0), (int) (cellH + 0.0F - 1.0F)), new Point3((int) (size / 2.0 + 0.0), (int) (cellH / 2.0 + 0.0))});
        // The second half of the wave starts where the first ended, (4,2), then goes to (6,1) and
        // (7,2); 4.5-1-1 truncates to 2.
        ctx.drawLines(pen, new Point3[] {new Point3((int) (size / 2.0 + 0.0), (int) (cellH / 2.0 + 0.0)), new Point3((int) (3.0F * size / 4.0 + 0.0), 1), new Point3((int) ((double) size - 1.0 + 0.0), (int) ((double) cellH - 1.0 + 0.0 - 1.0))});
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 38: a full anti-diagonal from (0,7) to (7,0) plus half a main diagonal
     * from the centre (4,4) to the corner (8,8).
     */
    private static boolean drawCrossLines(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        ctx.drawLine(pen, 0.0F, size + 0.0F - 1.0F, size + 0.0F - 1.0F, 0.0F);
        ctx.drawLine(pen, size / 2.0F + 0.0F, size / 2.0F + 0.0F, size + 0.0F, size + 0.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 39: a top edge, a middle line and two half-height uprights, one at x 0 in
     * the top half and one at x 4 in the bottom half, so the joints alternate from row to row.
     */
    private static boolean drawDiamondCross(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // With size 8 the four lines are (8,0)-(0,0), (0,0)-(0,4), (0,4)-(8,4) and (4,4)-(4,8).
        ctx.drawLine(pen, size + 0.0F, 0.0F, 0.0F, 0.0F);
        ctx.drawLine(pen, 0.0F, 0.0F, 0.0F, size / 2.0F + 0.0F);
        ctx.drawLine(pen, 0.0F, size / 2.0F + 0.0F, size + 0.0F, size / 2.0F + 0.0F);
        ctx.drawLine(pen, size / 2.0F + 0.0F, size / 2.0F + 0.0F, size / 2.0F + 0.0F, size + 0.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 40: six dashed diagonal segments forming rotated-square outlines that
     * close up across tiles.
     */
    private static boolean drawStarLines(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        float[] dashes = new float[] {(float) 0.5};
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        // A single 0.5 entry is the dash pattern, so the strokes come out broken rather than
        // solid.
        pen.setDashPattern(dashes);
        ctx.drawLine(pen, 0.0F, size / 2.0F + 0.0F, size / 2.0F + 0.0F, 0.0F);
        ctx.drawLine(pen, size / 2.0F + 0.0F, 0.0F, size + 0.0F, size / 2.0F + 0.0F);
        ctx.drawLine(pen, 3.0F * size / 4.0F + 0.0F, size / 4.0F + 0.0F, 0.0F, size + 0.0F);
        ctx.drawLine(pen, 0.0F, 0.0F, size / 4.0F + 0.0F, size / 4.0F + 0.0F);
        ctx.drawLine(pen, size / 4.0F + 0.0F, 3.0F * size / 4.0F + 0.0F, size / 2.0F + 0.0F, size + 0.0F);
        ctx.drawLine(pen, size + 0.0F, size + 0.0F, size / 2.0F + 0.0F, size / 2.0F + 0.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 41: the top half gets the type-12 checkerboard, the bottom-left quarter
     * solid foreground, the bottom-right quarter background.
     */
    private static boolean drawCornerTriangles(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float diam = 2.0F;
        GraphicsContext ctxCheck = null;
        Bitmap2 bmp = new Bitmap2((int) diam, (int) diam);
        if (bmp == null)
            return false;

        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null) {
            bmp.dispose();
            return false;
        }

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // A nested type-12 ShapePaint fills the top 8 by 4 band, so that band takes the one-pixel
        // checkerboard pattern.
        ShapePaint brush1 = new ShapePaint(12, shape.getForeground(), shape.getBackground());
        GraphicsPath2 path1 = new GraphicsPath2();
        path1.addRectangle(0.0F, 0.0F, size, size / 2.0F);
        ctx.fillPath(brush1, path1);
        SolidBrush2 brush2 = new SolidBrush2(shape.getForeground());
        GraphicsPath2 path2 = new GraphicsPath2();
        // For size 8 the solid foreground square covers (0,4) to (4,8) and the background square
        // that follows covers (4,4) to (8,8).
        path2.addRectangle(0.0F, size / 2.0F, size / 2.0F, size / 2.0F);
        ctx.fillPath(brush2, path2);
        SolidBrush2 brush3 = new SolidBrush2(shape.getBackground());
        GraphicsPath2 path3 = new GraphicsPath2();
        path3.addRectangle(size / 2.0F, size / 2.0F, size / 2.0F, size / 2.0F);
        ctx.fillPath(brush3, path3);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 42: three-pixel chevrons built from 1 by 1 squares and filled in the pen's
     * colour.
     */
    private static boolean drawSpokes(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        float x = size / 8.0F + 0.0F;
        float y = size / 8.0F + 0.0F;
        GraphicsPath2 path = new GraphicsPath2();
        // The first chevron sits at (1,1), (2,2), (1,3) for size 8.
        path.addRectangle(x, y, 1.0F, 1.0F);
        path.addRectangle(x + 1.0F, y + 1.0F, 1.0F, 1.0F);
        path.addRectangle(x, y + 2.0F, 1.0F, 1.0F);
        // The second group starts at (-2,7) and the third adds size, giving (6,7); they are the
        // same chevron one cell width apart, so the part cut off at one edge appears at the other.
        x = -2.0F;
        y = size - 1.0F;
        path.addRectangle(x, y, 1.0F, 1.0F);
        path.addRectangle(x - 1.0F, y - 1.0F, 1.0F, 1.0F);
        path.addRectangle(x, y - 2.0F, 1.0F, 1.0F);
        x += size;
        path.addRectangle(x, y, 1.0F, 1.0F);
        path.addRectangle(x - 1.0F, y - 1.0F, 1.0F, 1.0F);
        path.addRectangle(x, y - 2.0F, 1.0F, 1.0F);
        // Shifts the whole path 2 pixels right, so the first chevron ends at (3,1), (4,2), (3,3)
        // and the edge pair at x 0 and x 8.
        path.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 2.0F, 0.0F));
        ctx.fillPath(new SolidBrush2(pen.getColor()), path);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 52: one filled diamond per cell.
     */
    private static boolean drawArrowHead(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float cellH = getCellHeight(shape);
        GraphicsContext ctx = createCanvas(dest, 0, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) cellH);
        SolidBrush2 brush = new SolidBrush2(shape.getForeground());
        GraphicsPath2 path = new GraphicsPath2();
        float offset = size / 2.0F - 1.0F;
        // offset = 8/2 - 1 = 3 gives corners (0,3), (3.5,-0.5), (6.5,3.5) and (3.5,6.5); the
        // half-pixel offsets push three tips to pixel borders.
        path.addPolygon(new PointF2[] {new PointF2(0.0F, offset), new PointF2(offset + 0.5F, -0.5F), new PointF2(offset * 2.0F + 0.5F, offset + 0.5F), new PointF2(offset + 0.5F, offset * 2.0F + 0.5F)});
        path.closeFigure();
        ctx.fillPath(brush, path);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 45: short straight strokes plus a quarter arc.
     */
    private static boolean drawStarBurst(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        Pen2 pen = new Pen2(shape.getForeground(), scale);
        ctx.drawLine(pen, -1.0F, 0.0F, size / 4.0F + 0.0F - 0.0F, size / 4.0F + 0.0F + 1.0F);
        ctx.drawLine(pen, 3.0F, 3.0F, size / 4.0F + 0.0F + 2.0F, size / 4.0F + 0.0F + 2.0F);
        ctx.drawLine(pen, size - 2.0F, 0.0F, size, 0.0F);
        ctx.drawLine(pen, 3.0F * size / 4.0F + 0.0F - 3.0F, size / 4.0F + 0.0F + 1.0F, size + 0.0F - 2.0F, 0.0F);
        // r = round(sqrt(2) * 4) = round(5.66) = 6 for size 8, half the cell's diagonal rounded.
        int r = Math.round((float) Math.sqrt(2.0D) * (size / 2.0F));
        // The arc's 12 by 12 box starts at (-5,2), centring it at (1,8); it sweeps 45 degrees from
        // -45.
        ctx.drawArc(pen, -r + 1.0F, (int) size - r, (float) (r * 2), (float) (r * 2), -45.0F, 45.0F);
        ctx.dispose();
        return true;
    }

    /**
     * Renderer for type 46 in a 4 by 4 cell: a foreground field with two background half-width
     * bars.
     */
    private static boolean drawBarPair(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getForeground(), (int) size, (int) size);
        SolidBrush2 brush = new SolidBrush2(shape.getBackground());
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(0.0F, size / 4.0F, size / 2.0F, size / 4.0F);
        path.addRectangle(size / 2.0F, 3.0F * size / 4.0F, size / 2.0F, size / 4.0F);
        // Bars at (0,1) and (2,3), each 2 by 1, are first moved 1 pixel left to (-1,1) and (1,3)
        // and filled.
        path.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -1.0F, 0.0F));
        ctx.fillPath(brush, path);
        // The second shift adds size to the already moved path, placing the bars at (3,1) and
        // (5,3), so the bar cut at the left edge reappears at the right.
        path.transform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, size, 0.0F));
        ctx.fillPath(brush, path);
        ctx.dispose();
        return true;
    }
    /**
     * Renderer for type 47: six small square rings on an 8 pixel cell, offset so tiling forms a
     * lattice.
     */
    private static boolean drawLatticeSquare(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        float scale = getCellScale(shape);
        int side = 5;
        int skip = 1;
        float quarter = size / 4.0F + 0.5F;
        int bar = 4;
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        // The ring origins are (-1,4), (-1,-4), (3,8), (-5,0), (3,0) and (-5,8): steps of side -
        // skip = 4 diagonally, plus one step of 8 straight up.
        int x = -skip;
        int y = bar;
        Pen2 pen = new Pen2(shape.getForeground());
        // The pen is built from the foreground alone, not from the table's pen width.
        drawSquareRing(ctx, pen, x, y, side);
        drawSquareRing(ctx, pen, x, y - 2 * (side - skip), side);
        drawSquareRing(ctx, pen, x + side - skip, y + side - skip, side);
        drawSquareRing(ctx, pen, x - side + skip, y - side + skip, side);
        drawSquareRing(ctx, pen, x + side - skip, y - side + skip, side);
        drawSquareRing(ctx, pen, x - side + skip, y + side - skip, side);
        return true;
    }

    /**
     * Draws one ring of size side at (x,y) as seven one-pixel-wide lines. For side 5 they are the
     * top row from x+2 to x+4, side columns at x+1, x+4 and x+5 over rows y+1 to y+3, and three
     * filled rows y+2 to y+4, which makes the lower part solid.
     */
    private static void drawSquareRing(GraphicsContext ctx, Pen2 pen, int x, int y, int side) {
        ctx.drawLine(pen, x + 2, y, x + side - 1, y);
        ctx.drawLine(pen, x + 1, y + 1, x + 1, y + side - 2);
        ctx.drawLine(pen, x + side, y + 1, x + side, y + side - 2);
        ctx.drawLine(pen, x + 2, y + side - 1, x + side - 1, y + side - 1);
        ctx.drawLine(pen, x + 2, y + side - 2, x + side - 1, y + side - 2);
        ctx.drawLine(pen, x + 2, y + side - 3, x + side - 1, y + side - 3);
        ctx.drawLine(pen, x + side - 1, y + 1, x + side - 1, y + side - 2);
    }

    /**
     * Types 49 and 50 fill two diagonal quarter squares, making a two by two checker per cell;
     * type 49 also redraws them under shifted origins.
     */
    private static boolean drawRingPattern(RasterImage2 dest, ShapePaint shape) {
        float size = getCellWidth(shape);
        GraphicsContext ctx = createCanvas(dest, 1, false);
        if (ctx == null)
            return false;

        fillBackground(ctx, shape.getBackground(), (int) size, (int) size);
        SolidBrush2 brush = new SolidBrush2(shape.getForeground());
        float half = size / 2.0F;
        // Type 49 (4 pixels, half 2) first shifts the origin by (-1,-1) so the squares straddle
        // the cell edge.
        if (shape.getShapeType() == 49)
            ctx.translateTransform(-1.0F, -1.0F);

        ctx.fillRectangle(brush, 0.0F, 0.0F, half, half);
        ctx.fillRectangle(brush, half, half, half, half);
        if (shape.getShapeType() == 49) {
            // Three more shifts, (size,0), then (0,size), then (-size,0), each redraw the same two
            // squares so the pieces cut off by the first shift reappear across the other edges.
            ctx.translateTransform(size, 0.0F);
            ctx.fillRectangle(brush, 0.0F, 0.0F, half, half);
            ctx.fillRectangle(brush, half, half, half, half);
            ctx.translateTransform(0.0F, size);
            ctx.fillRectangle(brush, 0.0F, 0.0F, half, half);
            ctx.fillRectangle(brush, half, half, half, half);
            ctx.translateTransform(-size, 0.0F);
            ctx.fillRectangle(brush, 0.0F, 0.0F, half, half);
            ctx.fillRectangle(brush, half, half, half, half);
        }

        ctx.dispose();
        return true;
    }

    /**
     * Builds a fresh cell bitmap on every call and may return null if the chosen draw helper
     * reports failure.
     */
    public RasterImage2 renderBitmap() {
        return renderShape(this);
    }

    // Renders one pattern cell; returns null when the shape type has no renderer.
    private static RasterImage2 renderShape(Brush2 brush) {
        GraphicsContext ctx = null;
        int mode = 1;
        // A null brush raises ArgumentException. A Brush2 that is not a ShapePaint fails the cast
        // below with ClassCastException.
        if (brush == null)
            throw new ArgumentException();

        Pen2 pen = null;
        ShapePaint shape = (ShapePaint) brush;
        // Dimensions are truncated, so the 4.2, 4.5 and 4.9 table entries give bitmaps 4 pixels on
        // that side.
        int size = (int) getCellWidth(shape);
        int cellH = (int) getCellHeight(shape);
        RasterImage2 dest = new Bitmap2(size, cellH, 2498570);
        if (dest == null)
            return null;

        boolean ok;
        // Every shape type from 0 to 52 has a case here; types outside that range already fail at
        // the table lookup above. Several types share a helper that branches on the type itself.
        switch (shape.getShapeType()) {
            case 0:
            case 25:
            case 27:
            case 29:
                ok = drawBorderLines(dest, shape);
                break;
            case 1:
            case 24:
            case 26:
            case 28:
                ok = drawEdgeLines(dest, shape);
                break;
            case 2:
                ok = drawCrossMark(dest, shape);
                break;
            case 3:
                ok = drawVee(dest, shape);
                break;
            case 4:
            case 43:
            case 48:
                ok = drawDotPattern(dest, shape);
                break;
            case 5:
                ok = drawDiamondLines(dest, shape);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 16:
            case 17:
                ok = drawGradientShape(dest, shape);
                break;
            case 10:
            case 13:
            case 44:
            case 51:
                ok = drawHatchedLines(dest, shape);
                break;
            case 11:
                ok = drawTargetCircle(dest, shape);
                break;
            case 12:
                ok = drawQuadrants(dest, shape);
                break;
            case 18:
            case 22:
                ok = drawTriangleStack(dest, shape);
                break;
            case 19:
            case 23:
                ok = drawArrowPair(dest, shape);
                break;
            case 20:
            case 21:
                ok = drawStepPattern(dest, shape);
                break;
            case 30:
            case 31:
                ok = drawSlash(dest, shape);
                break;
            case 32:
                ok = drawTopBars(dest, shape);
                break;
            case 33:
                ok = drawSideBars(dest, shape);
                break;
            case 34:
            case 35:
                ok = drawDotGrid(dest, shape);
                break;
            case 36:
                ok = drawDiagonalPair(dest, shape);
                break;
            case 37:
                ok = drawPolyline(dest, shape);
                break;
            case 38:
                ok = drawCrossLines(dest, shape);
                break;
            case 39:
                ok = drawDiamondCross(dest, shape);
                break;
            case 40:
                ok = drawStarLines(dest, shape);
                break;
            case 41:
                ok = drawCornerTriangles(dest, shape);
                break;
            case 42:
                ok = drawSpokes(dest, shape);
                break;
            case 45:
                ok = drawStarBurst(dest, shape);
                break;
            case 46:
                ok = drawBarPair(dest, shape);
                break;
            case 47:
                ok = drawLatticeSquare(dest, shape);
                break;
            case 49:
            case 50:
                ok = drawRingPattern(dest, shape);
                break;
            case 52:
                ok = drawArrowHead(dest, shape);
                break;
            default:
                ok = false;
                break;
        }

        // On failure the partly drawn bitmap is disposed before null is returned, so no half-built
        // cell reaches the caller.
        if (!ok) {
            dest.dispose();
            return null;
        } else
            return dest;
    }
}
