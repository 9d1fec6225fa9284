/*
 * Keeps an ordered list of keyed resources and serializes it as a type tag, a four-byte count and
 * then each child's writeBody output. It has the same layout as DisposableListItem, but with a
 * different tag, a create factory, and getCount reading the list size directly.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

import java.util.Iterator;

public final class ListItem extends KeyedResource {
    private final ItemList2<KeyedResource> items = new ItemList2<KeyedResource>();

    public ListItem(ClassIdentifier id) {
        super(id);
    }

    public static ListItem create(ClassIdentifier id, KeyedResource[] items) {
        ListItem listItem = new ListItem(id);
        listItem.setItems(items);

        return listItem;
    }

    public int getCount() {
        return this.items.size();
    }

    public KeyedResource[] getItems() {
        return this.items.toArray(new KeyedResource[]{});
    }

    /**
     * Clearing first makes setItems a full replacement, and a null array leaves the list empty;
     * create relies on this to fill a fresh item.
     */
    public void setItems(KeyedResource[] items) {
        this.items.clear();

        if (items != null) {
            this.items.addRange(items);
        }
    }

    @Override
    public int getDataLength() {
        int dataLength = 0;
        dataLength += this.getKeyName().getSize();
        dataLength += 4;
        dataLength += 4;

        Iterator<KeyedResource> iterator = this.items.getEnumerator();
        while (iterator.hasNext()) {
            KeyedResource item = iterator.next();
            // Subtracts each child's key name size, in step with writeContent emitting children
            // through writeBody. Three children of 16 bytes each with 4-byte keys add 36.
            dataLength += item.getDataLength() - item.getKeyName().getSize();
        }

        return dataLength;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1449938035));
        stream.write(ByteConverter.intToBytes(this.getCount()));

        for (KeyedResource item : this.getItems()) {
            item.writeBody(stream);
        }
    }
}
