/*
 * Lays out the content of a footnote region, or of a footnote or before-float separator region, by
 * running the inner FootnoteLayouter over the area's children. Which constructor was used decides
 * the target: the RegionProperties form looks up separatorArea from the area registry, and the
 * DrawingElement form stores floatSeparatorArea. The filler's region name then picks one of these
 * two in addChildArea, getParentArea and layoutFootnotes, so the constructor must match the region
 * name. layoutFootnotes records the target's position and extent, then runs the layouter. If the
 * layouter records an overflow, a region-overflow event is raised.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationHandler;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.pd.internal.layout.fo.Filler;
import com.belvovio.signature.internal.c.a.pd.internal.fo.PageSequence;
import com.belvovio.signature.internal.c.a.pd.internal.fo.RegionProperties;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.ListItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a footnote area.
 *
 */
public class FootnoteArea extends AbstractLayoutBox {
    /**
     * Set by layoutFootnotes to the target's position, which is also the layouter's start offset.
     */
    private int height = 0;
    /**
     * Holds the target's extent once layoutFootnotes runs, and -1 before that; getLastPosition
     * returns it.
     */
    private int lastPosition = -1;
    /**
     * Used for regions whose name is neither separator name; it is set to null by layout.
     */
    private AnnotationHandler separatorArea;

    private DrawingElement floatSeparatorArea;

    /**
     * Null when the DrawingElement constructor was used, which is why layoutFootnotes checks it
     * before reporting an overflow.
     */
    private RegionProperties properties;

    /**
     * Layout engine for the footnote area.
     */
    private static class FootnoteLayouter extends LineBreaker {

        private FootnoteArea owner;

        private int startPosition;

        /**
         * Zero means no overflow has been seen; HeightCapture sets the first value and emitLine
         * adds to it.
         */
        private int overflowPosition = 0;

        /**
         * Holds the blockPosition chosen by layoutFootnotes, handed back unchanged by
         * getBreakType.
         */
        private int lineCount;

        /**
         * Creates a new instance.
         *
         * @param owner         the owning area
         * @param startPosition start position for the area content
         * @param lineCount     value returned as the break type
         */
        public FootnoteLayouter(FootnoteArea owner, int startPosition, int lineCount) {
            this.owner = owner;
            this.startPosition = startPosition;
            this.lineCount = lineCount;
        }

        @Override
        protected void addStartMarker(GenericList<LayoutItem> items) {
            // The marker name is the region name, plus "-" and the page sequence suffix when that
            // suffix is non-empty; region "r" with suffix "2" gives "r-2". The cast assumes the
            // parent's FO node is a PageSequence.
            String name = owner.getFiller().getRegionName();
            PageSequence parent = (PageSequence) owner.getParent().getFoNode();
            String suffix = parent.getSuffix();
            if (suffix != null && suffix.length() > 0) {
                name = StringHelper.concat(name, StringHelper.concatAll(new String[]{"-", suffix}));
            }
            MarkerFactory.addMarker(items, "static-content", name);
        }

        /**
         * Does not span over multiple areas.
         *
         * @return false
         */
        @Override
        protected boolean isMultiArea() {
            return false;
        }

        /**
         * @return true if a content overflow is detected
         */
        public boolean hasOverflow() {
            return overflowPosition != 0;
        }

        /**
         * @return the recorded overflow position
         */
        public int getOverflowPosition() {
            return overflowPosition;
        }

        @Override
        protected LineIterator.LineListener createLineListener() {
            return new HeightCapture(this);
        }

        @Override
        protected LayoutNode getOwnerNode() {
            return owner;
        }

        @Override
        protected LayoutContext2 onBeforeBreak(LayoutContext2 context) {
            LayoutContext2 subContext = super.onBeforeBreak(context);
            // Forces every sub-context to start at the owner's marker position, whatever offset
            // the base class computed.
            subContext.setOffset(startPosition);
            return subContext;
        }

