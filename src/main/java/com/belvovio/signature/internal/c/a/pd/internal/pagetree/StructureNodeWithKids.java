/*
 * Adds children to a structure node: the K entry is expanded once through
 * StructureTreeBuilder.buildChildren with this node as parent, and the result is cached.
 * getChildren returns that cached list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.structure.StructureTreeBuilder;

public abstract class StructureNodeWithKids extends StructureNodeBase implements StructureDictionaryHolder
{
    private GenericList<StructureNode> kidsCache;

    public StructureNodeWithKids(PdfObject dict, StructureNode parent)
    {
        super(dict, parent);
    }

    @Override
    public PdfDictionary2 getDictionary3()
    {
        return this.getDictionary().toDictionary();
    }

    public GenericList<StructureNode> getKids()
    {
        // Built only on the first call, so later changes to K are not seen. The cache itself is
        // returned, so callers that modify the list change what later calls see.
        if (kidsCache == null)
        {
            kidsCache = new GenericList<StructureNode>();
            kidsCache.addRange(StructureTreeBuilder.buildChildren(getDictionary3().get("K"), this));
        }
        return kidsCache;
    }

    @Override
    public GenericList<StructureNode> getChildren()
    {
        return getKids();
    }
}
