/*
 * Records text runs as they are reported for each page, and later moves or stretches the runs of a
 * freshly parsed copy of that page so that each line keeps its recorded widths. addRun stores an
 * old segment per run in segmentsByPage and remembers the run's font in fontsById. alignPage
 * re-reads the page's content stream into new segments and groups old and new segments by baseline
 * within a 0.5 tolerance. It pairs each old baseline with the first new baseline close to it and
 * hands groups of equal size to alignSegment. A page is only aligned if addRun saw it first, and
 * once finish has been called no page is aligned any more.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.CoordinateOrigin;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.EntryCache;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentOperatorRun;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentStreamParser;
import com.belvovio.signature.internal.c.a.pd.internal.text6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Comparator;

/**
 * Listener that collects the recorded side of the comparison through addRun and applies it through
 * alignPage; one instance holds state for every page it has seen.
 */
class TextLineAligner implements AlignmentListener {
    /**
     * Old segments per page number, in the order addRun received them; a page's list is created
     * when its first run arrives.
     */
    private final Dictionary2<Integer, GenericList<AlignedSegment>> segmentsByPage = new Dictionary2<>();
    private EntryCache entryCache;
    /**
     * Largest baseline distance at which two segments count as one line, in the units of the run
     * coordinates; it is static, so all instances share it.
     */
    private static double tolerance = 0.5;
    /**
     * First font seen for each font id; old segments keep only the id, so this map supplies their
     * font later.
     */
    private Dictionary2<Integer, FontObject> fontsById = new Dictionary2<>();
    /**
     * Set by finish; once true, alignPage returns at once.
     */
    private boolean finished = false;

    public TextLineAligner(EntryCache entryCache) {
        this.entryCache = entryCache;
    }

    @Override
    public void addRun(Page page, ContentGlyphOp run) {
        // Captures the run's start x, baseline y, width, text, the width of a space in its font
        // and its text state now, because the old segment does not keep the run itself.
        AlignedSegment segment = new AlignedSegment(getStart(run), getBaseline(run), getRunWidth(run), run.getRun().getText(), getSpaceWidth(run), run.getState(), run.getState().getFont().getId());

        registerFont(run.getState().getFont());

        // The first run for a page creates its list; later runs append in arrival order.
        if (!segmentsByPage.containsKey(page.getNumber())) {
            segmentsByPage.addItem(page.getNumber(), new GenericList<AlignedSegment>());
        }
        segmentsByPage.get_Item(page.getNumber()).addItem(segment);
    }

    @Override
    public void alignPage(Page page) {
        if (finished) return;
        // Null means addRun never saw this page, so there is nothing to match against.
        GenericList<AlignedSegment> oldSegments = getSegments(page.getNumber());
        if (oldSegments == null) return;

        // Parses the page's current resources and contents; the glyph runs found here are the ones
        // that will be shifted or scaled.
        ContentStreamParser newSegments = new ContentStreamParser(page, page.getResources(), page.getContents());
        GenericList<AlignedSegment> unmatchedNewSegments = collectSegments(newSegments);

        // Old segments are keyed by their stored baseline and new ones by the baseline read from
        // the live run; see getPosition.
        Dictionary2<Double, GenericList<AlignedSegment>> baseLineOldSegments = groupByBaseline(oldSegments);

        Dictionary2<Double, GenericList<AlignedSegment>> baseLineNewSegments = groupByBaseline(unmatchedNewSegments);

        try {
            // begin and end bracket every change to the runs; the finally block makes end run even
            // if alignment throws.
            newSegments.getRenderer().begin();
            for (Object oldBaseline : baseLineOldSegments.getKeys()) {
                double oldBaseLine = TypeConverter.convert(oldBaseline, double.class).doubleValue();
                // key stays 0.0 when no new baseline lies within tolerance, and a 0.0 key skips
                // the line; if several new keys are close, e.g. 500.0 and 500.6 for old 500.3, the
                // first one in the map's key order is used.
                double key = 0.0;
                double newBaseLine;
                for (Object k : baseLineNewSegments.getKeys()) {
                    newBaseLine = TypeConverter.convert(k, double.class).doubleValue();
                    if (DoubleComparer.areEqual(oldBaseLine, newBaseLine, tolerance)) {
                        key = newBaseLine;
                        break;
                    }
                }
                if (!DoubleComparer.areEqual(key, 0.0)) {
                    alignMatched(baseLineOldSegments.get_Item(oldBaseLine), baseLineNewSegments.get_Item(key));
                }
            }
        } finally {
            newSegments.getRenderer().end();
        }
    }

