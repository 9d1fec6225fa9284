package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Double item.
 */
public final class DoubleItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x646f7562; // 'doub'

    private double value;

    /**
     * Initializes a new instance of the {@link DoubleItem} class with default value.
     *
     * @param key The key.
     */
    public DoubleItem(ClassId key) {
        // The value defaults to 0.0.
        this(key, 0.0);
    }

    /**
     * Initializes a new instance of the {@link DoubleItem} class with the specified value.
     *
     * @param key   The key.
     * @param value The double value.
     */
    public DoubleItem(ClassId key, double value) {
        super(key);
        this.value = value;
    }

    public static DoubleItem create(ClassId key, double value) {
        // Builds through the one-argument constructor and then sets the field, which matches the
        // two-argument constructor.
        DoubleItem item = new DoubleItem(key);
        item.value = value;
        return item;
    }

    /**
     * Gets the value.
     */
    public double getValue() {
        return value;
    }

    /**
     * Sets the value.
     */
    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    @Override
    public int getDataSize() {
        // Eight bytes for the double are added to getTotalSize().
        return getTotalSize() + 8;
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        // The type id is followed by the 8 value bytes that getDataSize counts.
        container.write(BitConverter2.doubleToBytes(value));
    }
}
