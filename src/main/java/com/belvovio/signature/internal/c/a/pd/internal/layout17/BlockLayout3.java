/*
 * Lays out one block-level box from a FoEditBox2 and builds its area tree. initialize caches the
 * FoEditBox2 context and creates the border/padding and outline references. computeWidth stores
 * the content sizes in contentHeight and contentDepth. createLine uses them to build the LineBox,
 * and layout then lays out the child positions between opening and closing boundary marks.
 * buildBox builds the element tree once, from every cached size and from the line, so it needs
 * initialize, computeWidth and createLine to have run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.elements.AreaNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements.AreaProperties;
import com.belvovio.signature.internal.c.a.pd.internal.elements.BoxNodeImpl;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.WrapperElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoEditBox2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.ListNavigator;

/**
 * The content box manager
 * 
 */
public class BlockLayout3 extends BlockLayoutBox
{

    /**
     * Mixed-case alphabet plus one trailing space, 53 characters. computeWidth divides its
     * measured width by its length to get an average character width.
     */
    private static final String SAMPLE_TEXT =
            "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ ";

    public BlockLayout3(FoEditBox2 context)
    {
        super(context);
    }

    @Override
    public void initialize()
    {
        super.initialize();
        // The FoEditBox2 view of this.box is cached here. The other methods rely on it for size
        // specs, style, font size and line level.
        context = (FoEditBox2) this.box;
        // borderBox and marginBox are created here and dereferenced later. buildBox uses both
        // without null checks, so it must never run before initialize.
        borderBox = createBorders();
        marginBox = createOutlineLinks();
    }

    @Override
    protected LineBox createLine(LayoutContext context)
    {
        // left only grows for inline boxes. It sums the total border/padding width and the heights
        // of the first and last outline references, when each exists.
        int left = 0;
        if (isInline())
        {
            if (borderBox != null)
            {
                left += borderBox.getTotalWidth(false, this);
            }

            if (marginBox != null)
            {
                left += marginBox.firstRef.getHeight() + marginBox.lastRef.getHeight();
            }
        }

        // Half of the slack between contentHeight and the space size, in integer division. For
        // example, 20 and 12 give 4. buildBox reuses this value as a top margin.
        verticalOffset = (contentHeight - getSpaceSize()) / 2;
        // The cursor moves by the offset only for centered boxes with positive slack. A negative
        // offset never moves it.
        if (centered && verticalOffset > 0)
        {
            cursor += verticalOffset;
        }

        // The line extent is the inline framing plus contentHeight. Non-inline, non-centered boxes
        // advance the cursor past the whole content instead of centering.
        int listMarkerSize = left + contentHeight;
        if (!isInline() && !centered)
        {
            cursor += contentHeight;
        }

        // The LineBox spans from cursor back by listMarkerSize. Its remaining arguments come from
        // the list marker, layout type, edges and the line level of the passed LayoutContext.
        line =
                new LineBox(cursor, cursor - listMarkerSize, listMarkerSize, listMarkerSize, getListMarker(),
                        getLayoutType(), getStartEdge(), getEndEdge(), context.getLineLevel(), 0, 0);
        // The layout type picks the alignment point. Type 14 uses the border's before width, and
        // only when borders exist. Type 84 uses half the extent, so 30 gives 15. Any other type
        // keeps the LineBox default.
        switch (getLayoutType())
        {
            case 14:
                if (borderBox != null)
                {
                    line.setAlignmentPoint(borderBox.getBeforeWidth(false));
                }

                break;
            case 84:
                line.setAlignmentPoint(listMarkerSize / 2);
                break;
        }

        return line;

    }

    /**
     * Sets the offset.
     * 
     * @param offset
     *            Requested offset, used as is when centered.
     */
    @Override
    public void setOffset(int offset)
    {
        // A centered box takes the requested offset unchanged.
        if (centered)
        {
            super.setOffset(offset);
        } else
        {
            // Otherwise the offset is replaced: (width - ascent + capHeight) / 2 + ascent. Width
            // 20, ascent 10 and cap height 7 give 17 / 2 = 8, plus 10, so 18.
            super.setOffset((context.getSizeSpec().getWidth(this) - getFontSettings().getAscent() + getFontSettings()
                    .getCapHeight()) / 2 + getFontSettings().getAscent());
        }

    }