    private byte pageSide(GenericList<AlignedSegment> baseLines, Page page) {
        if (baseLines.size() == 0) {
            return Side.LEFT;
        }
        double middle = (page.getPageInfo().getWidth() - page.getPageInfo().getMargin().getLeft()) / 2.0;
        return (baseLines.get_Item(0).position < middle) ? Side.LEFT : Side.RIGHT;
    }

    @Override
    public void finish() {
        finished = true;
    }

    private void alignForward(GenericList<AlignedSegment> oldSegments, GenericList<AlignedSegment> newSegments) {
        if (!canAlign(oldSegments, newSegments)) {
            return;
        }

        // first segment
        adjustEdge(oldSegments.get_Item(0), newSegments.get_Item(0), Side.LEFT);

        for (int i = 1; i < oldSegments.size(); i++) {
            adjustGap(oldSegments.get_Item(i - 1), oldSegments.get_Item(i), newSegments.get_Item(i - 1), newSegments.get_Item(i), ReadingDirection.RIGHT_TO_LEFT);
        }
    }

    private void alignBackward(GenericList<AlignedSegment> oldSegments, GenericList<AlignedSegment> newSegments) {
        if (!canAlign(oldSegments, newSegments)) {
            return;
        }

        // last segment
        adjustEdge(oldSegments.get_Item(oldSegments.size() - 1), newSegments.get_Item(newSegments.size() - 1), Side.RIGHT);

        for (int i = oldSegments.size() - 1; i > 0; i--) {
            AlignedSegment segment = oldSegments.get_Item(i);
            AlignedSegment nextSegment = oldSegments.get_Item(i - 1);
            AlignedSegment newSegment = newSegments.get_Item(i);
            AlignedSegment nextNewSegment = newSegments.get_Item(i - 1);

            adjustGap(nextSegment, segment, nextNewSegment, newSegment, ReadingDirection.LEFT_TO_RIGHT);
        }
    }

    private void adjustEdge(AlignedSegment oldSegment, AlignedSegment newSegment, byte side) {
        double oldSegmentWidth = fontsById.get_Item(oldSegment.fontId).measureWidth(newSegment.run.getRun().getText(), newSegment.run.getState().getCharacterSpacing());
        double newSegmentWidth = newSegment.run.getState().getFont().measureWidth(newSegment.run.getRun().getText(), newSegment.run.getState().getCharacterSpacing());
        double treshold = 2;
        if (MathHelper.abs(oldSegmentWidth - newSegmentWidth) > treshold) {
            // mismatch font
            if (side == Side.RIGHT) {
                // move it to the right border of old shape
                double shapeRight = oldSegment.position + oldSegment.height;
                double newRight = shapeRight - newSegmentWidth;

                setPosition(newSegment, (float) newRight);
            } else {
                // move it to the left border of old shape

                if (!DoubleComparer.areEqual(getStart(newSegment.run), oldSegment.position)) {
                    setPosition(newSegment, (float) (oldSegment.position));
                }
            }
        }
    }

    private void adjustPair(AlignedSegment oldSegment1, AlignedSegment oldSegment2, AlignedSegment newSegment1, AlignedSegment newSegment2) {
    }

    private void alignMatched(GenericList<AlignedSegment> oldSegments, GenericList<AlignedSegment> newSegments) {
        // Groups of different size cannot be paired one to one, so the whole line is left
        // unchanged.
        if (oldSegments.size() != newSegments.size()) return;

        // groupByBaseline sorted both lists, old ones by recorded start x and new ones by current
        // start x, so index i pairs the i-th segment from the left on each side.
        for (int i = 0; i < oldSegments.size(); i++) {
            AlignedSegment oldSegment = oldSegments.get_Item(i);
            AlignedSegment newSegment = newSegments.get_Item(i);

            alignSegment(oldSegment, newSegment);
        }
    }

