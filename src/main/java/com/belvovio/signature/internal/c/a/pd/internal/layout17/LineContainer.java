/*
 * Wraps a single ElementCollector child and exposes it through the LayoutBox3 interface. The
 * FoElement constructor creates the child from the parent's factory and registers it. It then
 * pulls every render item out of the child through splitContent, flattening nested items and
 * summing their extents into the height. Finally it hands the flat list back to the child for
 * layout. addChild must run before splitContent or layoutChildren, because both use the collector.
 * Many interface methods return constants or their input unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ContextElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox3;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SpaceSpecifier;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubRange;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderIterator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.FoElement;

public class LineContainer extends LayoutBox3 implements ElementCollector
{
    private BoxNode node;
    /**
     * Sum of getExtent over items gathered by splitContent; reset only at the start of
     * layoutContent, so repeated splitContent calls keep adding.
     */
    private int totalExtent;
    /**
     * Also serves as the next sibling: getNextSibling and setNextSibling read and write this
     * field.
     */
    private LayoutBox2 parent;
    /**
     * Stays null until addChild runs; splitContent, layoutChildren and getChildren use it
     * directly.
     */
    private ElementCollector collector = null;

    /**
     * Leaves collector unset, so a child must be added before content is split or laid out.
     */
    public LineContainer(BoxNode lineBox, LayoutBox2 parent)
    {
        this.node = lineBox;
        this.parent = parent;
    }

    /**
     * The node is a new StateItem, so isHidden and isForced both report true. The catch rethrows
     * the same exception unchanged.
     */
    public LineContainer(LineLayout parent, FoElement lineItems)
    {
        this.parent = parent;
        this.node = new StateItem();
        try
        {
            LayoutBox2 child = parent.getFactory().createBox(lineItems);
            this.addChild(child);
            this.layoutContent(child);
        }
        catch (InvalidOperationException2 ex)
        {
            throw  ex;
        }

    }

    @Override
    public void reset()
    {

    }

    private void layoutContent(LayoutBox2 child)
    {
        int originalExtent = 1000000;

        LayoutContext layoutContext = new LayoutContext(2, null);
        layoutContext.setInlineSpace(new SpaceSpecifier(false));
        layoutContext.setBlockSpace(new SpaceSpecifier(false));
        // The measuring context's maximum extent is fixed at 1000000.
        layoutContext.setMaxExtent(originalExtent);

        int extra = (14000 - 12000 - 2000) / 2;
        int contextLimit = 12000 + extra;
        int contextWidth = 2000 + extra;
        int maxAscent = contextWidth;

        // Cleared before splitting so getHeight reflects only this pass.
        totalExtent = 0;
        GenericList<RenderItem> elements = this.splitContent(layoutContext, 73);
        if (contextWidth - contextLimit > maxAscent)
        {
            int difference = contextWidth - contextLimit;
        }

        // A second context with option 256 set lays out the whole flattened list, from index 0 to
        // its size, on the same child.
        LayoutContext areaContext = new LayoutContext(0, null);
        areaContext.setOption(256, true);
        areaContext.setInlineSpace(new SpaceSpecifier(false));
        areaContext.setBlockSpace(new SpaceSpecifier(false));
        child.layoutChildren(new SubRange<RenderItem>(elements, 0, elements.size()), areaContext);
    }

    /**
     * Requires the node to be a ContextElement, otherwise the cast fails. The node's offset is
     * saved and restored around the child's layout, so the child cannot leave it changed. The
     * child gets a copy of the context with scale 0.0.
     */
    @Override
    public <T> void layoutChildren(BoxIterator<T> range, LayoutContext context)
    {
        ContextElement element = (ContextElement) this.node;
        int offset = element.getOffset();
        LayoutContext newContext = new LayoutContext(context);
        newContext.setScale(0.0);
        this.collector.layoutChildren(range, newContext);
        element.setOffset(offset);
    }

    public int getHeight()
    {
        return totalExtent;
    }

    @Override
    public BoxNode applyAdjustment(BoxNode adjustments)
    {
        return this.node;
    }

    @Override
    public void setAdjustment(BoxNode adjustments)
    {
        // Passes adjustments to the node, which keeps the resulting state.
        this.node.adjust(adjustments);
    }

    @Override
    public LayoutBox2 getNextSibling()
    {
        return this.parent;
    }

    @Override
    public void setNextSibling(LayoutBox2 value)
    {
        this.parent = value;
    }

    @Override
    public boolean isRelative()
    {
        return false;
    }

    @Override
    public void setRelative(boolean value)
    {

    }

    @Override
    public boolean canAccept(int operatorId)
    {
        return false;
    }

    @Override
    public GenericList<LayoutBox2> getChildren()
    {
        GenericList<LayoutBox2> result = new GenericList<LayoutBox2>(1);
        result.addItem(this.collector);

        return result;
    }

    /**
     * A null child is ignored. A new child replaces the collector, so only the last one added is
     * kept, and a child that is not an ElementCollector fails the cast. The child's next sibling
     * points back here.
     */
    @Override
    public void addChild(LayoutBox2 child)
    {
        if (child == null)
        {
            return;
        }

        child.setNextSibling(this);
        this.collector = (ElementCollector) child;
    }

    /**
     * Adds the children in order, so the last one becomes the collector; a null or empty list
     * changes nothing.
     */
    @Override
    public void setChildren(GenericList<LayoutBox2> children)
    {
        if (children == null || children.size() == 0)
        {
            return;
        }

        RenderList list = new ListNavigator<LayoutBox2>(children);
        while (list.hasNext())
        {
            this.addChild((LayoutBox2) list.next());
        }
    }

    @Override
    public GenericList<RenderItem> splitContent(LayoutContext context, int operatorId)
    {
        GenericList<RenderItem> result = new GenericList<RenderItem>();
        this.collector.reset();
        while (!this.collector.isRelative())
        {
            GenericList<RenderItem> childElements = this.collector.splitContent(context, operatorId);
            if (childElements != null)
            {
                while (childElements.size() > 0)
                {
                    // Taking from the front empties the child's list while keeping item order.
                    RenderItem renderItem = childElements.get_Item(0);
                    childElements.removeAt(0);

                    if (renderItem.isNested())
                    {
                        ItemList contentBundle = renderItem.getItems();
                        RenderIterator iterator = new ListNavigator<>(contentBundle);
                        while (iterator.hasNext())
                        {
                            LayoutItem content = (LayoutItem) iterator.next();
                            totalExtent += content.getExtent();
                            result.addItem(content);
                        }
                    }
                    else
                    {
                        LayoutItem content = (LayoutItem) renderItem;
                        totalExtent += content.getExtent();
                        result.addItem(content);
                    }
                }
            }
        }

        // setRelative has no effect in this class, so isRelative still returns false afterwards.
        this.setRelative(true);
        return result;
    }

    @Override
    public GenericList<RenderItem> collectElements(GenericList<RenderItem> items)
    {
        return items;
    }

    @Override
    public GenericList<RenderItem> collectElementsAt(GenericList<RenderItem> items, int position)
    {
        return this.collectElements(items);
    }

    @Override
    public String describe(Position2 at)
    {
        return StringHelper.EMPTY;
    }

    @Override
    public void setOwner(Position2 owner, IntCursor reason)
    {

    }

    @Override
    public boolean hasContent(GenericList<RenderItem> items)
    {
        return false;
    }

    @Override
    public boolean hasContentAt(GenericList<RenderItem> items, int position)
    {
        return this.hasContent(items);
    }

    @Override
    public GenericList<RenderItem> slice(GenericList<RenderItem> items, int from)
    {
        return null;
    }

    @Override
    public GenericList<RenderItem> slice(GenericList<RenderItem> items, int from, int to)
    {
        return this.slice(items, from);
    }

    @Override
    public LineLayout getBorder()
    {
        return this.parent.getBorder();
    }

    @Override
    public int getContentAreaIpd()
    {
        return this.node.getWidth();
    }

    @Override
    public int getLineHeight()
    {
        return this.node.getLineHeight();
    }

    @Override
    public boolean isStarted()
    {
        return false;
    }

    @Override
    public boolean isForced()
    {
        return this.isHidden() || TypeConverter.isInstance(this.node, LayoutNode.class);
    }

    @Override
    public boolean isHidden()
    {
        return TypeConverter.isInstance(this.node, StateItem.class);
    }

    @Override
    public Position2 process(Position2 position)
    {
        return position;
    }
}
