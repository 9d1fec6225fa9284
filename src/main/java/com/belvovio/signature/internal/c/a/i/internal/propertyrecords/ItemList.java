/*
 * Keeps an ordered, mutable list of nested records and writes it as a type tag, an item count,
 * then each item's content. Items enter only through setItems or create, and both replace the
 * whole list. getDataSize counts this record's key, the two four-byte fields, and each child's
 * data size minus its key size. Children are written with writeContent here, not writeWithKey as
 * the object records use.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * List of nested items.
 */
public final class ItemList extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x566c4c73; // 'VlLs'

    /**
     * Items list.
     */
    private final List<ImageResourceBlock> items = new List<>();

    /**
     * Initializes a new instance of the <see cref="ItemList"/> class.
     *
     * @param key The key.
     */
    public ItemList(ClassId key) {
        super(key);
    }

    /**
     * A null array produces an empty list, because setItems clears and then skips the add.
     */
    public static ItemList create(ClassId key, ImageResourceBlock[] items) {
        ItemList model = new ItemList(key);
        model.setItems(items);
        return model;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Items count.
     */
    public int getCount() {
        return this.items.size();
    }

    /**
     * Gets the items array.
     */
    public ImageResourceBlock[] getItems() {
        return this.items.toArray(new ImageResourceBlock[0]);
    }

    /**
     * Sets the items array.
     */
    public void setItems(ImageResourceBlock[] value) {
        // Clearing first makes this a full replacement, so passing null empties the list rather
        // than leaving it unchanged.
        this.items.clear();
        if (value != null) {
            this.items.addRange(value);
        }
    }

    @Override
    public int getDataSize() {
        // With an 8-byte key and two children of data size 20 with 8-byte keys: 8 + 4 + 4 + 12 +
        // 12 = 40.
        int size = 0;
        size += this.getKey().size();
        size += 4; // code
        size += 4; // items count
        for (ImageResourceBlock model : this.items) {
            size += model.getDataSize() - model.getKey().size();
        }

        return size;
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        // The count and the loop below both read the same list, so the prefix equals the number of
        // items written.
        container.write(BitConverter2.intToBytes(this.getCount()));

        ImageResourceBlock[] items = this.getItems();
        for (ImageResourceBlock item : items) {
            item.writeContent(container);
        }
    }
}
