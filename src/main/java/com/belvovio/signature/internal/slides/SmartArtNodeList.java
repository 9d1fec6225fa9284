/*
 * Keeps a list of ShapeModelBinder wrappers aligned with an underlying DiagramPointList. The
 * constructor wraps every source point in order, and addNode appends to both lists so their
 * positions stay matched. Iteration and the two finders walk only the wrapper list and return the
 * first match in list order, or null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramPointList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class SmartArtNodeList implements IGenericEnumerable<ShapeModelBinder>
{
	/**
	 * Positions here match the source points only as long as nodes are added through addNode.
	 */
	private final List<ShapeModelBinder> nodes;
    private final DiagramPointList source;

    public SmartArtNodeList(DiagramPointList source, SmartArt art, PresentationContext4 context)
    {
        this.source = source;

        DiagramPoint[] items = this.source.getPoints();
        // Capacity is preset to the point count; a null points array throws NullPointerException
        // here.
        nodes = new List<ShapeModelBinder>(items.length);

        for (DiagramPoint node : items)
            nodes.addItem(new ShapeModelBinder(node, art, context));
    }

    public final void addNode(ShapeModelBinder node)
    {
        nodes.addItem(node);
        // The source receives the point that ShapeModelBinder.getSharedModel returns for this
        // node, keeping both lists the same length.
        source.addPoint(ShapeModelBinder.getSharedModel(node));
    }

    @Override
    public final IGenericEnumerator<ShapeModelBinder> iterator()
    {
        return nodes.iterator();
    }

    /**
     * A zero anyPhType matches any shape id and a null phType matches any name. For example (null,
     * 0) returns the first node, and ("title", 0) returns the first node whose name equals
     * "title".
     */
    final ShapeModelBinder findNodeByType(String phType, int anyPhType)
    {
        Iterator iterator = nodes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ShapeModelBinder node = (ShapeModelBinder) iterator.next();
                if ((node.getShapeId() == anyPhType || anyPhType == 0) &&
                    (phType == null || StringHelper.areEqual(node.getName(), phType)))
                    return node;
            }
            return null;
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Unlike findNodeByType there is no wildcard: both keys are compared as given against each
     * node's shape model.
     */
    final ShapeModelBinder findNodeByKeys(String sourceKey, String destinationKey)
    {
        Iterator iterator = nodes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ShapeModelBinder node = (ShapeModelBinder) iterator.next();
                if (StringHelper.areEqual(node.getShapeModel().getSourceKey(), sourceKey) &&
                    StringHelper.areEqual(node.getShapeModel().getDestinationKey(), destinationKey))
                    return node;
            }
            return null;
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }
}
