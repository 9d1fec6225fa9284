/*
 * Groups the path-building operators of one drawn path into subpaths and records how that path is
 * painted. The constructor opens the first subpath, and addSegment and addSegmentAndClose extend
 * the newest one. addClip and addPaintOperator OR PaintMode bits into paintFlags and append the
 * operator to the clips list, which Subpath.getSegmentsWithOwner reads back. Subpaths map their
 * points through the page's transform, so bounds must be read before setFinished drops the page.
 * findSubpath then picks, among the subpaths of a clip-only path, the one whose first operator
 * sits nearest a glyph's operator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs2;

import com.belvovio.signature.internal.c.a.pd.CoordinateOrigin;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.OperatorStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.operators.Clip;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathEOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.EOClip;
import com.belvovio.signature.internal.c.a.pd.operators.EOFill;
import com.belvovio.signature.internal.c.a.pd.operators.EOFillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;
import com.belvovio.signature.internal.c.a.pd.operators.FillStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;

public class PathDrawing {
    /**
     * Bit values that combine with OR in paintFlags, so stroke plus fill is 3 and clip alone is 4.
     */
    @ObfuscatedAttribute
    public static final class PaintMode extends EnumBase {

        public static final int STROKING = 1;
        public static final int FILLING = 2;
        public static final int CLIPPING = 4;

        static {
            EnumBase.register(new EnumRegistration(PaintMode.class, Integer.class) {{
                addEntry("Stroking", STROKING);
                addEntry("Filling", FILLING);
                addEntry("Clipping", CLIPPING);
            }});
        }

        /**
         * Private constructor to prevent instantiation.
         */
        private PaintMode() {

        }
    }

    public static final class ElementKind extends EnumBase {

        public static final int UNKNOWN = 0;
        public static final int BACKGROUND = 1;
        public static final int UNDERLINE = 2;
        public static final int STRIKEOUT = 3;
        public static final int TABLE_ELEMENT = 4;
        public static final int FORM_ELEMENT = 5;
        public static final int SECTION_DIVIDER = 6;
        public static final int COLUMN_DIVIDER = 7;

        static {
            EnumBase.register(new EnumDefinition(ElementKind.class, Integer.class) {{
                addEntry("Unknown", UNKNOWN);
                addEntry("Background", BACKGROUND);
                addEntry("Underline", UNDERLINE);
                addEntry("Strikeout", STRIKEOUT);
                addEntry("TableElement", TABLE_ELEMENT);
                addEntry("FormElement", FORM_ELEMENT);
                addEntry("SectionDivider", SECTION_DIVIDER);
                addEntry("ColumnDivider", COLUMN_DIVIDER);
            }});
        }

        private ElementKind() {
        }
    }

    /**
     * Never empty after construction, since the constructor adds the first subpath; addSegment
     * relies on this when it indexes the last entry.
     */
    private GenericList<Subpath> subpaths = new GenericList<>();
    /**
     * Receives clip operators and also paint operators, so it can hold both kinds; it is set to
     * null by setFinished.
     */
    private GenericList<OperatorStream.Entry> clips;
    /**
     * Union of all subpath bounds, filled on the first getBounds call and not cleared when
     * subpaths are added later.
     */
    private Rectangle bounds = null;
    private TextState2 page;
    private boolean finished;
    private int sequence;
    /**
     * OR of PaintMode bits gathered from clip and paint operators; findSubpath and
     * Subpath.computeFitRect require it to equal CLIPPING alone.
     */
    private int paintFlags;
    private int clipMode;
    private int lineWidth;
    private OperatorStream.Entry lastOperator;
    private String label;

    /**
     * Opens the first subpath with the given operator, which Subpath treats as its first segment.
     */
    public PathDrawing(OperatorStream.Entry operator, TextState2 page) {
        this.page = page;

        this.addSubpath(new Subpath(this, operator));

        clips = new GenericList();
        sequence = 0;
        clipMode = 0;
    }


    /**
     * Starts from the first subpath's box and joins each later one, so three subpaths give box0
     * joined with box1, then with box2; an empty subpath list leaves bounds null.
     */
    private void updateBounds() {
        if (this.bounds != null) return;
        if (this.getSubpaths().size() == 0) return;

        bounds = getSubpaths().get_Item(0).getBounds();
        for (int i = 1; i < getSubpaths().size(); i++) {
            Subpath subpath = getSubpaths().get_Item(i);
            bounds = bounds.join(subpath.getBounds());
        }
    }

    /**
     * Sets the owner before adding, because the subpath reads the page through its owner when it
     * computes its bounds.
     */
    public final void addSubpath(Subpath subpath) {
        subpath.setOwner(this);
        subpaths.addItem(subpath);
    }

    /**
     * Appends to the most recently added subpath.
     */
    public final void addSegment(OperatorStream.Entry operator) {
        getSubpaths().get_Item(getSubpaths().size() - 1).addSegment(operator);
    }

    /**
     * Closedness is recomputed after the append so it reflects the new last segment.
     */
    public final void addSegmentAndClose(OperatorStream.Entry operator) {
        this.addSegment(operator);
        this.getSubpaths().get_Item(getSubpaths().size() - 1).updateClosed();
    }

    /**
     * Operators other than Clip or EOClip are ignored and leave clipMode, flags and the list
     * untouched.
     */
    public final void addClip(OperatorStream.Entry operator, int clipMode) {
        if (!TypeConverter.isInstanceOf(operator.getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Clip.class) && !TypeConverter.isInstanceOf(operator.getOperator(), EOClip.class))
            return;

        this.clipMode = clipMode;
        this.paintFlags |= PaintMode.CLIPPING;
        this.clips.addItem(operator);
    }

    /**
     * One operator can match the stroke, fill or combined group; the combined operators set both
     * bits, for example FillStroke turns flags 0 into 3.
     */
    public final void addPaintOperator(OperatorStream.Entry operator) {
        if (TypeConverter.isInstanceOf(operator.getOperator(), Stroke.class) || TypeConverter.isInstanceOf(operator.getOperator(), ClosePathStroke.class))
            this.paintFlags |= PaintMode.STROKING;

        if (TypeConverter.isInstanceOf(operator.getOperator(), Fill.class) || TypeConverter.isInstanceOf(operator.getOperator(), EOFill.class))
            this.paintFlags |= PaintMode.FILLING;

        if (TypeConverter.isInstanceOf(operator.getOperator(), FillStroke.class) || TypeConverter.isInstanceOf(operator.getOperator(), EOFillStroke.class) || TypeConverter.isInstanceOf(operator.getOperator(), ClosePathFillStroke.class) || TypeConverter.isInstanceOf(operator.getOperator(), ClosePathEOFillStroke.class))
            this.paintFlags |= PaintMode.STROKING | PaintMode.FILLING;

        // Paint operators share the clips list, and the last subpath's closed flag is refreshed
        // since painting ends the path.
        this.clips.addItem(operator);
        this.getSubpaths().get_Item(getSubpaths().size() - 1).updateClosed();
    }

    public final GenericList<OperatorStream.Entry> getClips() {
        return clips;
    }

    // Finds the clipping subpath containing the glyph whose operator lies closest to it
    public final Subpath findSubpath(ContentGlyphOp cgOperator) {
        // A finished drawing has no page or clips, so no lookup is attempted.
        if (this.finished) return null;
        // Any stroke or fill bit, even with the clip bit, makes the flags differ from CLIPPING and
        // returns null.
        if (this.getPaintFlags() != PaintMode.CLIPPING) return null;

        // The glyph's first position, with y measured at the descender, is the point tested
        // against each subpath's box.
        Point gp = new Point(cgOperator.getX(0), cgOperator.getY(0, CoordinateOrigin.Descender));

        GenericList<Subpath> candidates = new GenericList();
        for (int i = 0; i < getSubpaths().size(); i++) {
            Subpath df = getSubpaths().get_Item(i);
            if (df.getBounds().contains(gp))
                candidates.addItem(df);
        }

        int min_distance = Integer.MAX_VALUE;
        Subpath best_path = null;
        for (Subpath df : candidates) {
            // Distance is the gap between the glyph operator's index and the subpath's first
            // segment index; with the glyph at 50 and subpaths starting at 10 and 45, the
            // distances are 40 and 5 and the second wins.
            int distance = MathHelper.abs(InternalHelper.getIndex(cgOperator.getOperatorEntry()) - InternalHelper.getIndex(df.getSegmentsWithOwner().get_Item(0)));

            // Strict comparison keeps the earlier candidate on a tie; with no candidates the
            // result is null.
            if (distance < min_distance) {
                min_distance = distance;
                best_path = df;
            }

        }

        return best_path;
    }

    public final Rectangle getBounds() {
        if (bounds == null)
            updateBounds();

        return bounds;
    }

    public final GenericList<Subpath> getSubpaths() {
        return subpaths;
    }

    public final TextState2 getPage() {
        return page;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Finishing is one-way in effect: the page reference and clips list are dropped, so later
     * getBounds or getClips callers see stale or null state.
     */
    public final void setFinished(boolean value) {
        finished = value;
        if (value) {
            // Removes this drawing from the page's list before the page reference is cleared.
            if (page.getPathDrawings().containsItem(this))
                page.getPathDrawings().removeItem(this);
            page = null;
            clips = null;
        }

    }

    public final int getPaintFlags() {
        return paintFlags;
    }

    final int getSequence() {
        return sequence;
    }

    final void setSequence(int value) {
        sequence = value;
    }

    public final int getClipMode() {
        return clipMode;
    }

    public final void setClipMode(int value) {
        clipMode = value;
    }

    public final int getLineWidth() {
        return lineWidth;
    }

    public final void setLineWidth(int value) {
        lineWidth = value;
    }


    public final OperatorStream.Entry getLastOperator() {
        return this.lastOperator;
    }

    public final void setLastOperator(OperatorStream.Entry value) {
        this.lastOperator = value;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }
}
