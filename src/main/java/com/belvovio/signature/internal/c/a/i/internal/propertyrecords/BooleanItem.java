package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Boolean item.
 */
public final class BooleanItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x626f6f6c; // 'bool'

    private boolean value;

    /**
     * Initializes a new instance of the {@link BooleanItem} class with default values.
     *
     * @param key The key.
     */
    public BooleanItem(ClassId key) {
        // The value defaults to false.
        this(key, false);
    }

    /**
     * Initializes a new instance of the {@link BooleanItem} class with the specified value.
     *
     * @param key   The key.
     * @param value If set to {@code true} value.
     */
    public BooleanItem(ClassId key, boolean value) {
        super(key);
        this.value = value;
    }

    /**
     * Creates a new instance of the {@link BooleanItem} class with the specified key and value.
     *
     * @param key   The key.
     * @param value If set to {@code true} value.
     */
    public static BooleanItem create(ClassId key, boolean value) {
        // Builds through the one-argument constructor and then sets the field, which gives the
        // same result as the two-argument constructor.
        BooleanItem item = new BooleanItem(key);
        item.value = value;
        return item;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Boolean value.
     */
    public boolean getValue() {
        return value;
    }

    /**
     * Sets the boolean value.
     */
    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public int getDataSize() {
        // One byte for the value is added to getTotalSize().
        return getTotalSize() + 1;
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        // True is written as 1 and false as 0. No other byte value is produced.
        container.writeByte(value ? (byte) 1 : (byte) 0);
    }
}
