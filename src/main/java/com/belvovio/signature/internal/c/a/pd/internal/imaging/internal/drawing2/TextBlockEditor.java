/*
 * Turns arc and text commands into drawable elements on top of ShapeDrawer. Arcs become
 * RectanglePath or ellipse objects; text follows a fixed sequence: beginTextFlow opens a nested
 * CanvasElement and a TextFlow, startTextLine and appendText place word runs and wrap lines,
 * updateEndPoint aligns lines horizontally and moves the context's current point to the text
 * cursor, and finishTextFlow adds the runs, vertically aligned and transformed, as one
 * Annotation2, then drops the flow. The pens, brush and font handed to ShapeDrawer are built from
 * style values set through the setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contexts.DrawingContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ArcGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.settings.PngSettings;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.Insets2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes2.BrushBase;
import com.belvovio.signature.internal.c.a.pd.internal.lines.LineState;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class TextBlockEditor extends ShapeDrawer {
    /**
     * Rectangle the fill brush is built for in getFillPattern; it holds the text block rectangle
     * between beginTextFlow and finishTextFlow and is emptied afterwards.
     */
    private final RectangleF2 bounds = new RectangleF2();
    /**
     * Turned into transforms in finishTextFlow and then reset to fresh Insets2 values;
     * beginTextFlow replaces startPoints.
     */
    private Insets2 startPoints;
    private Insets2 endPoints;
    /**
     * Non-null only between beginTextFlow and finishTextFlow; startTextLine, appendText and
     * updateEndPoint dereference it and throw NullPointerException outside that span.
     */
    private TextFlow textFlow;
    private LineState fontInfo;
    private BrushBase clipData;
    private PngSettings textStyleData;
    private Color2 brush;
    private int rotation;

    public TextBlockEditor() {
        super(new DrawingContext());
        this.startPoints = new Insets2();
        this.endPoints = new Insets2();
        this.context = new ListUtil(null);
    }

    public Insets2 getStartPoints() {
        return startPoints;
    }

    public Insets2 getEndPoints() {
        return endPoints;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(int value) {
        this.rotation = value;
    }

    /**
     * Nests a fresh CanvasElement under the current container and makes it the target for later
     * nodes, so a text flow's output lands in its own group.
     */
    public void resetPath() {
        CanvasElement canvasElement = new CanvasElement();
        container.addChild(canvasElement);
        container = canvasElement;
    }

    public void appendRecord(Matrix2 matrix) {
        if (container.getLastChild() == null)
            container.appendTransform(matrix);
        else
            container.getLastChild().appendTransform(matrix);

        // The local variable shadows the field; when the container's root is a CanvasElement other
        // than tempContainer, the field moves to that root and later nodes are added there.
        CanvasElement container = (CanvasElement) TypeHelper.castTo(this.container.getRoot(), CanvasElement.class);
        if (container != null && container != this.tempContainer)
            this.container = container;
    }

    public final void placeRotatedText(Rectangle2 rect, PointF2 p1, PointF2 p2) {
        BlankElement container;

        // With a path open the arc joins currentPath; otherwise it goes into a new BlankElement
        // that is added as its own path object.
        if (pathOpen) {
            ensurePathStarted();
            container = currentPath;
        } else {
            container = new BlankElement();
        }

        // Distinct endpoints give a partial arc whose start and sweep angles computeArc returns
        // through one-element arrays; equal endpoints give the whole rectangle outline with no
        // angles.
        if (PointF2.op_Inequality(p1, p2)) {
            float[] startAngle = new float[]{0};
            float[] sweepAngle = new float[]{0};
            ArcGeometry.computeArc(RectangleF2.to_RectangleF(rect), p1, p2, getContext().getDirection(), startAngle, sweepAngle);
            float start = startAngle[0];
            float sweep = sweepAngle[0];
            container.add(new RectanglePath(RectangleMapper.fromRectangle(GeometryConverter.convertRectangle(rect)), start, sweep));
            // In the arc case an open path is not added again, while the equal-endpoint branch
            // calls addPathObject even when container is currentPath.
            if (!pathOpen)
                addPathObject(container);
        } else {
            container.add(new RectanglePath(RectangleMapper.fromRectangle(GeometryConverter.convertRectangle(rect))));
            addPathObject(container);
        }
    }

    /**
     * Adds an elliptical arc from the context's current point to p, then makes p current so
     * repeated calls chain. The box is twice the offset on each axis. Example: current (10,10) and
     * p (20,30) give dx 10, dy 20, a box at (10,-10) of size 20 by 40, and direction 1 because
     * both coordinates grow.
     */
    public void dragHandleA(PointF2 p) {
        PointF2 localPoint = getContext().getCurrentPoint();
        float dx = p.getX() - localPoint.getX();
        float dy = p.getY() - localPoint.getY();
        Rectangle2 localRect = new Rectangle2();
        localRect.setLocation(Point2.round(new PointF2(localPoint.getX(), localPoint.getY() - dy)));
        localRect.setSize(Size2.round(new SizeF2(dx * 2, dy * 2)));
        // Direction is 1 when p differs from the current point in the same sense on both axes and
        // 2 otherwise; dragHandleB makes the opposite choice.
        int direction = localPoint.getX() > p.getX() && localPoint.getY() > p.getY() || localPoint.getX() < p.getX() && localPoint.getY() < p.getY() ? 1 : 2;
        float[] startAngle = new float[]{0};
        float[] sweepAngle = new float[]{0};
        ArcGeometry.computeArc(RectangleF2.to_RectangleF(localRect), Point2.to_PointF(Point2.round(localPoint)), Point2.to_PointF(Point2.round(p)), direction, startAngle, sweepAngle);
        addEllipse(RectangleF2.to_RectangleF(localRect), startAngle[0], sweepAngle[0]);
        getContext().setCurrentPoint(p);
    }

    /**
     * Mirror of dragHandleA with the box shifted left by dx instead of up by dy: current (10,10)
     * and p (20,30) give a box at (0,10), size 20 by 40, direction 2. Angles come from the rounded
     * box, but the ellipse is added with the unrounded one.
     */
    public void dragHandleB(PointF2 p) {
        PointF2 localPoint = getContext().getCurrentPoint();
        float dx = p.getX() - localPoint.getX();
        float dy = p.getY() - localPoint.getY();
        RectangleF2 localRect = new RectangleF2();
        localRect.setLocation(new PointF2(localPoint.getX() - dx, localPoint.getY()));
        localRect.setSize(new SizeF2(dx * 2, dy * 2));
        int direction = localPoint.getX() > p.getX() && localPoint.getY() > p.getY() || localPoint.getX() < p.getX() && localPoint.getY() < p.getY() ? 2 : 1;
        float[] startAngle = new float[]{0};
        float[] sweepAngle = new float[]{0};
        ArcGeometry.computeArc(RectangleF2.to_RectangleF(Rectangle2.round(localRect)), Point2.to_PointF(Point2.round(localPoint)), Point2.to_PointF(Point2.round(p)), direction, startAngle, sweepAngle);
        addEllipse(localRect, startAngle[0], sweepAngle[0]);
        getContext().setCurrentPoint(p);
    }

    /**
     * Must precede startTextLine and appendText; localRect becomes the fill-brush bounds, while
     * textFlowRect sets the wrap width and the area used for alignment.
     */
    public final void beginTextFlow(RectangleF2 localRect, RectangleF2 textFlowRect, int verticalAlignment, Insets2 start) {
        this.startPoints = start;
        resetPath();
        localRect.CloneTo(bounds);
        this.textFlow = new TextFlow(textFlowRect, verticalAlignment);
    }

    public final void startTextLine(PointF2 start, float offset, int horizontalAlignment) {
        this.textFlow.startLine(start, offset, horizontalAlignment);
    }

    /**
     * Reading the cursor horizontally aligns the lines not yet aligned; finishTextFlow does not
     * align them, so lines left unaligned when it runs keep their left positions.
     */
    public void updateEndPoint() {
        getContext().setCurrentPoint(this.textFlow.getCursor());
    }

    /**
     * Order matters: bounds are emptied first, runs are gathered with vertical alignment, the end
     * transform goes to that annotation alone, and only after it is added does the start transform
     * reach the container through appendRecord. Insets and flow are then reset, so more text needs
     * a new beginTextFlow.
     */
    public void finishTextFlow() {
        RectangleF2.getEmpty().CloneTo(bounds);
        Annotation2 annotation = this.textFlow.collectPath(this);
        Matrix2 matrix = new Matrix2();
        ShapeConverter.applyTransform(this.endPoints, matrix);
        annotation.setTransform(matrix);
        addPath(annotation);
        Matrix2 startMatrix = new Matrix2();
        ShapeConverter.applyTransform(this.startPoints, startMatrix);
        appendRecord(startMatrix);
        this.endPoints = new Insets2();
        this.startPoints = new Insets2();
        this.textFlow = null;
    }

    public final void appendText(String text, Font2 font, int fontSize, int baseLine, float lineHeight, boolean boxFits) {
        this.textFlow.appendText(text, font, fontSize, baseLine, lineHeight, boxFits);
    }

    @Override
    protected void flushGroup() {
        // Content and overlay are each styled with the context angle only when present; the group
        // is then added and cleared so the next group starts fresh.
        if (currentGroup.getContent() != null)
            GeometryConverter.applyStyle(currentGroup.getContent(), getContext().getAngle());

        if (currentGroup.getOverlay() != null)
            GeometryConverter.applyStyle(currentGroup.getOverlay(), getContext().getAngle());

        addPath(currentGroup);
        currentGroup = null;
    }

    /**
     * Fill and stroke pens both come from createStroke with fontInfo, so setFontInfo changes both.
     */
    @Override
    public Pen2 getFillColor() {
        return ShapeConverter.createStroke(this.fontInfo);
    }

    @Override
    public Pen2 getStrokeColor() {
        return ShapeConverter.createStroke(this.fontInfo);
    }

    /**
     * Uses the current bounds, which are the text block rectangle during a flow and empty after
     * finishTextFlow.
     */
    @Override
    public Brush2 getFillPattern() {
        return ShapeConverter.createBrush(this.clipData, bounds);
    }

    @Override
    public Font2 getResources() {
        return ShapeConverter.createFont(this.textStyleData);
    }

    @Override
    public Color2 getBlendMode() {
        return this.brush;
    }

    public final void setFontInfo(LineState value) {
        this.fontInfo = value;
    }

    public final void setClipData(BrushBase value) {
        this.clipData = value;
    }

    public final void setTextStyleData(PngSettings value) {
        this.textStyleData = value;
    }

    public final void setBrush(Color2 value) {
        this.brush = value;
    }

    private void addPath(Annotation2 region) {
        container.addNode((ContentNode) region);
    }

    /**
     * Copies three style references but not brush or rotation; the referenced objects end up
     * shared with source.
     */
    public final void copyStateFrom(TextBlockEditor source) {
        this.fontInfo = source.fontInfo;
        this.clipData = source.clipData;
        this.textStyleData = source.textStyleData;
    }

    /**
     * One wrapped line of text whose runs keep their placed positions until shifted together for
     * alignment.
     */
    private static class TextLine {
        private final ObjectList<ContainerElement> runs = new ObjectList<>();

        public ObjectList<ContainerElement> getRuns() {
            return this.runs;
        }

        /**
         * Example: line width 100 with runs totalling 60 shifts every run right by 20; alignRight
         * would shift them by 40.
         */
        public void alignCenter(float lineWidth) {
            float d = (lineWidth - measureWidth()) / 2;
            offsetRuns(d, 0);
        }

        public void alignRight(float lineWidth) {
            offsetRuns(lineWidth - measureWidth(), 0);
        }

        /**
         * Negative offsets are clamped to zero, so runs never move left or up and a line wider
         * than its box keeps its left position.
         */
        public void offsetRuns(float dx, float dy) {
            if (dy < 0)
                dy = 0;

            if (dx < 0)
                dx = 0;

            Iterator<ContainerElement> enumerator = this.runs.iterator();
            try {
                while (enumerator.hasNext()) {
                    ContainerElement n = enumerator.next();
                    n.setLocation(GeometryConverter.convertPoint(new PointF2(n.getLocation().getX() + dx, n.getLocation().getY() + dy)));
                }
            } finally {
                if (TypeHelper.isInstanceOf(enumerator, Disposable.class))
                    ((Disposable) enumerator).dispose();
            }
        }

        private float measureWidth() {
            float lw = 0;
            Iterator<ContainerElement> enumerator = this.runs.iterator();
            try {
                while (enumerator.hasNext()) {
                    ContainerElement n = enumerator.next();
                    lw += n.getSize().getWidth();
                }
            } finally {
                if (TypeHelper.isInstanceOf(enumerator, Disposable.class))
                    ((Disposable) enumerator).dispose();
            }

            return lw;
        }
    }

    /**
     * Lays out words into TextLine runs, tracking the cursor, the width used on the current line
     * against maxWidth for wrapping, and the first line not yet horizontally aligned.
     */
    private static class TextFlow {
        private ObjectList<TextLine> lines = new ObjectList<>();
        private final int maxWidth;
        private TextLine currentLine;
        /**
         * Integer width already used on the current line; it starts at the line's offset, so an
         * indent counts toward wrapping.
         */
        private int lineWidth;
        private PointF2 cursor = new PointF2();
        private int horizontalAlignment;
        private final int verticalAlignment;
        private RectangleF2 bounds = new RectangleF2();
        /**
         * startLine points this at its new line and alignLines moves it past the end, so each line
         * is aligned once.
         */
        private int firstLineIndex;
        private float indent = 0;

        public TextFlow(RectangleF2 rc, int verticalAlignment) {
            // maxWidth is the integer wrap limit, while alignment uses the float width of bounds.
            this.maxWidth = TypeHelper.toInt(rc.getWidth());
            rc.CloneTo(this.bounds);
            this.verticalAlignment = verticalAlignment;
        }

        /**
         * The offset counts as used width and as an extra indent applied once, to the first run
         * placed.
         */
        public void startLine(PointF2 start, float offset, int horizontalAlignment) {
            start.CloneTo(this.cursor);
            this.horizontalAlignment = horizontalAlignment;
            this.lineWidth = TypeHelper.toInt(offset);
            this.indent = offset;
            this.currentLine = new TextLine();
            this.lines.addItem(this.currentLine);
            this.firstLineIndex = this.lines.size() - 1;
        }

        public final void appendText(String text, Font2 font, int fontSize, int baseLine, float lineHeight, boolean boxFits) {
            // baseLine acts as a percentage scale on run height: 120 with a measured height of 10
            // gives 12.
            double opacity = (double) baseLine / 100.0;
            Color2 defaultColor = new Color2(fontSize);
            // The background is the color built from fontSize only when flag bit 4 of the font is
            // set; otherwise the default color is used.
            Color2 background = ((font.getFlags() & 4) != 0 ? defaultColor : Color2.DEFAULT_COLOR);
            for (String word : splitWords(text)) {
                if (word != null) {
                    SizeF2 sz = GeometryConverter.convertSize(font.measureString(word));
                    sz.setHeight(TypeHelper.toInt(MathUtils.round(opacity * sz.getHeight())));
                    // Wrap to a new line when the word would overflow a non-empty line
                    if (boxFits && sz.getWidth() + this.lineWidth > this.maxWidth && this.lineWidth != 0) {
                        this.currentLine = new TextLine();
                        this.lines.addItem(this.currentLine);
                        this.lineWidth = 0;
                    }

                    // The first run of a line moves the cursor down by that run's height and back
                    // to the left edge plus lineHeight and the pending indent. Example: bounds X
                    // 10, lineHeight 2 and indent 5 give X 17; later lines start at 12 because
                    // indent is zeroed.
                    if (this.currentLine.getRuns().size() == 0) {
                        this.cursor.setY(this.cursor.getY() + sz.getHeight());
                        this.cursor.setX(this.bounds.getX() + lineHeight + this.indent);
                        this.indent = 0;
                    }

                    ContainerElement n = new ContainerElement(font, defaultColor, background, GeometryConverter.convertPoint(this.cursor), word, GeometryConverter.convertSize(sz), 0);
                    this.currentLine.getRuns().addItem(n);
                    this.lineWidth += TypeHelper.toInt(sz.getWidth());
                    // The cursor advances by the width cast to int, so fractional widths are
                    // dropped from X.
                    this.cursor.setX(this.cursor.getX() + (int) sz.getWidth());
                }
            }
        }

        /**
         * Has a side effect: it aligns the lines not yet aligned, so a second call does not move
         * the runs again.
         */
        public PointF2 getCursor() {
            this.alignLines();
            return this.cursor;
        }

        /**
         * An empty flow returns an empty annotation without vertical alignment. Otherwise every
         * run, line by line, moves into one annotation and the lines are cleared, so a second call
         * returns an empty result.
         */
        public Annotation2 collectPath(TextBlockEditor canvas) {
            Annotation2 resultPath = new Annotation2();
            if (this.lines.size() == 0)
                return resultPath;

            this.applyVerticalAlignment();
            Iterator<TextLine> enumerator = this.lines.iterator();
            try {
                while (enumerator.hasNext()) {
                    Iterator<ContainerElement> enumerator3 = enumerator.next().getRuns().iterator();
                    try {
                        while (enumerator3.hasNext()) {
                            ContainerElement previousText = enumerator3.next();
                            resultPath.addNode((ContentNode) previousText);
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(enumerator3, Disposable.class))
                            ((Disposable) enumerator3).dispose();
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(enumerator, Disposable.class))
                    ((Disposable) enumerator).dispose();
            }

            this.lines.clear();
            return resultPath;
        }

        // Each token keeps its trailing separator; the remainder forms the last token.
        private static String[] splitWords(String input) {
            ObjectList<String> tokenBuffer = new ObjectList<>();
            // The loop stops before the last character, so a separator in last position stays
            // inside the final token instead of ending one.
            String seps = "+-/_()|\\.,:*?!% ";
            int start = 0;
            int cnt = input.length() - 1;
            for (int i = 0; i < cnt; i++) {
                if (StringUtils.contains(seps, StringUtils.fromCharCode(CharUtils.toCharCode(input.charAt(i))))) {
                    tokenBuffer.addItem(StringUtils.substring(input, start, i - start + 1));
                    start = i + 1;
                }
            }

            tokenBuffer.addItem(StringUtils.substring(input, start, cnt - start + 1));
            return (String[]) tokenBuffer.toArray(new String[0]);
        }

        /**
         * Covers lines opened by wrapping as well as the one from startLine, then marks them all
         * done.
         */
        private void alignLines() {
            int sz = this.lines.size();
            for (int i = this.firstLineIndex; i < sz; i++) {
                TextLine buf = this.lines.get_Item(i);
                this.alignLine(buf);
            }
            this.firstLineIndex = sz;
        }

        private void alignLine(TextLine ar) {
            // Value 6 is tested before bit 2 because it contains bit 2; testing bit 2 first would
            // right-align centered lines.
            if ((this.horizontalAlignment & 6) == 6)
                ar.alignCenter(this.bounds.getWidth());
            else if ((this.horizontalAlignment & 2) == 2)
                ar.alignRight(this.bounds.getWidth());
        }

        private void applyVerticalAlignment() {
            // 24 is tested before 8 for the same reason: it contains bit 8.
            if ((this.verticalAlignment & 24) == 24)
                this.centerVertically();
            else if ((this.verticalAlignment & 8) == 8)
                this.alignBottom();
        }

        private void centerVertically() {
            // Half the free space below the text: height 100, top 0 and cursor Y 40 give a shift
            // of 30, clamped to zero when text overflows.
            float d = (this.bounds.getHeight() - (this.cursor.getY() - this.bounds.getTop())) / 2;
            Iterator<TextLine> enumerator = this.lines.iterator();
            try {
                while (enumerator.hasNext()) {
                    TextLine ar = enumerator.next();
                    ar.offsetRuns(0, d);
                }
            } finally {
                if (TypeHelper.isInstanceOf(enumerator, Disposable.class))
                    ((Disposable) enumerator).dispose();
            }
        }

        private void alignBottom() {
            // Example: height 100, top 0 and cursor Y 40 give a shift of 60. If the text is taller
            // than the box, the shift is clamped to zero.
            float d = this.bounds.getHeight() - (this.cursor.getY() - this.bounds.getTop());
            Iterator<TextLine> enumerator = this.lines.iterator();
            try {
                while (enumerator.hasNext()) {
                    TextLine ar = enumerator.next();
                    ar.offsetRuns(0, d);
                }
            } finally {
                if (TypeHelper.isInstanceOf(enumerator, Disposable.class))
                    ((Disposable) enumerator).dispose();
            }
        }
    }
}
