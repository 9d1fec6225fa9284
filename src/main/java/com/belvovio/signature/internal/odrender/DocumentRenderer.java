/*
 * Collects shapes, ellipse segments and text into nested containers of the base renderer. Text
 * flows through one cycle. beginTextBlock opens a group with pushGroup and stores the block's
 * rectangle and transform. startTextLine and drawText feed runs into a TextBlock, and
 * updateTextPosition lays out pending lines and hands the cursor to a().a. endTextBlock turns the
 * runs into one path, applies savedTransform to it and adds it to the group, then passes a matrix
 * built from transform to addShape, which steps back to the parent container. The pen, brush, font
 * and paint set here are converted on request through q, r, s, t and u.
 */
package com.belvovio.signature.internal.odrender;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdTransformInfo;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.brush.OdBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.font.OdFont;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.pen.OdPen;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.drawing.color.d;
import com.belvovio.signature.internal.drawing.color.k;
import com.belvovio.signature.internal.drawing.color.m;
import com.belvovio.signature.internal.drawing.color.p;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.c.a.i.internal.text2.G;
import com.belvovio.signature.internal.c.a.i.internal.text2.j;
import com.belvovio.signature.internal.c.a.i.internal.text2.z;
import com.belvovio.signature.internal.array.aK;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.graphics.X;
import com.belvovio.signature.internal.graphics.cE;
import com.belvovio.signature.internal.regex2.l;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class DocumentRenderer extends com.belvovio.signature.internal.c.a.i.internal.aL.a {
    /**
     * Holds the rectangle of the text block in progress, which s() passes to the brush conversion;
     * endTextBlock resets it to empty.
     */
    private final RectangleF bounds = new RectangleF();
    /**
     * Transform of the current text block; endTextBlock turns it into the matrix given to addShape
     * and then replaces it with a new OdTransformInfo.
     */
    private OdTransformInfo transform = new OdTransformInfo();
    /**
     * Applied to the text path itself in endTextBlock, then replaced by a new instance after each
     * block.
     */
    private OdTransformInfo savedTransform = new OdTransformInfo();
    /**
     * Set only between beginTextBlock and endTextBlock; startTextLine, drawText,
     * updateTextPosition and endTextBlock dereference it without a null check.
     */
    private TextBlock textBlock;
    private OdPen pen;
    private OdBrush brush;
    private OdFont font;
    private d paint;
    /**
     * These one-element arrays serve as out parameters for aL.b.a, which writes the two offsets
     * into them; they are zeroed before every call.
     */
    private final float[] offsetX = new float[1];
    private final float[] offsetY = new float[1];
    private int stateIndex;

    public DocumentRenderer(VectorRasterizationOptions rasterizationOptions) {
        super(new com.belvovio.signature.internal.c.a.i.internal.cl.d(), rasterizationOptions);
        this.e_3 = new OdGraphicsState(null);
    }

    public OdTransformInfo getTransform() {
        return this.transform;
    }

    /**
     * Returns the live object, not a copy, so changes made to it are what endTextBlock applies to
     * the text path.
     */
    public OdTransformInfo getSavedTransform() {
        return this.savedTransform;
    }

    public final int getStateIndex() {
        return this.stateIndex;
    }

    public final void setStateIndex(int value) {
        this.stateIndex = value;
    }

    /**
     * Adds a new j container to the current one and makes it current, so later shapes and outlines
     * nest inside it until addShape climbs back to the parent.
     */
    public void pushGroup() {
        j container = new j();
        this.b_3.a(container);
        this.b_3 = container;
    }

    /**
     * Adds the value to the current container, or to the object returned by its m() when that is
     * non-null. It then moves the current container one level up, but only when the parent is a j
     * and is not d_3, so the climb never enters d_3. endTextBlock relies on this step to close the
     * group opened by beginTextBlock.
     */
    public void addShape(k shape) {
        if (this.b_3.m() == null) {
            this.b_3.b(shape);
        } else {
            this.b_3.m().b(shape);
        }

        j parent = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(this.b_3.C(), j.class);
        if (parent != null && parent != this.d_3) {
            this.b_3 = parent;
        }
    }

    /**
     * When c_3 is set, l() is called and the shared f_3 figure receives the segment; otherwise a
     * new G is used. For distinct endpoints, aL.b.a fills offsetX and offsetY from rect, the two
     * points and a().h(), the segment is built with those offsets, and the figure goes to a only
     * outside c_3 mode. When start equals end, the segment is built from rect alone and the figure
     * is always passed to a.
     */
    public final void drawSegment(Rectangle rect, PointF start, PointF end) {
        G figure;
        if (this.c_3) {
            this.l();
            figure = this.f_3;
        } else {
            figure = new G();
        }

        if (PointF.op_Inequality(start, end)) {
            this.offsetX[0] = this.offsetY[0] = 0.0F;
            com.belvovio.signature.internal.c.a.i.internal.aL.b.a(RectangleF.to_RectangleF(rect), start, end, this.a().h(), this.offsetX, this.offsetY);
            figure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(com.belvovio.signature.internal.c.a.i.internal.aL.f.a(rect)), this.offsetX[0], this.offsetY[0]));
            if (!this.c_3) {
                this.a(figure);
            }
        } else {
            figure.a(new com.belvovio.signature.internal.c.a.i.internal.kT.a(cE.a(com.belvovio.signature.internal.c.a.i.internal.aL.f.a(rect))));
            this.a(figure);
        }
    }

    /**
     * The rectangle starts at the start point's x, spans 2·dx to the right, and is centered
     * vertically on the start point. Both location and size are rounded to integers. For start
     * (10, 10) and end (15, 14), dx is 5 and dy is 4, giving location (10, 6) and size (10, 8).
     * Direction is 1 when both deltas share a sign, as here, and 2 otherwise, including when
     * either delta is zero. Afterwards endPoint is passed to a().a.
     */
    public void drawCenteredEllipse(PointF endPoint) {
        PointF startPoint = this.a().i();
        float dx = endPoint.getX() - startPoint.getX();
        float dy = endPoint.getY() - startPoint.getY();
        Rectangle rect = new Rectangle();
        rect.setLocation(Point.round(new PointF(startPoint.getX(), startPoint.getY() - dy)));
        rect.setSize(Size.round(new SizeF(dx * 2.0F, dy * 2.0F)));

        int direction = startPoint.getX() > endPoint.getX() && startPoint.getY() > endPoint.getY() || startPoint.getX() < endPoint.getX() && startPoint.getY() < endPoint.getY() ? 1 : 2;
        this.offsetX[0] = this.offsetY[0] = 0.0F;
        com.belvovio.signature.internal.c.a.i.internal.aL.b.a(RectangleF.to_RectangleF(rect), Point.to_PointF(Point.round(startPoint)), Point.to_PointF(Point.round(endPoint)), direction, this.offsetX, this.offsetY);
        this.a(RectangleF.to_RectangleF(rect), this.offsetX[0], this.offsetY[0]);
        this.a().a(endPoint);
    }

    /**
     * This mirrors drawCenteredEllipse: the rectangle is centered horizontally on the start point
     * and spans 2·dy downward from it. It stays unrounded; only the copy given to aL.b.a is
     * rounded. Start (10, 10) and end (15, 14) give location (5, 10) and size (10, 8). The
     * direction values are swapped: 2 when both deltas share a sign, 1 otherwise, including a zero
     * delta.
     */
    public void drawCornerEllipse(PointF endPoint) {
        PointF startPoint = this.a().i();
        float dx = endPoint.getX() - startPoint.getX();
        float dy = endPoint.getY() - startPoint.getY();
        RectangleF rect = new RectangleF();
        rect.setLocation(new PointF(startPoint.getX() - dx, startPoint.getY()));
        rect.setSize(new SizeF(dx * 2.0F, dy * 2.0F));

        int direction = startPoint.getX() > endPoint.getX() && startPoint.getY() > endPoint.getY() || startPoint.getX() < endPoint.getX() && startPoint.getY() < endPoint.getY() ? 2 : 1;
        this.offsetX[0] = this.offsetY[0] = 0.0F;
        com.belvovio.signature.internal.c.a.i.internal.aL.b.a(RectangleF.to_RectangleF(Rectangle.round(rect)), Point.to_PointF(Point.round(startPoint)), Point.to_PointF(Point.round(endPoint)), direction, this.offsetX, this.offsetY);
        this.a(rect, this.offsetX[0], this.offsetY[0]);
        this.a().a(endPoint);
    }

    /**
     * Must precede startTextLine, drawText, updateTextPosition and endTextBlock. It copies
     * rectangle into bounds for the brush conversion. The TextBlock constructor stores its first
     * argument as originalBounds and its second as bounds. So here anOriginalBounds becomes the
     * bounds used for wrapping and alignment, and rectangle becomes the fallback used when a part
     * is taller than those bounds.
     */
    public final void beginTextBlock(RectangleF rectangle, RectangleF anOriginalBounds, int anOptions, OdTransformInfo aTransform) {
        this.transform = aTransform;
        this.pushGroup();
        rectangle.CloneTo(this.bounds);
        this.textBlock = new TextBlock(rectangle, anOriginalBounds, anOptions);
    }

    public final void startTextLine(PointF point, float offset, int alignment) {
        this.textBlock.beginLine(point, offset, alignment);
    }

    /**
     * getCursor first aligns the lines added since the last layout; the cursor, below the last
     * line and past its last run, is then handed to a().a.
     */
    public void updateTextPosition() {
        this.a().a(this.textBlock.getCursor());
    }

    /**
     * Order matters: the path is transformed with savedTransform before commitOutline adds it to
     * the group opened by beginTextBlock. Only then does addShape attach the matrix from transform
     * and step the current container back to that group's parent. Both transforms are then renewed
     * and the block dropped, so calling this again without beginTextBlock throws a
     * NullPointerException.
     */
    public void endTextBlock() {
        RectangleF.getEmpty().CloneTo(this.bounds);
        F textPath = this.textBlock.build();
        k matrix = new k();
        com.belvovio.signature.internal.c.a.i.internal.gb.e.a(this.savedTransform, matrix);
        textPath.b(matrix);
        this.commitOutline(textPath);
        k matrix2 = new k();
        com.belvovio.signature.internal.c.a.i.internal.gb.e.a(this.transform, matrix2);
        this.addShape(matrix2);
        this.savedTransform = new OdTransformInfo();
        this.transform = new OdTransformInfo();
        this.textBlock = null;
    }

    /**
     * The text passes through the base class's a(String) before the block splits it into runs,
     * wrapping only when startNewLine is true.
     */
    public final void drawText(String text, com.belvovio.signature.internal.c.a.i.internal.kI.e font, int color, int size, float offset, boolean startNewLine) {
        text = this.a(text);
        this.textBlock.appendText(text, font, color, size, offset, startNewLine);
    }

    @Override
    protected void m() {
        // Hands g_3.a() and g_3.f(), each only when non-null, to aL.f.a together with a().f(). It
        // then passes g_3 to b and clears the field.
        if (this.g_3.a() != null) {
            com.belvovio.signature.internal.c.a.i.internal.aL.f.a(this.g_3.a(), this.a().f());
        }

        if (this.g_3.f() != null) {
            com.belvovio.signature.internal.c.a.i.internal.aL.f.a(this.g_3.f(), this.a().f());
        }

        this.b(this.g_3);
        this.g_3 = null;
    }

    @Override
    public m q() {
        // q and r both convert the same pen.
        return com.belvovio.signature.internal.c.a.i.internal.gb.e.a(this.pen);
    }

    @Override
    public m r() {
        return com.belvovio.signature.internal.c.a.i.internal.gb.e.a(this.pen);
    }

    @Override
    public com.belvovio.signature.internal.c.a.i.internal.kI.b s() {
        // The brush conversion also receives bounds, which hold the text block's rectangle only
        // between beginTextBlock and endTextBlock.
        return com.belvovio.signature.internal.c.a.i.internal.gb.e.a(this.brush, this.bounds);
    }

    @Override
    public com.belvovio.signature.internal.c.a.i.internal.kI.e t() {
        return com.belvovio.signature.internal.c.a.i.internal.gb.e.a(this.font);
    }

    @Override
    public com.belvovio.signature.internal.c.a.i.internal.kI.b u() {
        // Wraps paint in a new p on every call; paint stays null until setPaint is called.
        return new p(this.paint);
    }

    private void commitOutline(F textPath) {
        // Adds the path to the current container, which during endTextBlock is the group opened by
        // beginTextBlock.
        this.b_3.a((z) textPath);
    }

    public final void setPen(OdPen pen) {
        this.pen = pen;
    }

    public final void setBrush(OdBrush brush) {
        this.brush = brush;
    }

    public final void setFont(OdFont font) {
        this.font = font;
    }

    public final void setPaint(d paint) {
        this.paint = paint;
    }

    /**
     * Copies only pen, brush and font, by reference; paint, transforms, the text block and
     * containers are left as they are.
     */
    public final void copyFrom(DocumentRenderer renderer) {
        this.pen = renderer.pen;
        this.brush = renderer.brush;
        this.font = renderer.font;
    }

    /**
     * Holds the runs of one output line. Alignment moves each run's own position in place.
     */
    private static class TextLine {
        public final List<com.belvovio.signature.internal.c.a.i.internal.kT.p> runs = new List<com.belvovio.signature.internal.c.a.i.internal.kT.p>();

        /**
         * The shift is half the free width: a target of 100 and a measured width of 60 move every
         * run 20 to the right. offsetRuns clamps a negative shift to 0, so a line wider than the
         * target stays where it is.
         */
        public final void alignCenter(float targetWidth) {
            float offset = (targetWidth - this.measureWidth()) / 2.0F;
            this.offsetRuns(offset, 0.0F);
        }

        /**
         * A target of 100 and a width of 60 shift every run by 40; a negative result is clamped to
         * 0 in offsetRuns.
         */
        public final void alignRight(float targetWidth) {
            float offset = targetWidth - this.measureWidth();
            this.offsetRuns(offset, 0.0F);
        }

        /**
         * Spreads the free width over runs that pass the !aV.b(l()) test, and does nothing unless
         * at least two runs pass it. The first passing run stays put. Each passing run after it
         * moves by space times its distance in runs from that first one, with skipped runs
         * counting toward the distance. For a target of 100, a width of 70 and four passing runs,
         * space is 10 and runs 1 to 3 move by 10, 20 and 30. The shift is set directly, so unlike
         * offsetRuns, a negative space moves runs left.
         */
        public final void justify(float targetWidth) {
            List runs = this.runs;
            int count = runs.findAll(new aK<com.belvovio.signature.internal.c.a.i.internal.kT.p>() {
                @Override
                public boolean a(com.belvovio.signature.internal.c.a.i.internal.kT.p item) {
                    return !aV.b(item.l());
                }
            }).size();
            if (runs.size() >= 2 && count >= 2) {
                float space = (targetWidth - this.measureWidth()) / (count - 1);
                int index = runs.findIndex(new aK<com.belvovio.signature.internal.c.a.i.internal.kT.p>() {
                    @Override
                    public boolean a(com.belvovio.signature.internal.c.a.i.internal.kT.p item) {
                        return !aV.b(item.l());
                    }
                }) + 1;
                int num = 1;

                for (int i = index; i < runs.size(); ++i) {
                    com.belvovio.signature.internal.c.a.i.internal.kT.p run = (com.belvovio.signature.internal.c.a.i.internal.kT.p) runs.get_Item(i);
                    if (!aV.b(run.l())) {
                        X position = run.k();
                        run.a(new X(position.b() + space * num, position.c()));
                    }

                    ++num;
                }

            }
        }

        /**
         * Negative offsets become 0, so runs only ever move right or down. Each new position goes
         * through aL.f.a and d() before being set. The iterator is disposed in finally when it
         * implements IDisposable, the same pattern used by every loop over these lists.
         */
        public final void offsetRuns(float xOffset, float yOffset) {
            xOffset = xOffset < 0.0F ? 0.0F : xOffset;
            yOffset = yOffset < 0.0F ? 0.0F : yOffset;

            Iterator<com.belvovio.signature.internal.c.a.i.internal.kT.p> iterator = this.runs.iterator();
            try {
                while (iterator.hasNext()) {
                    com.belvovio.signature.internal.c.a.i.internal.kT.p item = iterator.next();
                    item.a(com.belvovio.signature.internal.c.a.i.internal.aL.f.a(
                            new PointF(item.k().b() + xOffset,
                                    item.k().c() + yOffset)).d()
                    );
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        /**
         * Sums o().b() over all runs; an empty line measures 0.
         */
        private float measureWidth() {
            float wdth = 0.0F;
            Iterator<com.belvovio.signature.internal.c.a.i.internal.kT.p> iterator = this.runs.iterator();
            try {
                while (iterator.hasNext()) {
                    com.belvovio.signature.internal.c.a.i.internal.kT.p item = iterator.next();
                    wdth += item.o().b();
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return wdth;
        }
    }

    /**
     * Lays out text as runs, line by line. appendText measures each piece, wraps against bounds
     * and advances cursor. layoutPendingLines aligns lines horizontally when the cursor is read.
     * build applies vertical alignment and emits all runs into one path.
     */
    private static class TextBlock {
        private final List<TextLine> lines = new List<TextLine>();
        private TextLine currentLine;
        /**
         * Integer running width of the current line, compared with the bounds width to decide
         * wrapping; beginLine starts it at the line's offset.
         */
        private int currentWidth;
        /**
         * Position for the next run: y grows by the first part's height on each line, and x grows
         * by each run's width truncated to int.
         */
        private final PointF cursor = new PointF();
        private int alignment;
        private final int options;
        private final RectangleF bounds = new RectangleF();
        private final RectangleF originalBounds = new RectangleF();
        /**
         * Index of the first line that layoutPendingLines has not yet aligned.
         */
        private int firstDirtyLine;
        /**
         * Indent from beginLine, added to the x of the first run only and then cleared.
         */
        private float pendingIndent = 0.0F;

        public TextBlock(RectangleF anOriginalBounds, RectangleF rBounds, int anOptions) {
            rBounds.CloneTo(this.bounds);
            anOriginalBounds.CloneTo(this.originalBounds);
            this.options = anOptions;
        }

        /**
         * Starts a new line at point and marks it as the first one to align. Earlier lines that
         * were never laid out are therefore skipped by layoutPendingLines for good, while lines
         * wrapped later by appendText are included. The new alignment applies to every later
         * layout.
         */
        public final void beginLine(PointF point, float offset, int alignment) {
            point.CloneTo(this.cursor);
            this.alignment = alignment;
            this.currentWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(offset);
            this.pendingIndent = offset;
            this.currentLine = new TextLine();
            this.lines.addItem(this.currentLine);
            this.firstDirtyLine = this.lines.size() - 1;
        }

        public final void appendText(String text, com.belvovio.signature.internal.c.a.i.internal.kI.e font, int color, int size, float offset, boolean startNewLine) {
            // size is a percentage: 150 scales the measured height by 1.5.
            double sizeFraction = (double) size / 100.0D;
            d textColor = new d(color);
            // The outline uses the text color when bit 4 of font.b() is set, otherwise the d.bL
            // constant.
            d outlineColor = (font.b() & 4) != 0 ? textColor : d.bL;

            // Split after punctuation and spaces so that lines can wrap there.
            for (String part : l.a(text, "(?<=[+\\-/_()|\\.,:*?!% ])")) {
                if (part != null) {
                    SizeF partSize = com.belvovio.signature.internal.c.a.i.internal.aL.f.a(font.b(part).f()).Clone();
                    partSize.setHeight(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(sizeFraction * (double) partSize.getHeight())));
                    // A part taller than bounds switches bounds to originalBounds for this part
                    // and every later one. Its height then becomes font.i() / 1.333F instead of
                    // the scaled measure.
                    boolean exceedsBounds = partSize.getHeight() > this.bounds.getHeight();
                    if (exceedsBounds) {
                        this.originalBounds.CloneTo(this.bounds);
                        partSize.setHeight(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(font.i() / 1.333F)));
                    }

                    // Wraps only when startNewLine is set, the part would push the line past the
                    // bounds width, and currentWidth is non-zero. With currentWidth 80, a part
                    // width of 30 and a bounds width of 100, 110 exceeds 100 and a new line
                    // starts. A part wider than the bounds at width 0 stays on the current line,
                    // so no empty line is left behind.
                    if (startNewLine && (float) this.currentWidth + partSize.getWidth() > bC.d(this.bounds.getWidth()) && this.currentWidth != 0) {
                        this.currentLine = new TextLine();
                        this.lines.addItem(this.currentLine);
                        this.currentWidth = 0;
                    }

                    // The first run of a line moves the cursor down by this part's height and back
                    // to the left edge plus offset and the pending indent; later runs on the line
                    // keep that y.
                    if (this.currentLine.runs.size() == 0) {
                        this.cursor.setY(this.cursor.getY() + partSize.getHeight());
                        this.cursor.setX(this.bounds.getX() + offset + this.pendingIndent);
                        this.pendingIndent = 0.0F;
                    }

                    com.belvovio.signature.internal.c.a.i.internal.kT.p run = new com.belvovio.signature.internal.c.a.i.internal.kT.p(font, textColor, outlineColor, com.belvovio.signature.internal.c.a.i.internal.aL.f.a(this.cursor), part, com.belvovio.signature.internal.c.a.i.internal.aL.f.a(partSize), 0.0F);
                    this.currentLine.runs.addItem(run);
                    this.currentWidth += com.belvovio.signature.internal.c.a.i.internal.qE.d.e(partSize.getWidth());
                    // The (int) cast truncates, so a width of 12.7 advances the cursor by 12.
                    this.cursor.setX(this.cursor.getX() + (float) ((int) partSize.getWidth()));
                }
            }

        }

        /**
         * Aligns pending lines first, then returns the field itself rather than a copy.
         */
        public final PointF getCursor() {
            this.layoutPendingLines();
            return this.cursor;
        }

        /**
         * Returns an empty path when there are no lines. Otherwise vertical alignment runs, every
         * run is added to the path in line order, and the lines are cleared, so a second build
         * yields an empty path. Horizontal alignment is not run here; only lines laid out by an
         * earlier getCursor call are aligned.
         */
        public final F build() {
            F textPath = new F();
            if (this.lines.size() == 0) {
                return textPath;
            }

            this.applyVerticalAlignment();
            Iterator<TextLine> iterator = this.lines.iterator();
            try {
                while (iterator.hasNext()) {
                    TextLine item = iterator.next();
                    Iterator<com.belvovio.signature.internal.c.a.i.internal.kT.p> iterator2 = item.runs.iterator();
                    try {
                        while (iterator2.hasNext()) {
                            com.belvovio.signature.internal.c.a.i.internal.kT.p item2 = iterator2.next();
                            textPath.a((z) item2);
                        }
                    } finally {
                        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator2, IDisposable.class)) {
                            ((IDisposable) iterator2).dispose();
                        }
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            this.lines.clear();
            return textPath;
        }

        /**
         * Aligns each line from firstDirtyLine to the end, then marks them all as laid out, so
         * repeated getCursor calls do not shift a line twice.
         */
        private void layoutPendingLines() {
            int count = this.lines.size();

            for (int i = this.firstDirtyLine; i < count; ++i) {
                TextLine line = this.lines.get_Item(i);
                this.alignLine(line);
            }

            this.firstDirtyLine = count;

        }

        /**
         * Bit 2 (center) wins over bit 4 (justify), which wins over bit 1 (right); with none of
         * these set, the line stays left. Justify skips a block with a single line and skips the
         * line that is last at layout time. A line skipped this way is not revisited if more lines
         * follow.
         */
        private void alignLine(TextLine line) {
            if ((this.alignment & 2) == 2) {
                line.alignCenter(this.bounds.getWidth());
            } else if ((this.alignment & 4) == 4) {
                List lines = this.lines;
                if (lines.size() > 1 && lines.get_Item(lines.size() - 1) != line) {
                    line.justify(this.bounds.getWidth());
                }
            } else if ((this.alignment & 1) == 1) {
                line.alignRight(this.bounds.getWidth());
            }

        }

        // Option bit 16 centers the text vertically, bit 8 aligns it to the bottom.
        private void applyVerticalAlignment() {
            if ((this.options & 16) == 16) {
                this.centerVertically();
            } else if ((this.options & 8) == 8) {
                this.alignBottom();
            }

        }

        /**
         * The used height is cursor y minus the top of bounds, and half of the remaining space is
         * applied. A height of 100, a top of 0 and a cursor y of 60 move every line down by 20; a
         * negative result is clamped to 0 by offsetRuns.
         */
        private void centerVertically() {
            float yOffset = (this.bounds.getHeight() - (this.cursor.getY() - this.bounds.getTop())) / 2.0F;

            Iterator<TextLine> iterator = this.lines.iterator();
            try {
                while (iterator.hasNext()) {
                    TextLine item = iterator.next();
                    item.offsetRuns(0.0F, yOffset);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        /**
         * Moves all lines down by the full free height: 40 for the same numbers as
         * centerVertically, again clamped at 0.
         */
        private void alignBottom() {
            float yOffset = this.bounds.getHeight() - (this.cursor.getY() - this.bounds.getTop());

            Iterator<TextLine> iterator = this.lines.iterator();
            try {
                while (iterator.hasNext()) {
                    TextLine item = iterator.next();
                    item.offsetRuns(0.0F, yOffset);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
}
