/*
 * Builds a tree of content items from content-stream operators that must be passed to addOperator
 * in stream order, because nesting depends on the shared `current` pointer. BMC and BDC open a
 * MarkedContentNode under the innermost open node and make it current, and EMC records itself
 * there and steps back out to the parent. Every other operator becomes a leaf of the current node:
 * a Do becomes a shape or image node when one accepts it, and anything else becomes a plain
 * OperatorItem. The query methods walk `contents` recursively to gather tagged nodes, text
 * operators and text items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.operators.BMC;
import com.belvovio.signature.internal.c.a.pd.operators.Do;
import com.belvovio.signature.internal.c.a.pd.operators.EMC;

public abstract class ContentContainer extends ContentNode2 implements ContentNode
{
    private GenericList<ContentItem> contents = new GenericList<ContentItem>();
    /**
     * Innermost open node; starts as this container, so operators before any BMC/BDC land directly
     * in `contents`. An EMC at the top level moves it to this container's own parent, outside this
     * container.
     */
    private ContentNode current = this;

    public ContentContainer(ContentNode parent)
    {
        super(parent);
    }

    @Override
    public GenericList<ContentItem> getContents()
    {
        return contents;
    }

    @Override
    public GenericList<TaggedNode> getMarkedContents()
    {
        return collectMarkedContents((int[])null);
    }

    @Override
    public GenericList<TaggedNode> getMarkedContents(int mcid)
    {
        return collectMarkedContents(new int[] { mcid });
    }

    /**
     * A null `mcid` means every tagged node; otherwise the single element is compared with
     * getKind. A matching tagged node is taken whole and not searched further, while a
     * non-matching one that is also a ContentNode is searched. For example, with mcid {5}, a
     * kind-5 node is added and a kind-3 container is descended into to look for kind-5 nodes.
     */
    private GenericList<TaggedNode> collectMarkedContents(int[] mcid)
    {
        GenericList<TaggedNode> nodes = new GenericList<TaggedNode>();
        for (ContentItem item : getContents())
        {
            if (TypeConverter.isInstance(item, TaggedNode.class) && ((mcid == null) || (TypeConverter.cast(item, TaggedNode.class).getKind() == mcid[0])))
            {
                nodes.addItem(TypeConverter.cast(item, TaggedNode.class));
            }
            else if (TypeConverter.isInstance(item, ContentNode.class))
            {
                if (mcid != null)
                {
                    nodes.addRange(TypeConverter.cast(item, ContentNode.class).getMarkedContents(mcid[0]));
                }
                else
                {
                    nodes.addRange(TypeConverter.cast(item, ContentNode.class).getMarkedContents());
                }
            }
        }
        return nodes;
    }

    @Override
    public GenericList<OperatorNode> getTextOperators()
    {
        GenericList<OperatorNode> operators = new GenericList<OperatorNode>();
        for (ContentItem item : getContents())
        {
            if (TypeConverter.isInstance(item, OperatorNode.class))
            {
                operators.addItem(TypeConverter.cast(item, OperatorNode.class));
            }
            // Not an else-if, so an item that is both an OperatorNode and a ContentNode is added
            // itself and also contributes its nested operators.
            if (TypeConverter.isInstance(item, ContentNode.class))
            {
                operators.addRange(TypeConverter.cast(item, ContentNode.class).getTextOperators());
            }
        }
        return operators;
    }

    @Override
    public GenericList<TextItem> getItems()
    {
        GenericList<TextItem> textList = new GenericList<TextItem>();
        for (ContentItem obj : getContents())
        {
            // Each item supplies its own text items, and nested containers recurse through this
            // same override.
            textList.addRange(obj.getItems());
        }
        return textList;
    }

    protected void addOperator(Operator operator)
    {
        // Once current is null, every operator is dropped.
        if (current == null)
        {
            return;
        }
        if (TypeConverter.isInstance(operator, EMC.class))
        {
            // The EMC is stored inside the node it closes before stepping out, so it stays paired
            // with its BMC/BDC.
            current.getContents().addItem(new OperatorItem(operator, current));
            current = current.getParent();
        }
        else if (TypeConverter.isInstance(operator, BMC.class) || TypeConverter.isInstance(operator, BDC.class))
        {
            // The enclosing node's list is captured before `current` is reassigned, so the new
            // node is added to its parent rather than to itself.
            GenericList<ContentItem> contents = current.getContents();
            current = new MarkedContentNode(operator, current);
            contents.addItem(current);
        }
        else
        {
            boolean shapeAdded = false;
            boolean imgAdded = false;
            if (TypeConverter.isInstance(operator, Do.class))
            {
                // Both candidates are built and judged by whether their parent is non-null: the
                // shape wins over the image, and if neither is kept the Do falls through to a
                // plain OperatorItem.
                ShapeContext shape = new ShapeContext(TypeConverter.cast(operator, Do.class), current);
                ImageNode image = new ImageNode(TypeConverter.cast(operator, Do.class), current);
                if (shape.getParent() != null)
                {
                    current.getContents().addItem(shape);
                    shapeAdded = true;
                }
                else if (image.getParent() != null)
                {
                    current.getContents().addItem(image);
                    imgAdded = true;
                }
            }
            if (shapeAdded || imgAdded)
            {
                return;
            }
            current.getContents().addItem(new OperatorItem(operator, current));
        }
    }
}
