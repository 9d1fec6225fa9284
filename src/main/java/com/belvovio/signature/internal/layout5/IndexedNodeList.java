/*
 * Keeps BlipStoreEntry items addressed by 1-based indexes: addChild returns the count plus one
 * before it appends, and getChildAt subtracts one and returns null when the index is out of range.
 * Both loops cast every item to BlipStoreEntry and act only on entries whose isPresent is false,
 * reading or writing their pictures.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

class IndexedNodeList extends ElementContainer3 implements ElementLookup
{
    IndexedNodeList()
    {
        super(61441);
    }

    final void writeChildren(BaseReader reader) throws Exception
    {
        for (ContainerElement element : getItems())
        {
            BlipStoreEntry picture = (BlipStoreEntry) element;
            if (!picture.isPresent())
                picture.readPicture(reader);
        }
    }

    final void acceptChildren(RecordWriter writer) throws Exception
    {
        for (ContainerElement element : getItems())
        {
            BlipStoreEntry picture = (BlipStoreEntry) element;
            if (!picture.isPresent())
                picture.writePicture(writer);
        }
    }

    @Override
    protected final void writePayload(RecordWriter headerData) throws Exception
    {
        // The header count is synced to the item list before the base class writes.
        getHeader().setItemCount(getItems().getCount());
        super.writePayload(headerData);
    }

    @Override
    public final BlipStoreEntry getChildAt(int index)
    {
        // Index 1 maps to list slot 0; with three items, 0 or 4 return null.
        index -= 1;
        if (index >= 0 && index < getItems().getCount())
        {
            return (BlipStoreEntry) getItems().getItem9(index);
        }
        return null;
    }

    @Override
    public final int addChild(BlipStoreEntry element)
    {
        int index = getItems().getCount() + 1;
        getItems().add(element);
        return index;
    }
}
