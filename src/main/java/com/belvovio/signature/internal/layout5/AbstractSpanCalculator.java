package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;

import java.util.ArrayList;

/**
 * Base for finding a location where a frame avoids other positioned frames. Subclasses supply the
 * steps of the span search.
 */
abstract class AbstractSpanCalculator {

    /**
     * Calls a specific spans calculator to update the spans for the location.
     */
    static Polygon2 layoutInFrame(Frame frame, Polygon2 polygon2) throws Exception {

        polygon2.isRectangle();

        com.belvovio.signature.internal.document.layout.internal.ClipRect rootRange = polygon2.getBounds();

        // A polygon with negative width or height is returned unchanged, and so is one with zero
        // height.
        if ((rootRange.getWidth() >= 0) && (rootRange.getHeight() >= 0)) {
            // If the height is zero, leave the polygon as it was. Otherwise calculate the spans.
            if (rootRange.getHeight() == 0) {
                return polygon2;
            }

            AbstractSpanCalculator spansCalculator = createCalculator(frame, rootRange);

            boolean isAvailableSpan = false;
            long location = polygon2.getLocation();
            // The loop ends only when advance reports a span, either a free spot or the fallback.
            // advance must eventually set the flag.
            do {
                RefBoolean refBool = new RefBoolean(isAvailableSpan);
                location = spansCalculator.advance(location, refBool);
                isAvailableSpan = refBool.get();
            }
            while (!isAvailableSpan);

            // Locations hold x in the low 32 bits and y in the high 32 bits. For example, x=10 and
            // y=3 pack to 3*2^32+10 = 12884901898.
            long frameStart = location;
            if (ObjectUtil.areEqual(frameStart, polygon2.getLocation())) {
                return polygon2;
            }
            // Offsets are differences from the polygon's current corner, so the polygon moves to
            // frameStart. For example, a corner at (5,2) and frameStart (10,3) give an offset of
            // (5,1).
            int offsetX = (int) ((long) (frameStart) - polygon2.getX());
            int offsetY = (int) ((long) (frameStart >> 32) - polygon2.getY());

            return polygon2.offset(offsetX, offsetY);
        }

        return polygon2;
    }

    /// <summary>
    /// Builds a list of x coordinate ranges which can be used as a base while searching free space for a frame.
    /// </summary>
    protected AbstractSpanCalculator(Frame frame, com.belvovio.signature.internal.document.layout.internal.ClipRect range) throws Exception {
        m_Document = frame;
        m_Range = range;

        ArrayList<com.belvovio.signature.internal.document.layout.internal.ClipRect> rangesList = new ArrayList<com.belvovio.signature.internal.document.layout.internal.ClipRect>();
        for (Frame other : frame.getFrames()) {
            // Frames that are null, not positioned, or allowed to overlap this frame add no
            // obstacle.
            if (isSkipped(other)) {
                continue;
            }
            other.isPositioned();
            // Find the bounds of this Frame.
            Polygon2 polygon2 = other.getPolygon();
            polygon2.isRectangle();
            com.belvovio.signature.internal.document.layout.internal.ClipRect clipRange = polygon2.getBounds();
            // Ignore bounds with a negative width or height.
            if ((0 <= clipRange.getWidth()) && (0 <= clipRange.getHeight())) {
                ListUtil.add(rangesList, clipRange);
            }
        }
        // Make the list of ranges available to derived classes.
        m_Ranges = rangesList;
    }

    /**
     * Tells if the frame can be skipped when computing the base location of a new frame.
     */
    private boolean isSkipped(Frame frame) {
        if (frame == null) {
            return true;
        }

        if (!frame.isPositioned()) {
            return true;
        }

        return allowsOverlap(m_Document, frame);
    }

    /**
     * Returns true if frame1 is allowed to overlap frame2.
     */
    private static boolean allowsOverlap(Frame frame1, Frame frame2) {
        frame1.getLayoutInfo();
        frame2.getLayoutInfo();

        frame1.getContext();
        frame2.getContext();

        // A frame may overlap itself.
        if (frame1 == frame2) {
            return true;
        }

        // frame1's row id takes precedence. frame2's row id is checked only when frame1 has none,
        // with the arguments of checkOverlap swapped.
        LayoutRowHeader rowId1 = (LayoutRowHeader) frame1.getStory().getAttribute(1024);
        if (rowId1 != null) {
            return allowsOverlapWithRow(frame1, rowId1, frame2);
        }

        LayoutRowHeader rowId2 = (LayoutRowHeader) frame2.getStory().getAttribute(1024);
        if (rowId2 != null) {
            return checkOverlap(frame2, frame1);
        }

        // Without row ids, overlap is allowed only if both frames allow it.
        if (frame1.getFrameFormat().getAllowOverlap() && frame2.getFrameFormat().getAllowOverlap()) {
            return true;
        }
        return false;
    }