    /**
     * Calculates the box width.
     * 
     * @return Box width.
     */
    @Override
    protected int computeWidth(LayoutContext context)
    {
        // contentHeight takes the horizontal size: the size-spec width for inline boxes, else the
        // available width. Style 220 subtracts the full border/padding width and clamps the result
        // at 0.
        if (isInline())
        {
            contentHeight = this.context.getSizeSpec().getWidth(this);
        } else
        {
            contentHeight = getAvailableWidth();
            if (getStyleCode() == 220)
            {
                contentHeight -= borderBox.getTotalWidth(false, this);
                if (contentHeight < 0)
                {
                    contentHeight = 0;
                }
            }
        }
        // By operator precedence this is isAbsolute() OR (parent layout is a PercentValue AND the
        // passed context's flags are 0).
        if (isAbsolute() || TypeConverter.isInstance(LayoutHelper.getParentLayout(this), PercentValue.class)
                && context.getFlags() == 0)
        {
            // Average character width from the sample text, in integer division. A measured width
            // of 530 gives 530 / 53 = 10.
            contentDepth = getFontSettings().measureString(SAMPLE_TEXT) / SAMPLE_TEXT.length();
        } else
        {
            // Otherwise contentDepth takes the available height. Style 220 subtracts the
            // border/padding height, clamped at 0 like the width.
            contentDepth = getAvailableHeight();
            if (getStyleCode() == 220)
            {
                contentDepth -= borderBox.getTotalHeight(false, this);
                if (contentDepth < 0)
                {
                    contentDepth = 0;
                }
            }
        }
        // Only contentDepth is returned, and contentHeight is left in its field for createLine and
        // buildBox.
        return contentDepth;
    }

    /**
     * Gets the font settings.
     * 
     * @return Font settings.
     */
    private TextMetrics getFontSettings()
    {
        // The metrics are fetched once, at the context's font size, and then reused. A later
        // change of font size is not picked up.
        if (fontMetrics == null)
        {
            fontMetrics = context.getStyle().getFontSettings().getFontCache().getFontMetrics(context.getFontSize());
        }

        return fontMetrics;
    }

    /**
     * Adjust contents of the box to new boundaries.
     * 
     * @param iterator
     *            Current box position.
     * @param props
     *            Updated layout rules.
     */
    @Override
    public <T> void layout(BoxIterator<T> iterator, LayoutContext props)
    {
        // In the first pass the positions are collected. A NonLeafPos is replaced by its parent,
        // while null targets and EndMarker targets are dropped. Each kept target overwrites first
        // and last, so both end up describing the last kept position.
        GenericList list = new GenericList<>();
        LayoutBox2 first = null;
        Position2 last = null;
        SubBreakerPosition breaker = null;
        while (iterator.hasNext())
        {
            Position2 position = iterator.next();
            Position2 target = position;
            if (TypeConverter.isInstance(position, NonLeafPos.class))
            {
                target = position.getParent();
            }

            if (TypeConverter.isInstance(position, SubBreakerPosition.class))
            {
                // A second SubBreakerPosition throws a CssException. At most one sub-breaker may
                // take over this layout.
                if (breaker != null)
                {
                    throw new CssException("Only one SubBreakerPosition allowed");
                }

                breaker = (SubBreakerPosition) position;
            } else if (target != null && !TypeConverter.isInstance(target, BreakerHelper.EndMarker.class))
            {
                list.addItem(target);
                first = target.getTarget();
                last = target;
            }
        }

        reset();
        // The opening boundary is marked as a boundary when nothing was kept or the last kept
        // position is one.
        markBoundary(true, true, last == null || isBoundary(last));
        LayoutBox2 lastBox = null;
        // Without a sub-breaker, the collected positions are replayed through a fresh iterator, so
        // each child consumes its own run of positions.
        if (breaker == null)
        {
            BoxIterator iterator2 = new BoxIterator<>(new ListNavigator<>(list));
            LayoutBox2 c;
            while ((c = iterator2.nextBox()) != null)
            {
                // Flag 128 stays set only for the child equal to first, and only if the context
                // already had it. After each child, its resulting flags are restored and flag 256
                // is set for the children that follow.
                props.setFlag(128, props.hasFlag() && c == first);
                c.layout(iterator2, props);
                props.setFlags(props.getLastFlags());
                props.setFlag(256, true);
                lastBox = c;
            }

            if (getContentNode() != null)
            {
                getContentNode().setBoxNode(getBoxNode());
                getOwnerBox().setElement(frameSettings);
            }
        } else
        {
            ((BoxNode) breaker.getSubBreaker()).flushBoxes();
        }

        markBoundary(false, true, last == null || isBoundary(last));
        // After the closing boundary, flag 128 survives only when no child was laid out in this
        // call.
        props.setFlag(128, props.hasFlag() && lastBox == null);
    }

