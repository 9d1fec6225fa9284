/*
 * Exposes an int id, a name and an ItemList2 of NamedNode content through getters only. getContent
 * hands out the list field itself rather than a copy.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.resources;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.lib.cad.core.drawing.tree.NamedNode;

public class ResourceEntry
{
    private int id;
    private String name;
    private ItemList2<NamedNode> content;

    public final int getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final ItemList2<NamedNode> getContent()
    {
        return content;
    }
}
