/*
 * Exposes an ItemSource as an indexed list of ContentNode values, pulling items from the source
 * only when a count or index needs them. Each pulled item is cast to DeepCloneable and converted.
 * Null results are skipped, and the rest are cached in order. Once the source reports no more
 * items, the exhausted flag stops any further pulls, so cached indices never change.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.items.ItemSource;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.items.SourceItem;
import java.util.Iterator;

public class NodeCollection2 extends AbstractNodeList
{
    private GenericList<ContentNode> items;
    private ItemSource source;
    /**
     * Set once the source's moveNext returns false. After that, fillTo never touches the source
     * again.
     */
    private boolean exhausted;

    public NodeCollection2(ItemSource source)
    {
        this.source = source;
        items = new GenericList<ContentNode>();
        exhausted = false;
    }

    @Override
    public int getCount()
    {
        // Knowing the count requires draining the whole source, so the first call pulls every
        // remaining item.
        if(!exhausted)
        {
            fillTo(Integer.MAX_VALUE);
        }
        return items.size();
    }

    private ContentNode castItem(SourceItem item)
    {
        // Throws ClassCastException if the source yields an item that does not implement
        // DeepCloneable.
        return ((DeepCloneable)item).getContentNode();
    }

    public final int fillTo(int itemCount)
    {
        int i = items.size();
        // Because the test is i <= itemCount, the loop caches up to itemCount + 1 nodes. For
        // example, fillTo(3) on an empty cache stops at size 4, enough to serve index 3. Null
        // conversions do not advance i.
        while(!exhausted && i <= itemCount)
        {
            if(!source.moveNext())
            {
                exhausted = true;
                break;
            }
            ContentNode result = castItem(source.getCurrent());
            if(result != null)
            {
                items.append(result);
                i++;
            }
        }
        return i;
    }

    @Override
    public ContentNode getItem(int index)
    {
        // Fills just far enough to cover the index. A negative or too-large index then falls
        // through to the null result instead of throwing.
        if(items.size() <= index)
        {
            fillTo(index);
        }

        if(index >= 0 && items.size() > index)
        {
            return items.getItem(index);
        }
        else
        {
            return null;
        }
    }

    @Override
    public IEnumerator2 getEnumerator()
    {
        // Iteration goes through IndexedIterator over this list, so it also fills lazily.
        return new IndexedIterator(this);
    }

    private static final Object EMPTY_ITEMS[] = new Object[0];

    @Override
    public Iterator iterator()
    {
        return getEnumerator();
    }
}
