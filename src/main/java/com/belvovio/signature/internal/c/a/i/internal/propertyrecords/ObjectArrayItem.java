package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * Object array item.
 */
public final class ObjectArrayItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x4f624172; // 'ObAr'

    private final int flags;
    private ClassId classId;
    private String name;
    private ImageResourceBlock[] items;

    /**
     * Initializes a new instance of the {@link ObjectArrayItem} class.
     *
     * @param nameOfKey  Key name.
     * @param nameofClsId ClassId name.
     * @param itemsval   The items.
     */
    public ObjectArrayItem(String nameOfKey, String nameofClsId, ImageResourceBlock[] itemsval) {
        // The flags are fixed at 0x00000010 and the name is a single NUL character. The key and
        // class id are built from the given names.
        this(0x00000010, new ClassId(nameOfKey), new ClassId(nameofClsId), "\0", itemsval);
    }

    /**
     * Initializes a new instance of the {@link ObjectArrayItem} class.
     *
     * @param flags   The flags.
     * @param key     The key.
     * @param classID The class identifier.
     * @param name    The name. Often is empty.
     * @param models  The models.
     */
    public ObjectArrayItem(int flags, ClassId key, ClassId classID, String name, ImageResourceBlock[] models) {
        super(key);
        // classID must not be null. models may be null here, although setItems rejects null.
        if (classID == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("classID");
        }
        this.flags = flags;
        this.classId = classID;
        this.name = name;
        this.items = models;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Items count.
     */
    public int getItemCount() {
        // Null items count as zero, so writeData emits a zero count and no entries.
        return getItems() != null ? getItems().length : 0;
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
            throw new ArgumentNullException("value");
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
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.items = value;
    }

    @Override
    public int getDataSize() {
        int size = 0;

        // The size covers the key, 4 bytes of flags, 4 bytes of code, the Unicode name, the class
        // id, a 4-byte count, and each item's full size including its key.
        size += this.getKey().size();
        size += 4; // flags
        size += 4; // code
        size += PsdStreamUtils.unicodeStringSize(this.name);
        size += this.classId.size();
        size += 4;
        if (this.items != null) {
            for (ImageResourceBlock model : this.items) {
                size += model.getDataSize();
            }
        }
        return size;
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        container.write(BitConverter2.intToBytes(this.flags));
        PsdStreamUtils.writeUnicodeString(container, this.name);
        this.classId.writeTo(container);

        // The count is read once and used for both the header and the loop, so the two always
        // agree.
        int itemCount = this.getItemCount();
        container.write(BitConverter2.intToBytes(itemCount));

        ImageResourceBlock[] blocks = this.getItems();
        for (int i = 0; i < itemCount; i++) {
            // Entries are written with their keys, which matches getDataSize adding each item's
            // full size.
            blocks[i].writeWithKey(container);
        }
    }
}
