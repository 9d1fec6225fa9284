package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Integer item.
 */
public final class IntegerItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x6c6f6e67; // 'long'

    private int value;

    /**
     * Initializes a new instance of the {@link IntegerItem} class with default values.
     *
     * @param key The key.
     */
    public IntegerItem(ClassId key) {
        // The value defaults to 0.
        this(key, 0);
    }

    /**
     * Initializes a new instance of the {@link IntegerItem} class with the specified value.
     *
     * @param key   The key.
     * @param value The integer value.
     */
    public IntegerItem(ClassId key, int value) {
        super(key);
        this.value = value;
    }

    /**
     * Creates a new instance of the {@link IntegerItem} class with the specified value.
     *
     * @param key   The key.
     * @param value The integer value.
     */
    public static IntegerItem create(ClassId key, int value) {
        // Builds through the one-argument constructor and then sets the field, which matches the
        // two-argument constructor.
        IntegerItem item = new IntegerItem(key);
        item.value = value;
        return item;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Gets the value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getDataSize() {
        return getTotalSize() + 4; // int
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        // The type id is followed by the 4-byte value counted in getDataSize.
        container.write(BitConverter2.intToBytes(value));
    }
}
