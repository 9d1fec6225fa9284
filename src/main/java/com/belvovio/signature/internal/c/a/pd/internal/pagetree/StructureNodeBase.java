/*
 * Base for structure nodes that holds the backing object and the parent link. Page lookup reads
 * the Pg entry, and the root is found by walking parents to the top. The default children list is
 * empty, and a fresh list is returned on each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class StructureNodeBase implements StructureNode
{
    private PdfObject dictionary;
    private StructureNode parent;

    public StructureNodeBase(PdfObject dict, StructureNode parent)
    {
        this.dictionary = dict;
        this.parent = parent;
    }

    @Override
    public PdfObject getDictionary()
    {
        return dictionary;
    }

    @Override
    public StructureNode getParent()
    {
        return parent;
    }

    @Override
    public ContentStream getPage()
    {
        PdfDictionary2 dict;
        // A null object, a non-dictionary object or a missing Pg all give null; a present Pg is
        // converted with toStream.
        if (dictionary != null && ((dict = dictionary.toDictionary()) != null) && dict.hasKey("Pg"))
        {
            return dict.get("Pg").toStream();
        }
        else
        {
            return null;
        }
    }

    @Override
    public StructureTreeRoot getRoot()
    {
        // Climbs to the topmost ancestor and returns it only if it is a StructureTreeRoot. A
        // subtree not attached to a root gives null.
        StructureNode node = this;
        while (node.getParent() != null)
        {
            node = node.getParent();
        }
        if (TypeConverter.isInstance(node, StructureTreeRoot.class))
        {
            return (StructureTreeRoot) node;
        }
        else
        {
            return null;
        }
    }

    @Override
    public GenericList<StructureNode> getChildren()
    {
        return new GenericList<StructureNode>();
    }

    /**
     * The page the node belongs to: either the one defined in PG on the node or the one inherited from a parent.
     *
     * @return page pdfobject; null if no page was attributed with the node or parent nodes.
     */
    @Override
    public ContentStream getEffectivePage()
    {
        StructureNode current = this;
        ContentStream page = null;
        // The do-while checks this node first and then each ancestor, stopping at the first
        // non-null page. For example, with no Pg here or on the parent but one on the grandparent,
        // the grandparent's page is returned.
        do
        {
            page = current.getPage();
            current = current.getParent();
        }
        while (page == null && current != null);
        return page;
    }
}
