/*
 * Lays out a block element into one LayoutNode that carries its style, borders, margins, padding,
 * frame offsets and line metrics. layoutChildren clears the edge, margin and entry state before
 * child layout. The listener callbacks onClose, onUpdate and onOpen then fill that state, and
 * layoutPositions builds the node through ensureNode, which reads the flags. It then lays out the
 * items reached through markers, writes offsets and metrics, and drops the node. layoutPositions
 * resets the flags when it finishes, so flags set by the callbacks reach the node only if they
 * arrive before its ensureNode call.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.fo.LayoutContext;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementListHelper;
import com.belvovio.signature.internal.c.a.s.internal.layout.ItemCursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutListener;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.layout.RelSide;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BlockLayoutEngine extends BlockLayout implements LayoutListener {
    /**
     * Node for the current pass. ensureNode creates it lazily, and the end of layoutPositions sets
     * it back to null so the next pass builds a fresh one.
     */
    private LayoutNode lineCache;
    /**
     * Set by onClose when a side closes with no unit. The start and end values are passed to
     * writeBorders as the edge flags.
     */
    private boolean hasStartEdge;
    private boolean hasEndEdge;
    /**
     * Set by onUpdate when a side updates with no unit. The start and end values are passed to
     * writeMarginValues.
     */
    private boolean hasStartMark;
    private boolean hasEndMark;
    /**
     * Units recorded by onOpen: the BEFORE side fills startEntry and any other side fills
     * endEntry. Both are written into the node's line metrics.
     */
    private LengthUnit startEntry;
    private LengthUnit endEntry;

    public BlockLayoutEngine(LayoutContext cached) {
        super(cached);
    }

    /**
     * The constructor hands a LayoutContext to the superclass, and every width, mark, style and
     * spec lookup in this class goes through this cast.
     */
    protected final LayoutContext getCachedWidth() {
        return (LayoutContext) context;
    }

    @Override
    public void computeWidths() {
        // Both widths are measured by the context's Measure, with this engine as the argument.
        contentWidth = getCachedWidth().getMeasure().contentWidths.measure(this);
        trailingWidth = getCachedWidth().getMeasure().trailingWidths.measure(this);
    }

    /**
     * Resets all edge, margin and entry state. It runs before child layout and again after a
     * layout pass, so nothing carries over to the next element.
     */
    private void newEmptyElement() {
        hasStartEdge = false;
        hasEndEdge = false;
        hasStartMark = false;
        hasEndMark = false;
        startEntry = null;
        endEntry = null;
    }

    @Override
    public List<RenderContext2> layoutChildren(LayoutState2 state, int breakStart) {
        newEmptyElement();
        List<RenderContext2> items = super.layoutChildren(state, breakStart);
        int leading = getCachedWidth().getLeadingMarks().count();
        // The mark counts are applied to the child list only when they are non-zero; trailing
        // marks use the reversed helper.
        if (leading != 0) {
            ElementListHelper.fitsWithin(items, leading);
        }
        int trailing = getCachedWidth().getTrailingMarks().count();
        if (trailing != 0) {
            ElementListHelper.fitsWithinReversed(items, trailing);
        }
        return items;
    }

    @Override
    public void layoutPositions(Enumerator<LayoutPosition> items, LayoutState2 state) {
        // The node is built first so the indent and the laid-out items attach to it; the argument
        // is ignored.
        ensureNode(null);
        // A positive indent is appended as a length at position 0.0; a zero or negative indent
        // adds nothing.
        if (state.getIndent() > 0) {
            appendLength(0.0, LengthUnit.of(state.getIndent()));
        }
        beginLayout();
        LayoutState2 stateIn = new LayoutState2(0);
        LayoutItem leadFirst = null;
        LayoutItem trailLast = null;
        LayoutPosition startPos = null;
        LayoutPosition endPos = null;
        List itemsBuffer = new List<>();
        // collect the items behind markers that belong to other elements
        while (items.hasNext()) {
            LayoutPosition it = items.next();
            // startPos and endPos become the first and last positions with a non-negative index,
            // and both stay null if no position has one.
            if (it.getIndex() >= 0) {
                if (startPos == null) {
                    startPos = it;
                }
                endPos = it;
            }
            // Only markers whose next position belongs to another element are buffered. leadFirst
            // is the first such element and trailLast the last: markers pointing at A, B, C give
            // leadFirst A and trailLast C.
            if (TypeHelper.isOfType((Object) it, (Class<?>) Marker.class) && (it.getNext() != null && it.getNext().getElement() != this)) {
                itemsBuffer.addItem(it.getNext());
                trailLast = it.getNext().getElement();
                if (leadFirst == null) {
                    leadFirst = trailLast;
                }
            }
        }

        boolean pageLayout = true;
        // The boundary is marked with true before the buffered items are laid out and with false
        // after, both times from the same start and end positions.
        markBoundary(pageLayout, leadingOffset(startPos), trailingOffset(endPos));
        ItemCursor<LayoutItem> iterator = new ItemCursor(new ListEnumerator((List) itemsBuffer));
        while (true) {
            LayoutItem item = iterator.nextItem();
            if (item == null) {
                break;
            }
            stateIn.mergeFlags(state.getAlignment());
            // The state object is reused, so flags 32 and 128 are set explicitly for each item: 32
            // only for the first buffered element and 128 only for the last. A single buffered
            // element gets both.
            stateIn.setFlag(32, item == leadFirst);
            stateIn.setFlag(128, item == trailLast);
            stateIn.mergeFlags(state.getFlags());
            item.layout(iterator, stateIn);
        }
        boolean pageLayout1 = false;
        markBoundary(pageLayout1, leadingOffset(startPos), trailingOffset(endPos));
        // Offsets and metrics are written after all items are laid out, so the metrics use the
        // entries that onOpen recorded during the pass.
        PropertyWriter.writeFrameOffsets(lineCache, getCachedWidth().getRootRange(), this);
        PropertyWriter.writeLineMetrics(lineCache, state.getAlignment(), startEntry, endEntry);
        // After flushing, the node and all flags are cleared before finishPosition, so the next
        // layoutPositions starts from scratch.
        flushEditor();
        lineCache = null;
        newEmptyElement();
        finishPosition(endPos);
    }

    @Override
    public Node2 ensureNode(Node2 command) {
        if (lineCache == null) {
            lineCache = new LayoutNode();
            engine.measureNode(lineCache);
            PropertyWriter.writeObject(lineCache, getCachedWidth().getStyle());
            PropertyWriter.writeBorders(lineCache, getCachedWidth().getRootRange(), hasStartEdge, hasEndEdge, false, false, this);
            PropertyWriter.writeMarginValues(lineCache, getCachedWidth().getRootRange(), hasStartMark, hasEndMark, false, false, this);
            PropertyWriter.writePadding(lineCache, getCachedWidth().getRootRange(), getCachedWidth().getMeasure(), this);
            PropertyWriter.writeEmptyPair(lineCache, getCachedWidth().getSpacing(), getCachedWidth().getPadding());
            // The node's offset is the space left over, availableWidth minus getTotalWidth: 500
            // available and 320 used gives 180.
            int spanWidth = availableWidth - getTotalWidth();
            lineCache.setOffset(spanWidth);
            attachNode(lineCache);
        }
        return lineCache;
    }

    @Override
    public void applyCommand(Node2 c) {
        // Commands are merged only while a node exists, and the argument must be a LayoutNode or
        // the cast fails.
        if (lineCache != null) {
            lineCache.applyFrom((LayoutNode) c);
        }
    }

    @Override
    public Measure getInnerSpec() {
        return getCachedWidth().getInnerSpec();
    }

    @Override
    public Measure getOuterSpec() {
        return getCachedWidth().getOuterSpec();
    }

    @Override
    public Measure getTrailingSpec() {
        return getCachedWidth().getTrailingSpec();
    }

    @Override
    public final void onOpen(RelSide relSide, LengthUnit unit) {
        // RelSide.BEFORE sets the start entry and every other side sets the end entry. A later
        // call for the same side overwrites the earlier one.
        if (RelSide.BEFORE == relSide) {
            startEntry = unit;
        } else {
            endEntry = unit;
        }
    }

    @Override
    public final void onClose(RelSide relSide, LengthUnit unit) {
        // Only a null unit marks the edge; a non-null unit leaves the flags unchanged.
        if (unit == null) {
            if (RelSide.BEFORE == relSide) {
                hasStartEdge = true;
            } else {
                hasEndEdge = true;
            }
        }
    }

    @Override
    public final void onUpdate(RelSide relSide, LengthUnit unit) {
        // Follows the same rule as onClose, but sets the margin flags read by writeMarginValues.
        if (unit == null) {
            if (RelSide.BEFORE == relSide) {
                hasStartMark = true;
            } else {
                hasEndMark = true;
            }
        }
    }
}
