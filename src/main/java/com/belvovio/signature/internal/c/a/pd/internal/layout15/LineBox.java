/*
 * Lays out an inline line box: it places its child boxes one after another, widens the line to fit
 * them, collects their render items and decides where the line breaks. layout walks the children
 * with nextChild, lays each out in its own child context, subtracts the child's width from the
 * parent context, picks a required width by child kind and folds the child's items into the result
 * or stops at a break marker. layoutBoxes works in a second phase around a LayoutNode held in the
 * state field, created on demand by getOrCreateState. Child nodes reach that node through
 * appendToFragment, and insets and finishing text are written before the field is cleared. The
 * inset and padding flags set through markInsetFixed and markPaddingFixed are read when the node
 * is created and cleared by resetFlags when the pass ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem;
import com.belvovio.signature.internal.c.a.pd.internal.flags.Flags;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BlockContainerBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.FloatMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.InlineBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.RelSide;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.length.RelativeValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;

public class LineBox extends LayoutBox implements FloatMarker {
    protected RenderList<LayoutBox2> items;
    /**
     * Exists only during a layoutBoxes pass; while it is non-null, getWidth and getHeight report
     * its values and appendToFragment adds to it.
     */
    private LayoutNode state;
    private boolean startInsetFixed;
    /**
     * These four flags become true only when the matching mark method gets a null size;
     * getOrCreateState reads them and resetFlags clears them.
     */
    private boolean endInsetFixed;
    private boolean endPaddingFixed;
    private boolean startPaddingFixed;
    /**
     * setInset stores these, BEFORE into startInset and any other side into endInset; layoutBoxes
     * writes them to the state node.
     */
    private Length2 startInset;
    private Length2 endInset;
    /**
     * Defaults to true: layout then starts the line at zero length, and LineGroupBox and
     * InlineBlock children set the length even when it shrinks.
     */
    private boolean autoWidth = true;

    public LineBox(RenderContext2 context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
        final RenderContext2 context = this.getRenderContext();
        // The spacing cached here is added around a LineLayout child's width in layout and written
        // as text spacing in getOrCreateState.
        this.leftSpace = context.getStyles().leftSpacing.compute(this);
        this.rightSpace = context.getStyles().rightSpacing.compute(this);
        this.leftFloatExtent = context.getStyles().leftFloat.getSpec().resolve(this).getComputed().compute(this);
        this.rightFloatExtent = context.getStyles().rightFloat.getSpec().resolve(this).getComputed().compute(this);
    }

    /**
     * Runs after each layoutBoxes pass, so fixed flags and insets from one pass don't leak into
     * the next state node.
     */
    private void resetFlags() {
        this.startInsetFixed = false;
        this.endInsetFixed = false;
        this.startPaddingFixed = false;
        this.endPaddingFixed = false;
        this.startInset = null;
        this.endInset = null;
    }

    @Override
    public PercentValue getMinimumWidth() {
        return this.getRenderContext().getMinimumWidth();
    }

    @Override
    public PercentValue getMaximumWidth() {
        return this.getRenderContext().getMaximumWidth();
    }

    @Override
    public List<RenderItem> layout(final LayoutContext context, final int pageNo) {
        // With autoWidth the line starts empty and grows as children demand width; otherwise it
        // starts at the parent's content width. getWidthSpec follows each change of available
        // length in this method.
        this.setAvailableLength(this.autoWidth ? 0 : context.getContentWidth());
        getWidthSpec();
        // cList0 gathers the items of children already placed on this line; result is the list
        // returned to the caller.
        final List cList0 = new List();
        final List result = new List();
        // If the layout can't start, the empty result is returned as is.
        if (tryStartLayout(context, result)) {
            flushRun(result, context, pageNo);
            ContentMarker resBreakMarker = null;
            LayoutBox2 spacing;
            while ((spacing = this.nextChild()) != null) {
                LayoutContext cxt = this.createChildContext(context);
                final List cList2 = this.layoutChild(spacing, context, cxt, pageNo, null, null, null);
                final int cWidth = cxt.getContentWidth();
                // The parent's width value loses the child's value and pixels. If the child
                // reports a max of -1 while the remainder's max is 0, the child's own width value
                // is kept instead.
                Length2 validLength = context.getWidthValue().minusValue(cxt.getWidthValue().getValue())
                        .minusPixels(cxt.getWidthValue().getPixels());
                if (cxt.getWidthValue().getMaxPixels() == -1 && validLength.getMaxPixels() == 0) {
                    validLength = cxt.getWidthValue();
                }
                context.setWidthValue(validLength);
                // Each child kind gets its own required width: LineGroupBox, LineLayout,
                // InlineBlock, then any other box.
                final LineGroupBox layoutBox = TypeConverter.as(spacing, LineGroupBox.class);
                int requiredWidth;
                if (layoutBox != null) {
                    // For a fragmented group the width is summed over break-marker items 1 to
                    // count, one-based. Each item adds its length when non-null, then its
                    // horizontal margins if the end marker is vertical, otherwise half its height.
                    // A height of 7 adds 3 pixels, by integer division.
                    if (layoutBox.fragment()) {
                        boolean vertical = layoutBox.newEndMarker().isVertical();
                        int breakMarkerCount = layoutBox.newBreakMarker().getCount();
                        Length2 length = Length2.ZERO;
                        for(int i = 1; i <= breakMarkerCount; i++) {
                            LineItem li = layoutBox.newBreakMarker().getItem(i);
                            Length2 constraint = li.getLength();
                            if (constraint != null) length = length.plus(constraint);
                            if (vertical) {
                                length = length.addPixels(li.getMargins().leftSize(false)
                                        + li.getMargins().leftSizeWith(false, Flags.defaults())
                                        + li.getMargins().rightSize(false)
                                        + li.getMargins().rightSizeWith(false, Flags.defaults()));
                            } else length = length.addPixels(li.height / 2);
                        }

                        final int maxParentConstraint = length.getPixels();
                        int minContentWidth;
                        // When the end marker's height resolves to a relative value, the next
                        // BlockBox sibling is checked, skipping one with zero width. A sibling
                        // width strictly between the summed value and its max pixels gives value
                        // plus the group's outer width; any other case uses the pixel sum.
                        if (TypeConverter.as(layoutBox.newEndMarker().getHeightSpec().resolve(this), RelativeValue.class) != null) {
                            LayoutBox2 brother = TypeConverter.as(this.getNextBox(), BlockBox.class);
                            if (brother != null && brother.getWidth() == 0) {
                                brother = brother.getNextBox();
                            }

                            if (brother != null && brother.getWidth() != 0 && brother.getWidth() < length.getMaxPixels()
                                    && brother.getWidth() > length.getValue()) {
                                minContentWidth = length.getValue() + layoutBox.getOuterWidth();
                            } else {
                                minContentWidth = maxParentConstraint;
                            }
                        } else {
                            minContentWidth = maxParentConstraint;
                        }

                        if (layoutBox.newEndMarker().isVertical()) {
                            minContentWidth += layoutBox.newEndMarker().getMargins().leftSize(false)
                                    + layoutBox.newEndMarker().getMargins().rightSize(false);
                        }

                        requiredWidth = minContentWidth;
                    } else {
                        // An unfragmented group needs its width minus the height of its last
                        // break-marker item.
                        LineItem lineItem = layoutBox.newBreakMarker().getItem(layoutBox.newBreakMarker().getCount());
                        int contentWidth = layoutBox.getWidth();
                        requiredWidth = contentWidth - lineItem.height;
                    }

                    // Under autoWidth the length is set even when the new value is smaller;
                    // otherwise it only grows.
                    if (this.autoWidth || this.getAvailableLength() < requiredWidth) {
                        this.setAvailableLength(requiredWidth);
                        this.getWidthSpec();
                        context.setAvailableLength(this.getAvailableLength());
                    }
                } else if (TypeConverter.isInstance(spacing, LineLayout.class)) {
                    // A LineLayout child widens the line only when this box is fragmented and
                    // narrower than the child. Both side spacings are added, so 4 + 50 + 6 gives
                    // 60.
                    if (this.getWidth() < cWidth && this.fragment()) {
                        requiredWidth = leftSpace + cWidth + rightSpace;
                        this.setAvailableLength(requiredWidth);
                        this.getWidthSpec();
                        context.setAvailableLength(this.getAvailableLength());
                    }
                } else if (TypeConverter.isInstance(spacing, InlineBlock.class)) {
                    requiredWidth = TypeConverter.as(spacing, InlineBlock.class).getComputedWidth();
                    if (this.autoWidth || this.getAvailableLength() < requiredWidth) {
                        this.setAvailableLength(requiredWidth);
                        this.getWidthSpec();
                        context.setAvailableLength(this.getAvailableLength());
                    }
                } else {
                    // Any other child widens the line to its content width, and only when this box
                    // is fragmented.
                    requiredWidth = cWidth;
                    if (this.getAvailableLength() < requiredWidth && this.fragment()) {
                        this.setAvailableLength(requiredWidth);
                        this.getWidthSpec();
                        context.setAvailableLength(this.getAvailableLength());
                    }
                }

                // Until some child has put items on the line, each child's context state is copied
                // back to the parent.
                if (cList0.size() == 0) {
                    context.restoreState(cxt.copyState());
                }

                if (cList2 != null && cList2.size() != 0) {
                    // Once the line holds items, a child that doesn't break the line triggers
                    // float placement. The exception is a lone type-0 break marker whose node is a
                    // left-floating BlockContainerBox.
                    if (cList0.size() != 0 && !Breaks.isLineBreak(cList2)) {
                        boolean registerFloat = true;
                        if (cList2.size() == 1) {
                            final BreakMarker bm = TypeConverter.as(cList2.get_Item(0), BreakMarker.class);
                            if (bm != null && bm.getBreakType() == 0) {
                                final BlockContainerBox bcb = TypeConverter.as(bm.getNode(), BlockContainerBox.class);
                                if (bcb != null && bcb.isFloatLeft())
                                    registerFloat = false;
                            }
                        }
                        if (registerFloat) this.placeFloatingChild(cList0, context, cxt);
                    }

                    if (cList2.size() == 1 && Breaks.isLineBreak(cList2)) {
                        // a breakable child carries its break marker out of this line
                        if (spacing.isBreakable() && !this.isOverflowing()) {
                            // The marker is kept out of cList0 and appended after flushing, so it
                            // ends the result.
                            resBreakMarker = (ContentMarker) cList2.get_Item(0);
                            context.clear();
                            break;
                        } else {
                            // Without a carried-out break, the line closes here with its items
                            // plus the break. An empty line first gets an empty-line marker. This
                            // early return skips flushing, pending items and bottom mode.
                            if (cList0.size() == 0) {
                                result.addItem(this.createEmptyLine());
                            }

                            ListUtil.addAllItems(cList0, cList2);
                            this.mergeInto(cList0, result);
                            return result;
                        }
                    } else {
                        ListUtil.addAllItems(cList0, cList2);
                        if (Breaks.isTerminal(cList2)) {
                            if (spacing.isBreakable() && !this.isOverflowing()) {
                                // The break marker is the last item just added, so popping it from
                                // cList0 leaves only content. It must be a ContentMarker or the
                                // cast throws.
                                resBreakMarker = (ContentMarker) ListUtil.pop(cList0);
                                context.clear();
                                break;
                            } else {
                                this.mergeInto(cList0, result);
                                return result;
                            }
                        } else {
                            // The next child continues from the style this child ended with.
                            context.setStyle(cxt.snapshot());
                        }
                    }
                }
            }

            // A line with no items and no carried break still yields one empty-line marker.
            if (cList0.size() == 0) {
                if (resBreakMarker == null) {
                    result.addItem(this.createEmptyLine());
                }
            } else this.mergeInto(cList0, result);

            // Flushing comes first, so either the pending item or the finished break marker is the
            // last entry in the result.
            this.flushAndFinish(result, context, pageNo);
            if (resBreakMarker == null) {
                this.addPendingItem(result, context);
            } else {
                resBreakMarker.finish();
                result.addItem(resBreakMarker);
            }

            context.setBottomMode(this.getBottomMode());
            this.setMarginTop(true);
            return result;
        } else {
            return result;
        }
    }

    /**
     * A type-0 break marker pointing at this box's own position, used to stand for a line with no
     * content.
     */
    private BreakMarker createEmptyLine() {
        return new BreakMarker(0, this.wrapPosition(new Position2(this)), true);
    }

    @Override
    public PercentValue getPreferredWidth() {
        return this.getRenderContext().getPreferredWidth();
    }

    @Override
    public <T> void layoutBoxes(final BoxIterator<T> boxes, final LayoutContext context) {
        // Created before any child is laid out, so appendToFragment has a node to append to.
        getOrCreateState(null);
        if (context.getOffset() > 0) {
            addIndentation(0.0, Length2.of(context.getOffset()));
        }
        LayoutBox2 last = null;
        // The child context takes the parent's style, and its indent only when positive.
        LayoutContext nextContext = new LayoutContext(0, context);
        nextContext.setStyle(context.getStyle());
        if (context.getIndent() > 0)
            nextContext.setIndent(context.getIndent());
        List list = new List();
        Position2 start = null;
        Position2 end = null;
        // start and end track the first and last positions with a non-negative index. A NonLeafPos
        // is replaced by its parent. A position is kept if it targets another box or is an
        // IndexRange, and last becomes the target of the last kept one.
        while (boxes.hasNext()) {
            Position2 pos = boxes.next();
            if (pos.getIndex() >= 0) {
                if (start == null) {
                    start = pos;
                }
                end = pos;
            }
            Position2 parent = pos;
            if (TypeConverter.isInstance(pos, NonLeafPos.class)) {
                parent = pos.getParent();
            }
            if (parent != null && (parent.getTarget() != this
                    || TypeConverter.isInstance(parent, LayoutBox.IndexRange.class))) {
                list.addItem(parent);
                last = parent.getTarget();
            }
        }
        // Child layout is bracketed by setRange(true) and setRange(false) over the same start and
        // end offsets.
        this.prepareLayout();
        setRange(true, startOffsetOf(start), endOffsetOf(end));
        BoxIterator itr = new BoxIterator<>(new ListNavigator<>(list));
        LayoutBox2 box;
        while ((box = itr.nextBox()) != null) {
            // Flag 128 is set only for the last kept box, and only when the parent context is at a
            // block start.
            nextContext.setFlag(128, context.isBlockStart() && box == last);
            nextContext.setFlags(context.getFlags());
            box.layoutBoxes(itr, nextContext);
        }
        setRange(false, startOffsetOf(start), endOffsetOf(end));
        // Insets are written while the state node still exists; clearing it and the flags
        // afterwards makes getWidth fall back and getHeight return -1.
        ContentStreamWriter.writeInsets(state, context.getStyle(), startInset, endInset);
        finishLayout();
        this.state = null;
        resetFlags();
        finishAt(end);
    }

    @Override
    public BoxNode getOrCreateState(BoxNode node) {
        // Built at most once until layoutBoxes clears it. Its width is seeded from the box's own
        // width, and borders, margins (using the padding flags) and text spacing are written
        // before it is attached.
        if (state == null) {
            state = new LayoutNode();
            state.setWidth(super.getWidth());
            nodes.addNode(state);
            ContentStreamWriter.writeBorders(state, getRenderContext().getContentStyle(),
                    startInsetFixed, endInsetFixed, false, false, this);
            ContentStreamWriter.writeMargins(state, getRenderContext().getContentStyle(),
                    startPaddingFixed, endPaddingFixed, false, false, this);
            ContentStreamWriter.writeTextSpacing(state, getRenderContext().getContentStyle(), leftSpace, rightSpace, this);
            attachBox(state);
        }
        return state;
    }

    @Override
    public void appendToFragment(BoxNode node) {
        // Ignored when no state node exists. A StateItem is added as state; any other node must be
        // a LayoutNode or the cast throws.
        if (state != null) {
            StateItem state2 = TypeConverter.as(node, StateItem.class);
            if (state2 != null) {
                state.addState(state2);
            } else {
                state.appendNode((LayoutNode) node);
            }
        }
    }

    @Override
    protected void finishLayout() {
        // Without a state node nothing is written and the superclass step is skipped too.
        if (state != null) {
            ContentStreamWriter.writeTextBlock(state, getRenderContext().getContentStyle(), this);
            super.finishLayout();
        }
    }

    public RenderContext2 getRenderContext() {
        // Assumes the box was built with a RenderContext2, or the cast throws.
        return (RenderContext2) super.context;
    }

    @Override
    public int getWidth() {
        if (state != null) return state.getWidth();
        return super.getWidth();
    }

    public int getSpacing() {
        return this.getRenderContext().getSpacingSize();
    }

    public void setAutoWidth(boolean value) {
        this.autoWidth = value;
    }

    @Override
    public int getHeight() {
        if (state != null) {
            return state.getHeight();
        }
        // -1 means no state node, so no height is known outside a layoutBoxes pass.
        return -1;
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public void setInset(RelSide side, Length2 insetestSize) {
        if (RelSide.BEFORE == side) {
            this.startInset = insetestSize;
        } else {
            this.endInset = insetestSize;
        }
    }

    @Override
    public void markInsetFixed(RelSide side, Length2 insetestSize) {
        // Only a null size marks the side fixed; a non-null size leaves the flag as it was.
        if (insetestSize == null) {
            if (RelSide.BEFORE == side) {
                this.startInsetFixed = true;
            } else {
                this.endInsetFixed = true;
            }
        }
    }

    @Override
    public void markPaddingFixed(RelSide side, Length2 paddingSize) {
        // Same rule as for insets: only a null padding size sets the flag.
        if (paddingSize == null) {
            if (RelSide.BEFORE == side) {
                this.startPaddingFixed = true;
            } else {
                this.endPaddingFixed = true;
            }
        }
    }

    @Override
    public boolean isInline() {
        return true;
    }
}
