/*
 * Lays out a list item label or body into one LayoutNode. ensureNode builds the node with state 2
 * and the style, and takes its measured width as the offset. layoutPositions then lays out the
 * items behind every marker plus any boundary positions, marks the boundary before and after,
 * flushes, and drops the node. lineCache is the only state carried between these calls, and it is
 * cleared at the end of each pass. Both edge specs report NONE.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.fo.InlineContext;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemBody;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemLabel;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.EdgeSpec;
import com.belvovio.signature.internal.c.a.s.internal.layout.EventNameSet;
import com.belvovio.signature.internal.c.a.s.internal.layout.ItemCursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class InlineLayoutEngine extends BlockLayout {
    /**
     * Node for the current pass; it is null between passes so that ensureNode recreates it.
     */
    private LayoutNode lineCache;
    private int startOffset;
    private int endOffset;

    public InlineLayoutEngine(ListItemLabel engine) {
        super(engine);
    }

    public InlineLayoutEngine(ListItemBody engine) {
        super(engine);
    }

    /**
     * The style and measure lookups in this class depend on this cast of the context.
     */
    public final InlineContext getCachedWidth() {
        return (InlineContext) context;
    }

    @Override
    public void layoutPositions(Enumerator<LayoutPosition> items, LayoutState2 state) {
        // Unlike the block engine, this pass appends no indent and writes no border, margin,
        // offset or metric properties.
        ensureNode(null);
        beginLayout();
        LayoutState2 stateIn = new LayoutState2(0);
        LayoutItem leadFirst = null;
        LayoutItem trailLast = null;
        LayoutPosition startPos = null;
        LayoutPosition endPos = null;
        List itemsBuffer = new List<>();
        // markers contribute the item behind them, boundaries are kept as they are
        while (items.hasNext()) {
            LayoutPosition it = items.next();
            // Null positions are skipped entirely, so they neither set startPos or endPos nor add
            // items.
            if (it == null) {
                continue;
            }
            if (it.getIndex() >= 0) {
                if (startPos == null) {
                    startPos = it;
                }
                endPos = it;
            }
            // Every marker contributes the position after it, whichever element that belongs to,
            // so getNext must be non-null here. Boundary positions are buffered as themselves and
            // do not affect leadFirst or trailLast.
            if (TypeHelper.isOfType((Object) it, (Class<?>) Marker.class)) {
                itemsBuffer.addItem(it.getNext());
                trailLast = it.getNext().getElement();
                if (leadFirst == null) {
                    leadFirst = trailLast;
                }
            } else if (TypeHelper.isOfType((Object) it, (Class<?>) EventNameSet.Boundary.class)) {
                itemsBuffer.addItem(it);
            }
        }

        boolean pageLayout = true;
        markBoundary(pageLayout, leadingOffset(startPos), trailingOffset(endPos));
        ItemCursor iterator = new ItemCursor(new ListEnumerator((List) itemsBuffer));
        while (true) {
            LayoutItem item = iterator.nextItem();
            if (item == null) {
                break;
            }
            // Flags 32 and 128 mark the first and last elements reached through markers. The
            // alignment and state flags are merged after them on the same reused state.
            stateIn.setFlag(32, item == leadFirst);
            stateIn.setFlag(128, item == trailLast);
            stateIn.mergeFlags(state.getAlignment());
            stateIn.mergeFlags(state.getFlags());
            item.layout(iterator, stateIn);
        }
        boolean pageLayout1 = false;
        markBoundary(pageLayout1, leadingOffset(startPos), trailingOffset(endPos));
        flushEditor();
        lineCache = null;
        finishPosition(endPos);
    }

    @Override
    public Node2 ensureNode(Node2 command) {
        if (lineCache == null) {
            lineCache = new LayoutNode();
            lineCache.setState(2);
            // Layout uses startOffset and the offset starts at endOffset. Once the style is
            // written, the measured width replaces that offset.
            lineCache.setLayout(startOffset, false, false);
            lineCache.setOffset(endOffset);
            PropertyWriter.writeObject(lineCache, getCachedWidth().getStyle());
            int width = engine.measureNode(lineCache).getWidth();
            lineCache.setOffset(width);
            attachNode(lineCache);
        }
        return lineCache;
    }

    @Override
    public void applyCommand(Node2 c) {
        // Commands are merged only while a node exists, and the argument must be a LayoutNode.
        if (lineCache != null) {
            lineCache.applyFrom((LayoutNode) c);
        }
    }

    @Override
    public Measure getInnerSpec() {
        return getCachedWidth().getMeasure();
    }

    @Override
    public EdgeSpec getTrailingPosition() {
        // NONE is returned for both the trailing and the leading side, so this engine reports no
        // edge spec.
        return EdgeSpec.NONE;
    }

    @Override
    public EdgeSpec getLeadingPosition() {
        return EdgeSpec.NONE;
    }
}