    private static boolean allowsOverlapWithRow(Frame frame1, LayoutRowHeader frame1FrameRowId, Frame frame2) {
        frame1.getStory().getAttribute(1024);
        LayoutRowHeader frame2RowId = (LayoutRowHeader) frame2.getStory().getAttribute(1024);

        // Frames are in the same layout row: both need to allow overlap.
        if (frame2RowId == frame1FrameRowId) {
            if (frame1.getFrameFormat().getAllowOverlap() && frame2.getFrameFormat().getAllowOverlap()) {
                return true;
            }
            return false;
        }

        // Frames are from different layout rows.
        if (frame2RowId != null) {
            // Frames in two different rows may always overlap.
            return true;
        }

        // frame2 has no row id.
        return checkOverlap(frame1, frame2);
    }

    private static boolean checkOverlap(Frame frame1, Frame frame2) {
        frame1.getStory().getAttribute(1024);
        frame2.getStory().getAttribute(1024);

        // Overlap is refused only when the first frame is exclusive and the second neither allows
        // overlap nor has overlap mode 2. Frame kind 25604 never counts as having that mode.
        if (frame1.isExclusive() && !frame2.getFrameFormat().getAllowOverlap() && !isOverlapRestricted(frame2)) {
            return false;
        }

        return true;
    }

    private static boolean isOverlapRestricted(Frame frame) {
        frame.getStory().getAttribute(1024);

        if (frame.getFrameKind() == 25604){
            return false;
        }

        return frame.getFrameFormat().getOverlapMode() == 2;
    }

    /// <summary>
    /// The overlap mode of the frame being laid out.
    /// </summary>
    protected final int getOverlapMode() {
        return m_Document.getFrameFormat().getOverlapMode();
    }

    /// <summary>
    /// Tells whether the last span was found.
    /// </summary>
    protected final boolean hasLastSpan() {
        return m_LastSpan != null;
    }

    /// <summary>
    /// The frame for which the spans are calculated.
    /// </summary>
    protected final Frame getDocument() {
        return m_Document;
    }

    /// <summary>
    /// The range area of the frame.
    /// </summary>
    protected final com.belvovio.signature.internal.document.layout.internal.ClipRect getRange() {
        return m_Range;
    }

    /// <summary>
    /// The range area width.
    /// </summary>
    protected final int getRangeStart() {
        return m_Range.getWidth();
    }

    /// <summary>
    /// The range area height.
    /// </summary>
    protected final int getRangeLength() {
        return m_Range.getHeight();
    }

    /// <summary>
    /// The list of bounding boxes the frame has to avoid when located.
    /// </summary>
    protected final Iterable<com.belvovio.signature.internal.document.layout.internal.ClipRect> getRanges() {
        return m_Ranges;
    }

    /// <summary>
    /// The last span information.
    /// </summary>
    protected final IntRange getLastSpan() {
        return m_LastSpan;
    }

    /**
     * Creates a specific spans calculation implementation.
     */
    private static AbstractSpanCalculator createCalculator(Frame frame, com.belvovio.signature.internal.document.layout.internal.ClipRect rootRange) throws Exception {
        AbstractSpanCalculator spansCalculator;
        // The options choose between the simple and the default calculator.
        if (frame.getContext().getOptions().useSimpleSpans()) {
            spansCalculator = new SimpleSpanCalculator(frame, rootRange);
        } else {
            spansCalculator = new DefaultSpanCalculator(frame, rootRange);
        }

        // Do the initial processing. After this call, we are ready to advance.
        spansCalculator.computeSpans();

        return spansCalculator;
    }

    /**
     * Shifts the location until a span is found or the fallback is used.
     */
    private long advance(long location, RefBoolean spanFound) {
        // A span of positive length means the position is blocked. Any other span means the frame
        // fits at this location, which is returned as is.
        IntRange span = getSpanAt(location);
        spanFound.set(!(span.getLength() > 0));
        if (spanFound.get()) {
            return location;
        }
        int x = (int) location;
        int y = (int) (location >> 32);
        // The first attempt moves right, past the obstacles' right edge.
        if (isInsideRange(x, span.getEnd())) {
            x = span.getEnd();
        } else {
            // Next the frame is placed so that it ends at the span start. If that breaks the
            // limit, x returns to the range start and y moves to the next start mark, or failing
            // that the next end mark.
            x = computeOffset(location, span.getStart());
            if (!isWithinLimit(x)) {
                x = m_Range.getX();

                int opxStart = getNextStart(y);
                if (canExtendStart(y, opxStart)) {
                    y = opxStart;
                } else {
                    int opxEnd = getNextEnd(y);
                    if (canExtendEnd(y, opxEnd)) {
                        y = opxEnd;
                    } else {
                        // No next position was found, so the fallback method is used.
                        spanFound.set(true);
                    }
                }
            }
        }

        // The fallback receives the original location, not the partly moved x and y.
        location = spanFound.get() ? fallbackSpan(location) : ObjectUtil.pack(x, y);

        return location;
    }

