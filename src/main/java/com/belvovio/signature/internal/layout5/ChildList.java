/*
 * Holds XmlReference children for one KeyProvider owner: add stores an item through ListUtil and
 * then sets its owner, and iteration walks the backing ArrayList directly.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class ChildList implements Iterable<XmlReference>
{
    private KeyProvider owner;

    private ArrayList<XmlReference> items;

    ChildList(KeyProvider owner)
    {
        items = new ArrayList<XmlReference>();
        this.owner = owner;
    }

    final void add(XmlReference item)
    {
        ListUtil.add(items, item);
        item.setOwner(owner);
    }

    @Override
    public final Iterator<XmlReference> iterator()
    {
        return items.iterator();
    }
}