    /**
     * Makes the new run as wide as the recorded one: a narrower run gets extra spacing through
     * shiftRun, a wider run is squeezed through scaleRun, and equal widths are left alone.
     */
    private void alignSegment(AlignedSegment oldSegment, AlignedSegment newSegment) {

        // The height field holds the run width captured by addRun; see the AlignedSegment
        // constructor.
        double oldWidth = oldSegment.height;
        double newWidth = getRunWidth(newSegment.run);

        if (DoubleComparer.areEqual(oldWidth, newWidth)) return;

        // For example, old 120 and new 100 shift the run by the 20 missing units, while old 90 and
        // new 100 scale it to 90 percent.
        if (oldWidth > newWidth) {
            shiftRun(newSegment.run, oldWidth);
        } else {
            scaleRun(newSegment.run, oldWidth);
        }
    }

    /**
     * Old segments keep their baseline in the width field, so both kinds yield a baseline y here
     * for grouping.
     */
    private double getPosition(AlignedSegment s) {
        return (s.kind == AlignedSegment.SegmentKind.OLD_SEGMENT) ? s.width : getBaseline(s.run);
    }

    /**
     * Passes only the missing width, the target minus the current width, converted by toRelative.
     */
    private void shiftRun(ContentGlyphOp run, double shift) {
        run.setShift(toRelative(run, shift - getRunWidth(run)));
    }

    /**
     * Target width over current width as a percentage, e.g. 90 over 100 gives 90.0.
     */
    private void scaleRun(ContentGlyphOp run, double shift) {
        run.setScalePercent((float) (shift / getRunWidth(run) * 100));
    }

    private void adjustGap(AlignedSegment oldSegment1, AlignedSegment oldSegment2, AlignedSegment newSegment1, AlignedSegment newSegment2, byte direction) {
        double oldSegment1Right = (oldSegment1.position + oldSegment1.height);
        double oldSegment2Left = oldSegment2.position;
        double newSegment1Left = getStart(newSegment1.run);
        double newSegment1Right = newSegment1Left + getRunWidth(newSegment1.run);
        double newSegment2Left = getStart(newSegment2.run);

        double oldShiftToPreviousSegments = oldSegment2Left - oldSegment1Right;
        double newShiftToPreviousSegments = newSegment2Left - newSegment1Right;


        double difference = newShiftToPreviousSegments - oldShiftToPreviousSegments;
        double treshold = 1;
        if (MathHelper.abs(difference) > treshold) {
            if (direction == ReadingDirection.LEFT_TO_RIGHT) {
                setPosition(newSegment1, (float) (newSegment1Left + difference));
            } else {
                setPosition(newSegment2, (float) (newSegment1Right + oldShiftToPreviousSegments));
            }
        }
    }

    /**
     * Groups segments whose baseline lies within tolerance of an existing key; the key is the
     * baseline of the segment that opened the group, so for 700.0, 700.4 and 700.8 in that order
     * the first two share key 700.0, while 700.8 is 0.8 away and opens its own group.
     */
    private Dictionary2<Double, GenericList<AlignedSegment>> groupByBaseline(GenericList<AlignedSegment> segment) {
        Dictionary2<Double, GenericList<AlignedSegment>> baseLineSegments = new Dictionary2<>();
        // An empty input returns before get_Item(0) is reached below.
        if (segment.size() == 0) {
            return baseLineSegments;
        }

        for (AlignedSegment s : segment) {
            // -1.0 marks that no existing key was close enough.
            double segmentKey = -1.0;
            double p = getPosition(s);
            for (Object key : baseLineSegments.getKeys()) {
                double k = TypeConverter.convert(key, double.class).doubleValue();
                if (DoubleComparer.areEqual(k, p, tolerance)) {
                    segmentKey = k;
                    break;
                }
            }
            if (DoubleComparer.areEqual(segmentKey, -1.0)) {
                baseLineSegments.addItem(p, new GenericList<AlignedSegment>());
                segmentKey = p;
            }
            baseLineSegments.get_Item(segmentKey).addItem(s);
        }

        // The sort mode comes from the first segment's kind, so a list must hold one kind only;
        // each call in alignPage passes such a list.
        SegmentComparer cmp = new SegmentComparer(this, segment.get_Item(0).kind);
        for (Object key : baseLineSegments.getKeys()) {
            baseLineSegments.get_Item(TypeConverter.convert(key, double.class).doubleValue()).sort(cmp);
        }

        return baseLineSegments;

    }

