/*
 * Builds the data element that stands for an inline line box and hooks it into the base layout.
 * createLineBox picks one of two line geometries from style codes. It shifts the geometry bounds
 * by border spacing plus border width, gets the outer box node from the subclass hook, and writes
 * id, content, flags, margins and borders onto both the node and the data element. layoutContent
 * installs that data element before delegating to the base layout, then appends one zero-sized
 * entry. createLine and getMetric derive widths, margins and height from the same inline box.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeBase;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInlineBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.linegeometry.IndexedLineGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.linegeometry.LineGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.linegeometry.SizedLineGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.html.rendering.RenderItem;

public abstract class AbstractLineBoxLayout extends LayoutBase
{
    /**
     * Kept with its FoInlineBox type so inline-box accessors are reachable without casts; the same
     * object is also passed to the base constructor.
     */
    private FoInlineBox layoutContext;

    protected AbstractLineBoxLayout(FoInlineBox layoutContext)
    {
        super(layoutContext);
        this.layoutContext = layoutContext;
    }

    private DataElement createLineBox(int offset)
    {
        LineGeometry geometry;
        // When property 69 has code 95 and property 153 has code 136 or 110, the geometry is
        // indexed by the offset; otherwise it is sized from the left and right margins measured
        // against this layout.
        if (this.layoutContext.getStyle().getProperty(69).getCode() == 95
                && (this.layoutContext.getStyle().getProperty(153).getCode() == 136
                || this.layoutContext.getStyle().getProperty(153).getCode() == 110))
        {
            geometry = new IndexedLineGeometry(super.element, this, offset);
        }
        else
        {
            geometry = new SizedLineGeometry(this, super.element,
                    new Size2(this.layoutContext.getLeftMargin().measure(this),
                            this.layoutContext.getRightMargin().measure(this)));
        }

        int properties = this.layoutContext.getLineFlags();
        Rectangle2 bounds = geometry.getGeometry().getBounds();
        CommonBordersAndPadding borders = this.layoutContext.getBorders();
        this.setBorder(borders);
        // Side 0 spacing plus border width moves X right; for example spacing 2 and width 1 shift
        // X by 3.
        int spacing = borders.getSideSpacing(0, false, this) + borders.getSideWidth(0, false);
        bounds.setX(bounds.getX() + spacing);
        // The -1 check is needed because -1 has bit 0x1 set; excluding it sends -1 to the side-2
        // branch, so only real flag values with bit 0x1 pick side 3.
        if (properties != -1 && (properties & 1) != 0)
        {
            spacing = borders.getSideSpacing(3, false, this) + borders.getSideWidth(3, false);
            bounds.setY(bounds.getY() + spacing);
        }
        else
        {
            spacing = borders.getSideSpacing(2, false, this) + borders.getSideWidth(2, false);
            bounds.setY(bounds.getY() + spacing);
        }

        // The outer node comes from the subclass hook and is registered with setOuterNode before
        // the data element wraps it together with the line flags.
        BoxNode node = this.createOuterBox();
        ContentStreamWriter.writeElementId(node, this.layoutContext.getId());
        ContentStreamWriter.writeNodeContent(node, this.layoutContext.getOwnerElement());
        ContentStreamWriter.writeGlyphCode(node, this.layoutContext.getFlags());
        this.setOuterNode((NodeBase)node);
        DataElement item = new DataElement(node, properties);
        ContentStreamWriter.writeDataContent(item, this.layoutContext.getParentNode());
        ContentStreamWriter.writeDataFlag(item, this.layoutContext.getFlags());
        ContentStreamWriter.writeDataId(item, this.layoutContext.getId());
        ContentStreamWriter.writeDataRef(item, this.layoutContext.getOwnerElement());
        CSSValue value = super.element.getOwnerElement().getComputedStyle().getPropertyValue(PropertyId.POSITION);
        // Only static, relative and sticky boxes apply the left offset, and only a positive one; a
        // left of 5 moves X by 5, while 0 or -3 leaves it unchanged.
        if (CSSValue.op_Equality(value, CssKeywords.Position.STATIC)
                || CSSValue.op_Equality(value, CssKeywords.Position.RELATIVE)
                || CSSValue.op_Equality(value, CssKeywords.Position.STICKY))
        {
            int leftOffset = this.layoutContext.getBoxSpec().left.measure(this);
            if (leftOffset > 0)
            {
                bounds.setX(bounds.getX() + leftOffset);
            }
        }

        // Size and baseline come from the geometry, but the position uses the bounds shifted
        // above; padding is zeroed and margins and borders are written from the same borders
        // object.
        item.setWidth(geometry.getWidth());
        item.setHeight(geometry.getHeight());
        item.copyBoundsTo(bounds.getBounds());
        item.setBaseline(geometry.getBaseline());
        item.setPadding(0);
        ContentStreamWriter.writeDataMargins(item, borders, false, false, false, false, this);
        ContentStreamWriter.writeMargins(item, borders, false, false, false, false, this);
        ContentStreamWriter.writeDataBorders(item, borders, this);
        return item;
    }

    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext context, int offset)
    {
        // Layout width is divided by 1000 with integer truncation to form the offset, so 72500
        // becomes 72.
        this.setDataElement(this.createLineBox(context.getLayoutWidth() / 1000));
        GenericList items = super.layoutContent(context, offset);
        ((ItemList)items.get_Item(0)).addItem(new BoxStyle2(0, 0, 0, new NonLeafPos(this, null), false));
        return items;
    }

    @Override
    protected LineBox createLine(LayoutContext context)
    {
        // For in-flow positions both left and right offsets are added, negative ones included;
        // width 100 with left 5 and right -3 gives 102.
        int width = this.buildElement(context).getWidth();
        CSSValue value = element.getOwnerElement().getComputedStyle().getPropertyValue(PropertyId.POSITION);
        if (CSSValue.op_Equality(value, CssKeywords.Position.STATIC)
                || CSSValue.op_Equality(value, CssKeywords.Position.RELATIVE)
                || CSSValue.op_Equality(value, CssKeywords.Position.STICKY))
        {
            width += layoutContext.getBoxSpec().left.measure(this) + layoutContext.getBoxSpec().right.measure(this);
        }

        return new LineBox(width,
                layoutContext.getBox(),
                layoutContext.getWidthValue(),
                layoutContext.getChildBox(),
                layoutContext.getHeightValue(),
                context.getDepth());
    }

    /**
     * Subclasses supply the outer box node that createLineBox registers and fills.
     */
    protected abstract BoxNode createOuterBox();

    @Override
    public int getMetric(int id, ContentHandlerBase param)
    {
        // Ids 7 and 8 cast param to FoInlineBox and return its left or right margin; id 12 builds
        // the element with a null context and returns its height; other ids go to the base class.
        switch (id)
        {
            case 7:
                return ((FoInlineBox)param).getLeftMargin().measure(this);
            case 8:
                return ((FoInlineBox)param).getRightMargin().measure(this);
            case 12:
                return this.buildElement((LayoutContext)null).getHeight();
            default:
                return super.getMetric(id, param);
        }

    }
}
