/*
 * Lays out a list item as two side-by-side columns, label and body, each run by its own
 * InlineLayoutEngine whose listener is this object. layoutChildren lays out the label and then the
 * body on cloned states. It then merges their element lists into one sequence of break and child
 * items, each tagged with a ListItemPosition giving the label and body index ranges it covers.
 * applyCommand later uses those ranges to hand each column its slice and build one LayoutNode
 * whose height is that of the taller child. Listener callbacks record spacing and null-border
 * flags for ensureContext, and resetFlags clears them after each pass. applyCommand relies on
 * labelItems, bodyItems and availableWidth stored by an earlier layoutChildren call.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItem;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemBody;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemLabel;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutListener;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.MarkerSpan;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.ChildSpan;
import com.belvovio.signature.internal.c.a.s.internal.layout.RelSide;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.EventNameSet;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementListHelper;
import com.belvovio.signature.internal.c.a.s.internal.layout.BorderSpec;
import com.belvovio.signature.internal.c.a.s.internal.layout.BreakItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.CodeItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutChild;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Spacing;
import com.belvovio.signature.internal.borders.Measure;

public class ListLayouter extends BlockLayout implements LayoutListener
{
    /**
     * Engines for the label and body columns; each reports back through this class's
     * LayoutListener methods.
     */
    private InlineLayoutEngine labelLayout;
    private InlineLayoutEngine bodyLayout;

    /**
     * Node for the command being applied; ensureContext creates it lazily and applyCommand clears
     * it at the end, so each applied command gets a fresh node.
     */
    private LayoutNode layoutContext = null;

    /**
     * Element lists produced for each column by the last layoutChildren; applyCommand slices them
     * by the index ranges stored in ListItemPosition.
     */
    private List<RenderContext2> labelItems = null;
    private List<RenderContext2> bodyItems = null;

    /**
     * Set by onClose (start flags) and onUpdate (end flags) when a column reports a null spacing;
     * ensureContext passes them to the start and end border writers.
     */
    private boolean labelStartNull;
    private boolean bodyStartNull;
    private boolean labelEndNull;
    private boolean bodyEndNull;

    /**
     * Spacing reported through onOpen for the label (BEFORE side) and the body (any other side);
     * applyCommand writes both onto the node.
     */
    private Spacing labelValue;
    private Spacing bodyValue;

    /**
     * Inner border specs read from each column's state after layout; mergeLists folds one into a
     * run's tail once that column's last element is reached.
     */
    private BorderSpec labelTail;
    private BorderSpec bodyTail;

    /**
     * True only while the label column is being laid out; the try/finally clears it even if that
     * layout throws.
     */
    private boolean layouting = false;

    public ListLayouter(ListItem owner)
    {
        super(owner);
        initLabelLayout(owner.getLabel());
        initBodyLayout(owner.getBody());
    }

    protected final ListItem getItem()
    {
        return (ListItem)owner;
    }

    public final void initLabelLayout(ListItemLabel label)
    {
        labelLayout = new InlineLayoutEngine(label);
        labelLayout.setListener(this);
    }

    public final void initBodyLayout(ListItemBody body)
    {
        bodyLayout = new InlineLayoutEngine(body);
        bodyLayout.setListener(this);
    }

    @Override
    public void attach()
    {
        contentWidth = getItem().getEditor().widthProperty.resolve(this);
        floatLayout = getItem().getEditor().floatProperty.resolve(this);
    }

    private void resetFlags()
    {
        labelStartNull = false;
        bodyStartNull = false;
        labelEndNull = false;
        bodyEndNull = false;

        labelValue = null;
        bodyValue = null;
    }

    public final boolean isLayouting()
    {
        return layouting;
    }

    @Override
    public List<RenderContext2> layoutChildren(LayoutState2 state, int floatCount)
    {
        // Stored for ensureContext, which sizes the node from this width minus the total width.
        availableWidth = state.getAvailableWidth();

        List<RenderContext2> list = new List<RenderContext2>();

        if (shouldLayout(state, list))
        {
            // Borders and marks for the item itself go into the list ahead of the merged column
            // content.
            finishLayout(list, state, floatCount);

            // Each column runs on its own clone, so its width and specs reach the shared state
            // only where they are copied back explicitly.
            LayoutState2 labelState = cloneContext(state);
            labelLayout.attach();

            try
            {
                layouting = true;
                labelItems = labelLayout.layoutChildren(labelState, floatCount);
            }
            finally
            {
                layouting = false;
            }

            // A missing trailing spec becomes Spacing.EMPTY, so the withStart and withEnd calls
            // below never see null.
            Spacing labelSpacing = labelState.getTrailingSpec();

            if (labelSpacing == null)
                labelSpacing = Spacing.EMPTY;
            Spacing labelSpacingCopy = labelSpacing;

            EventNameSet.apply(labelItems);

            // The label's width is copied to the shared state before the body state is cloned, so
            // the body starts from it.
            state.setWidth(labelState.getWidth());
            labelTail = labelState.getInnerSpec();

            LayoutState2 bodyState = cloneContext(state);
            bodyLayout.attach();

            bodyItems = bodyLayout.layoutChildren(bodyState, floatCount);

            Spacing bodySpacing = bodyState.getTrailingSpec();

            if (bodySpacing == null)
                bodySpacing = Spacing.EMPTY;
            Spacing bodySpacingCopy = bodySpacing;

            // Combines the label's trailing spacing with the body's start and end values.
            state.setWidth(labelSpacingCopy.withStart(bodySpacingCopy.getStart()).withEnd(bodySpacingCopy.getEnd()));
            EventNameSet.apply(bodyItems);

            state.setWidth(bodyState.getWidth());
            bodyTail = bodyState.getInnerSpec();

            // Interleaves both columns into one command list at matching offsets.
            List<RenderContext2> commands = mergeLists(labelItems, bodyItems, state);
            addMergedItems(commands, list, true);

            addBoundary(list, state, floatCount);
            tryAddSpecialCode(list, state);

            // Both column tails and the item's own trailing border are added after the content.
            state.addBorder(labelTail);
            state.addBorder(bodyTail);
            state.addBorder(getTrailingBorder());
            state.setWidth(getLeadingSpacing());

            setLayouting(true);
            // Flags recorded by listener callbacks during this pass are cleared so they don't
            // carry into the next one.
            resetFlags();
        }

        return list;
    }

    @Override
    protected void finishLayout(List<RenderContext2> list, LayoutState2 state, int floatCount)
    {
        addLeftBorderMarks(list, floatCount);

        // Only the first call passes true, because started is set right after, so continuation
        // passes get no first-time top borders.
        addTopBorders(list, !started);
        started = true;

        appendBorders(state);
    }

    /**
     * Walks the label and body lists in step, cutting both at the offsets findNextRun returns.
     * Each run becomes a BreakItem, or a MarkerSpan when either slice holds marker lines, tagged
     * with the run's ranges. While the run ends before the longer column's total, a LayoutChild
     * follows it. starts and ends hold each column's current inclusive element range; cursors hold
     * accumulated length.
     */
    private List<RenderContext2> mergeLists(List<RenderContext2> labelList, List<RenderContext2> bodyList,
                                            LayoutState2 state)
    {
        List<RenderContext2>[] lists = new List[2];
        lists[0] = new List<RenderContext2>(labelList);
        lists[1] = new List<RenderContext2>(bodyList);

        // Total length per column; maxCount, the longer one, tells when the merge has consumed
        // everything.
        int[] count = {ElementListHelper.totalLength(lists[0]), ElementListHelper.totalLength(lists[1])};
        int[] cursors = {0, 0};
        int[] starts = {-1, -1};
        int[] ends = {-1, -1};

        int maxCount = MathUtil.max(count[0], count[1]);
        int offset = 0;
        BorderSpec tail = BorderSpec.NONE;
        List commands = new List<>();

        int dx;

        while ((dx = findNextRun(lists, starts, ends, cursors)) > 0)
        {
            // Once a column's range ends at its last element, that column's inner spec joins the
            // tail and stays in it for every later run.
            if (ends[0] + 1 == lists[0].size())
                tail = tail.combine(labelTail);

            if (ends[1] + 1 == lists[1].size())
                tail = tail.combine(bodyTail);

            // Worked case: counts 10 and 20 give maxCount 20. A first run at dx 5 with both
            // cursors at 5 leaves max(5, 15) = 15 remaining, so delta = 5 + 15 - 20 = 0, lw = 5
            // and rw is just spaceWidth.
            int delta = dx + cursorDelta(count, cursors) - maxCount;

            int spaceWidth = 0;
            int spaceCount = 0;

            // When a column's last element in this run is a CodeItem, its length and penalty feed
            // the following LayoutChild; the body's length replaces the label's only if it is
            // larger.
            TextElement last = (TextElement) lists[0].get_Item(ends[0]);
            if (TypeHelper.isInstanceOf(last, CodeItem.class))
            {
                spaceWidth = last.getLength();
                spaceCount = MathUtil.max(spaceCount, last.getPenalty());
            }

            last = (TextElement) lists[1].get_Item(ends[1]);
            if (TypeHelper.isInstanceOf(last, CodeItem.class))
            {
                spaceWidth = MathUtil.max(spaceWidth, last.getLength());
                spaceCount = MathUtil.max(spaceCount, last.getPenalty());
            }

            // lw is the width this run adds beyond the offset already consumed, and rw is the
            // leftover delta plus the code item width.
            int lw = dx - offset - delta;
            int rw = delta + spaceWidth;

            List<LineBox> markers = null;

            // Gathers marker lines from both columns' slices so the emitted element keeps them.
            for (int i = 0; i < lists.length; i++)
            {
                for (int j = starts[i]; j <= ends[i]; j++)
                {
                    LayoutElement el = (LayoutElement) lists[i].get_Item(j);
                    if (TypeHelper.isInstanceOf(el, MarkerSpan.class))
                    {
                        if (((MarkerSpan) el).hasLines())
                        {
                            if (markers == null)
                                markers = new List<LineBox>();
                            markers.addRange(((MarkerSpan) el).getLines());
                        }
                    }
                }
            }

            offset += lw;
            // Records which label and body elements this run covers; applyCommand reads these
            // ranges back from the Marker wrappers.
            ListItemPosition pos = new ListItemPosition(this, starts[0], ends[0], starts[1], ends[1]);
            if (markers == null)
            {
                commands.addItem(new BreakItem(lw, pos, false));
            }
            else
            {
                commands.addItem(new MarkerSpan(lw, markers, new List<LineBox>(), pos, false));
            }

            // No LayoutChild follows the run that reaches maxCount.
            if (offset < maxCount)
            {
                // Unless it is -1000 or lower, the penalty is raised to at least the strength of
                // the tail combined with this item's inner spec.
                BorderSpec spec = tail.combine(getInnerSpec());
                int h = spaceCount;
                if (h > -1000)
                    h = MathUtil.max(h, spec.getStrength());
                commands.addItem(new LayoutChild(pos, rw, h, spec.getValue(), state));
            }
        }

        return commands;
    }

    // Advances both columns to their next break point and returns the common offset, or 0 when neither advanced.
    private int findNextRun(List<RenderContext2>[] lists, int[] lengths, int[] limits, int[] cursors)
    {
        // lengths and limits are the caller's starts and ends. Each new range begins just after
        // the previous end, and start saves the cursors so a column can be rolled back.
        int[] start = {cursors[0], cursors[1]};
        lengths[0] = limits[0] + 1;
        lengths[1] = limits[1] + 1;

        int finished = 0;

        for (int i = 0; i < lengths.length; i++)
        {
            // Special codes with penalty 1000 or more are skipped without adding length. Any other
            // special code, or a break point right after an end marker, stops the column there,
            // also without adding its own length.
            while (limits[i] + 1 < lists[i].size())
            {
                limits[i]++;
                TextElement el = (TextElement) lists[i].get_Item(limits[i]);
                if (el.isSpecialCode())
                {
                    if (el.getPenalty()
                        >= 1000)
                        continue;
                    break;
                }
                else if (el.isBreakPoint())
                {
                    if (limits[i] > 0
                        && ((TextElement) lists[i].get_Item(limits[i] - 1)).isEndMarker())
                    {
                        break;
                    }
                }

                cursors[i] += el.getLength();
            }

            // A column that could not move past its previous end gets its cursor back and does not
            // count toward finished.
            if (limits[i] < lengths[i])
            {
                cursors[i] = start[i];
            }
            else
            {
                finished++;
            }
        }

        if (finished == 0)
            return 0;

        int dx;
        // The first run cuts at the further of the two offsets and later runs at the nearer one.
        // The MIN and MAX values keep a column that did not advance out of the choice. Cursors 4
        // and 7 give 7 on the first run and 4 afterwards.
        if (start[0] == 0 && start[1] == 0)
        {
            int dx1 = limits[0] >= lengths[0] ? cursors[0] : Integer.MIN_VALUE;
            int dx2 = limits[1] >= lengths[1] ? cursors[1] : Integer.MIN_VALUE;
            dx = MathUtil.max(dx1, dx2);
        }
        else
        {
            int dx1 = limits[0] >= lengths[0] ? cursors[0] : Integer.MAX_VALUE;
            int dx2 = limits[1] >= lengths[1] ? cursors[1] : Integer.MAX_VALUE;
            dx = MathUtil.min(dx1, dx2);
        }

        // A column that ran past the chosen offset is rolled back: its cursor is restored and its
        // end set just before its start. That yields an empty range, which applyCommand skips.
        for (int i = 0; i < cursors.length; i++)
        {
            if (cursors[i] > dx)
            {
                cursors[i] = start[i];
                limits[i] = lengths[i] - 1;
            }
        }

        return dx;
    }

    /**
     * Length still left in whichever column has more remaining after the current cursors.
     */
    private int cursorDelta(int[] count, int[] cursors)
    {
        return MathUtil.max(count[0] - cursors[0], count[1] - cursors[1]);
    }

    /**
     * Position for one merged run, holding inclusive index ranges into the label and body lists; a
     * column left out of a run has start greater than end.
     */
    private static class ListItemPosition extends LayoutPosition
    {
        private int labelStart;
        private int labelEnd;
        private int bodyStart;
        private int bodyEnd;

        public ListItemPosition(LayoutItem layoutItem, int labelStart, int labelEnd, int bodyStart, int bodyEnd)
        {
            super(layoutItem);
            this.labelStart = labelStart;
            this.labelEnd = labelEnd;
            this.bodyStart = bodyStart;
            this.bodyEnd = bodyEnd;
        }

        public final int getLabelStart()
        {
            return labelStart;
        }

        public final int getLabelEnd()
        {
            return labelEnd;
        }

        public final int getBodyStart()
        {
            return bodyStart;
        }

        public final int getBodyEnd()
        {
            return bodyEnd;
        }

        @Override
        public boolean isSentinel()
        {
            return true;
        }

        @Override
        public String toString()
        {
            TextBuilder2 builder = new TextBuilder2("ListItemPosition:");
            builder.appendNumber(getIndex()).append("(");
            builder.append("label:").appendNumber(labelStart).append("-").appendNumber(labelEnd);
            builder.append(" body:").appendNumber(bodyStart).append("-").appendNumber(bodyEnd);
            builder.append(")");
            return builder.toString();
        }
    }

    @Override
    public List<RenderContext2> layoutItems(List<RenderContext2> itemsList, int floatCount)
    {
        // Label elements are re-laid from the stored list, while the incoming list is treated as
        // body content.
        labelItems = labelLayout.layoutItems(labelItems, floatCount);

        // Each incoming position is unwrapped to its inner one, or replaced by a plain position
        // owned by this layout when there is none, before the body engine sees it.
        ListCursor it = new ListEnumerator<>(itemsList);
        while (it.hasNext())
        {
            TextElement dv = (TextElement) it.next();
            LayoutPosition saved = dv.getPosition().getInner();
            if (saved != null)
            {
                dv.setPosition(saved);
            }
            else
            {
                dv.setPosition(new LayoutPosition(this));
            }
        }

        List<RenderContext2> bodyLayoutList = bodyLayout.layoutItems(itemsList, floatCount);

        List items = new List<>();
        // Each body result is wrapped in a Marker around its own position; applyCommand later
        // collects such inner positions and casts them to ListItemPosition.
        it = new ListEnumerator<>(bodyLayoutList);
        while (it.hasNext())
        {
            TextElement dv = (TextElement) it.next();
            dv.setPosition(new Marker(this, dv.getPosition()));
            items.addItem(dv);
        }

        return items;
    }

    @Override
    public void applyCommand(Enumerator<LayoutPosition> enumerator, LayoutState2 state)
    {
        // The node is created first so that nodes the column engines produce below can attach to
        // it through addChildNode.
        ensureContext(null);
        prepareBlock();

        LayoutState2 clone = new LayoutState2(0);
        LayoutPosition firstPos = null;
        LayoutPosition lastPos = null;
        List<LayoutPosition> markers = new List<LayoutPosition>();

        // firstPos and lastPos are the first and last positions with a non-negative index, and the
        // marker inner positions give the column ranges.
        while (enumerator.hasNext())
        {
            LayoutPosition pos = enumerator.next();
            if (pos.getIndex() >= 0)
            {
                if (firstPos == null)
                    firstPos = pos;
                lastPos = pos;
            }

            if (TypeHelper.isInstanceOf(pos, Marker.class)
                && pos.getInner() != null)
            {
                markers.addItem(pos.getInner());
            }
        }

        setEditor(true, getStartIndex(firstPos), getEndIndex(lastPos));

        // Needs at least one marker: the ranges run from the first marker's starts to the last
        // marker's ends.
        int labelStart = ((ListItemPosition) markers.get_Item(0)).getLabelStart();
        int labelEnd = ((ListItemPosition) markers.get_Item(markers.size() - 1)).getLabelEnd();
        int bodyStart = ((ListItemPosition) markers.get_Item(0)).getBodyStart();
        int bodyEnd = ((ListItemPosition) markers.get_Item(markers.size() - 1)).getBodyEnd();

        int labelMin = ElementListHelper.startOffset(labelItems, labelStart);
        EventNameSet.applyRange(labelItems, labelStart, labelEnd, labelMin);

        int bodyMin = ElementListHelper.startOffset(bodyItems, bodyStart);
        EventNameSet.applyRange(bodyItems, bodyStart, bodyEnd, bodyMin);

        // A column whose range is empty (start after end) is skipped; ChildSpan takes an exclusive
        // end, hence the +1.
        if (labelStart <= labelEnd)
        {
            ChildSpan childSpan = new ChildSpan<RenderContext2>(labelItems, labelStart, labelEnd + 1);
            // The clone takes the outer state's left and right values and top and bottom borders;
            // the same clone object is then reused for the body.
            clone.setProperty(32, state.getLeft());
            clone.setProperty(128, state.getRight());
            clone.addBorder(state.getTop());
            clone.addBorder(state.getBottom());
            labelLayout.applyCommand(childSpan, clone);
        }

        if (bodyStart <= bodyEnd)
        {
            ChildSpan childSpan = new ChildSpan<RenderContext2>(bodyItems, bodyStart, bodyEnd + 1);
            clone.setProperty(32, state.getLeft());
            clone.setProperty(128, state.getRight());
            clone.addBorder(state.getTop());
            clone.addBorder(state.getBottom());
            bodyLayout.applyCommand(childSpan, clone);
        }

        // Node height is the taller of the first two children, so at least one child is expected
        // here.
        int c = layoutContext.getChildren().size();
        int width = ((LayoutNode) layoutContext.getChildren().get_Item(0)).getHeight();
        if (c == 2)
            width = MathUtil.max(width, ((LayoutNode) layoutContext.getChildren().get_Item(1)).getHeight());
        layoutContext.setHeight(width);

        setEditor(false, getStartIndex(firstPos), getEndIndex(lastPos));

        PropertyWriter.writeBackground(layoutContext, getItem().getBorderProps(), this);
        PropertyWriter.writeSpacing(layoutContext, state.getTop(), labelValue, bodyValue);

        finishBlock();

        // Cleared so the next applyCommand builds a new node through ensureContext.
        layoutContext = null;
        resetFlags();
        commitPosition(lastPos);
    }

    @Override
    public Node2 ensureContext(Node2 top)
    {
        if (layoutContext == null)
        {
            layoutContext = new LayoutNode();
            strategy.register(layoutContext);

            ListItem listItem = getItem();
            // Indent comes from the item's label width. The border writers get the null flags as
            // recorded when the node is created.
            PropertyWriter.writeIndent(layoutContext, listItem.getLabelWidth());

            PropertyWriter.writeStartBorders
                (
                    layoutContext, listItem.getBorderProps(), labelStartNull, bodyStartNull,
                    false, false, this
                );

            PropertyWriter.writeEndBorders
                (
                    layoutContext, listItem.getBorderProps(), labelEndNull, bodyEndNull,
                    false, false, this
                );

            PropertyWriter.writePadding
                (
                    layoutContext, listItem.getBorderProps(), listItem.getEditor(), this
                );
            PropertyWriter.writeBreaks(layoutContext, listItem.getBreakBefore(), listItem.getBreakAfter());
            int rw = availableWidth - getTotalWidth();
            layoutContext.setWidth(rw);
            addNode(layoutContext);
        }
        return layoutContext;
    }

    @Override
    public void addChildNode(Node2 layoutNode)
    {
        // Child nodes that arrive while no node is open are dropped.
        if (layoutContext != null)
        {
            layoutContext.addChild((LayoutNode) layoutNode);
        }
    }

    @Override
    public Measure getLeftBorder()
    {
        return getItem().getLeftMeasure();
    }

    @Override
    public Measure getRightBorder()
    {
        return getItem().getRightMeasure();
    }

    @Override
    public Measure getTopBorder()
    {
        return getItem().getTopMeasure();
    }

    @Override
    public final void onOpen(RelSide side, Spacing value)
    {
        // BEFORE marks the label column; every other side counts as the body.
        if (RelSide.BEFORE == side)
        {
            labelValue = value;
        }
        else
        {
            bodyValue = value;
        }
    }

    @Override
    public final void onClose(RelSide side, Spacing value)
    {
        // Only a null value leaves a trace, as a start flag; non-null values change nothing.
        if (value == null)
        {
            if (RelSide.BEFORE == side)
            {
                labelStartNull = true;
            }
            else
            {
                bodyStartNull = true;
            }
        }
    }

    @Override
    public final void onUpdate(RelSide side, Spacing value)
    {
        // Same pattern as onClose, but a null value sets the end flags instead.
        if (value == null)
        {
            if (RelSide.BEFORE == side)
            {
                labelEndNull = true;
            }
            else
            {
                bodyEndNull = true;
            }
        }
    }

    @Override
    public void resetState()
    {
        // Both column engines are reset along with the block's own state.
        super.resetState();
        labelLayout.resetState();
        bodyLayout.resetState();
    }

}