    /**
     * Turns every glyph operation of every text-show operator run into a new segment carrying the
     * space width of its font; the order follows the parser.
     */
    private GenericList<AlignedSegment> collectSegments(ContentStreamParser parser) {
        GenericList<AlignedSegment> segments = new GenericList<AlignedSegment>();

        for (ContentOperatorRun run : parser.getOperatorRuns(StringHelper.TEXT_SHOW, false)) {
            for (int i = 0; i < run.getGlyphs().length; i++) {
                segments.addItem(new AlignedSegment(run.getGlyphs()[i], getSpaceWidth(run.getGlyphs()[i])));
            }
        }
        return segments;
    }

    /**
     * Returns null rather than an empty list so alignPage can tell a page it never saw.
     */
    private GenericList<AlignedSegment> getSegments(int pageNum) {
        if (!segmentsByPage.containsKey(pageNum)) {
            return null;
        }
        return segmentsByPage.get_Item(pageNum);
    }

    /**
     * X of the run's first glyph.
     */
    private double getStart(ContentGlyphOp run) {
        return run.getX(0);
    }

    /**
     * Y of the run's first glyph measured at the baseline, the value segments are grouped by.
     */
    private double getBaseline(ContentGlyphOp run) {
        return run.getY(0, CoordinateOrigin.BaseLine);
    }

    private double getRunWidth(ContentGlyphOp run) {
        return run.getWidth();
    }

    /**
     * Maps a single space through the run's font into a one-element array used as an out
     * parameter, then measures that name with the run's character spacing.
     */
    private double getSpaceWidth(ContentGlyphOp run) {
        NameObject[] space = {null};
        run.getState().getFont().mapText(new MappingState(" "), space);
        return run.getState().getFont().measureWidth(space[0], run.getState().getCharacterSpacing());
    }

    /**
     * Moves only horizontally: y is re-read from the run's own baseline, so the line stays in
     * place.
     */
    private void setPosition(AlignedSegment newSegment, float value) {
        newSegment.run.setCoordinate(value, (float) getBaseline(newSegment.run), CoordinateOrigin.BaseLine);
    }

    /**
     * Spreads the value over each character of the run, divides out the text matrix and transform
     * scales, then adds the state's line width; e.g. 20 over a 10-character run with both scales 1
     * and line width 0 gives 2.
     */
    private double toRelative(ContentGlyphOp run, double value) {
        return value / run.getRun().getValue().length() / (run.getState().getTextMatrix().getScale() * run.getState().getTransform().getScale()) + run.getState().getLineWidth();
    }

    private boolean canAlign(GenericList<AlignedSegment> old, GenericList<AlignedSegment> newSegments) {
        if (old.size() != newSegments.size()) return false;
        if (old.size() < 2) return false;
        return true;

    }

    private boolean isShifted(TextState2 state) {
        return !DoubleComparer.areEqual(state.getTextRise(), (float) 0) || !DoubleComparer.areEqual(state.getLineWidth(), (float) 0);
    }

    /**
     * Keeps the first font object registered for an id; later fonts with the same id are ignored.
     */
    private void registerFont(FontObject font) {
        if (!fontsById.containsKey(font.getId())) {
            fontsById.addItem(font.getId(), font);
        }
    }

    private double getSegmentWidth(AlignedSegment s) {
        if (s.kind == AlignedSegment.SegmentKind.OLD_SEGMENT) {
            return fontsById.get_Item(s.fontId).measureWidth(s.text, s.style.getCharacterSpacing());
        } else {
            return s.run.getState().getFont()
                    .measureWidth(s.run.getRun().getText(), s.run.getState().getCharacterSpacing());
        }
    }