        @Override
        protected GenericList<LayoutItem> collectItems(LayoutContext2 context, int itemIndex) {
            GenericList<LayoutItem> items = new GenericList<LayoutItem>();
            LayoutNode child;
            // Drains the owner's children until nextChild returns null, so one call consumes all
            // remaining children; each child gets a fresh context that copies the limit, offset
            // and flags.
            while ((child = this.owner.nextChild()) != null) {
                LayoutContext2 cnext = new LayoutContext2(0, context);
                cnext.inherit(context.getLimit());
                cnext.setOffset(context.getOffset());
                cnext.inherit(context.getFlags());
                boolean isListItem = child instanceof ListItem;

                GenericList<LayoutItem> layoutItems = null;
                // Items are requested only from children that are not visible; a ListItem child's
                // items are fetched but not appended.
                if (!child.isVisible()) {
                    layoutItems = child.getNextItems(cnext, itemIndex);
                }
                if (layoutItems != null && !isListItem) {
                    this.owner.appendItems(layoutItems, items);
                }
            }
            ContentMarker.append(items);

            // Marking the owner visible makes hasMoreContent return false, so collection happens
            // in a single pass.
            owner.setVisible(true);
            return items;
        }

        @Override
        protected int getBreakType() {
            return lineCount;
        }

        @Override
        protected <T> void layout(ContentWriter<T> engine, LayoutContext2 ctx) {
            ShapeContext.addAreas(owner, engine, ctx);
        }

        @Override
        protected boolean hasMoreContent() {
            return !this.owner.isVisible();
        }

        @Override
        protected void emitLine(LineIterator iterator, int lineCountVal, BreakCandidates nextCandidate, BreakCandidates lastLineBreak) {
            // With more than one line, the overflow grows by the iterator position minus the
            // measured distance from the last break to the first line's position; for example,
            // position 120 and distance 20 add 100. The lines are then emitted as one line.
            if (lineCountVal > 1) {
                LineItem item = (LineItem) iterator.getLines().get_Item(0);
                int adjust = BoxListUtils.measure(lastLineBreak, lastLineBreak.position, item.getPosition());
                overflowPosition += iterator.position - adjust;
            }
            iterator.reset();
            addLineAreas(iterator, 1, nextCandidate, lastLineBreak);
        }

        @Override
        protected void setLineOffsets(LineIterator iterator, LineItem item) {
            // do not set offsets
        }

        @Override
        protected LayoutNode getEndNode() {
            return null;
        }

        /**
         * Records the first overflow position that is reported.
         */
        private static class HeightCapture implements LineIterator.LineListener {

            private FootnoteLayouter owner;

            HeightCapture(FootnoteLayouter owner) {
                this.owner = owner;
            }

            public void lineReported(int lineCount, int overflowPosition, FoElement inlineParent) {
                // Only the first non-zero report is kept; a reported zero leaves the field unset,
                // so a later report can still set it.
                if (owner.overflowPosition == 0) {
                    owner.overflowPosition = overflowPosition;
                }

            }
        }
    }

    /**
     * Creates a new instance.
     *
     * @param context    the layout session
     * @param parent     the filler
     * @param properties resolved properties of the footnote
     */
    public FootnoteArea(LayoutSession context, Filler parent, RegionProperties properties) {
        super(parent);
        setSession(context);
        this.properties = properties;
        // Resolved once at construction from the properties' area key.
        separatorArea = getAreaRegistry().lookupArea(this.properties.getAreaKey());
    }

    public FootnoteArea(LayoutSession context, Filler parent, DrawingElement properties) {
        super(parent);
        setSession(context);
        this.floatSeparatorArea = properties;
    }

    @Override
    public GenericList<LayoutItem> getNextItems(LayoutContext2 ctx, int item) {
        // Content is never pulled through this method; FootnoteLayouter.collectItems walks the
        // children directly.
        throw new InvalidOperationException2();
    }

    @Override
    public <T> void layout(ContentWriter<T> engine, LayoutContext2 ctx) {
        ShapeContext.addAreas(this, engine, ctx);

        // After the areas are added, the context is flushed and separatorArea is dropped, so later
        // non-separator calls see null.
        flushContext();
        separatorArea = null;
    }