    /**
     * Builds the box node.
     */
    @Override
    public AreaNode buildBox(AreaNode parent)
    {
        // The tree is built only while no box node exists. Later calls return the existing node
        // unchanged.
        if (getBoxNode() == null)
        {
            setContentNode(new ContentElement(parent));
            frameSettings = new CompositeElement();
            frameSettings.addChild((AreaNode) getContentNode());
            frameSettings.setMarginTop(0);
            ContentStreamWriter.writeTextPosition(frameSettings, box.getTextPosition());
            ContentStreamWriter.writeTextBlock(frameSettings, box.getTextBlock());
            ContentStreamWriter.writeFontReference(frameSettings, box.getFontReference());
            ContentStreamWriter.writeFontMetrics(frameSettings, getFontSettings());
            // The container's content width is contentDepth plus the border/padding height and the
            // heights of the start and end references.
            frameSettings.setContentWidth(contentDepth + borderBox.getTotalHeight(false, this)
                    + marginBox.startRef.getHeight() + marginBox.endRef.getHeight());
            ContentStreamWriter.writeFontReference(frameSettings, 207);
            ContentStreamWriter.writeWidth(frameSettings, contentDepth + borderBox.getLeftWidth(false, this)
                    + borderBox.getRightWidth(false, this));
            // Height: for style 220 or inline boxes the start and end border widths are added to
            // contentHeight. Otherwise contentHeight is used alone.
            if (getStyleCode() != 220 && !isInline())
            {
                ContentStreamWriter.writeHeight(frameSettings, contentHeight);
            } else
            {
                ContentStreamWriter.writeHeight(frameSettings, contentHeight + borderBox.getEndWidth(false, this)
                        + borderBox.getStartWidth(false, this));
            }

            int listMarkerWidth = 0;
            // Only a list marker of a type other than 14 adds the line's content width to the
            // bottom offset. This reads line, so createLine must already have run.
            if (getListMarker() != null && getListMarker().getType() != 14)
            {
                listMarkerWidth = line.getContentWidth();
            }

            // The top offset uses the border's after width plus the start reference width. The
            // bottom offset uses the before width plus the first reference width and the marker
            // width.
            frameSettings.setProperty(AreaProperties.TOP,
                    Integer.valueOf(borderBox.getAfterWidth(false) + marginBox.startRef.getWidth(this)));
            frameSettings.setProperty(AreaProperties.BOTTOM,
                    Integer.valueOf(borderBox.getBeforeWidth(false) + marginBox.firstRef.getWidth(this) + listMarkerWidth));
            getContentNode().setProperty(AreaProperties.FLOATING, Boolean.valueOf(true));
            ContentStreamWriter.writeTextPosition(getContentNode(), box.getTextPosition());
            ContentStreamWriter.writeTextBlock(getContentNode(), box.getTextBlock());
            ContentStreamWriter.writeFontReference(getContentNode(), box.getFontReference());
            ContentStreamWriter.writeBorders(getContentNode(), borderBox, false, false, false, false, this);
            getContentNode().setContentWidth(contentDepth + borderBox.getTotalHeight(false, this)
                    + marginBox.startRef.getHeight() + marginBox.endRef.getHeight());
            getContentNode().setHeight(getBoxHeight());
            // The rectangle receives the available height before the available width, matching the
            // swapped use of contentDepth and contentHeight above.
            getContentNode().setRect(new Rectangle2(0.0f, 0.0f, getAvailableHeight(), getAvailableWidth()));
            // Only non-inline boxes whose space size is smaller than contentHeight get the
            // centering offset computed in createLine.
            if (!isInline() && getSpaceSize() < contentHeight)
            {
                getContentNode().setMarginTop(verticalOffset);
            }

            setOuterBox(new WrapperElement());
            getBoxNode().setMarginTop(borderBox.getStartWidth(false, this));
            getBoxNode().setProperty(AreaProperties.OPEN, Boolean.valueOf(true));
            ContentStreamWriter.writeTextPosition(getBoxNode(), box.getTextPosition());
            ContentStreamWriter.writeTextBlock(getBoxNode(), box.getTextBlock());
            ContentStreamWriter.writeFontReference(getBoxNode(), box.getFontReference());
            // The outer box node is added to the owner and parented to the parent area. The
            // container becomes this layout's element.
            getOwnerBox().addChild(getBoxNode());
            setInnerBox(new BoxNodeImpl());
            getBoxNode().setParent(getParentArea());
            setElement(frameSettings);
        }
        return getBoxNode();
    }

    private CompositeElement frameSettings; // the container

    private CommonBordersAndPadding borderBox; // the borders and padding

    private OutlineLinks marginBox; // references to framing elements

    /**
     * Set by computeWidth from the size-spec or available width. It is read by createLine and
     * buildBox.
     */
    private int contentHeight;

    /**
     * Set by computeWidth, either from the average sample-text width or from the available height.
     */
    private int contentDepth;

    /**
     * Set in createLine and read by buildBox as a top margin.
     */
    private int verticalOffset;

    private TextMetrics fontMetrics; // the font settings

    private FoEditBox2 context; // the context
}
