/*
 * Lays out one flow's content into one of two containers. If the element's flow name is one of the
 * two separator names, the content goes into a supplied LayoutNode; otherwise it goes into a
 * region created from the section properties' region name. applyCommand and getParentArea route
 * children by that same flow-name test. getCachedWidth then measures the chosen container, stores
 * its width and height in two fields, and runs a FootnoteLayoutPass over this item's children. The
 * pass, a LineBreaker2, pulls each child from this owner, collects non-run lines, marks the owner
 * finished and builds up a height that decides whether the renderer is told about the content.
 * addAreas delegates to LayoutEngine and then drops the region.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Region2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.XslFoElementBase;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.XslFoOptions;
import com.belvovio.signature.internal.layout3.RunState;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FootnoteSeparatorLayout extends BlockLayout {
    /**
     * Target container for children in the region form; only the section-properties constructor
     * creates it, and addAreas clears it.
     */
    private Region2 elementLayout;
    /**
     * Target container in the separator form; only the LayoutNode constructor sets it.
     */
    private LayoutNode separatorLayout;
    /**
     * Width stored by setWidth and returned by getWidth.
     */
    private int lineOffset = 0;
    /**
     * Height measured by getCachedWidth and returned by getPriority; it stays -1 until that method
     * runs.
     */
    private int separatorOffset = -1;
    /**
     * Null in the separator form; it is read only in the region branch of getCachedWidth or after
     * a null check.
     */
    private XslFoElementBase sectionProps;

    /**
     * Region form: sectionProps must be non-null, since its region name is read here to create the
     * region through the layout context.
     */
    public FootnoteSeparatorLayout(PageLayout boxProps, XslFoOptions parent, XslFoElementBase sectionProps) {
        super(parent);
        setPageLayout(boxProps);
        this.sectionProps = sectionProps;
        elementLayout = getLayoutContext().createRegion(sectionProps.getRegionName());
    }

    /**
     * Separator form: elementLayout and sectionProps stay null, so this form relies on the
     * element's flow name being one of the two separator names, which keeps every method on
     * separatorLayout.
     */
    public FootnoteSeparatorLayout(PageLayout boxProps, XslFoOptions parent, LayoutNode separatorLayout) {
        super(parent);
        setPageLayout(boxProps);
        this.separatorLayout = separatorLayout;
    }

    /**
     * Always throws; this item's lines come from the pass built in getCachedWidth, which calls
     * layoutChildren on each child rather than on this item.
     */
    @Override
    public List<RenderContext2> layoutChildren(LayoutState2 ownerBoxState, int parentBoxRenderClass) {
        throw new InvalidOperationException();
    }

    /**
     * Adds areas through LayoutEngine, flushes, then drops the region; in the region form
     * applyCommand and getCachedWidth read elementLayout, so they belong before this call.
     */
    @Override
    public void addAreas(Enumerator<LayoutPosition> svgLayoutQueue, LayoutState2 layoutState) {
        LayoutEngine.addAreas(this, svgLayoutQueue, layoutState);

        flushEditor();
        elementLayout = null;
    }

    @Override
    public void applyCommand(Node2 layoutProps) {
        // The same two-name test appears in getParentArea and getCachedWidth; the three must stay
        // alike so that children are appended to, reported from and measured on one container.
        if (StringHelper.equalsString(newEmptyElement().getFlowName(), "xsl-footnote-separator")
                || StringHelper.equalsString(newEmptyElement().getFlowName(), "xsl-before-float-separator")) {
            // Children are cast to LayoutNode whichever container receives them.
            this.separatorLayout.appendChild((LayoutNode) layoutProps);
        }
        else {
            elementLayout.addNode((LayoutNode) layoutProps);
        }
    }

    @Override
    public Node2 getParentArea(Node2 layoutProps) {
        // Returns the container that applyCommand appends to for the same flow name.
        if (StringHelper.equalsString(newEmptyElement().getFlowName(), "xsl-footnote-separator")
                || StringHelper.equalsString(newEmptyElement().getFlowName(), "xsl-before-float-separator")) {
            return separatorLayout;
        }

        return elementLayout;
    }

    /**
     * Despite the name, this returns nothing. It stores the width and height, runs a single line
     * pass, and reports to the renderer only when the pass measured a nonzero height, the
     * content was not trivial and there are section properties (the separator form has none).
     */
    public final void getCachedWidth() {
        int width = 0;
        int indentEnd = 0;
        int separatorThickness = 9;
        boolean trivial = false;
        if (StringHelper.equalsString(newEmptyElement().getFlowName(), "xsl-footnote-separator")
                || StringHelper.equalsString(newEmptyElement().getFlowName(), "xsl-before-float-separator")) {
            width = separatorLayout.getWidth();
            indentEnd = separatorLayout.getHeight();
            // trivial is set only in the separator form, when the separator height is 0, and is
            // also handed to layoutParagraph.
            trivial = indentEnd == 0;
            // The separator form passes a fixed break class of 13 to the pass, while the region
            // form takes it from getAlignment.
            separatorThickness = 13;
        }
        else {
            width = elementLayout.getWidth();
            indentEnd = elementLayout.getHeight();
            separatorThickness = sectionProps.getAlignment();
        }

        // The width goes to lineOffset (getWidth) and the height to separatorOffset (getPriority)
        // before the pass runs.
        setWidth(width);
        setCachedWidth(indentEnd);

        // The pass receives the width as its content width and separatorThickness as its break
        // class.
        FootnoteLayoutPass pass = new FootnoteLayoutPass(this, width, separatorThickness);
        pass.layoutParagraph(indentEnd, trivial);
        if (pass.hasHeight() && !trivial && sectionProps != null) {
            // The report uses the document name of the owning layout's sequence, a renderer
            // resolved from the user agent's provider, and the height measured by the pass.
            String lineStyle = getOwnerLayout().getSequence().getDocument().getName();
            ElementRenderer context = ContextResolver.resolveContext(newEmptyElement().getUserAgent().getEventProducerProvider());
            // For pattern kind 42, zeroHeightFlag is false and emptyFillCancel is true; for 57
            // both are true; for any other kind zeroHeightFlag is true and emptyFillCancel is
            // false.
            boolean zeroHeightFlag = sectionProps.getPatternKind() != 42;
            boolean emptyFillCancel = sectionProps.getPatternKind() == 57 || sectionProps.getPatternKind() == 42;
            context.drawLinkedText(this, sectionProps.getRuleInfo(), lineStyle, pass.getHeight(), emptyFillCancel, zeroHeightFlag, newEmptyElement().getLocator());
        }
    }

    /**
     * Returns the inherited foElement cast to XslFoOptions; nothing new is created, and each
     * flow-name test calls this again.
     */
    public final XslFoOptions newEmptyElement() {
        return (XslFoOptions) foElement;
    }

    @Override
    public int getWidth() {
        return lineOffset;
    }

    @Override
    protected void setWidth(int value) {
        lineOffset = value;
    }

    @Override
    public int getPriority() {
        return separatorOffset;
    }

    private void setCachedWidth(int value) {
        separatorOffset = value;
    }

    /**
     * The combined, trailing and leading positions are all Position.ZERO.
     */
    @Override
    public Position getCombinedPosition() {
        return Position.ZERO;
    }

    @Override
    public Position getTrailingPosition() {
        return Position.ZERO;
    }

    @Override
    public Position getLeadingPosition() {
        return Position.ZERO;
    }

    /**
     * Single-pass line breaker over the owner's children that never splits runs; its height is
     * built by HeightCallback and placeLine.
     */
    private static class FootnoteLayoutPass extends LineBreaker2 {
        private FootnoteSeparatorLayout owner;
        /**
         * Holds the content width passed from getCachedWidth, which createContext applies.
         */
        private int pageIndex;
        /**
         * Holds the break class returned by getBreakClass.
         */
        private int extent;
        /**
         * Stays 0 until a baseline is recorded or a later line adds to it; hasHeight treats 0 as
         * no height.
         */
        private int height = 0;

        public FootnoteLayoutPass(FootnoteSeparatorLayout owner, int pageIndex, int extent) {
            this.owner = owner;
            this.pageIndex = pageIndex;
            this.extent = extent;
        }

        @Override
        protected boolean canSplitRuns() {
            return false;
        }

        public final boolean hasHeight() {
            return height != 0;
        }

        public final int getHeight() {
            return height;
        }

        @Override
        protected DataPoint2 getSectionInfo() {
            return new HeightCallback(this);
        }

        @Override
        protected LayoutItem getStartPosition() {
            return owner;
        }

        @Override
        protected LayoutState2 createContext() {
            LayoutState2 result = super.createContext();
            // The content width here is the container width measured in getCachedWidth.
            result.setContentWidth(pageIndex);
            return result;
        }

        @Override
        protected List<RenderContext2> createLines(LayoutState2 parentContext, int parentBoxRenderClass) {
            List<RenderContext2> lines = new List<RenderContext2>();
            LayoutItem currentPosition;
            // Consumes the owner's children until getNextChild returns null.
            while ((currentPosition = owner.getNextChild()) != null) {
                // Each child gets a fresh state that copies only the stack limit, content width
                // and writing mode from the parent.
                LayoutState2 inlineObjectContext = new LayoutState2(0);
                inlineObjectContext.setStackLimit(parentContext.getStackLimit());
                inlineObjectContext.setContentWidth(parentContext.getContentWidth());
                inlineObjectContext.setWritingMode(parentContext.getWritingMode());

                List<RenderContext2> inlineContent = null;
                // RunState children are still laid out, but their content is not transferred into
                // lines; finished children are skipped entirely.
                boolean correctRun = TypeHelper.isInstanceOf(currentPosition, RunState.class);
                if (!currentPosition.isFinished()) {
                    inlineContent = currentPosition.layoutChildren(inlineObjectContext, parentBoxRenderClass);
                }

                if (inlineContent != null) {
                    if (!correctRun) {
                        owner.transferItems(inlineContent, lines);
                    }
                }
            }

            // Marking the owner finished makes hasMoreContent false, so createLines runs once per
            // owner.
            EventNameSet.finishList(lines);
            owner.setFinished(true);

            return lines;
        }

        @Override
        protected int getBreakClass() {
            return extent;
        }

        @Override
        protected boolean hasMoreContent() {
            return !owner.isFinished();
        }

        @Override
        protected void layoutItems(Enumerator<LayoutPosition> svgLayoutQueue, LayoutState2 layoutState) {
            LayoutEngine.addAreas(owner, svgLayoutQueue, layoutState);
        }

        @Override
        protected void placeLine(LineBox lineBox, int lineIndex, Line2 line, Line2 endLine) {
            // Only lines with an index above 1 add to height, by the line height minus the
            // baseline offset of the first metrics entry; a line height of 14 and an offset of 10
            // add 4.
            if (lineIndex > 1) {
                LineMetrics2 lastLineMetrics = (LineMetrics2) lineBox.getMetrics().get_Item(0);
                int prevBaseline = ElementListHelper.getBaselineOffset(endLine, endLine.start, lastLineMetrics.getStartIndex());
                height += lineBox.lineHeight - prevBaseline;
            }

            // The line box is reset before the segment is placed with a fixed index of 1.
            lineBox.reset();

            placeSegment(lineBox, 1, line, endLine);
        }

        @Override
        protected void layoutRun(LineBox lineBox, LineMetrics2 currentMetrics) {
        }

        @Override
        protected LayoutItem getEndPosition() {
            return null;
        }

        // Remembers the first reported baseline as the separator height
        private static class HeightCallback implements DataPoint2 {
            private FootnoteLayoutPass host;

            public HeightCallback(FootnoteLayoutPass host) {
                this.host = host;
            }

            @Override
            public final void onLineMeasured(int line, int baseline, AbstractFoNode element) {
                // The baseline is ignored once height is nonzero, whether an earlier callback or
                // placeLine set it; a reported baseline of 0 leaves room for a later call.
                if (host.height == 0) {
                    host.height = baseline;
                }
            }
        }
    }
}