    /**
     * Orders segments left to right; the direction field holds a SegmentKind value that chooses
     * between the stored position of old segments and the current start x of new ones.
     */
    private static class SegmentComparer implements Comparator {
        private final byte direction;
        private final TextLineAligner owner;

        public SegmentComparer(TextLineAligner owner, byte direction) {
            this.owner = owner;
            this.direction = direction;
        }

        public int compareSegments(AlignedSegment s1, AlignedSegment s2) {
            if (direction == AlignedSegment.SegmentKind.OLD_SEGMENT) {
                return DoubleParser.compare(s1.position, s2.position);
            } else {
                return DoubleParser.compare(owner.getStart(s1.run), owner.getStart(s2.run));
            }
        }

        @Override
        public int compare(Object o, Object o1) {
            // Bridge for the raw Comparator; it casts both arguments, so the sorted list must hold
            // only AlignedSegment.
            return compareSegments((AlignedSegment) o, (AlignedSegment) o1);
        }
    }

    /**
     * Byte constants whose names are registered with EnumBase; the registered values 0 and 1 match
     * LEFT and RIGHT.
     */
    private final static class Side extends EnumBase {

        static {
            register(new EnumDefinition(Side.class, Byte.class) {
                {
                    addValue("Left", (long) 0);
                    addValue("Right", (long) 1);
                }
            });
        }

        public static final byte LEFT = 0;
        public static final byte RIGHT = 1;
    }

    /**
     * Byte constants whose names are registered with EnumBase; the registered values 0 and 1 match
     * LEFT_TO_RIGHT and RIGHT_TO_LEFT.
     */
    private final static class ReadingDirection extends EnumBase {
        static {
            register(new EnumDefinition(ReadingDirection.class, Byte.class) {
                {
                    addValue("LeftToRight", (long) 0);
                    addValue("RightToLeft", (long) 1);
                }
            });
        }

        public static final byte LEFT_TO_RIGHT = 0;
        public static final byte RIGHT_TO_LEFT = 1;
    }

    /**
     * One side of a comparison: an old segment is a set of values copied by addRun, while a new
     * segment wraps a live glyph run from collectSegments and reads its geometry from that run.
     */
    private static class AlignedSegment {
        /**
         * Start x for old segments; new segments leave it at 0 and are measured through getStart
         * instead.
         */
        double position;
        /**
         * Holds the baseline y for old segments, filled from the constructor's baseline argument.
         */
        double width;
        /**
         * Holds the run width for old segments, filled from the constructor's width argument.
         */
        double height;
        String text;
        /**
         * Width of a space in the segment's font, set by addRun and collectSegments.
         */
        double spacing;
        int fontId;
        TextState2 style;
        /**
         * Set only for new segments; old segments leave it null.
         */
        ContentGlyphOp run;
        /**
         * Tells which fields are meaningful and how SegmentComparer orders the segment.
         */
        byte kind;

        public AlignedSegment(double start, double baseline, double width, String text, double spaceWidth, TextState2 state, int fontId) {
            this.position = start;
            this.width = baseline;
            this.height = width;
            this.text = text;
            this.spacing = spaceWidth;
            this.style = state;
            this.fontId = fontId;
            this.kind = SegmentKind.OLD_SEGMENT;
        }

        public AlignedSegment(ContentGlyphOp run) {
            this.run = run;
            this.kind = SegmentKind.NEW_SEGMENT;
        }

        public AlignedSegment(ContentGlyphOp run, double spaceWidth) {
            this.run = run;
            this.kind = SegmentKind.NEW_SEGMENT;
            this.spacing = spaceWidth;
        }

        /**
         * Registers the names OldSegment and NewSegment with values 0 and 1, matching the byte
         * constants; the private constructor stops instances being made outside the class.
         */
        public static final class SegmentKind extends EnumBase {

            static {
                register(new EnumDefinition(SegmentKind.class, Byte.class) {
                    {
                        addValue("OldSegment", (long) 0);
                        addValue("NewSegment", (long) 1);
                    }
                });
            }

            public static final byte OLD_SEGMENT = 0;
            public static final byte NEW_SEGMENT = 1;

            private SegmentKind() {
            }
        }
    }
}
