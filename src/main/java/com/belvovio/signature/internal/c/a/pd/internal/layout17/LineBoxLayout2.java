/*
 * Lays out a block box as a line box whose content can be centered in the available width.
 * initialize must run first, because spacing and outline links it captures are read by every later
 * step. measureHeight sets availableWidth and naturalHeight, which createLine and resolveStyle
 * read. createLine stores the line whose baseline resolveStyle may use. layout filters incoming
 * positions, then either lays out the children or flushes one sub-breaker, with boundary calls
 * before and after. resolveStyle builds the composite element and node tree once; when an outer
 * node exists, layout links it into the root. atLineStart chooses between the centering shift and
 * a full-width advance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ElementMarker;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.PropertyKeys;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.html.rendering.ListNavigator;

public class LineBoxLayout2 extends BlockLayoutBox
{
    /**
     * Stays null until resolveStyle builds it; layout adds it to the root when an outer node
     * exists.
     */
    private CompositeElement contentStyle = null;
    private CommonBordersAndPadding spacing;
    private OutlineLinks padding;
    /**
     * Box width minus horizontal spacing, clamped to zero in measureHeight.
     */
    private int availableWidth = 0;
    private int naturalHeight = 0;
    /**
     * Set to true only by onLineStart with flags 0 and never cleared in this class.
     */
    private boolean atLineStart = false;
    // horizontal offset that centers the content in the available width
    private int shift = 0;
    
    public LineBoxLayout2(FoBlockBox layoutContext)
    {
        super(layoutContext);
    }

    @Override
    public void initialize()
    {
        super.initialize();
        this.spacing = this.onLayoutStart();
        this.padding = this.getOutlineLinks();
    }

    @Override
    protected LineBox createLine(LayoutContext context)
    {
        // With 200 available and 150 of content the shift is 25; wider content gives a negative
        // shift, and odd differences truncate toward zero.
        this.shift = (this.availableWidth - this.getContentWidth()) / 2;
        // Only a positive shift moves blockOffset, and only when not at line start.
        if (!this.atLineStart && this.shift > 0)
        {
            this.blockOffset += this.shift;
        }

        // Auto width adds horizontal spacing and the extents of the firstRef and parentRef links
        // to the box width.
        int contentExtent = super.getBoxWidth();
        if (this.isAutoWidth())
        {
            if (this.spacing != null)
            {
                contentExtent += this.spacing.getSpacingWidth(false, this);
            }

            if (this.padding != null)
            {
                contentExtent += (this.padding.firstRef.getExtent() + this.padding.parentRef.getExtent());
            }
        }
        else if (this.atLineStart)
        {
            this.blockOffset += this.availableWidth;
        }

        // Position code 84 with a fixed width replaces blockOffset with the content extent,
        // discarding any shift or advance applied above.
        if (this.getPositionValue() == 84 && !this.isAutoWidth())
        {
            this.blockOffset = contentExtent;
        }

        // The line spans from blockOffset minus the extent to blockOffset and is kept in this.line
        // for resolveStyle's baseline lookup.
        this.line = new LineBox(this.blockOffset,
                this.blockOffset - contentExtent,
                contentExtent,
                contentExtent,
                this.getFloatStyle(),
                this.getPositionValue(),
                this.getDisplayValue(),
                this.getZIndex(),
                context.getDepth(),
                0,
                0);
        return this.line;
    }

    @Override
    public void onLineStart(int flags)
    {
        super.onLineStart(flags);
        // Flags other than 0 leave atLineStart as it was.
        if (flags == 0)
        {
            this.atLineStart = true;
        }
    }

    @Override
    protected int measureHeight(LayoutContext context)
    {
        // For example box width 100 minus spacing 120 clamps to 0.
        this.availableWidth = this.getBoxWidth() - this.spacing.getSpacingWidth(false, this);
        if (this.availableWidth < 0)
        {
            this.availableWidth = 0;
        }

        // A negative box height is clamped to 0 before it is stored and returned.
        this.naturalHeight = this.getBoxHeight();
        if (this.naturalHeight < 0)
        {
            this.naturalHeight = 0;
        }

        return this.naturalHeight;
    }

    @Override
    public <T> void layout(BoxIterator<T> iterator, LayoutContext context)
    {
        GenericList items = new GenericList<>();
        LayoutBox2 lastBox = null;
        Position2 lastPos = null;
        SubBreakerPosition subBreaker = null;
        while (iterator.hasNext())
        {
            // NonLeafPos entries are replaced by their parent. SubBreakerPosition is set aside,
            // and a second one throws CssException. Null and EndMarker entries are dropped;
            // lastBox and lastPos track the last kept entry.
            Position2 position = iterator.next();
            Position2 newPos = position;
            if (TypeConverter.isInstanceOf(position, NonLeafPos.class))
            {
                newPos = position.getParent();
            }
            if (TypeConverter.isInstanceOf(position, SubBreakerPosition.class))
            {
                if (subBreaker != null)
                {
                    throw new CssException("Only one SubBreakerPosition allowed");
                }

                subBreaker = (SubBreakerPosition)position;
                continue;
            }

            if (newPos != null && !TypeConverter.isInstanceOf(newPos, BreakerHelper.EndMarker.class))
            {
                items.addItem(newPos);
                lastBox = newPos.getTarget();
                lastPos = newPos;
            }
        }

        // The third boundary argument is true when nothing was kept or the last kept position ends
        // a line.
        this.resetLayout();
        this.setBoundary(true, true, lastPos == null || this.isEndOfLine(lastPos));
        LayoutBox2 layoutBox2 = null;
        if (subBreaker == null)
        {
            // Flag 128 is set only for the child matching lastBox and only on a first context;
            // after each child the spacing takes the context length and flag 256 is set.
            BoxIterator childIter = new BoxIterator<>(new ListNavigator<>(items));
            LayoutBox2 child;
            while ((child = childIter.nextBox()) != null)
            {
                context.setFlag(128, context.isFirst() && (child == lastBox));
                child.layout(childIter, context);
                context.setSpacing(context.getLength());
                context.setFlag(256, true);
                layoutBox2 = child;
            }

            // Links the outer node to this node and adds contentStyle to the root, which relies on
            // resolveStyle having built it.
            if (this.getOuterNode() != null)
            {
                this.getOuterNode().setChildNode(this.getNode());
                this.getRoot().addElement(this.contentStyle);
            }
        }
        else
        {
            ((BreakerBase)subBreaker.getBreaker()).flush();
        }

        this.setBoundary(false, true, lastPos == null || this.isEndOfLine(lastPos));
        // Afterwards flag 128 is true only on a first context when no child was laid out.
        context.setFlag(128, context.isFirst() && layoutBox2 == null);
    }

    @Override
    public BoxNode resolveStyle(BoxNode rootNode)
    {
        // Everything below runs only while getNode() returns null; otherwise the existing node is
        // returned unchanged.
        if (this.getNode() == null)
        {
            this.attachElement(new DataElement(rootNode));
            /*
             * create box styles
             */
            this.contentStyle = new CompositeElement();
            // The outer node becomes the first child of the new composite element.
            this.contentStyle.addChild((BoxNode)this.getOuterNode());

            this.contentStyle.setExtent(0);
            ContentStreamWriter.writeElementText(this.contentStyle, super.element.getId());
            ContentStreamWriter.writeElementContent(this.contentStyle, super.element.getOwnerElement());
            ContentStreamWriter.writeElementFlag(this.contentStyle, super.element.getFlags());
            // Auto height uses the box height, otherwise naturalHeight; for example 40 plus
            // leading 2 plus link extents 1 and 1 gives size 44.
            if (this.isAutoHeight())
            {
                this.contentStyle.setSize(this.getBoxHeight()
                        + this.spacing.getLeadingSpace(false, this)
                        + this.padding.previousRef.getExtent()
                        + this.padding.nextRef.getExtent());

            }
            else
            {
                this.contentStyle.setSize(this.naturalHeight
                        + this.spacing.getLeadingSpace(false, this)
                        + this.padding.previousRef.getExtent()
                        + this.padding.nextRef.getExtent());
            }

            ContentStreamWriter.writeElementExtent(this.contentStyle, 212);
            // The start value adds start and end spacing, while the outer node gets only the bare
            // content height.
            if (this.isAutoHeight())
            {
                ContentStreamWriter.writeElementStart(this.contentStyle,
                        this.getBoxHeight()
                                + this.spacing.getStartSpacing(false, this)
                                + this.spacing.getEndSpacing(false, this));
                this.getOuterNode().setHeight(this.getBoxHeight());
            }
            else
            {
                ContentStreamWriter.writeElementStart(this.contentStyle,
                        this.naturalHeight
                                + this.spacing.getStartSpacing(false, this)
                                + this.spacing.getEndSpacing(false, this));
                this.getOuterNode().setHeight(this.naturalHeight);
            }

            // Width follows the same pattern with left and right spacing, using availableWidth
            // when the width is fixed.
            if (this.isAutoWidth())
            {
                ContentStreamWriter.writeElementOffset(this.contentStyle,
                        this.getBoxWidth()
                                + this.spacing.getLeftSpacing(false, this)
                                + this.spacing.getRightSpacing(false, this));
                this.getOuterNode().setWidth(this.getBoxWidth());
            }
            else
            {
                ContentStreamWriter.writeElementOffset(this.contentStyle,
                        this.availableWidth
                                + this.spacing.getLeftSpacing(false, this)
                                + this.spacing.getRightSpacing(false, this));
                this.getOuterNode().setWidth(this.availableWidth);
            }

            int spacing = 0;
            // A float style present with a code other than 14 adds the baseline of the line stored
            // by createLine to the top offset.
            if (this.getFloatStyle() != null && this.getFloatStyle().getCode() != 14)
            {
                spacing = this.line.getBaseline();
            }

            // LEFT is the start border width plus the previousRef measure; TOP is the before width
            // plus the firstRef measure plus any baseline.
            this.contentStyle.setProperty(PropertyKeys.LEFT, this.spacing.getStartWidth(false) + this.padding.previousRef
                    .measure(this));
            this.contentStyle.setProperty(PropertyKeys.TOP, this.spacing.getBeforeWidth(false)
                    + this.padding.firstRef.measure(this)
                    + spacing);
            this.getOuterNode().setProperty(PropertyKeys.VISIBLE, true);
            ContentStreamWriter.writeTextValue(this.getOuterNode(), super.element.getId());
            ContentStreamWriter.writeNodeContent(this.getOuterNode(), super.element.getOwnerElement());
            ContentStreamWriter.writeGlyphCode(this.getOuterNode(), super.element.getFlags());
            ContentStreamWriter.writeMargins(this.getOuterNode(), this.spacing, false, false, false, false, this);
            ContentStreamWriter.writeBorders(this.getOuterNode(), this.spacing, this);
            this.getOuterNode().setLength(this.getFloatHeight());
            this.getOuterNode().setBounds(new Rectangle2(0.0F, 0.0F, this.getBoxWidth(), this.getBoxHeight()));
            // The shift from createLine reaches the outer node only for a fixed-width box not at
            // line start whose content is narrower than the available width; 150 inside 200 shifts
            // it by 25.
            if (!this.atLineStart && !(this.isAutoWidth()) && this.getContentWidth() < this.availableWidth)
            {
                this.getOuterNode().setShift(this.shift);
            }

            // The node then gets the right spacing, the FIXED flag and id, content and flags. It
            // is added to the root with a new layout node as its child, and contentStyle becomes
            // this layout's element.
            this.attachMarker(new ElementMarker());
            this.getNode().setSpacing(this.spacing.getRightSpacing(false, this));
            this.getNode().setProperty(PropertyKeys.FIXED, Boolean.valueOf(true));
            ContentStreamWriter.writeTextValue(this.getNode(), super.element.getId());
            ContentStreamWriter.writeNodeContent(this.getNode(), super.element.getOwnerElement());
            ContentStreamWriter.writeGlyphCode(this.getNode(), super.element.getFlags());
            this.getRoot().addChild(this.getNode());
            this.attachLayoutNode(new LayoutNode());
            this.getNode().addChild(this.getLayoutNode());
            this.setElement(this.contentStyle);
        }

        return this.getNode();
    }
}
