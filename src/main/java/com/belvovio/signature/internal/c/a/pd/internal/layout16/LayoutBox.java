/*
 * Lays out a block-level box's children into a flat list of render items: break markers, border
 * and padding decorations, spacing items and the children's own output. layout enters
 * layoutWithChildren, which computes the box width, may stop at once with a break-before marker,
 * and adds leading decorations. It then lays out each child in a derived context, widening a fixed
 * box to fit it, inserting separators and collapsing spacing. It stops at the first child break it
 * can keep, then adds trailing decorations and a break marker. justify later regroups the items by
 * renderer, delegates each run, and wraps the result with float items sized by the extents
 * adjustFloatOffset gathers. The started and laidOut flags carry state between layout calls until
 * reset clears them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.ItemCursor;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.FragmentNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.Flags;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.InlineNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.layout15.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout15.BlockLayout2;
import com.belvovio.signature.internal.c.a.pd.internal.layout15.InlineBoxLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.InlineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.BlockLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.ImageLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.ContainerLayout;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.LineBreakUtil;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;

import java.util.Iterator;

public abstract class LayoutBox extends Box implements Justifier {
    /**
     * Target of appendToFragment; flushFragment pushes it onto nodeStack only when it is non-null.
     */
    protected FragmentNode fragment;
    /**
     * Slack gathered by adjustFloatOffset for left-floating box items; justify emits a left float
     * item whenever it is non-zero, and resetFloat zeroes it.
     */
    protected int leftFloatExtent;
    protected int rightFloatExtent;
    /**
     * Indexed by the start and end of an IndexRange in adjustFloatOffset.
     */
    protected GenericList<LayoutItem> floats;
    /**
     * Set by the first tryStartLayout call and at the end of a full layout; only while it is false
     * can a break-before marker be emitted. reset clears it.
     */
    protected boolean started;
    /**
     * False until the first flushRun, which alone adds the padding decoration and sets the
     * context's top mode.
     */
    protected boolean laidOut;
    private int computedWidth;
    /**
     * Starts as the context's space in each layout call and can be raised when a fixed box meets a
     * wider child.
     */
    protected int availableLength;
    private boolean indentSet;
    private int indentOffset;
    /**
     * Created lazily by getPlaceholderOffset, so every decoration and code marker of this box
     * shares one position object.
     */
    private Position2 cachedPlaceholder;
    /**
     * Copies of the parent context's width and height, taken in createChildContext; reset sets
     * both to zero.
     */
    public int contentWidth;
    public int contentHeight;
    protected int innerPadding;
    /**
     * Subtracted together from availableLength to give the width; reserveSpaceOrClamp can shrink
     * rightSpace to absorb an overflow.
     */
    public int leftSpace;
    public int rightSpace;
    /**
     * Divisor in scaleToLength; adjustFloatOffset multiplies the scaled total back by it.
     */
    protected int pixelSize;

    public LayoutBox(FoNode node) {
        super(node);
        // Every box of this kind starts as block-level.
        setBlockLevel(true);
    }

    /**
     * Walks up from the caller's parent and returns the first ancestor that bounds its layout, or
     * null when none matches. A BlockContainerBox qualifies through its display value, the two
     * size kinds, being an InlineLayout, a FloatLayout parent, or a float or position value other
     * than 159. The other kinds checked are InlineBoxLayout, BlockLayoutBox, FloatLayout and
     * StaticContentArea.
     */
    public static Box findLayoutAncestor(LayoutBox2 caller) {
        for (LayoutBox2 p = caller.getParent(); p != null; p = p.getParent()) {
            BlockContainerBox bc = TypeConverter.castTo(p, BlockContainerBox.class);
            if (bc != null) {
                int dispVal = bc.getPaintContext().displayType;
                // hasAuto is true only when both the font size kind and the line size kind are 9;
                // for display values 51 and 215 that keeps the container from qualifying.
                boolean hasAuto = bc.getPaintContext().fontSize.getKind() == 9 &&
                        bc.getPaintContext().lineSize.getKind() == 9;
                if (dispVal == 1 ||
                        dispVal == 51 && !hasAuto ||
                        dispVal == 215 && !hasAuto ||
                        TypeConverter.isInstance(bc, InlineLayout.class)) {
                    return bc;
                }
                // An overflow-hidden container yields its grandparent rather than itself; the cast
                // gives null when that grandparent is not a BlockContainerBox.
                if (bc.getLayoutEnvironment().isOverflowHidden()) {
                    return TypeConverter.castTo(bc.getParent().getParent(), BlockContainerBox.class);
                }
                if (TypeConverter.isInstance(p.getParent(), FloatLayout.class)) {
                    return bc;
                }
                if (bc.getFloatValue() != 159 || bc.getPositionValue() != 159) {
                    return bc;
                }
            }
            // An ancestor that is not a qualifying container is tested against these kinds in this
            // order, and the first match wins.
            InlineBoxLayout ibl = TypeConverter.castTo(p, InlineBoxLayout.class);
            if (ibl != null) {
                return ibl;
            }
            BlockLayoutBox blockLayoutBox = TypeConverter.castTo(p, BlockLayoutBox.class);
            if (blockLayoutBox != null) {
                return blockLayoutBox;
            }
            if (TypeConverter.isInstance(p, FloatLayout.class)) {
                return TypeConverter.castTo(p, FloatLayout.class);
            }
            if (TypeConverter.isInstance(p, StaticContentArea.class)) {
                return TypeConverter.castTo(p, StaticContentArea.class);
            }
        }
        return null;
    }

    protected int getAvailableLength() {
        return availableLength;
    }

    protected void setAvailableLength(int value) {
        availableLength = value;
    }

    private int getComputedWidth() {
        return computedWidth;
    }

    private void setComputedWidth(int value) {
        computedWidth = value;
    }

    public FragmentNode getFragment() {
        return fragment;
    }

    protected void setFragment(FragmentNode value) {
        fragment = value;
    }

    public boolean isSplittable() {
        return true;
    }

    /**
     * Pushes a LayoutNode only for a non-zero scaled value, so indentations that scale to zero
     * leave nodeStack untouched.
     */
    public void addIndentation(double factor, Length2 length) {
        int r = ContentStreamWriter.computeScaledValue(factor, length);
        if (r != 0) {
            LayoutNode node = new LayoutNode();
            node.setValue(r);
            nodeStack.push(node);
        }
    }

    /**
     * The node must be a LayoutNode or the cast throws. Each call pushes the fragment onto
     * nodeStack again through flushFragment.
     */
    protected void attachNode(BoxNode node, FragmentNode fragment) {
        fragment.add((LayoutNode) node);
        flushFragment();
    }

    @Override
    public void appendToFragment(BoxNode node) {
        attachNode(node, getFragment());
    }

    protected void flushFragment() {
        if (getFragment() != null) {
            nodeStack.push(getFragment());
        }
    }

    /**
     * Lazily creates one NonLeafPos with a null child for this box and returns that same instance
     * on every later call.
     */
    protected Position2 getPlaceholderOffset() {
        Position2 p = cachedPlaceholder;
        if (p == null) {
            cachedPlaceholder = new NonLeafPos(this, null);
            p = cachedPlaceholder;
        }
        return p;
    }

    /**
     * The int is cast to float before the division, so precision is float precision. Example: len
     * 37 and pixelSize 10 give 3.7, which rounds to 4 before the scaled conversion.
     */
    protected int scaleToLength(int len) {
        double f = (float) len / pixelSize;
        f = MathHelper.round(f);
        return TypeConverter.toScaledInt(f, 14);
    }

    /**
     * The width is the available length minus both side spaces, and it is also stored through
     * setWidth. Example: available 100, leftSpace 10 and rightSpace 20 give 70. With available 20
     * the result is -10, which is reported and stored as 0.
     */
    protected int getWidthSpec() {
        int spec_width;
        spec_width = getAvailableLength() - (leftSpace + rightSpace);
        if (spec_width < 0) {
            LayoutReporter.of(getElement().getNode().getName()).report(this, getElement().getPosition(), spec_width, getElement().getLength());
            spec_width = 0;
        }
        setWidth(spec_width);
        return spec_width;
    }

    /**
     * The non-clamping form: an overflow is reported and absorbed by rightSpace.
     */
    protected int reserveSpace(int space) {
        return reserveSpaceOrClamp(space, false);
    }

    /**
     * Example: available 100, leftSpace 10, rightSpace 10 and space 90 leave remaining -10. With
     * clamp, the width becomes 80. Without clamp, rightSpace drops to 0 and the width is 90, so
     * both spaces plus the width still total 100.
     */
    protected int reserveSpaceOrClamp(int space, boolean clamp) {
        int remaining = getAvailableLength() - space - leftSpace - rightSpace;
        if (remaining < 0) {
            if (clamp) {
                int clamped = getAvailableLength() - leftSpace - rightSpace;
                setWidth(clamped);
                return clamped;
            }
            LayoutReporter.of(getElement().getNode().getName()).report(this, getElement().getPosition(), remaining, getElement().getLength());
            rightSpace += remaining;
        }
        setWidth(space);
        return space;
    }

    /**
     * A bound of kind 9 is ignored. A space below the resolved max is raised to it; otherwise a
     * space above the resolved min is lowered to it. The result is floored at zero before it is
     * stored as the width.
     */
    protected void clampWidth(FontSizeInfo min, FontSizeInfo max) {
        int space = getAvailableLength() - leftSpace - rightSpace;
        if (max.getKind() != 9 && space < max.resolve(this)) {
            space = max.resolve(this);
        } else if (min.getKind() != 9 && space > min.resolve(this)) {
            space = min.resolve(this);
        }
        if (space < 0)
            space = 0;
        setWidth(space);
    }

    @Override
    public GenericList<RenderItem> layout(LayoutContext context, int nestingLevel) {
        // A fresh layout: null children, pos and current make layoutWithChildren start from
        // nextChild instead of resuming.
        return layoutWithChildren(context, nestingLevel, null, null, null);
    }

    public void setKeepStart(boolean value) {
        keepStart = value;
    }

    public void setKeepEnd(boolean value) {
        keepEnd = value;
    }

    @Override
    public void setMarginTop(int value) {
        marginTop = value;
        CommonBordersAndPadding borders = getBorderSpec();
        if (borders != null) {
            if (borders.getBeforeWidth(false) > 0)
                marginTop += borders.getBeforeWidth(false);
            if (borders.getBeforeWidth(false, this) > 0)
                marginTop += borders.getBeforeWidth(false, this);
        }
        Background2 marginSpec = getMarginSpec();
        if (marginSpec != null) {
            marginTop += marginSpec.top.resolve(this);
        }
    }

    @Override
    public void setMarginBottom(int value) {
        marginBottom = value;
        CommonBordersAndPadding borders = getBorderSpec();
        if (borders != null) {
            if (borders.getAfterWidth(false) > 0)
                marginBottom += borders.getAfterWidth(false);
            if (borders.getAfterWidth(false, this) > 0)
                marginBottom += borders.getAfterWidth(false, this);
        }
    }

    @Override
    public GenericList<RenderItem> layoutWithChildren(LayoutContext context, int nestingLevel, Stack2<LayoutBox2> children, Position2 pos, LayoutBox2 current) {
        LayoutContext c;
        int usedWidth;
        // The width must be computed before any child context is made, because createChildContext
        // copies availableLength into the child's space.
        setAvailableLength(context.getSpace());
        getWidthSpec();
        final boolean oldChildrenMode = children != null;
        boolean skipCurrent = !oldChildrenMode || children.size() == 0;
        GenericList<RenderItem> result = new GenericList<RenderItem>();
        GenericList<RenderItem> pending = new GenericList<RenderItem>();
        // Returns false only on the first call when a break-before marker was emitted; pending
        // then holds just that marker and nothing else is laid out.
        if (!tryStartLayout(context, pending)) {
            return pending;
        }
        flushRun(pending, context, nestingLevel);
        ContentMarker breakMarker = null;
        // In resume mode an empty stack resumes at current, otherwise at the popped child; a fresh
        // layout starts at nextChild.
        LayoutBox2 child = oldChildrenMode ? skipCurrent ? current : children.pop() : nextChild();
        if (oldChildrenMode)
            setCurrentChild(child);
        for (; child != null; child = nextChild()) {
            c = createChildContext(context);
            GenericList<RenderItem> cf;
            if (oldChildrenMode && !skipCurrent) {
                cf = layoutChild(child, context, c, nestingLevel, children, pos, current);
                skipCurrent = true;
            } else {
                if (oldChildrenMode)
                    child.reset();
                cf = layoutChild(child, context, c, nestingLevel, null, null, null);
            }
            // The child's space after its layout, used below to widen a fixed box for image and
            // other children.
            int w = c.getSpace();
            // Keeps the parent's length value with the child's base and offset. A child value of
            // -1 with a combined value of 0 takes the child's length whole, and a BlockLayout2
            // child with a zero value gets its space as the base.
            Length2 clen = context.getLength().withBase(c.getLength().getBase()).withOffset(c.getLength().getOffset());
            if (c.getLength().getValue() == -1 && clen.getValue() == 0) {
                clen = c.getLength();
            }
            if (TypeConverter.castTo(child, BlockLayout2.class) != null && clen.getValue() == 0) {
                clen = clen.withBase(c.getSpace());
            }
            context.setLength(clen);
            BlockLayout blockLayout = TypeConverter.castTo(child, BlockLayout.class);
            if (blockLayout != null) {
                int minWidth;
                // A fixed BlockLayout's minimum is the offset of summed line lengths plus, per
                // line, the start and end border widths when stacked, otherwise half the line
                // extent. Example: two unstacked lines of extent 10 add 5 each.
                if (blockLayout.isFixed()) {
                    boolean stacked = blockLayout.getContext().isStacked();
                    int lineCount = blockLayout.getLayoutState().getLineCount();
                    int width = 0;
                    Length2 height = Length2.ZERO;
                    for (int i = 1; i <= lineCount; i++) {
                        LineItem line = blockLayout.getLayoutState().getLine(i);
                        Length2 lineLength = line.getLength();
                        if (lineLength != null) {
                            height = height.add(lineLength);
                        }
                        if (stacked) {
                            height = height.addValue(0 + line.getBorders().getStartWidth(false) +
                                    line.getBorders().getStartWidth(false, Flags.defaults()) +
                                    line.getBorders().getEndWidth(false) +
                                    line.getBorders().getEndWidth(false, Flags.defaults()));
                        } else {
                            height = height.addValue(line.extent / 2);
                        }
                    }
                    minWidth = height.getOffset();
                    // For a percentage height, the InlineBoxLayout parent is used, or its own
                    // parent when its width is 0. If that width lies strictly between the height's
                    // base and value, the minimum becomes the base plus the child's outer width.
                    if (TypeConverter.castTo(blockLayout.getContext().getHeightSpec().resolve(this), PercentValue.class) != null) {
                        LayoutBox2 parent = TypeConverter.castTo(getParent(), InlineBoxLayout.class);
                        if (parent != null && parent.getWidth() == 0) {
                            parent = parent.getParent();
                        }
                        if (parent != null && parent.getWidth() != 0 && parent.getWidth() < height.getValue() && parent.getWidth() > height.getBase()) {
                            minWidth = height.getBase() + blockLayout.getOuterWidth();
                        }
                    }
                    if (blockLayout.getContext().isStacked()) {
                        minWidth += blockLayout.getContext().getBorders().getStartWidth(false) +
                                blockLayout.getContext().getBorders().getEndWidth(false);
                    }
                } else {
                    // Lines are numbered from 1, as the loop above shows, so this reads the last
                    // line and subtracts its extent from the child's width.
                    LineItem line = blockLayout.getLayoutState().getLine(blockLayout.getLayoutState().getLineCount());
                    minWidth = blockLayout.getWidth() - line.extent;
                }
                // Only a fixed box grows. The width is recomputed and the new space is written
                // back to the context so later siblings and the caller see it.
                if (isFixed() && getWidth() < minWidth) {
                    setAvailableLength(minWidth);
                    getWidthSpec();
                    context.setSpace(getAvailableLength());
                }
            } else if (TypeConverter.isInstance(child, ImageLayout.class)) {
                if (getWidth() < w && isFixed()) {
                    // Example: leftSpace 5, rightSpace 5, child space 80 and width 60 give an
                    // available length of 90 and a width of 80.
                    usedWidth = leftSpace + w + rightSpace;
                    setAvailableLength(usedWidth);
                    getWidthSpec();
                    context.setSpace(getAvailableLength());
                }
            } else {
                if (getAvailableLength() < w && isFixed()) {
                    setAvailableLength(w);
                    getWidthSpec();
                    context.setSpace(getAvailableLength());
                }
            }
            // The top mode follows each child for as long as no items have been collected.
            if (result.size() == 0)
                context.setTopMode(c.getTopMode());
            // Empty child output skips the separator, the break handling and the bottom-mode
            // update.
            if (cf == null || cf.size() == 0)
                continue;
            // A separator goes between earlier content and this child's break-free items, except
            // when the child produced one zero-span BreakMarker whose renderer is a left-floating
            // BlockContainerBox.
            if (result.size() != 0 && !Breaks.hasBreak(cf)) {
                boolean mergeNeeded = true;
                if (cf.size() == 1) {
                    BreakMarker m = TypeConverter.castTo(cf.get_Item(0), BreakMarker.class);
                    if (m != null && m.getSpan() == 0) {
                        BlockContainerBox pb = TypeConverter.castTo(m.getRenderer(), BlockContainerBox.class);
                        if (pb != null && pb.isFloatLeft())
                            mergeNeeded = false;
                    }
                }
                if (mergeNeeded)
                    placeFloatingChild(result, context, c);
            }
            // A lone break item is kept as the pending break when the child can break and this box
            // is not overflowing. Otherwise the collected items are flushed and returned at once,
            // without trailing decorations, margins or the started flag.
            if (cf.size() == 1 && Breaks.hasBreak(cf)) {
                if (child.canBreak() && !isOverflowing()) {
                    breakMarker = (ContentMarker) cf.get_Item(0);
                } else {
                    if (result.size() == 0)
                        pending.addItem(newEndMarker());
                    FloatAnalyzer.resolveFloats(result, cf);
                    mergeInto(result, pending);
                    return pending;
                }
                context.finish();
                break;
            }
            // Appends the child's items to result, first collapsing spacing at their meeting
            // point.
            FloatAnalyzer.resolveFloats(result, cf);
            if (Breaks.endsWithBreak(cf)) {
                if (child.canBreak() && !isOverflowing()) {
                    // The break that ends the child's items is now the last entry of result, so it
                    // is popped off and held until the trailing decorations are added.
                    breakMarker = (ContentMarker) ListUtil.pop(result);
                } else {
                    mergeInto(result, pending);
                    return pending;
                }
                context.finish();
                break;
            }
            // Reached only for non-empty output without a break, so the last such child sets the
            // bottom mode.
            context.setBottomMode(c.getBottomMode());
        }
        // Keep flags and margins come from the first and last entries of childList, whichever
        // children were laid out in this call.
        if (childList.size() != 0) {
            keepStart = childList.get_Item(0).isStartBreak();
            keepEnd = childList.get_Item(childList.size() - 1).isEndBreak();
            setMarginTop(childList.get_Item(0).getStartIndex());
            setMarginBottom(childList.get_Item(childList.size() - 1).getEndIndex());
        } else {
            setMarginTop(0);
            setMarginBottom(0);
        }
        // An empty result with no held break still gets one end marker, so the box always yields
        // at least one item of its own.
        if (result.size() == 0) {
            if (breakMarker == null) {
                pending.addItem(newEndMarker());
            }
        } else {
            mergeInto(result, pending);
        }
        flushAndFinish(pending, context, nestingLevel);
        // The break-after marker is added only when no child break is held. Otherwise the held
        // break is finished and appended last, so it stays the final item.
        if (breakMarker == null) {
            addTrailingCodeMarker(pending, context);
        } else {
            breakMarker.finish();
            pending.addItem(breakMarker);
        }
        context.setBottomMode(getBottomMode());
        setStarted(true);
        return pending;
    }

    /**
     * Builds a child context whose width grows by the parent's width, the start border widths and
     * the start margin, and whose height grows by the parent's height, the end border widths and
     * the end margin. Example: parent width 20, border starts 1 and 2, and margin start 3 add 26
     * to the starting width.
     */
    protected LayoutContext createChildContext(LayoutContext context) {
        LayoutContext c = new LayoutContext(0, context);
        contentWidth = context.getWidth();
        contentHeight = context.height;
        c.setWidth(c.getWidth() + context.getWidth());
        c.height = c.height + context.height;
        CommonBordersAndPadding border = getBorderSpec();
        if (border != null) {
            c.setWidth(c.getWidth() + (border.getStartWidth(false) + border.getStartWidth(false, this)));
            c.height = c.height + border.getEndWidth(false) + border.getEndWidth(false, this);
        }
        Background2 margin = getMarginSpec();
        if (margin != null) {
            c.setWidth(c.getWidth() + margin.start.resolve(this));
            c.height = c.height + margin.end.resolve(this);
        }
        c.setParentContext(context);
        c.setBoxStyle(context.getBoxStyle());
        c.setSpace(getAvailableLength());
        return c;
    }

    /**
     * Padding and the top mode are applied on the first run only, as is the padding flag on the
     * left decorations. The border items are registered on the context on every call.
     */
    protected void flushRun(GenericList<RenderItem> result, LayoutContext context, int nesting) {
        if (!laidOut) {
            addSpacingDecoration(result, nesting);
            context.setTopMode(getTopMode());
        }
        addLeftDecorations(result, !laidOut);
        laidOut = true;
        addDecorationsOpen(context);
    }

    /**
     * Right decorations, then trailing spacing, then context.finish, in that order.
     */
    protected void flushAndFinish(GenericList<RenderItem> result, LayoutContext context, int nesting) {
        addRightDecorations(result, true);
        addTrailingSpacing(result, nesting);
        context.finish();
    }

    protected boolean tryStartLayout(LayoutContext context, GenericList<RenderItem> result) {
        // started is set before the check, so a call that returns false still lets the next call
        // proceed to layout. Every call after the first returns true.
        if (!started) {
            started = true;
            if (!context.isStart() && addCodeMarker(result, context))
                return false;
        }
        return started;
    }

    /**
     * Break, jump and float items all point at this box through a NonLeafPos with a null child;
     * only the end marker uses a registered plain position.
     */
    private BreakMarker newBreakMarker() {
        return new BreakMarker(0, new NonLeafPos(this, null), false);
    }

    private BreakMarker newEndMarker() {
        return new BreakMarker(0, registerPosition(new Position2(this)), true);
    }

    private BreakItem newJumpMarker(int width) {
        return new BreakItem(0, width, false, new NonLeafPos(this, null), false);
    }

    private BoxStyle2 newFloatItem(int length, FloatKind floatKind, boolean inline) {
        return new BoxStyle2(length, 0, 0, floatKind, new NonLeafPos(this, null), inline);
    }

    /**
     * The context of childList's first entry gets flags value 16. With a stack the child resumes
     * through layoutWithChildren; without one it gets a plain layout.
     */
    protected GenericList<RenderItem> layoutChild(LayoutBox2 child, LayoutContext context, LayoutContext c, int nesting, Stack2<LayoutBox2> children, Position2 pos, LayoutBox2 current) {
        if (child == childList.get_Item(0)) {
            c.setFlags(16);
        }
        if (children == null)
            return child.layout(c, nesting);
        return child.layoutWithChildren(c, nesting, children, pos, current);
    }

    protected void placeFloatingChild(GenericList<RenderItem> items, LayoutContext context, LayoutContext childContext) {
        // When the left mode is unset, the context is not first and the child context is not last,
        // only a plain separator is added. It is skipped if the last item, or the last of a nested
        // last list, is a box or items already break there. A failed peek is logged and counts as
        // no item.
        if (!isLeftBlocked() && !context.isFirst() && !childContext.isLast()) {
            PosBase pb = null;
            try {
                RenderItem n = ListUtil.peek(items);
                if (TypeConverter.isInstance(n, GenericList.class)) {
                    pb = (PosBase) ListUtil.peek((GenericList) n);
                } else {
                    pb = (PosBase) ListUtil.peek(items);
                }
            } catch (RuntimeException ex) {
                Debug2.logValue(ex);
            }
            if ((pb == null || !pb.isBox()) && !Breaks.hasBreakAt(items)) {
                items.addItem(new ContentMarker(new Position2(this), 0, 9, context));
            }
            return;
        }
        // The bottom mode is read before context.reset, and the child's top mode is folded in
        // before clearPending. The marker's min and max span all three modes.
        LengthMode mode = getLeftMode().combine(context.getBottomMode());
        context.reset();
        mode = mode.combine(childContext.getTopMode());
        childContext.clearPending();
        items.addItem(new ContentMarker(new Position2(this), mode.getMin(), mode.getMax(), context));
    }

    @Override
    public int adjustFloatOffset(int slack, LayoutItem item) {
        Position2 float_ = item.getPosition().getParent();
        if (float_ == null && item.isBox()) {
            if (((BoxStyle2) item).getFloatKind() == FloatKind.LEFT)
                leftFloatExtent += slack;
            else
                rightFloatExtent += slack;
            return slack;
        } else if (float_ != null && TypeConverter.isInstance(float_, IndexRange.class)) {
            IndexRange range = (IndexRange) float_;
            if (item.isBox()) {
                // Walks floats from start to end inclusive. Each box gets the slack still left
                // (slack minus the running total), and their results are summed.
                ItemCursor i = new ListNavigator<>(floats, range.getStart());
                int total = 0;
                while (i.getPosition() <= range.getEnd()) {
                    LayoutItem li = (LayoutItem) i.next();
                    if (li.isBox()) {
                        total += ((Justifier) li.getRenderer()).adjustFloatOffset(slack - total, li);
                    }
                }
                // The magnitude is scaled with scaleToLength and multiplied back by pixelSize,
                // with the sign applied afterwards so negative totals scale the same way.
                return total > 0 ? pixelSize * scaleToLength(total) : -pixelSize * scaleToLength(-total);
            }
            BreakItem li = (BreakItem) floats.get_Item(range.getEnd());
            if (li.getValue() > 0) {
                return ((Justifier) li.getRenderer()).adjustFloatOffset(li.getValue(), li);
            }
            return slack;
        } else if (float_ != null && float_.getTarget() != this) {
            // The item briefly takes its parent position so the owning renderer sees its own
            // level, then gets back its original position.
            NonLeafPos oldFloat = (NonLeafPos) item.getPosition();
            item.setPosition(float_);
            int r = ((Justifier) item.getRenderer()).adjustFloatOffset(slack, item);
            item.setPosition(oldFloat);
            return r;
        }
        return 0;
    }

    @Override
    public void resetFloat(BoxStyle2 item) {
        Position2 float_ = item.getPosition().getParent();
        if (float_ != null && float_.getTarget() != this) {
            NonLeafPos oldFloat = (NonLeafPos) item.getPosition();
            item.setPosition(float_);
            ((Justifier) item.getRenderer()).resetFloat(item);
            item.setPosition(oldFloat);
        } else {
            if (item.getFloatKind() == FloatKind.LEFT) {
                leftFloatExtent = 0;
            } else {
                rightFloatExtent = 0;
            }
        }
    }

    @Override
    public GenericList<RenderItem> justify(GenericList<RenderItem> items, int pageWidth) {
        ItemCursor i = new ListNavigator<>(items);
        int pos = 0;
        LayoutItem li = null;
        LayoutItem end = null;
        GenericList<RenderItem> res = new GenericList<RenderItem>();
        GenericList<RenderItem> newItems = new GenericList<RenderItem>();
        while (i.hasNext()) {
            LayoutItem item = (LayoutItem) i.next();
            Position2 ownerPos = item.getPosition().getParent();
            if (ownerPos != null) {
                item.setPosition(ownerPos);
            } else {
                item.setPosition(new Position2(this));
            }
        }
        i = new ListNavigator<>(items);
        while (i.hasNext()) {
            end = (LayoutItem) i.next();
            if (li != null && li.getRenderer() != end.getRenderer()) {
                Justifier liBox = (Justifier) li.getRenderer();
                Justifier endBox = (Justifier) end.getRenderer();
                boolean resolvePos = false;
                if (liBox != this) {
                    // The range runs from pos up to the item just read, which already belongs to
                    // the next renderer; pos then moves onto it.
                    GenericList<RenderItem> justified = liBox.justify(items.getRange(pos, i.getLastIndex() - pos), pageWidth);
                    Iterator<RenderItem> iterator = justified.iterator();
                    try {
                        while (iterator.hasNext()) {
                            RenderItem n = iterator.next();
                            newItems.addItem(n);
                        }
                    } finally {
                        if (TypeConverter.isInstance(iterator, Disposable.class))
                            ((Disposable) iterator).dispose();
                    }
                    resolvePos = true;
                }
                // pos moves past the finished run whether or not it was delegated.
                pos = i.getLastIndex();
                // A jump marker follows a delegated run when any involved left, bottom or top mode
                // is set, or when the last item collected is not a box.
                if (resolvePos && (isLeftBlocked() || liBox.isBottomBlocked() || endBox.isTopBlocked())) {
                    newItems.addItem(newJumpMarker(BreakItem.NONE));
                } else {
                    if (resolvePos && !((LayoutItem) ListUtil.peek(newItems)).isBox()) {
                        newItems.addItem(newJumpMarker(BreakItem.NONE));
                    }
                }
            }
            li = end;
        }
        if (end != null) {
            LayoutBox2 j = end.getRenderer();
            if (j != this) {
                GenericList<RenderItem> justified = j.justify(items.getRange(pos, items.size() - pos), pageWidth);
                Iterator<RenderItem> iterator = justified.iterator();
                try {
                    while (iterator.hasNext()) {
                        RenderItem n = iterator.next();
                        newItems.addItem(n);
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class))
                        ((Disposable) iterator).dispose();
                }
            } else if (newItems.size() != 0)
                ListUtil.pop(newItems);
        }
        // addMargin is false only for an FoBlockContainer whose padding is not auto; its left
        // float item is then preceded by a break marker and a jump marker.
        boolean addMargin = true;
        if (TypeConverter.isInstance(element, FoBlockContainer.class)) {
            addMargin = getPaddingSpec().isAuto();
        }
        if (leftFloatExtent != 0) {
            if (!addMargin) {
                res.addItem(newBreakMarker());
                res.addItem(newJumpMarker(BreakItem.NONE));
            }
            res.addItem(newFloatItem(leftFloatExtent, FloatKind.LEFT, false));
        }
        Iterator<RenderItem> iterator = newItems.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutItem item = (LayoutItem) iterator.next();
                // Rewrapping undoes the first pass, so every returned item again points at this
                // box with the inner position as its child.
                item.setPosition(new NonLeafPos(this, item.getPosition()));
                res.addItem(item);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
        // The right side follows the spacing spec: if it is not auto, the float item sits between
        // a jump marker and a break marker, and its inline flag equals addMargin.
        addMargin = true;
        if (TypeConverter.isInstance(element, FoBlockContainer.class)) {
            addMargin = getSpacingSpec().isAuto();
        }
        if (rightFloatExtent != 0) {
            if (!addMargin) {
                res.addItem(newJumpMarker(BreakItem.NONE));
            }
            res.addItem(newFloatItem(rightFloatExtent, FloatKind.RIGHT, addMargin));
            if (!addMargin) {
                res.addItem(newBreakMarker());
            }
        }
        return res;
    }

    /**
     * A parent Justifier passes down its left mode; otherwise a fixed-size ContainerLayout parent
     * gives FIXED. Any other parent gives NONE.
     */
    protected LengthMode getAlignmentMode() {
        LengthMode mode = LengthMode.NONE;
        if (TypeConverter.isInstance(getParent(), Justifier.class)) {
            mode = ((Justifier) getParent()).getLeftMode();
        } else if (TypeConverter.isInstance(getParent(), ContainerLayout.class)
                && ((ContainerLayout) getParent()).isFixedSize()) {
            mode = LengthMode.FIXED;
        }
        return mode;
    }

    @Override
    public boolean isLeftBlocked() {
        return !getLeftMode().isUnset();
    }

    @Override
    public boolean isTopBlocked() {
        return !getTopMode().isUnset();
    }

    @Override
    public boolean isBottomBlocked() {
        return !getBottomMode().isUnset();
    }

    @Override
    public LengthMode getLeftMode() {
        // Folding in the parent's mode makes a set left mode anywhere up the Justifier chain block
        // this box too.
        return LengthMode.of(getLeftSpec()).combine(getAlignmentMode());
    }

    @Override
    public LengthMode getTopMode() {
        return LengthMode.of(getTopSpec());
    }

    @Override
    public LengthMode getBottomMode() {
        return LengthMode.of(getBottomSpec());
    }

    @Override
    public Measure getLeftSpec() {
        // The three spec getters throw here, and layoutWithChildren always reaches getTopMode and
        // getBottomMode through flushRun and its final step. A subclass laid out by this code must
        // therefore override all three.
        throw new InvalidOperationException2();
    }

    @Override
    public Measure getTopSpec() {
        throw new InvalidOperationException2();
    }

    @Override
    public Measure getBottomSpec() {
        throw new InvalidOperationException2();
    }

    /**
     * Registers before items for side 0 and after items for side 1, each only when its width is
     * positive.
     */
    protected void addDecorationsOpen(LayoutContext context) {
        CommonBordersAndPadding borders = getBorderSpec();
        if (borders != null) {
            if (borders.getBeforeWidth(false) > 0)
                context.addBefore(new BorderBox(getPlaceholderOffset(), borders.getSide(0).getValue(), RelSide.BEFORE, false, false, this));
            if (borders.getBeforeWidth(false, this) > 0)
                context.addBefore(new LeftDecoration(getPlaceholderOffset(), borders.getEdgeSide(0), RelSide.BEFORE, false, false, this));
            if (borders.getAfterWidth(false) > 0)
                context.addAfter(new BorderBox(getPlaceholderOffset(), borders.getSide(1).getValue(), RelSide.AFTER, false, false, this));
            if (borders.getAfterWidth(false, this) > 0)
                context.addAfter(new LeftDecoration(getPlaceholderOffset(), borders.getEdgeSide(1), RelSide.AFTER, false, false, this));
        }
    }

    /**
     * Only these five element kinds give borders; for any other element this returns null, and
     * every border and margin step that uses it is skipped.
     */
    private CommonBordersAndPadding getBorderSpec() {
        if (TypeConverter.isInstance(element, FoBlockContainer.class)) {
            return ((FoBlockContainer) element).getBorders();
        }
        if (TypeConverter.isInstance(element, FoBlock.class)) {
            return ((FoBlock) element).getBorders();
        }
        if (TypeConverter.isInstance(element, NodeWrapper.class)) {
            return ((NodeWrapper) element).getBorders();
        }
        if (TypeConverter.isInstance(element, InlineNode.class)) {
            return ((InlineNode) element).getBorders();
        }
        if (TypeConverter.isInstance(element, RenderContext2.class)) {
            return ((RenderContext2) element).getBorders();
        }
        return null;
    }

    /**
     * Same type dispatch as getBorderSpec; the padding value is used for the leading spacing item
     * and for the left float bracketing in justify.
     */
    protected ColorValue getPaddingSpec() {
        if (TypeConverter.isInstance(element, FoBlockContainer.class)) {
            return ((FoBlockContainer) element).getStyle().padding;
        }
        if (TypeConverter.isInstance(element, FoBlock.class)) {
            return ((FoBlock) element).getStyle().padding;
        }
        if (TypeConverter.isInstance(element, NodeWrapper.class)) {
            return ((NodeWrapper) element).getStyle().padding;
        }
        if (TypeConverter.isInstance(element, InlineNode.class)) {
            return ((InlineNode) element).getStyle().padding;
        }
        if (TypeConverter.isInstance(element, RenderContext2.class)) {
            return ((RenderContext2) element).getStyle().padding;
        }
        return null;
    }

    /**
     * Returns the whole style, whose top, start and end values are read as margins.
     */
    private Background2 getMarginSpec() {
        if (TypeConverter.isInstance(element, FoBlockContainer.class)) {
            return ((FoBlockContainer) element).getStyle();
        }
        if (TypeConverter.isInstance(element, FoBlock.class)) {
            return ((FoBlock) element).getStyle();
        }
        if (TypeConverter.isInstance(element, NodeWrapper.class)) {
            return ((NodeWrapper) element).getStyle();
        }
        if (TypeConverter.isInstance(element, InlineNode.class)) {
            return ((InlineNode) element).getStyle();
        }
        if (TypeConverter.isInstance(element, RenderContext2.class)) {
            return ((RenderContext2) element).getStyle();
        }
        return null;
    }

    protected ColorValue getSpacingSpec() {
        if (TypeConverter.isInstance(element, FoBlockContainer.class)) {
            return ((FoBlockContainer) element).getStyle().spacing;
        }
        if (TypeConverter.isInstance(element, FoBlock.class)) {
            return ((FoBlock) element).getStyle().spacing;
        }
        if (TypeConverter.isInstance(element, NodeWrapper.class)) {
            return ((NodeWrapper) element).getStyle().spacing;
        }
        if (TypeConverter.isInstance(element, InlineNode.class)) {
            return ((InlineNode) element).getStyle().spacing;
        }
        if (TypeConverter.isInstance(element, RenderContext2.class)) {
            return ((RenderContext2) element).getStyle().spacing;
        }
        return null;
    }

    /**
     * The addPadding flag is passed through unchanged to both before-side items.
     */
    protected void addLeftDecorations(GenericList<RenderItem> result, boolean addPadding) {
        CommonBordersAndPadding borders = getBorderSpec();
        if (borders != null) {
            if (borders.getBeforeWidth(false) > 0)
                result.addItem(new BorderBox(getPlaceholderOffset(), borders.getSide(0).getValue(), RelSide.BEFORE, addPadding, false, this));
            if (borders.getBeforeWidth(false, this) > 0)
                result.addItem(new LeftDecoration(getPlaceholderOffset(), borders.getEdgeSide(0), RelSide.BEFORE, addPadding, false, this));
        }
    }

    /**
     * Adds the edge decoration before the border box, the reverse of the left-side order.
     */
    protected void addRightDecorations(GenericList<RenderItem> result, boolean addPadding) {
        CommonBordersAndPadding borders = getBorderSpec();
        if (borders != null) {
            if (borders.getAfterWidth(false, this) > 0)
                result.addItem(new LeftDecoration(getPlaceholderOffset(), borders.getEdgeSide(1), RelSide.AFTER, false, addPadding, this));
            if (borders.getAfterWidth(false) > 0)
                result.addItem(new BorderBox(getPlaceholderOffset(), borders.getSide(1).getValue(), RelSide.AFTER, false, addPadding, this));
        }
    }

    /**
     * Only the four listed break values produce an item: a ContentMarker spanning 0 to minus
     * LayoutItem.INFINITE that carries the value. Any other value adds nothing and returns false.
     */
    protected boolean addCodeMarker(GenericList<RenderItem> result, LayoutContext context) {
        int breakValue = getEffectiveBreakBefore();
        if (breakValue != 104 && breakValue != 28 && breakValue != 44 && breakValue != 100) {
            return false;
        }
        result.addItem(new ContentMarker(getPlaceholderOffset(), 0, -LayoutItem.INFINITE, breakValue, context));
        return true;
    }

    /**
     * Combines the element's own value with that of the child returned by nextChild, recursing
     * while that child is a LayoutBox.
     */
    public int getEffectiveBreakBefore() {
        int breakValue = element.getBreakBefore();
        LayoutBox first = TypeConverter.castTo(nextChild(), LayoutBox.class);
        if (first != null) {
            breakValue = LineBreakUtil.combine(breakValue, first.getEffectiveBreakBefore());
        }
        return breakValue;
    }

    protected boolean addTrailingCodeMarker(GenericList<RenderItem> result, LayoutContext context) {
        // Uses the element's break-after alone, without combining it with any child.
        int breakValue = element.getBreakAfter();
        if (breakValue != 104 && breakValue != 28 && breakValue != 44 && breakValue != 100) {
            return false;
        }
        result.addItem(new ContentMarker(getPlaceholderOffset(), 0, -LayoutItem.INFINITE, breakValue, context));
        return true;
    }

    /**
     * Adds the leading spacing item only when the padding's start or end value resolves to a
     * non-zero pixel count.
     */
    protected void addSpacingDecoration(GenericList<RenderItem> result, int width) {
        ColorValue padding = getPaddingSpec();
        if (padding != null) {
            if (padding.getStartValue(this).resolve().toPixels(this) != 0 ||
                    padding.getEndValue(this).resolve().toPixels(this) != 0) {
                result.addItem(new SpacePos(getPlaceholderOffset(), padding, RelSide.BEFORE, true, false, this));
            }
        }
    }

    /**
     * Mirrors addSpacingDecoration with the spacing spec and the after side.
     */
    protected void addTrailingSpacing(GenericList<RenderItem> result, int width) {
        ColorValue spacing = getSpacingSpec();
        if (spacing != null) {
            if (spacing.getStartValue(this).resolve().toPixels(this) != 0 ||
                    spacing.getEndValue(this).resolve().toPixels(this) != 0) {
                result.addItem(new SpacePos(getPlaceholderOffset(), spacing, RelSide.AFTER, false, true, this));
            }
        }
    }

    protected void mergeInto(GenericList<RenderItem> result, GenericList<RenderItem> items) {
        mergeChildren(result, items, false);
    }

    /**
     * Flattens nested lists depth-first into items, in order; entries that are neither a list nor
     * an item are dropped.
     */
    protected void mergeChildren(GenericList<RenderItem> result, GenericList<RenderItem> items, boolean force) {
        Iterator<RenderItem> iterator = result.iterator();
        try {
            while (iterator.hasNext()) {
                RenderItem item = iterator.next();
                if (item.isList()) {
                    mergeChildren(item.getList(), items, force);
                } else if (item.isItem()) {
                    addShiftedItem(item.getItem(), items, force);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }
    }

    protected void addShiftedItem(PosBase item, GenericList<RenderItem> items, boolean force) {
        // Positions of items from other renderers, or of all items when force is set, are wrapped
        // in a registered NonLeafPos of this box; justify later unwraps that layer through
        // getParent.
        if (force || item.getRenderer() != this) {
            item.setPosition(registerPosition(new NonLeafPos(this, item.getPosition())));
        }
        items.addItem(item);
    }

    public int getOuterWidth() {
        return leftSpace + rightSpace;
    }

    @Override
    public int getWidth() {
        return getComputedWidth();
    }

    public void setWidth(int width) {
        setComputedWidth(width);
    }

    @Override
    public int getLayoutIndex() {
        return -1;
    }

    @Override
    public void reset() {
        contentWidth = 0;
        contentHeight = 0;
        super.reset();
        started = false;
        laidOut = false;
    }

    public int getIndent() {
        return indentOffset;
    }

    public void setIndent(int value) {
        indentSet = true;
        indentOffset = value;
    }

    /**
     * The first call replaces the indent; later calls add to it. Example: a fresh box given 5 and
     * then 3 ends at 8.
     */
    public void addIndent(int width) {
        setIndent(indentSet ? MathHelper.add(getIndent(), width) : width);
    }

    /**
     * Adds this box's indent to a LayoutBox parent's indent, which also marks the parent's indent
     * as set.
     */
    protected void propagateIndent() {
        LayoutBox parent = TypeConverter.castTo(getParent(), LayoutBox.class);
        if (parent != null) {
            parent.setIndent(MathHelper.add(parent.getIndent(), getIndent()));
        }
    }

    /**
     * A position on a box that carries inclusive start and end indexes into the floats list.
     */
    public static class IndexRange extends Position2 {
        private int start;
        private int end;

        public IndexRange(LayoutBox2 box, int start, int end) {
            super(box);
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /**
     * Records the first before-side SpacePos and the last after-side SpacePos of a list. Any
     * BreakMarker clears the after space, so only spaces after the last marker count. The list
     * turns invalid at a sized BorderBox or a BreakMarker with non-zero span.
     */
    private static class FloatAnalyzer {
        private SpacePos startSpace;
        private SpacePos endSpace;
        private boolean valid;

        private FloatAnalyzer(GenericList<RenderItem> items) {
            valid = true;
            ListNavigator i = new ListNavigator<>(items);
            while (i.hasNext()) {
                Object item = i.next();
                SpacePos s = TypeConverter.castTo(item, SpacePos.class);
                if (s != null) {
                    if (s.getSide().equals(RelSide.BEFORE)) {
                        if (startSpace == null) {
                            startSpace = s;
                        }
                    } else {
                        if (s.getSide().equals(RelSide.AFTER)) {
                            endSpace = s;
                        }
                    }
                    continue;
                }
                BorderBox b = TypeConverter.castTo(item, BorderBox.class);
                if (b != null && valid && b.getBox().getSize() != 0) {
                    valid = false;
                }
                BreakMarker m = TypeConverter.castTo(item, BreakMarker.class);
                if (m != null) {
                    if (valid && m.getSpan() != 0) {
                        valid = false;
                    }
                    endSpace = null;
                }
            }
        }

        /**
         * Collapses adjacent spacing by keeping the larger length and zeroing the other, then
         * always appends items to result. Example: if both lists are valid, result end 6, items
         * start 4 and items end 2 become items end 6, with items start and result end both 0.
         * Invalid items are appended unchanged.
         */
        public static void resolveFloats(GenericList<RenderItem> result, GenericList<RenderItem> items) {
            FloatAnalyzer resultAnalyzer = new FloatAnalyzer(items);
            FloatAnalyzer analyzer = new FloatAnalyzer(result);
            if (resultAnalyzer.isValid()) {
                if (analyzer.isValid()) {
                    Length2 start = resultAnalyzer.startSpace.getLength();
                    Length2 end = resultAnalyzer.endSpace.getLength();
                    if (start.getValue() < end.getValue()) {
                        start = end;
                    }
                    resultAnalyzer.startSpace.set(Length2.ZERO);
                    resultAnalyzer.endSpace.set(start);
                    start = analyzer.endSpace.getLength();
                    end = resultAnalyzer.endSpace.getLength();
                    if (start.getValue() < end.getValue()) {
                        start = end;
                    }
                    analyzer.endSpace.set(Length2.ZERO);
                    resultAnalyzer.endSpace.set(start);
                } else {
                    // Result is invalid but has an end space: the largest of the three lengths
                    // goes into items' end, and both other spaces are zeroed.
                    if (analyzer.endSpace != null) {
                        Length2 start = analyzer.endSpace.getLength();
                        Length2 end = resultAnalyzer.startSpace.getLength();
                        if (start.getValue() < end.getValue()) {
                            start = end;
                        }
                        end = resultAnalyzer.endSpace.getLength();
                        if (start.getValue() < end.getValue()) {
                            start = end;
                        }
                        analyzer.endSpace.set(Length2.ZERO);
                        resultAnalyzer.startSpace.set(Length2.ZERO);
                        resultAnalyzer.endSpace.set(start);
                    } else {
                        // Result has no end space: only the items' own start and end collapse into
                        // their end.
                        Length2 start = resultAnalyzer.startSpace.getLength();
                        Length2 end = resultAnalyzer.endSpace.getLength();
                        if (start.getValue() < end.getValue()) {
                            start = end;
                        }
                        resultAnalyzer.startSpace.set(Length2.ZERO);
                        resultAnalyzer.endSpace.set(start);
                    }
                }
            }
            ListUtil.addAllItems(result, items);
        }

        /**
         * Both spaces must exist, since resolveFloats reads and sets them without null checks.
         */
        private boolean isValid() {
            return valid && startSpace != null && endSpace != null;
        }
    }
}
