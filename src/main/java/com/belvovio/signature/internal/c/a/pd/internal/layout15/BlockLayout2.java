/*
 * Lays out a block container whose children are block boxes and line boxes, and turns their
 * results into one list of render items. The first pass, layout(LayoutContext, int), walks the
 * children and keeps a pending list of their items. It narrows or widens this box as each child
 * reports its width and records the last non-empty block child and the line child. The second
 * pass, layout(BoxIterator, LayoutContext), creates a frame node through getOrCreateFrame, hands
 * the child positions on to each child box, then writes margins and drops the frame. The margin
 * values come from setInset and must be set before the second pass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LayoutElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SpacePos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.RelSide;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.FloatMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.BlockLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.LineBreakUtil;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.Flags;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;

import java.util.Iterator;

public class BlockLayout2 extends LayoutBox implements FloatMarker
{

    public LayoutNode frame;
    /**
     * The line child and the last non-empty block child, both set during the first layout pass.
     * Until then lastBox is null, so getBorderWidth uses only the context width. alignItems reads
     * lastBox's spacing whenever it inserts a spacing box.
     */
    private LineBox floatBox = null;
    private BlockLayout lastBox = null;

    private boolean leftAuto;

    private boolean rightAuto;

    private boolean leftEmpty;

    private boolean rightEmpty;

    private Length2 leftMarginValue;
    private Length2 rightMarginValue;

    public BlockLayout2(LayoutElement context)
    {
        super(context);
    }

    public LayoutElement getLayoutContext()
    {
        return (LayoutElement)context;
    }

    @Override
    public void initialize()
    {
    }

    private BreakMarker createLineBreak()
    {
        // The marker points at a new position owned by this box. Its true flag is what sets it
        // apart from the end marker built with false when layout finishes with nothing pending.
        return new BreakMarker(0, createPosition(new Position2(this)), true);
    }

    @Override
    public int getBorderWidth()
    {
        int width = context.getWidth();
        if (lastBox != null)
        {
            // Once a block child has been recorded, the result is combined with that child's
            // border width through maxBreakClass, so it can change after layout runs.
            width = LineBreakUtil.maxBreakClass(width, lastBox.getBorderWidth());
        }
        return width;
    }

    @Override
    public GenericList<RenderItem> layout(LayoutContext layoutContext, int alignment)
    {
        // The available length comes from the incoming width before computeSpacing runs. Every
        // later width update in this method repeats the same setAvailableLength then
        // computeSpacing order.
        setAvailableLength(layoutContext.getWidth());
        computeSpacing();

        GenericList<RenderItem> pending = new GenericList<RenderItem>();
        GenericList<RenderItem> result = new GenericList<RenderItem>();
        getWidthSpec();
        GenericList children = collectChildren();
        if (hasFloatPair())
        {
            children = collectChildren();
            ((LayoutBox2)children.get_Item(1)).initialize();
            // Order the pair so that the block comes before the float.
            if (TypeConverter.isInstance(children.get_Item(0), LineBox.class))
            {
                // Case where the line box came first: both references are stored and the list is
                // reversed.
                floatBox = TypeConverter.castTo(children.get_Item(0), LineBox.class);
                lastBox = TypeConverter.castTo(children.get_Item(1), BlockLayout.class);
                children.reverse();
            }
            else
            {
                floatBox = TypeConverter.castTo(children.get_Item(1), LineBox.class);
                lastBox = TypeConverter.castTo(children.get_Item(0), BlockLayout.class);
            }
        }

        // If the start step fails, whatever it placed in result is returned and no child is laid
        // out.
        if (!tryStartLayout(layoutContext, result))
        {
            return result;
        }
        flushRun(result, layoutContext, alignment);
        ContentMarker fallback = null;

        if (lastBox != null && floatBox != null)
        {
            // With both children present, the line box starts with automatic width off. It is
            // switched back on only when a block child turns out to be empty.
            floatBox.setAutoWidth(false);
        }
        Iterator iterator = children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                LayoutBox2 child = (LayoutBox2)iterator.next();
                int width = 0;
                GenericList lines = null;
                LayoutContext childContext = createChildContext(layoutContext);
                // Each child is laid out in its own derived context. The child's width and height
                // are then folded into the parent's box style.
                lines = layoutChild(child, layoutContext, childContext, alignment, null, null, null);
                width = childContext.getWidth();
                Length2 boxStyle = layoutContext.getBoxStyle().withWidth(childContext.getBoxStyle().getWidthValue())
                        .withHeight(childContext.getBoxStyle().toPixels());
                // If the child's style kind is -1 while the merged style has kind 0, the child's
                // style is used as it is instead of the merge.
                if (childContext.getBoxStyle().getKind() == -1 && boxStyle.getKind() == 0)
                {
                    boxStyle = childContext.getBoxStyle();
                }
                layoutContext.setBoxStyle(boxStyle);
                BlockLayout childBox = TypeConverter.castTo(child, BlockLayout.class);
                if (childBox != null)
                {
                    if (childBox.isEmpty())
                    {
                        if (floatBox != null)
                        {
                            floatBox.setAutoWidth(true);
                        }
                        layoutContext.setPosition(childBox.getOuterWidth());
                    }
                    else
                    {
                        lastBox = childBox;
                        int offset;
                        if (childBox.hasLines())
                        {
                            boolean wrapping = childBox.getContext().isWrapping();
                            // Line items are read at indexes 1 through count. Each one adds its
                            // spacing plus either its start and end insets (wrapping) or half its
                            // width. For example, two non-wrapping lines of width 41 and 60 with
                            // no spacing give 20 + 30 = 50 pixels, because the halving is integer
                            // division.
                            int count = childBox.getLayoutState().getCount();
                            Length2 total = Length2.ZERO;
                            for (int i = 1; i <= count; ++i)
                            {
                                LineItem item = childBox.getLayoutState().getItem(i);
                                Length2 spacing = item.getSpacing();
                                if (spacing != null)
                                {
                                    total = total.add(spacing);
                                }

                                if (wrapping)
                                {
                                    total = total.addPixels(0 + item.getInsets().getStart(false) + item.getInsets().getStart(false, Flags.getDefault()) +
                                                    item.getInsets().getEnd(false) + item.getInsets().getEnd(false, Flags.getDefault()));
                                }
                                else
                                {
                                    total = total.addPixels(item.width / 2);
                                }
                            }
                            offset = total.toPixels();
                            // When the parent context resolves a percentage for this box, the
                            // summed value is dropped and the child's own width is used instead.
                            if (TypeConverter.castTo(
                                    childBox.getContext().getParentContext().resolvePercent(this), PercentValue.class) != null)
                            {
                                offset = childBox.getWidth();
                            }
                            if (childBox.getContext().isWrapping())
                            {
                                offset += childBox.getContext().getInsets().getStart(false) + childBox.getContext().getInsets().getEnd(false);
                            }
                        }
                        else
                        {
                            // A block without lines uses its width minus the width of its last
                            // line item. For example, width 200 and a last item of 120 give an
                            // offset of 80.
                            LineItem item = childBox.getLayoutState().getItem(childBox.getLayoutState().getCount());
                            offset = childBox.getWidth() - item.width;
                        }
                        // The offset is stored in the box style only when the render root is a
                        // BlockLayoutBox. The available length is narrowed in every case.
                        if (TypeConverter.isInstance(renderContext.getRoot(), BlockLayoutBox.class))
                        {
                            layoutContext.setBoxStyle(layoutContext.getBoxStyle().withOffset(offset));
                        }
                        setAvailableLength(offset);
                        computeSpacing();
                        layoutContext.setPosition(getPosition());
                        // The indent follows the width of the block just recorded as lastBox.
                        setIndent(lastBox.getWidth());
                        finishNode();
                    }
                }
                else if (TypeConverter.isInstance(child, LineBox.class))
                {
                    floatBox = TypeConverter.castTo(child, LineBox.class);
                    // A line child wider than this box, while this box has lines, widens it to
                    // both side spaces plus that width. For example, 5 + 100 + 5 gives 110.
                    if (getWidth() < width && hasLines())
                    {
                        setAvailableLength(leftSpace + width + rightSpace);
                        computeSpacing();
                        layoutContext.setPosition(getPosition());
                    }
                }

                if (pending.size() == 0)
                {
                    // While nothing is pending, the parent's style goes back to the child's
                    // initial style.
                    layoutContext.setBoxStyle(childContext.getInitialBoxStyle());
                }
                if (lines == null || lines.size() == 0)
                {
                    continue;
                }
                // A result made of one break is treated on its own. From a line child, the break
                // is kept as the fallback and the loop stops. From a block child, the items are
                // merged and returned straight away, which skips flushPending and flushAndFinish.
                if (lines.size() == 1 && Breaks.isBreakOnly(lines))
                {
                    if (TypeConverter.isInstance(child, LineBox.class))
                    {
                        fallback = (ContentMarker)lines.get_Item(0);
                        layoutContext.clearOpenState();
                        break;
                    }
                    else
                        if (pending.size() == 0)
                        {
                            result.addItem(createLineBreak());
                        }
                    ListUtil.addAllItems(pending, lines);
                    mergeInto(pending, result);
                    return result;
                }
                else if (TypeConverter.isInstance(child, LineBox.class))
                {
                    // Line-child items go through alignItems so they can be placed among items
                    // already pending. Items from other children are simply appended.
                    alignItems(pending, lines, floatBox != null ? floatBox.getHeight() : 0);
                }
                else
                {
                    ListUtil.addAllItems(pending, lines);
                }
                // A break left at the end of pending by a line child is taken off and kept as the
                // fallback, and no further children are laid out.
                if (TypeConverter.isInstance(child, LineBox.class) && Breaks.endsWithBreak(pending))
                {
                    fallback = (ContentMarker)ListUtil.pop(pending);
                    layoutContext.clearOpenState();
                    break;
                }
                layoutContext.setFragment(childContext.getFragment());
            }
        }
        finally
        {
            // Disposal sits in finally, so it also runs on the early return and when a child
            // throws.
            if (TypeConverter.isInstance(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }

        flushPending();

        // With nothing pending and no fallback, a closing break marker (false flag) is still
        // added, so result is never left without items from this step.
        if (pending.size() == 0)
        {
            if (fallback == null)
            {
                result.addItem(new BreakMarker(0, createPosition(new Position2(this)), false));
            }
        }
        else
        {
            mergeInto(pending, result);
        }
        flushAndFinish(result, layoutContext, alignment);
        if (fallback == null)
        {
            addPendingItem(result, layoutContext);
        }
        else
        {
            // A fallback break is applied and added last, after the finishing items, and it
            // replaces addPendingItem.
            fallback.apply();
            result.addItem(fallback);
        }

        layoutContext.setFragment(getBottomMode());
        setMarginTop(true);

        return result;
    }

    /**
     * Merges result into pending. A pending list that is empty simply receives result. Otherwise
     * the alignment value picks where result goes, and any value other than 20 or 145 leaves
     * pending unchanged.
     */
    private void alignItems(GenericList<RenderItem> pending, GenericList<RenderItem> result, int alignment)
    {
        if (pending.size() == 0)
        {
            ListUtil.addAllItems(pending, result);
        }
        else
        {
            switch (alignment)
            {
                case 20:
                    // For example, pending [A, S] with S a SpacePos and result [x, y] becomes [A,
                    // x, y, S], then [A, x, y]. A line break and an AFTER spacing box from lastBox
                    // are then appended.
                    if (TypeConverter.isInstance(pending.get_Item(pending.size() - 1), SpacePos.class))
                    {
                        pending.insertRange(pending.size() - 1, result);
                        pending.removeAt(pending.size() - 1);
                        pending.addItem(createLineBreak());
                        pending.addItem(createBox(lastBox.getSpacing(RelSide.AFTER), RelSide.AFTER));
                    }
                    else
                        if (TypeConverter.isInstance(pending.get_Item(pending.size() - 1), ContentMarker.class))
                        {
                            // For example, [A, S, C] becomes [A, x, y, S, C], then [A, x, y, C].
                            // The break and the AFTER box are then placed in front of C, giving
                            // [A, x, y, BR, After, C].
                            if (pending.size() > 1 && TypeConverter.isInstance(pending.get_Item(pending.size() - 2), SpacePos.class))
                            {
                                pending.insertRange(pending.size() - 2, result);
                                pending.removeAt(pending.size() - 2);
                                pending.insertItem(pending.size() - 1, createLineBreak());
                                pending.insertItem(pending.size() - 1, createBox(lastBox.getSpacing(RelSide.AFTER), RelSide.AFTER));
                            }
                            else
                            {
                                // A trailing ContentMarker stays last, and result goes just before
                                // it.
                                pending.insertRange(pending.size() - 1, result);
                            }
                        }
                        else
                        {
                            ListUtil.addAllItems(pending, result);
                        }
                    break;
                case 145:
                    // For example, [S, A] becomes [A], then [Before, A], then [Before, x, y, A],
                    // and finally [Before, BR, x, y, A].
                    if (TypeConverter.isInstance(pending.get_Item(0), SpacePos.class))
                    {
                        pending.removeAt(0);
                        pending.insertItem(0, createBox(lastBox.getSpacing(RelSide.BEFORE), RelSide.BEFORE));
                        pending.insertRange(1, result);
                        pending.insertItem(1, createLineBreak());
                        break;
                    }
                    pending.insertRange(0, result);
                    break;
                default:
                    break;
            }
        }
    }

    protected SpacePos createBox(ColorValue value, RelSide side)
    {
        // The spacing box sits at the placeholder offset and takes the side passed in. It is also
        // tied to this box.
        return new SpacePos(getPlaceholderOffset(), value, side, true, false, this);
    }

    @Override
    public <T> void layout(BoxIterator<T> iterator, LayoutContext layoutContext)
    {
        // Makes sure the frame exists before any child is laid out into it.
        getOrCreateFrame((BoxNode)null);
        if (layoutContext.getIndent() > 0)
        {
            setRange(0.0, Length2.fromPixels(layoutContext.getIndent()));
        }
        LayoutBox2 lastTarget = null;
        LayoutContext childContext = new LayoutContext(0, layoutContext);
        childContext.setFragment(layoutContext.getAvailableWidth());
        if (layoutContext.getPadding() > 0)
        {
            childContext.setPadding(layoutContext.getPadding());
        }
        GenericList<Position2> items = new GenericList<Position2>();

        Position2 first = null;
        Position2 last = null;
        while (iterator.hasNext())
        {
            Position2 item = iterator.next();
            // Only positions with a non-negative index count toward the first and last positions,
            // which bound this box's range.
            if (item.getIndex() >= 0)
            {
                if (first == null)
                {
                    first = item;
                }
                last = item;
            }
            Position2 position = item;
            // A non-leaf position is replaced by its parent. Only positions that target another
            // box, or that are index ranges, are handed to children. lastTarget ends up as the
            // target of the last one kept.
            if (TypeConverter.isInstance(item, NonLeafPos.class))
            {
                position = item.getParent();
            }
            if (position != null && (position.getTarget() != this || TypeConverter.isInstance(position,
                    LayoutBox.IndexRange.class)))
            {
                items.addItem(position);
                lastTarget = position.getTarget();
            }
        }
        finishLayoutStart();
        setRange(true, startPosition(first), endPosition(last));
        BoxIterator navigator = new BoxIterator<>(new ListNavigator<>(items));
        LayoutBox2 current;
        while ((current = navigator.nextBox()) != null)
        {
            // Flag 128 is set only for the last target, and only when the incoming context is top
            // level.
            childContext.setFlag(128, layoutContext.isTopLevel() && current == lastTarget);
            childContext.setFragment(layoutContext.getFloatFlags());
            current.layout(navigator, childContext);
        }
        // Center the content.
        if (renderContext.getPage().getPageType() == 251)
        {
            GenericList nodes = frame.getNodes();
            BoxNode element = (BoxNode)nodes.get_Item(nodes.size() - 1);
            // The frame is offset by half of the width left after the last node's top, bottom and
            // spacing. For example, (600 - 50 - 30 - 20) / 2 = 250.
            frame.setOffset((layoutContext.getWidth() - element.getTop() - element.getBottom() -
                             element.getSpacing()) / 2, false, true);
        }
        setRange(false, startPosition(first), endPosition(last));
        // The margins written are the ones stored by setInset, and they stay null when it was
        // never called.
        ContentStreamWriter.writeMargins(frame, layoutContext.getAvailableWidth(), leftMarginValue,
                rightMarginValue);

        finishLayout();
        // The frame is cleared so that the next pass, or a call to getOrCreateFrame, builds a new
        // one.
        frame = null;
        setLastPosition(last);
    }

    @Override
    public BoxNode getOrCreateFrame(BoxNode element)
    {
        // The argument is ignored. One frame is created lazily, attached to both the render
        // context and this box, and then returned until layout finishes or reset runs.
        if (frame == null)
        {
            frame = new LayoutNode();
            frame.setParent(super.getWidth());
            renderContext.attachBox(frame);
            attachBox(frame);
        }
        return frame;
    }

    @Override
    public void appendToFragment(BoxNode element)
    {
        // When no frame exists, nothing is appended. The element must be a LayoutNode for the cast
        // to succeed.
        if (frame != null)
        {
            frame.appendToFragment((LayoutNode)element);
        }
    }

    @Override
    public int adjustFloatOffset(int offset, LayoutItem trailing)
    {
        // This box applies no float offset: 0 is returned whatever arguments are given.
        return 0;
    }

    @Override
    public void resetFloat(BoxStyle2 position)
    {
    }

    @Override
    public Measure getMinimumWidth()
    {
        // All three width measures come straight from the layout context.
        return getLayoutContext().getMinimumWidth();
    }

    @Override
    public Measure getMaximumWidth()
    {
        return getLayoutContext().getMaximumWidth();
    }

    @Override
    public Measure getPreferredWidth()
    {
        return getLayoutContext().getPreferredWidth();
    }

    @Override
    public void setInset(RelSide side, Length2 value)
    {
        // BEFORE sets the left margin value, and any other side sets the right one.
        if (RelSide.BEFORE == side)
        {
            leftMarginValue = value;
        }
        else
        {
            rightMarginValue = value;
        }
    }

    @Override
    public void markInsetFixed(RelSide side, Length2 value)
    {
        // Only a null value sets a flag. A non-null value leaves the flags as they were, so
        // nothing here ever clears them.
        if (value == null)
        {
            if (RelSide.BEFORE == side)
            {
                leftAuto = true;
            }
            else
            {
                rightAuto = true;
            }
        }
    }

    @Override
    public void markPaddingFixed(RelSide side, Length2 value)
    {
        if (value == null)
        {
            if (RelSide.BEFORE == side)
            {
                leftEmpty = true;
            }
            else
            {
                rightEmpty = true;
            }
        }
    }

    @Override
    public void reset()
    {
        // The frame is dropped after the base reset, so the next layout creates a new one.
        super.reset();
        frame = null;
    }
}
