/*
 * Lays out a node whose only output is its id: when the wrapped node has an id, buildElement
 * produces an empty element carrying that id and traits, and layout passes the id to the page
 * layout and attaches an area to the parent. Nodes without an id add nothing. In both cases the
 * iterator handed to layout is advanced to its end and its items are discarded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Element;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.WrapperNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.InlineBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BlockLayout2 extends LayoutBase {
    public BlockLayout2(WrapperNode context)
    {
        super(context);
    }

    @Override
    public Element buildElement(LayoutContext ctx)
    {
        Element result = new Element();
        // Id and traits are set together, and only when an id exists; otherwise the element is
        // left bare.
        if (sourceNode.hasId())
        {
            ContentStreamWriter.setId(result, sourceNode.getId());
            ContentStreamWriter.setTraits(result, sourceNode.getTraits());
        }
        return result;
    }

    @Override
    public <T> void layout(BoxIterator<T> iterator, LayoutContext ctx)
    {
        if (sourceNode.hasId())
        {
            applyStyle();
            // A parent that is a LayoutBox but not an InlineBlock gets a fresh LayoutNode tagged
            // with the id and traits; every other parent gets the element from
            // getEffectiveElement.
            if (TypeConverter.isInstanceOf(parent, LayoutBox.class) && !TypeConverter.isInstanceOf(parent, InlineBlock.class))
            {
                LayoutNode node = new LayoutNode();
                ContentStreamWriter.setId(node, sourceNode.getId());
                ContentStreamWriter.setTraits(node, sourceNode.getTraits());
                parent.addChildArea(node);
            }
            else
            {
                parent.addChildArea(getEffectiveElement());
            }
        }
        // Advance the iterator to its end so its positions count as consumed; the returned items
        // are ignored.
        while (iterator.hasNext())
        {
            iterator.next();
        }
    }

    @Override
    public void applyStyle()
    {
        // Reached from layout only after hasId was checked.
        getPageLayout().addId(sourceNode.getId());
    }
}