    @Override
    public void addChildArea(AnnotationBase area) {
        // Separator regions hold their children in floatSeparatorArea; other regions add them to
        // separatorArea.
        if (StringHelper.areEqual(getFiller().getRegionName(), "xsl-footnote-separator") || StringHelper.areEqual(getFiller().getRegionName(), "xsl-before-float-separator")) {
            floatSeparatorArea.addChildElement((DrawingElement) area);
        } else {
            separatorArea.addElement((DrawingElement) area);
        }
    }

    @Override
    public AnnotationBase getParentArea(AnnotationBase area) {
        if (StringHelper.areEqual(getFiller().getRegionName(), "xsl-footnote-separator") || StringHelper.areEqual(getFiller().getRegionName(), "xsl-before-float-separator")) {
            return floatSeparatorArea;
        }
        return separatorArea;
    }

    /**
     * Initiates layout of the footnotes areas.
     *
     * @param ctx currently active layout context
     */
    public void layoutFootnotes(LayoutContext2 ctx) {
        int markerPosition, startOffset, blockPosition;
        boolean paintSeparator = true;
        // The separator form reads position and extent from floatSeparatorArea and uses the fixed
        // break type 13 without consulting properties.
        if (StringHelper.areEqual(getFiller().getRegionName(), "xsl-footnote-separator") || StringHelper.areEqual(getFiller().getRegionName(), "xsl-before-float-separator")) {
            markerPosition = floatSeparatorArea.getPosition();
            startOffset = floatSeparatorArea.getExtent();
            // A zero extent means there is nothing to paint; this suppresses the separator in
            // doLayout and also suppresses the overflow report.
            if (startOffset == 0) {
                paintSeparator = false;
            }
            blockPosition = 13;
        } else {
            markerPosition = separatorArea.getPosition();
            startOffset = separatorArea.getExtent();
            blockPosition = properties.getBlockPosition();
        }
        // Height takes the marker position and lastPosition takes the extent; both are set before
        // layout so the layouter sees them.
        setHeight(markerPosition);
        setBoxWidth(startOffset);
        FootnoteLayouter fLayouter = new FootnoteLayouter(this, markerPosition, blockPosition);
        // The second argument is true exactly when the separator is not painted.
        fLayouter.doLayout(startOffset, !paintSeparator, ctx);

        // report an overflow unless an empty separator was laid out or there are no region
        // properties (the separator form has none)
        if (fLayouter.hasOverflow() && paintSeparator && properties != null) {
            // The current page's number string is passed to the event as the place where the
            // overflow happened.
            String area = getStyle().getCurrentPage().getPageViewport().getPageNumberString();

            BlockLevelEventProducer eventProducer = LayoutLogger.getEventProducer(this.getFiller().getUserAgent().getEventBroadcaster());

            // canDefer is false only for overflow code 42; isForcedNeeded is true for 42 or 57.
            boolean canDefer = properties.getOverflow() != 42;
            boolean isForcedNeeded = ((properties.getOverflow() == 57) || (properties.getOverflow() == 42)) ? true : false;
            eventProducer.regionOverflow(this, properties.getName(), area, fLayouter.getOverflowPosition(), isForcedNeeded, canDefer, this.getFiller().getLocator());
        }
    }

    /**
     * @return the filler of this area
     */
    Filler getFiller() {
        // Assumes the parent node is always a Filler; any other parent throws ClassCastException.
        return (Filler) parentNode;
    }

    /**
     * @return the height
     */
    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return the last position
     */
    @Override
    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Despite its name, it stores the given value as lastPosition, which getLastPosition returns.
     */
    private void setBoxWidth(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public Alignment getStartConstraint() {
        // All three alignment constraints report DEFAULT, whatever the content.
        return Alignment.DEFAULT;
    }

    @Override
    public Alignment getTrailingConstraint() {
        return Alignment.DEFAULT;
    }

    @Override
    public Alignment getEndConstraint() {
        return Alignment.DEFAULT;
    }
}
