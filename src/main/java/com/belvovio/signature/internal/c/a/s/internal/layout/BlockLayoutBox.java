/*
 * Lays out a box whose block extent comes either from a resolvable block size spec or, when none
 * resolves, from measuring its own content as a placeholder. prepareLayout reads margins and size
 * specs from the FoContext. layoutChildrenWithStack (or layoutReplaced for the four kinds
 * isInlineLike accepts) then sizes the box, runs a nested LineLayoutContext and returns element
 * lists. layoutContent later consumes the positions and lays the children out, and ensureFormat
 * builds the Frame and LayoutNode pair that flushEditor writes back. Kind-1 boxes that
 * layoutReplaced queues on an enclosing block's children8 are laid out again after that block's
 * own children, and markSiblingsRendered flags them so their own layoutContent only drains its
 * positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.areas.RootArea;
import com.belvovio.signature.internal.c.a.s.internal.context.FoContext;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.c.a.s.internal.elements.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.ListEnumerable;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PointOffset;
import com.belvovio.signature.internal.c.a.s.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.s.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.s.internal.properties.LengthProperty;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Frame;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Properties2;
import com.belvovio.signature.internal.c.a.s.internal.style.AutoLength;
import com.belvovio.signature.internal.c.a.s.internal.style.FixedLength;
import com.belvovio.signature.internal.c.a.s.internal.style.PositionProperties;
import com.belvovio.signature.internal.c.a.s.internal.style.SpaceSpec;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.values.AreaSize;
import com.belvovio.signature.internal.c.a.s.internal.values.EvaluationContext;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.values.OffsetRequest;
import com.belvovio.signature.internal.c.a.s.internal.values.ReferenceValue;

import java.util.Iterator;

public class BlockLayoutBox extends BlockLayout implements LayoutListener {
    /**
     * Frame built by ensureFormat and consumed by flushEditor and PropertyWriter at the end of
     * layoutContent, which then nulls it.
     */
    private Frame inlineContext;
    /**
     * Non-null once ensureFormat has built the frame pair, so later ensureFormat calls return it
     * unchanged; layoutContent clears it so the next pass rebuilds both objects.
     */
    private LayoutNode fragmentContext;
    /**
     * Read from the context in prepareLayout; its kind code picks the layout path, and
     * getCachedWidth returns this object.
     */
    private PositionProperties positioning;
    /**
     * Replaced by a new AreaSize(0, 0) on every updateOffsets call and handed to Matrix2.l0; its
     * width and height are then read by cloneContext, createFragment, layoutReplaced and by
     * enclosed boxes through findEnclosingBlock.
     */
    private AreaSize areaSize;
    private Matrix2 layoutBox;
    private LengthValue inlineSizeSpec;
    private LengthValue blockSizeSpec;
    /**
     * Block extent without the margin offset; getPriority returns it once the box is no longer a
     * placeholder, and for non-rotated placeholders it is overwritten with the measured line
     * width.
     */
    private int baseOffset;
    /**
     * Starts true so getPriority returns -1 until initLayoutPosition or layoutReplaced has run.
     */
    private boolean isPlaceholder = true;
    /**
     * Set only for placeholders whose context nt() is 0, and only then does
     * layoutChildrenWithStack lay children out into its own list.
     */
    private boolean isTopLevel = false;
    /**
     * The four flags below are raised by onClose and onUpdate when they get a null position,
     * passed to PropertyWriter in ensureFormat, and cleared by resetState.
     */
    private boolean startPending;
    private boolean endPending;
    private boolean startDone;
    private boolean endDone;
    /**
     * Set by onOpen; if both are still null after the children are laid out, layoutContent fills
     * them from the context before writing them to the frame.
     */
    private LengthRequest startEdgeCache;
    private LengthRequest endEdgeCache;
    /**
     * Together with contentHeight, the origin of the clip rectangle that updateOffsets builds.
     */
    private double contentWidth3;
    private double contentHeight;
    private boolean shrinkable;
    /**
     * Positions of kind-1 boxes registered by enclosed boxes in layoutReplaced; layoutContent lays
     * them out after its own children and then empties the list.
     */
    private List<LayoutPosition> children8 = new List<>();
    /**
     * Largest used width any child reported in LineLayoutContext.createLines; computeOffset uses
     * it as the box width when the inline size spec gives none.
     */
    private int defaultOffset = 0;
    /**
     * Set by markSiblingsRendered; a marked kind-1 box skips child layout in layoutContent.
     */
    private boolean isMarked = false;

    public BlockLayoutBox(FoContext context) {
        super(context);
        // Captured once at construction; canShrink only reports this value.
        this.shrinkable = context.h1();
    }

    public final PositionProperties getCachedWidth() {
        return positioning;
    }

    @Override
    public void prepareLayout() {
        // Must run before any layout pass, because every later method reads positioning and the
        // two size specs set here.
        positioning = getContext().c8();
        this.contentWidth = getContext().rl().el.ql(this);
        // extraSpace and trailingWidth receive the same resolved value.
        this.extraSpace = this.trailingWidth = getContext().rl().yw.ql(this);
        // a rotated box swaps the width and height specifications
        if (isRotated()) {
            blockSizeSpec = getContext().m8().ic(this).yw();
            inlineSizeSpec = getContext().eu().ic(this).yw();
        } else {
            blockSizeSpec = getContext().eu().ic(this).yw();
            inlineSizeSpec = getContext().m8().ic(this).yw();
        }

        leftPending = getContext().rl().yx.z1().ic(this).yw().ql(this);
        rightPending = getContext().rl().ek.z1().ic(this).yw().ql(this);
        // Zero when the block size spec reports code 9, otherwise the resolved length.
        int phStartWidth =
                blockSizeSpec.yx() == 9 ? 0 : blockSizeSpec.ql(this);
        // When no block size is resolved and leftPending is non-zero but cancels rightPending (for
        // example 5 and -5) while both margin widths are zero, both properties are written back as
        // 0 and the locals are cleared.
        if (phStartWidth == 0 && leftPending != 0 && leftPending + rightPending == 0 && contentWidth == 0 &&
                this.trailingWidth == 0) {
            getContext().rl().ek.z1().ic(this).yw().l0(0);
            getContext().rl().yx.z1().ic(this).yw().l0(0);
            leftPending = 0;
            rightPending = 0;
        }
    }

    /**
     * Called at the start of layoutChildrenWithStack and at the end of layoutContent, so listener
     * flags from one pass never reach the next.
     */
    private void resetState() {
        startPending = false;
        endPending = false;
        startDone = false;
        endDone = false;
        startEdgeCache = null;
        endEdgeCache = null;
    }

    private boolean needsFloatWrap() {
        // True for flow codes 57 or 42, or whenever k3() is present; the result goes to the frame
        // and to overflow reporting.
        int flow = getContext().a4();
        return flow == 57 || flow == 42 || getContext().k3() != null;
    }

    /**
     * Added to a resolved block size and later subtracted again, so baseOffset equals the resolved
     * size; for example spec 100 and offset 10 give phStartEdge 110 and baseOffset 100.
     */
    private int getMarginOffset() {
        int result = 0;
        result += getContext().tq().ek(false, this);
        return result;
    }

    private boolean isInlineLike() {
        // These four kinds skip the placeholder path and go through layoutReplaced.
        return positioning.kind == 1 || positioning.kind == 51 || positioning.kind == 206 || positioning.kind == 215;
    }

    public final boolean isBlockDisplay() {
        return positioning.kind == 1;
    }

    private boolean isListDisplay() {
        return positioning.kind == 51;
    }

    public final boolean canShrink() {
        return this.shrinkable;
    }

    @Override
    public int getPriority() {
        // A value of -1 marks a box whose extent is not yet known.
        if (isPlaceholder) {
            return -1;
        }
        return this.baseOffset;
    }

    @Override
    public List<LayoutElement> layoutChildren(LayoutState2 context, int context1) {
        return layoutChildrenWithStack(context, context1, null, null, null);
    }

    @Override
    protected LayoutState2 cloneContext(LayoutState2 context) {
        // Each child gets a fresh state whose height limit combines the incoming one with
        // areaSize.height and whose width is areaSize.width, so children are measured against this
        // box's content area.
        LayoutState2 contentContext = new LayoutState2(0);
        contentContext.l0(context.zr().ql(LengthRequest.l0(areaSize.height)));
        contentContext.ql(areaSize.width);
        contentContext.l0(getContext().gv());
        return contentContext;
    }

    @Override
    public List<LayoutElement> layoutChildrenWithStack(LayoutState2 context, int context1, Stack<LayoutItem> stack,
            LayoutPosition layoutPosition, LayoutItem layoutItem) {
        // Clears the listener flags before any sizing, because the listener callbacks can fire
        // during the child layout below.
        resetState();
        if (isInlineLike()) {
            return layoutReplaced(context);
        }
        // A non-null stack means layout resumes from a saved position; an empty stack means
        // layoutItem is the first child rather than a popped entry.
        boolean isReset = stack != null;
        boolean addNew = isReset && (stack.size() == 0);
        // Decides the extent and whether this box is a top-level placeholder, which picks the
        // branch below.
        initLayoutPosition(context);
        List<LayoutElement> integratedLines = new List<>();
        List<LayoutElement> list = new List<>();
        // If beginLayout refuses, whatever it put into list is returned without any sizing of
        // children.
        if (!beginLayout(context, list)) {
            return list;
        }
        addLeadingElements(list, context, context1);
        // Only a top-level placeholder lays its children out here; any other box becomes one
        // BoxResult built by createFragment.
        if (isPlaceholder && isTopLevel) {
            LayoutItem ph = null;
            LayoutItem child = null;
            if (isReset) {
                child = addNew ? layoutItem : stack.pop();
                restoreItem(child);
            } else {
                child = nextItem();
            }
            while (child != null) {
                LayoutState2 contentContext = cloneContext(context);
                List<LayoutElement> chunks = null;
                // The first child of a resumed pass receives the saved stack; addNew then turns
                // true so every later child is laid out fresh.
                if (isReset && !addNew) {
                    chunks = layoutChildItem(child, context, contentContext, context1, stack, layoutPosition, layoutItem);
                    addNew = true;
                } else {
                    // In a resumed pass, later children are reset before their fresh layout.
                    if (isReset) {
                        child.resetLayout();
                    }
                    chunks = layoutChildItem(child, context, contentContext, context1, null, null, null);
                    // After a fresh child, the outer state takes the child's used width combined
                    // with this box's total width.
                    context.ql(contentContext.we().ql(getTotalWidth()));
                }
                // Only before any lines have been collected does the child state's ek value move
                // to the outer state, after which the child state is cleared with yw.
                if (integratedLines.size() == 0 && contentContext.as()) {
                    context.ql(contentContext.ek());
                    contentContext.yw();
                }
                // A lone forced break ends the pass at once, skipping trailing elements,
                // finishElements and setLaidOut.
                if ((chunks.size() == 1) && ElementListHelper.isForcedBreak(chunks)) {
                    integratedLines.addRange(chunks);
                    appendElements(integratedLines, list);
                    return list;
                }
                // ph holds the last child that produced elements, so spacing goes only between two
                // non-empty children.
                if (ph != null) {
                    addSpacing(integratedLines, context, contentContext);
                }
                // A single zero-offset BoxResult arriving after lines that end in a break is
                // placed before that break, so the break stays last.
                if ((chunks.size() == 1) && (integratedLines.size() > 0) &&
                        ElementListHelper.endsWithBreak(integratedLines) &&
                        Operators.ql(chunks.get_Item(0), BoxResult.class) &&
                        (((BoxResult) chunks.get_Item(0)).getOffset() == 0)) {
                    integratedLines.insertItem(integratedLines.size() - 1, chunks.get_Item(0));
                } else {
                    integratedLines.addRange(chunks);
                }
                // A child with no elements leaves ph unchanged and does not touch the outer state.
                if (chunks.size() == 0) {
                    child = nextItem();
                    continue;
                }
                context.l0(contentContext.yx());
                contentContext.n6();
                ph = child;
                child = nextItem();
            }
            appendElements(integratedLines, list);
        } else {
            // The -1 length is passed on to the outer state after the fragment is added.
            list.addItem(createFragment());
            context.ql(LengthRequest.l0(-1));
        }
        addTrailingElements(list, context, context1);
        finishElements(list, context);
        context.l0(getTrailingPosition());
        setLaidOut(true);
        // When wa() is true, a redundant second BreakMarker at either end is removed unless its
        // code is 13440; both checks need more than two elements.
        if (getContext().wa()) {
            if ((list.size() > 2) &&
                    Operators.ql(list.get_Item(0), BreakMarker.class) &&
                    Operators.ql(list.get_Item(1), BreakMarker.class)) {
                BreakMarker breakMarker = (BreakMarker) list.get_Item(1);
                if (breakMarker.getCode().ql() != 13440) {
                    list.removeAt(1);
                }
            }

            if ((list.size() > 2) &&
                    Operators.ql(list.get_Item(list.size() - 1), BreakMarker.class) &&
                    Operators.ql(list.get_Item(list.size() - 2), BreakMarker.class)) {
                BreakMarker breakMarker1 = (BreakMarker) list.get_Item(list.size() - 2);
                if (breakMarker1.getCode().ql() != 13440) {
                    list.removeAt(list.size() - 2);
                }
            }
        }

        return list;
    }

    /**
     * Sets isPlaceholder, isTopLevel, baseOffset, width and clip origin, then rebuilds the area
     * through updateOffsets.
     */
    private void initLayoutPosition(LayoutState2 context) {
        this.isPlaceholder = false;
        int maxLineWidth = context.zr().ql();
        int phStartEdge;
        FoContext foContext = getContext();
        // The spec is used when it is not code 9 and either r2() holds or the cursor has moved
        // past zero; otherwise the eu().l0(3072) fallback is tried.
        if (blockSizeSpec.yx() != 9 && (blockSizeSpec.r2() || getCursor() > 0)) {
            phStartEdge = blockSizeSpec.ql(this) + getMarginOffset();
        } else {
            LengthValue startEdge = getContext().eu().l0(3072).yw();
            if (startEdge.yx() == 9) {
                // no height given: take the available height and size it from the content later
                phStartEdge = maxLineWidth;
                this.isPlaceholder = true;
                // A top-level placeholder has nt() equal to 0, so it is never rotated.
                this.isTopLevel = foContext.nt() == 0;
            } else {
                phStartEdge = startEdge.ql(this) + getMarginOffset();
            }
        }

        // For a placeholder this is the available height minus the margin offset.
        baseOffset = phStartEdge - getMarginOffset();
        this.availableWidth = context.y1();
        // The inline size comes from inlineSizeSpec, else from m8().l0(3072), else useAutoWidth.
        if (inlineSizeSpec.yx() == 9) {
            LengthValue endEdge = getContext().m8().l0(3072).yw();
            if (endEdge.yx() == 9) {
                useAutoWidth();
            } else {
                setInlineSize(endEdge.ql(this));
            }
        } else {
            setInlineSize(inlineSizeSpec.ql(this));
        }

        // The clip x is the el margin, and the clip y is the sum of two tq().r2 values.
        contentHeight = contentWidth3 = 0;
        contentWidth3 += (double) foContext.rl().el.ql(this);
        contentHeight += (double) foContext.tq().r2(false);
        contentHeight += (double) foContext.tq().r2(false, this);
        updateOffsets();
        // For example, available 500 and total width 40 leave 460; a width of 480 is reported to
        // the renderer through drawTextRun, but layout still continues.
        int freeSpace = this.availableWidth - getTotalWidth();
        if (getWidth() > freeSpace) {
            ElementRenderer error = DetailsResolver.resolveContext(foContext.q_().q3());
            error.drawTextRun(this, foContext.x7(), getWidth(), context.y1(), foContext.m_());
        }
    }

    /**
     * Runs the content as one nested line layout and wraps it in a BoxResult at offset baseOffset.
     */
    private BoxResult createFragment() {
        LengthRequest offset = LengthRequest.l0(areaSize.width);
        LineLayoutContext contentContext = new LineLayoutContext(this, offset);
        // The run is limited to areaSize.height, and the placeholder flag is passed to it.
        contentContext.run(areaSize.height, isPlaceholder);
        // Overflow is read before a placeholder is resized, so the report reflects the first run.
        boolean overflows = contentContext.isOverflowing();
        // A placeholder takes its size from the measured line width: the width if rotated,
        // otherwise baseOffset. updateOffsets then rebuilds the area.
        if (isPlaceholder) {
            int phStartEdge = contentContext.lineBox.width;
            if (isRotated()) {
                setWidth(phStartEdge);
            } else {
                baseOffset = phStartEdge;
            }

            updateOffsets();
        }

        BlockContainerPosition position = new BlockContainerPosition(this, contentContext);
        BoxResult bloc = new BoxResult(baseOffset, layoutFrom(position), false);
        if (overflows) {
            ElementRenderer error = DetailsResolver.resolveContext(getContext().q_().q3());
            // Only flow code 42 makes this false.
            boolean isIndependent = getContext().a4() != 42;
            error.drawStyledText(this, getContext().x7(), contentContext.getOverflow(),
                    needsFloatWrap(), isIndependent, getContext().m_());
        }

        return bloc;
    }

    private boolean isRotated() {
        // For example nt() 90 or 270 counts as rotated, while 0 or 180 does not.
        return (getContext().nt() % 180) != 0;
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    /**
     * Sizes one of the four isInlineLike kinds from its offsets, runs its content once, and may
     * queue itself on the enclosing block.
     */
    private List<LayoutElement> layoutReplaced(LayoutState2 context) {
        this.isPlaceholder = false;
        boolean isRotated = isRotated();
        PointOffset offset = computeOffset().r2();
        BlockLayoutBox enclosure = findEnclosingBlock();
        EvaluationContext rStartContext;
        EvaluationContext rEndContext;
        // With an enclosing block that already has an areaSize, lengths resolve against
        // OffsetRequest objects carrying that block's width and height; otherwise against this
        // box.
        if ((enclosure != null) && (enclosure.areaSize != null)) {
            rStartContext = new OffsetRequest(null, 5, enclosure.areaSize.width);
            rEndContext = new OffsetRequest(null, 6, enclosure.areaSize.height);
        } else {
            rStartContext = rEndContext = this;
        }

        int startEdge = 0;
        // The spec is used when it is not code 9 and either r2() holds or the enclosing block
        // already has children.
        if (blockSizeSpec.yx() != 9 && (blockSizeSpec.r2() || (enclosure != null && enclosure.getChildCount() > 0))) {
            startEdge = blockSizeSpec.ql(rEndContext) + getMarginOffset();
        } else if (positioning.bottom.yx() != 9) {
            // List display measures from the containing area through Operators.ic(..., 13); other
            // kinds use the incoming height limit.
            int maxLineWidth = isListDisplay()
                    ? Operators.ic(Float.valueOf(getContainingArea().ql().r2()), 13)
                    : context.zr().ql();
            startEdge = maxLineWidth - offset.ql();
            if (positioning.bottom.yx() != 9) {
                startEdge -= positioning.bottom.ql(rEndContext);
                if (startEdge < 0) {
                    startEdge = 0;
                }
            } else {
                if (startEdge < 0) {
                    startEdge = 0;
                }
            }
        } else {
            // With neither spec nor bottom, the whole available height is taken; a non-rotated box
            // becomes a placeholder.
            startEdge = context.zr().ql();
            if (!isRotated) {
                isPlaceholder = true;
            }
        }

        int endEdge;
        // Example: available 400, left 30 and right 20 give 350; a negative result becomes 0, and
        // with no right a rotated box becomes a placeholder.
        if (inlineSizeSpec.yx() == 9) {
            endEdge = isListDisplay()
                    ? Operators.ic(Float.valueOf(getContainingArea().ql().e1()), 13)
                    : context.y1();
            if (positioning.left.yx() != 9) {
                endEdge -= positioning.left.ql(rStartContext);
            }

            if (positioning.right.yx() != 9) {
                endEdge -= positioning.right.ql(rStartContext);
                if (endEdge < 0) {
                    endEdge = 0;
                }
            } else {
                if (endEdge < 0) {
                    endEdge = 0;
                }

                if (isRotated) {
                    isPlaceholder = true;
                }
            }
        } else {
            // The spec already excludes the total width, which is added here and removed again by
            // setWidth below.
            endEdge = inlineSizeSpec.ql(rStartContext) + getTotalWidth();
        }

        baseOffset = startEdge - getMarginOffset();
        setWidth(endEdge - getTotalWidth());

        // Unlike initLayoutPosition, the clip origin here is always zero.
        contentHeight = contentWidth3 = 0;

        updateOffsets();
        LengthRequest offset1 = LengthRequest.l0(areaSize.width);
        LineLayoutContext contentContext = new LineLayoutContext(this, offset1);
        // A placeholder is run with height 0 and then resized from the measured line.
        contentContext.run(isPlaceholder ? 0 : areaSize.height, isPlaceholder);
        boolean result = contentContext.isOverflowing();
        if (isPlaceholder) {
            int phEndEdge = contentContext.lineBox.width;
            if (isRotated) {
                setWidth(phEndEdge);
            } else {
                baseOffset = phEndEdge;
            }

            updateOffsets();
        }

        List<LayoutElement> chunks = new List<>();
        // A finished run yields an empty list, so nothing is queued or reported.
        if (!contentContext.isFinished()) {
            BlockContainerPosition position = new BlockContainerPosition(this, contentContext);
            // block-level boxes are laid out again by the enclosing block
            if ((enclosure != null) && (positioning.kind == 1)) {
                enclosure.children8.addItem(position);
            }

            chunks.addItem(new BoxResult(0, layoutFrom(position), false));
            // Overflow is reported only for a box with a fixed extent.
            if (!isPlaceholder & result) {
                ElementRenderer error = DetailsResolver.resolveContext(getContext().q_().q3());
                boolean isIndependent = getContext().a4() != 42;
                error.drawStyledText(this, getContext().x7(), contentContext.getOverflow(),
                        needsFloatWrap(), isIndependent, getContext().m_());
            }
        }

        setLaidOut(true);
        return chunks;
    }

    /**
     * Marks this box and every box queued on the enclosing block that shares this box's root area.
     */
    private void markSiblingsRendered() {
        BlockLayoutBox enclosure = findEnclosingBlock();
        if (enclosure == null) {
            return;
        }
        // This box is marked as soon as it has an enclosing block, even if it has no root.
        isMarked = true;
        RootArea parentLayout = this.getRoot();
        if (parentLayout == null) {
            return;
        }
        Iterator<LayoutPosition> enumerator = enclosure.children8.iterator();
        try {
            for (; enumerator.hasNext(); ) {
                LayoutPosition child = enumerator.next();
                BlockLayoutBox childBox = Operators.l0(child.getItem(), BlockLayoutBox.class);
                if (childBox == null) {
                    continue;
                }

                RootArea childLayout = childBox.getRoot();
                if ((childLayout != null) && (childLayout == parentLayout)) {
                    childBox.isMarked = true;
                }
            }
        } finally {
            // Iterators that also implement IDisposable are disposed of even if the loop throws.
            if (Operators.l0(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    private void updateOffsets() {
        // The rectangle's origin is the clip origin, its width is getWidth() and its height is
        // baseOffset.
        RectangleF clip = new RectangleF((float) contentWidth3, (float) contentHeight, getWidth(), baseOffset);
        areaSize = new AreaSize(0, 0);
        layoutBox = Matrix2.l0(getContext().nt(), getContext().gv(), clip.ap(), areaSize);
    }

    /**
     * Returns the box origin: x from left, or from right as container width minus right minus box
     * width; y from top, or from bottom when a block size and enclosing block exist.
     */
    private PointOffset computeOffset() {
        BlockLayoutBox enclosure = findEnclosingBlock();
        EvaluationContext rStartContext;
        EvaluationContext rEndContext;
        if ((enclosure != null) && (enclosure.areaSize != null)) {
            rStartContext = new OffsetRequest(null, 5, enclosure.areaSize.width);
            rEndContext = new OffsetRequest(null, 6, enclosure.areaSize.height);
        } else {
            rStartContext = rEndContext = this;
        }

        int phTop = 0;
        int phLeft = 0;
        if (positioning.left.yx() != 9) {
            phTop = positioning.left.ql(rStartContext);
        } else if (positioning.right.yx() != 9) {
            int startEdge = 0;
            startEdge = inlineSizeSpec.yx() != 9 ? inlineSizeSpec.ql(rStartContext) : defaultOffset;
            if (enclosure != null) {
                if (getCachedWidth().kind == 1) {
                    // Example: enclosing width 500, right 20 and width 100 give x 380; with an
                    // enclosing block only kind 1 gets this value.
                    phTop = enclosure.areaSize.width - positioning.right.ql(rStartContext) - startEdge;
                }
            } else {
                // Without an enclosing block, the parent's yw() is the container width.
                phTop = getParent().yw() - positioning.right.ql(rStartContext) - startEdge;
            }
        }

        if (positioning.top.yx() != 9) {
            phLeft = positioning.top.ql(rEndContext);
        } else if (positioning.bottom.yx() != 9 && blockSizeSpec.yx() != 9 && enclosure != null) {
            phLeft = enclosure.areaSize.height - positioning.bottom.ql(rEndContext) - blockSizeSpec.ql(rEndContext);
        }

        return new PointOffset(phTop, phLeft);
    }

    @Override
    public void layoutContent(Enumerator<LayoutPosition> positions1, LayoutState2 context) {
        // Builds the frame pair first, because flushEditor below needs both objects.
        ensureFormat((Node2) null);
        // already laid out together with the enclosing block: consume the positions only
        if ((isMarked && (positioning.kind == 1))) {
            for (; positions1.hasNext(); ) {
                positions1.next();
            }
            return;
        }
        // A positive u8() becomes leading space before any child.
        if (context.u8() > 0) {
            addSpace(0.0, LengthRequest.l0(context.u8()));
        }

        LayoutItem prevItem = null;
        LayoutState2 childContext = new LayoutState2(0);
        childContext.l0(context.h7());
        if (context.bl() > 0) {
            childContext.yw(context.bl());
        }

        BlockContainerPosition phPosition = null;
        List<LayoutPosition> startChildren = new List<>();
        LayoutPosition left = null;
        LayoutPosition right = null;
        // Records the first and last indexed positions, unwraps markers to their targets, keeps
        // the single BlockContainerPosition aside and skips positions that refer to this box
        // unless they are an IndexRange.
        for (; positions1.hasNext(); ) {
            LayoutPosition current = positions1.next();
            if (current.getIndex() >= 0) {
                if (left == null) {
                    left = current;
                }

                right = current;
            }

            LayoutPosition position = current;
            if (Operators.ql(current, Marker.class)) {
                position = current.getTarget();
            }

            if (Operators.ql(current, BlockContainerPosition.class)) {
                if (phPosition != null) {
                    throw new InvalidOperationException("Only one BlockContainerPosition allowed");
                }
                phPosition = (BlockContainerPosition) current;
                continue;
            }

            if ((position == null) ||
                    ((position.getItem() == this) && !Operators.ql(position, BlockLayout.IndexRange.class))) {
                continue;
            }

            startChildren.addItem(position);
            // prevItem ends as the item of the last collected position; layoutChild sets flag 128
            // only for that child when the context's r2() is true.
            prevItem = position.getItem();
        }

        clearPending();
        markRange(true, getStartIndex(left), getEndIndex(right));
        // Without a container position, children are laid out directly; otherwise the nested line
        // run already holds them and only needs finishing.
        if (phPosition == null) {
            LayoutItem child = null;
            ItemCursor<LayoutPosition> children = new ItemCursor<>(new ListEnumerable<>(startChildren));
            for (; (child = children.advance()) != null; ) {
                layoutChild(context, childContext, child, prevItem, children);
            }

            // Queued positions are copied and children8 is emptied before each one is attached to
            // this box and laid out.
            if (children8.size() > 0) {
                List<LayoutPosition> endChildren = new List<>();
                Iterator<LayoutPosition> enumerator = children8.iterator();
                try {
                    for (; enumerator.hasNext(); ) {
                        endChildren.addItem(enumerator.next());
                    }
                } finally {
                    if (Operators.l0(enumerator, IDisposable.class)) {
                        ((IDisposable) enumerator).dispose();
                    }
                }

                children8.clear();
                children = new ItemCursor<>(new ListEnumerable<>(endChildren));
                LayoutItem reordered = null;
                for (; (reordered = children.advance()) != null; ) {
                    reordered.attachTo(this);
                    layoutChild(context, childContext, reordered, prevItem, children);
                }
            }
        } else {
            phPosition.getPosition().finishLine();
        }

        markRange(false, getStartIndex(left), getEndIndex(right));
        // Defaults are taken only if no listener supplied either edge, and each applies only when
        // negative, for block display, or when wa() holds.
        if ((startEdgeCache == null) && (endEdgeCache == null)) {
            int startEdge = getContext().rl().l0.ic();
            int endEdge = getContext().rl().ql.ic();
            if ((startEdge < 0) || isBlockDisplay() || getContext().wa()) {
                startEdgeCache = LengthRequest.l0(startEdge);
            }

            if ((endEdge < 0) || isBlockDisplay() || getContext().wa()) {
                endEdgeCache = LengthRequest.l0(endEdge);
            }
        }

        PropertyWriter.l0(inlineContext, context.h7(), startEdgeCache, endEdgeCache);
        // flushEditor needs the frames built above; they are then cleared so the next pass
        // rebuilds them.
        flushEditor();
        inlineContext = null;
        fragmentContext = null;
        resetState();
        completeLayout();
        // Runs after resetState, so the marks it sets remain for the queued boxes' own
        // layoutContent.
        markSiblingsRendered();
    }

    private static void layoutChild(LayoutState2 context, LayoutState2 contentContext, LayoutItem child,
            LayoutItem prevItem, ItemCursor<LayoutPosition> children) {
        // Each child reuses the same state object, with flag 128 and the height limit reset from
        // the outer context.
        contentContext.l0(128, context.r2() && (child == prevItem));
        contentContext.l0(context.zr());
        child.layoutWith(children, contentContext);
    }

    @Override
    public Node2 ensureFormat(Node2 context) {
        if (fragmentContext == null) {
            boolean isRotated = isRotated();
            // The local shadows the field: a rotated box never builds a placeholder frame.
            boolean isPlaceholder = this.isPlaceholder && !(isRotated);
            int linkTarget = getContext().bl();
            inlineContext = new Frame(isPlaceholder, this);
            inlineContext.l0(inlineSizeSpec);
            inlineContext.l0(32, Boolean.valueOf(true));
            if (linkTarget >= 0) {
                inlineContext.ic(linkTarget);
            }

            inlineContext.ql(getWidth());
            // A placeholder frame gets 0 instead of baseOffset, since its extent is not known yet.
            if (isPlaceholder) {
                inlineContext.r2(0);
            } else {
                inlineContext.r2(this.baseOffset);
            }

            applyProperties((Properties2) inlineContext);
            PropertyWriter.l0(inlineContext, getContext().n8());
            PropertyWriter.l0(inlineContext, getContext().qu());
            PropertyWriter.l0(inlineContext, getContext().uj(), this);
            PropertyWriter.r2(inlineContext, getContext().lt());
            PropertyWriter.l0(inlineContext, getContext().tq(), startPending, endPending, false, false, this);
            PropertyWriter.ql(inlineContext, getContext().tq(), startDone, endDone, false, false, this);
            int phStartEdgeOffset = this.contentWidth;
            int phEndEdgeOffset = this.trailingWidth;
            // both margins auto: center the box in the free space
            if (Operators.ql(getContext().rl().r2, AutoLength.class)
                    && Operators.ql(getContext().rl().ic, AutoLength.class)) {
                // Example: nearest ipd 500 and width 300 leave 200, so each margin becomes 100; a
                // negative share becomes 0.
                int constrainedWidth = getWidth();
                int freeWidth = getNearestIpd() - constrainedWidth;
                int freeLeft = freeWidth / 2;
                if (freeLeft < 0) {
                    freeLeft = 0;
                }

                FixedLength autoLength = FixedLength.l0((double) freeLeft);
                ((LengthProperty) getContext().rl().el).l0(getContext().rl().r2, autoLength);
                ((LengthProperty) getContext().rl().yw).l0(getContext().rl().ic, autoLength);
                // For other kinds the cached margin widths are recomputed; for the four
                // isInlineLike kinds the new start margin goes straight to the frame.
                if ((positioning.kind != 1) &&
                        (positioning.kind != 51) &&
                        (positioning.kind != 206) &&
                        (positioning.kind != 215)) {
                    this.contentWidth = getContext().rl().el.ql(this);
                    this.trailingWidth = getContext().rl().yw.ql(this);
                } else {
                    phStartEdgeOffset = getContext().rl().el.ql(this);
                    inlineContext.l0(phStartEdgeOffset, false, false);
                }
            }

            // Kind 110 copies each offset that does not report code 9 onto the frame.
            if (positioning.kind == 110) {
                if (positioning.left.yx() != 9) {
                    inlineContext.left = positioning.left.ql(this);
                }

                if (positioning.right.yx() != 9) {
                    inlineContext.right = positioning.right.ql(this);
                }

                if (positioning.top.yx() != 9) {
                    inlineContext.top = positioning.top.ql(this);
                }

                if (positioning.bottom.yx() != 9) {
                    inlineContext.bottom = positioning.bottom.ql(this);
                }
            }

            PropertyWriter.l0(inlineContext, getContext().tq(), contentWidth, trailingWidth, this);
            inlineContext.t9(extraSpace);
            inlineContext.l0(this.layoutBox);
            inlineContext.r2(needsFloatWrap());
            if (getContext().k3() != null) {
                ReferenceValue footnote = getContext().k3();
                inlineContext.l0(footnote.l0().ap());
            }

            // The four isInlineLike kinds without two auto margins get the computed origin,
            // together with flags that tell which of the opposing offsets are unset.
            if (((positioning.kind == 1) ||
                    (positioning.kind == 51) ||
                    (positioning.kind == 206) || (positioning.kind == 215)) &&
                    (!Operators.ql(getContext().rl().r2, AutoLength.class) ||
                            !Operators.ql(getContext().rl().ic, AutoLength.class))) {
                PointOffset offset = computeOffset().r2();
                inlineContext.l0(offset.l0(), positioning.left.yx() == 9, positioning.right.yx() == 9);
                inlineContext.ql(offset.ql(), positioning.top.yx() == 9, positioning.bottom.yx() == 9);
            }

            fragmentContext = new LayoutNode();
            fragmentContext.l0(31, Boolean.valueOf(true));
            if (linkTarget >= 0) {
                fragmentContext.ic(linkTarget);
            }

            PropertyWriter.l0(fragmentContext, getContext().n8());
            // Each recognised kind maps to its own frame code; any other kind sets none.
            if (positioning.kind == 1) {
                inlineContext.n6(2);
            } else if (positioning.kind == 206) {
                inlineContext.n6(4);
            } else if (positioning.kind == 215) {
                inlineContext.n6(5);
            } else if (positioning.kind == 51) {
                inlineContext.n6(3);
            } else if (positioning.kind == 110) {
                inlineContext.n6(1);
            }

            pendingFragments.l0(fragmentContext);
            fragmentContext.ql(areaSize.width);
            // With both margins auto, the fragment also receives the start margin width.
            if (Operators.ql(getContext().rl().r2, AutoLength.class)
                    && Operators.ql(getContext().rl().ic, AutoLength.class)) {
                fragmentContext.l0(contentWidth, false, false);
            }

            attachFrame(inlineContext);
        }

        return fragmentContext;
    }

    @Override
    public void applyCommand(Node2 command) {
        // Commands that arrive before ensureFormat has run are dropped.
        if (fragmentContext != null) {
            fragmentContext.ql((LayoutNode) command);
        }
    }

    @Override
    protected void flushEditor() {
        // Links the fragment node into the frame before the base class flushes it.
        inlineContext.l0(fragmentContext, this.isPlaceholder);
        PropertyWriter.l0(inlineContext, getContext().tq(), this);
        super.flushEditor();
    }

    @Override
    public int accumulateWidth(int node, MeasureContext outer) {
        // Always contributes nothing to the measured width.
        return 0;
    }

    @Override
    public void applyPending(PendingState pending) {
    }

    @Override
    public SpaceSpec getInnerSpec() {
        return getContext().dv();
    }

    @Override
    public SpaceSpec getOuterSpec() {
        return getContext().bh();
    }

    @Override
    public SpaceSpec getTrailingSpec() {
        return getContext().wz();
    }

    public final FoContext getContext() {
        // The root range is expected to be an FoContext; any other type fails the cast.
        return (FoContext) this.rootRange;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean isSplittable() {
        return true;
    }

    @Override
    public final void onOpen(RelSide relativeSide, LengthRequest position) {
        // BEFORE updates the start cache; every other side updates the end cache.
        if (RelSide.BEFORE == relativeSide) {
            this.startEdgeCache = position;
        } else {
            endEdgeCache = position;
        }
    }

    @Override
    public final void onClose(RelSide relativeSide, LengthRequest finalPosition) {
        // Only a null final position raises the pending flag; a non-null position is ignored.
        if (finalPosition == null) {
            if (RelSide.BEFORE == relativeSide) {
                this.startPending = true;
            } else {
                this.endPending = true;
            }
        }
    }

    @Override
    public final void onUpdate(RelSide relativeSide, LengthRequest offset) {
        // Only a null offset raises the done flag.
        if (offset == null) {
            if (RelSide.BEFORE == relativeSide) {
                this.startDone = true;
            } else {
                this.endDone = true;
            }
        }
    }

    /**
     * Runs the owner's items through the LineBreaker2 machinery; placeLine keeps the last line and
     * its neighbours so isOverflowing, getOverflow and finishLine can use them later.
     */
    private static class LineLayoutContext extends LineBreaker2 {
        private BlockLayoutBox owner;
        private LengthRequest offset;
        public LayoutRun lineBox;
        private Line2 prevStep;
        private Line2 nextStep;

        public LineLayoutContext(BlockLayoutBox owner, LengthRequest offset) {
            this.owner = owner;
            this.offset = offset;
        }

        @Override
        protected boolean canSplitRuns() {
            return false;
        }

        @Override
        protected boolean usesFallbackBreak() {
            return true;
        }

        public final boolean isOverflowing() {
            // Example: line width 520, start offset 0 and available 500 means overflow, and
            // getOverflow returns 20; more than one item also counts as overflow.
            return !isFinished() &&
                    ((lineBox.getItems().size() > 1) ||
                            ((lineBox.width - lineBox.startOffset) > lineBox.getAvailable()));
        }

        public final int getOverflow() {
            return lineBox.width - lineBox.startOffset - lineBox.getAvailable();
        }

        @Override
        protected LayoutItem getStartPosition() {
            return owner;
        }

        @Override
        protected LayoutState2 createContext() {
            // Adds the stored width and the owner's gv() value to the base context.
            LayoutState2 k = super.createContext();
            k.ql(offset.ql());
            k.l0(owner.getContext().gv());
            return k;
        }

        @Override
        protected List<LayoutElement> createLines(LayoutState2 context, int context1) {
            List<LayoutElement> list = new List<>();
            LayoutItem child;
            // Completed items are skipped; each other item's used width raises owner.defaultOffset
            // if it is larger.
            for (; (child = owner.nextItem()) != null; ) {
                LayoutState2 contentContext = owner.cloneContext(context);
                List<LayoutElement> chunk = null;
                if (!child.isCompleted()) {
                    chunk = child.layoutChildren(contentContext, context1);
                    LengthRequest usedWidth = contentContext.we().ql(owner.getTotalWidth());
                    owner.defaultOffset = MathUtil.max(usedWidth.ql(), owner.defaultOffset);
                }

                if (chunk != null) {
                    owner.appendElements(chunk, list);
                }
            }

            ElementListNormalizer.normalize(list);
            owner.setLaidOut(true);
            return list;
        }

        @Override
        protected int getBreakClass() {
            return owner.getContext().g0();
        }

        @Override
        protected boolean hasMoreContent() {
            return !owner.isCompleted();
        }

        @Override
        protected void layoutItems(Enumerator<LayoutPosition> positions1, LayoutState2 context) {
            ContentLayoutHelper.layoutContent(owner, positions1, context);
        }

        @Override
        protected void placeLine(LayoutRun layout, int lineNumber, LineBreaker2.Line2 prev, LineBreaker2.Line2 next) {
            lineBox = layout;
            prevStep = prev;
            nextStep = next;
        }

        @Override
        protected void layoutRun(LayoutRun context, LineBreaker2.LineMetrics2 metrics) {
        }

        @Override
        protected LayoutItem getEndPosition() {
            return owner.endItem;
        }

        /**
         * Does nothing once the run is finished; otherwise closes and commits the recorded line
         * with its item count.
         */
        public final void finishLine() {
            if (isFinished()) {
                return;
            }
            lineBox.close();
            commitLine(lineBox, lineBox.getItems().size(), prevStep, nextStep);
        }
    }

    /**
     * Marker with no target that carries the nested run, so layoutContent can finish that run
     * instead of laying out the children again.
     */
    private static class BlockContainerPosition extends Marker {
        private LineLayoutContext position;

        public BlockContainerPosition(LayoutItem item, LineLayoutContext lineContext) {
            super(item, null);
            position = lineContext;
        }

        public final LineLayoutContext getPosition() {
            return position;
        }
    }
}
