/*
 * Collects text and filled rectangles as elements instead of painting them. beginRecord swaps a
 * fresh DrawingStyle in as the context's clip path, so every element added during the record lands
 * inside that style, and endRecord puts the previous container back. applyShape stores a matrix
 * that both text methods fold into the context transform until the record ends. The state-saving
 * hooks and the object, indent and alignment hooks leave the collected elements unchanged.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.MatrixTransform;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Graphics2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextLayout;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.c.a.s.internal.paint.MatrixValues;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.operators.TextRenderer;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class ShapeDrawingHandler extends TextRenderer {
    /**
     * Holds the clip-path container from before the record began, so that endRecord can restore
     * it. Only one is kept, so begin and end calls must alternate.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer container;

    /**
     * Holds a copy of the matrix from applyShape, or null. Both text methods combine it with the
     * context transform, and endRecord clears it.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2 savedState;

    protected ShapeDrawingHandler(com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor elementVisitor) {
        super(elementVisitor);
    }

    @Override
    protected void beginRecord(RecordHeader record, RenderContext2 context) {
        super.beginRecord(record, context);
        // The current clip path must be an element container, since the new style is added into it
        // and the cast fails otherwise.
        this.container = (com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer) context.getClipPath();
        DrawingStyle style = new DrawingStyle();
        this.container.add(style);
        // From here until endRecord, casts of the clip path in the drawing methods resolve to this
        // style.
        context.setClipPath(style);
    }

    @Override
    protected void endRecord(RecordHeader record, RenderContext2 context) {
        // Restoring before the saved matrix is cleared keeps later records from seeing this
        // record's style or shape.
        context.setClipPath(this.container);
        if (this.savedState != null) {
            this.savedState = null;
        }
    }

    @Override
    protected void drawGlyphs(String text, TextFont font, Brush2 brush, RectangleF2 rect, StringFormat2 format,
            byte charset, long flags, RenderContext2 context, boolean unicode) {

        TextMeasurer2 txtFont = FontManager.getInstance().createFont(font.getName(), font.getSize(), font.getStyle());
        BrushBase brushBase = GraphicsConverter.toBrushBase(brush);

        TextElement2 element = new TextElement2(txtFont, brushBase, null,
                rect.getSize().toSize(), text, rect.getLocation().getBounds(), 0.0F);

        // The copy means the appends below never touch the matrix object that the context
        // returned.
        Matrix2 matrix = context.createTransform().copy();
        if (this.savedState != null) {
            matrix.appendWithOrder(this.savedState, 0);
        }

        // Appends a layout matrix built from the rectangle's size, its location bounds, the font
        // and the context's color-space cache value, which is narrowed to int.
        matrix.append(GraphicsConverter
                .fromMatrixValues(MatrixTransform.transformMatrix(
                        Point3.fromPoint(new Point3(TypeHelper.convertValue(rect.getSize().getWidth(), 13),
                                TypeHelper.convertValue(rect.getSize().getHeight(), 13)))
                                .toPoint(),
                        new MatrixValues(), rect.getLocation().getBounds(), txtFont, (int) context.getColorSpaceCache(),
                        0.0F)));
        element.setTransform(GraphicsConverter.toMatrixValues(matrix));
        element.setBox(rect.getLocation().getBounds());
        // The decoration pen is fully transparent.
        element.setDecoration(new Pen2(ArgbColor.Transparent));

        ((com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer) context.getClipPath()).add(element);
    }

    @Override
    protected void drawGlyphsAt(String text, TextFont font, Brush2 brush, PointF2 point, StringFormat2 format,
            byte charset, long flags, RenderContext2 context, boolean unicode) {
        TextMeasurer2 txtFont = FontManager.getInstance().createFont(font.getName(), font.getSize(), font.getStyle());
        BrushBase brushBase = GraphicsConverter.toBrushBase(brush);
        // The color-space cache value is used here as the alignment mode for the vertical offset.
        int alignment_mode = (int) context.getColorSpaceCache();

        TextElement2 element = new TextElement2(txtFont, brushBase, null,
                point.copy(), text, new SizeF2(), 0.0F);

        Matrix2 matrix = context.createTransform().copy();
        if (this.savedState != null) {
            matrix.appendWithOrder(this.savedState, 0);
        }

        // The offset translates only along y, by the font's alignment offset for that mode, so
        // point-anchored text keeps its x position.
        MatrixValues matrixOffset = new MatrixValues();
        matrixOffset.translateWithOrder(0.0F,
                MatrixTransform.getAlignmentOffset(txtFont, alignment_mode),
                0);

        matrix.append(GraphicsConverter.fromMatrixValues(matrixOffset));
        element.setTransform(GraphicsConverter.toMatrixValues(matrix));
        // Text drawn at a point has no layout box, so an empty size is stored.
        element.setBox(new SizeF2());
        element.setDecoration(new Pen2(ArgbColor.Transparent));

        ((com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer) context.getClipPath()).add(element);
    }

    @Override
    protected PointF2 computeTextOrigin(PointF2 point, String text, TextFont font, int flags, float width,
            RenderContext2 context) {
        // The layout writes its computed origin into this copy, leaving the caller's point
        // unchanged.
        PointF2 result = point.copy();
        Graphics2 graphics = Graphics2.fromImage(context.getImage());
        try {
            // bits 0x18 of the flags are cleared before the layout is computed
            TextLayout.create(point.copy(), text, font, graphics, flags & 0xffff & 0xffe7 & 0xffff, width)
                    .applyTo(result);
        } finally {
            // Disposal sits in finally, so the image graphics are released even when layout
            // throws.
            if (graphics != null) {
                graphics.dispose();
            }
        }
        return result;
    }

    @Override
    protected SizeF2 measureGlyph(String text, TextFont font, PointF2 location, StringFormat2 format,
            RenderContext2 context) {
        // Measures with the font's rounded height, whereas the drawing methods use its size.
        TextMeasurer2 tmpFont = FontManager.getInstance().createFont(font.getName(),
                font.getHeightRounded(),
                font.getStyle());
        return tmpFont.measureSize(text);
    }

    @Override
    protected void drawTransformed(SolidBrush2 brush, RectangleF2 rect, RenderContext2 context) {
        // The rectangle takes the context's current transform and its current brush before it is
        // added to the active container.
        GlyphPath path = GlyphPath.create(rect.toRectangle());
        path.setTransform(GraphicsConverter.toMatrixValues(context.createTransform()));
        path.setBrush(GraphicsConverter.toBrushBase(context.getBrush()));
        ((com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer) context.getClipPath()).add(path);
    }

    @Override
    protected GraphicsState saveState(RenderContext2 context) {
        // No state is captured, and restoreState ignores what it receives, so saving and restoring
        // has no effect here.
        return null;
    }

    @Override
    protected void restoreState(GraphicsState state, RenderContext2 context) {
    }

    @Override
    protected void applyShape(Matrix2 shape, RenderContext2 context) {
        // Copying keeps later changes the caller makes to the matrix out of the stored shape.
        this.savedState = shape.copy();
    }

    /**
     * Object, indent and alignment records are accepted but change nothing here.
     */
    @Override
    protected void applyObject(Rectangle2 rect, int size, RenderContext2 context) {
    }

    @Override
    protected void applyIndent(int value, RenderContext2 context) {

    }

    @Override
    protected void applyAlignment(int value, RenderContext2 context) {

    }
}
