/*
 * Writes a keyed object record: a type tag, a unicode name, a class identifier, then a count and
 * each child written with its own key. The class identifier is required, because the constructor
 * and the setter reject null. The name and the items may be null, and a null items array writes a
 * count of zero. getDataSize adds the key size, four bytes for the tag, the unicode name size, the
 * class id size, four bytes for the count, and each child's full data size.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * Object item.
 */
public class ObjectItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x4f626a63; // 'Objc'

    /**
     * Never null after construction, because the constructor and setClassId both throw on null.
     */
    private ClassId classId;
    private String name;
    /**
     * May be null; both size and output then treat it as having no children.
     */
    private ImageResourceBlock[] items;

    /**
     * Initializes a new instance of the <see cref="ObjectItem"/> class.
     *
     * @param key     The key.
     * @param classID The class identifier.
     * @param name    The name.
     * @param models  The models.
     */
    public ObjectItem(ClassId key, ClassId classID, String name, ImageResourceBlock[] models) {
        super(key);
        if (classID == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("classID");
        }
        this.classId = classID;
        this.name = name;
        this.items = models;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    @Override
    public int getDataSize() {
        int size = 0;
        size += this.getKey().size();
        size += 4 + PsdStreamUtils.unicodeStringSize(this.name);
        size += this.classId.size();
        size += 4;
        // Null items add nothing beyond the count field, which matches the zero count that
        // writeData writes.
        if (this.items != null) {
            for (ImageResourceBlock model : this.items) {
                size += model.getDataSize();
            }
        }
        return size;
    }

    /**
     * Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * ClassId.
     */
    public ClassId getClassId() {
        return classId;
    }

    /**
     * Sets the ClassId
     */
    public void setClassId(ClassId value) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("value");
        }
        this.classId = value;
    }

    /**
     * Items.
     */
    public ImageResourceBlock[] getItems() {
        return items;
    }

    /**
     * Sets the items.
     */
    public void setItems(ImageResourceBlock[] value) {
        // Accepts null, unlike setClassId; writeData then writes a count of 0.
        this.items = value;
    }

    @Override
    public int getTotalSize() {
        // Returns the name's character count and dereferences name, so a null name throws a
        // NullPointerException here.
        return this.name.length();
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        PsdStreamUtils.writeUnicodeString(container, this.name);
        this.classId.writeTo(container);

        // ItemsCount
        if (this.items != null) {
            // The count is the array length, and each child then writes its own key and data.
            container.write(BitConverter2.intToBytes(this.items.length));
            for (ImageResourceBlock model : this.items) {
                model.writeWithKey(container);
            }
        } else {
            // The count field is written even with no items, so the layout keeps the same fields
            // in either case.
            container.write(BitConverter2.intToBytes(0));
        }
    }
}
