/*
 * Holds an ordered list of keyed resources and serializes them as a type tag, a four-byte count
 * and each child's writeBody output. getItems returns a new array built from the list, and
 * setItems replaces the whole list.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

import java.util.Iterator;

public final class DisposableListItem extends KeyedResource {
    private final ItemList2<KeyedResource> items = new ItemList2<KeyedResource>();

    public DisposableListItem(ClassIdentifier id) {
        super(id);
    }

    public KeyedResource[] getItems() {
        return this.items.toArray(new KeyedResource[]{});
    }

    /**
     * Clears first, so setting replaces rather than appends; a null array leaves the list empty.
     */
    public void setItems(KeyedResource[] items) {
        this.items.clear();
        if (items != null) {
            this.items.addAllFrom(SystemArray.fromArray(items));
        }
    }

    @Override
    public int getDataLength() {
        int dataLength = 0;
        dataLength += this.getKeyName().getSize();
        dataLength += 4;
        dataLength += 4;

        Iterator<KeyedResource> iterator = this.items.getEnumerator();
        try {
            while (iterator.hasNext()) {
                KeyedResource item = iterator.next();
                // Each child's key name size is subtracted, in step with writeContent writing
                // children through writeBody instead of write. A child reporting 20 bytes with a
                // 6-byte key adds 14.
                dataLength += item.getDataLength() - item.getKeyName().getSize();
            }
        } finally {
            // The iterator is disposed in finally when it implements Disposable, so it is released
            // even if a child's size computation throws.
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return dataLength;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1868720672));

        if (this.getItems() != null) {
            stream.write(ByteConverter.intToBytes(this.getItems().length));

            for (KeyedResource item : this.getItems()) {
                item.writeBody(stream);
            }
        } else {
            stream.write(new byte[4]);
        }
    }
}