    /// <summary>
    /// This method is only called once to find the first and last spans for the frame.
    /// </summary>
    private void computeSpans() throws Exception {
        ParagraphBuilder firstParagraph = m_Document.getStory().getFirstParagraph();

        m_FirstSpan = getFirstSpan(firstParagraph);
        // This may be null for a subclass. hasLastSpan reports which.
        m_LastSpan = findSpan(firstParagraph);
    }

    /// <summary>
    /// Returns the first span of the frame.
    /// </summary>
    protected IntRange getFirstSpan(ParagraphBuilder paragraphBuilder) throws Exception {
        return m_Document.getBaseSpan();
    }

    /// <summary>
    /// Returns the span for the specified paragraph.
    /// </summary>
    protected abstract IntRange findSpan(ParagraphBuilder paragraphBuilder) throws Exception;

    /**
     * Returns true if x is inside the range and the span end, widened by the range, fits the first span.
     */
    private boolean isInsideRange(int x, int spanEnd) {
        if (x < m_Range.getX()) {
            return false;
        }

        // For example, span end 200, range width 50 and right distance 10 give a right bound of
        // 240. That is accepted when the first span ends at 240 or later.
        int curX2 = spanEnd + m_Range.getWidth();
        int boundsRight = curX2 - m_Document.getRightDistance();

        if (boundsRight <= m_FirstSpan.getEnd()) {
            return true;
        }

        return false;
    }

    /**
     * Computes the offset from the span start.
     */
    private int computeOffset(long location, int spanStart) {
        // If the location is to the right of the range start, use the span found at the range start.
        if (m_Range.getX() < (int) location) {
            IntRange jumpDestination = getSpanAt(ObjectUtil.pack(m_Range.getX(), (int) (location >> 32)));
            spanStart = jumpDestination.getStart();
        }

        // For example, span start 300 and width 50 give x=250, which puts the frame's right edge
        // on the span start.
        int offset = spanStart - m_Range.getWidth();
        m_Range.getX();
        return offset;
    }

    /// <summary>
    /// Makes a span at the specified location.
    /// </summary>
    private IntRange getSpanAt(long location) {
        // The rectangle has the frame's size at the candidate location.
        com.belvovio.signature.internal.document.layout.internal.ClipRect lineRect = new com.belvovio.signature.internal.document.layout.internal.ClipRect((int) location, (int) (location >> 32), m_Range.getWidth(), m_Range.getHeight());
        int spanX1 = lineRect.getRight();
        int spanX2 = (int) location;
        // The span widens over every obstacle the rectangle touches. For example, x=100 and width
        // 50 with one obstacle covering 120..180 give (120,180). With no obstacle the span is
        // (150,100).
        for (com.belvovio.signature.internal.document.layout.internal.ClipRect extendedBounds : m_Ranges) {
            if (lineRect.intersectsWith(extendedBounds)) {
                spanX1 = Math.min(spanX1, extendedBounds.getX());
                spanX2 = Math.max(spanX2, extendedBounds.getRight());
            }
        }

        return new IntRange(spanX1, spanX2);
    }

    /**
     * Returns true if the first span starts at or before the offset plus the frame distance.
     */
    protected boolean isWithinLimit(int currentOffset) {
        // For example, first span start 40, offset 30 and left distance 10 give 40 <= 40, so the
        // offset is within the limit.
        if (m_FirstSpan.getStart() <= currentOffset + m_Document.getLeftDistance()) {
            return true;
        }

        return false;
    }

    /**
     * Gets next possible mark to start new span at.
     */
    protected abstract int getNextStart(int currentHeight);

    /**
     * Tells whether the mark from getNextStart can be used.
     */
    protected abstract boolean canExtendStart(int currentHeight, int candidateHeight);

    /**
     * Gets next possible range end to start new span at.
     */
    protected abstract int getNextEnd(int currentHeight);

    /**
     * Tells whether the range end from getNextEnd can be used.
     */
    protected abstract boolean canExtendEnd(int currentHeight, int candidateHeight);

    /**
     * Called when all attempts to get the next span fail.
     */
    protected abstract long fallbackSpan(long location);

    private com.belvovio.signature.internal.document.layout.internal.ClipRect m_Range;
    /**
     * This is filled once, in the constructor, and only holds rectangles with non-negative width
     * and height.
     */
    private Iterable<com.belvovio.signature.internal.document.layout.internal.ClipRect> m_Ranges;

    private IntRange m_FirstSpan;
    // The last span can be used by derived classes.
    private IntRange m_LastSpan;

    /**
     * The frame currently being laid out.
     */
    private Frame m_Document;
}
