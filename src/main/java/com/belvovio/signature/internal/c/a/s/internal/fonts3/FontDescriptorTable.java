/*
 * Holds a font descriptor's two integer-keyed maps of binary blocks and one named value, and
 * reports the family name from that value. The nested block types carry raw bytes with a length,
 * plus one or five shorts. The nested value types carry a name and float scale, plus an int or a
 * byte array. All of these expose their fields only through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class FontDescriptorTable extends FontDescriptor {
    /**
     * Both maps are created with the object, so their getters never return null. They return the
     * live maps, so a caller's changes are seen by this descriptor.
     */
    private Dictionary<Integer, BinaryBlock> primaryBlocks = new Dictionary<Integer, BinaryBlock>();
    private Dictionary<Integer, BinaryBlock> secondaryBlocks = new Dictionary<Integer, BinaryBlock>();

    public FontDescriptorTable() {
        // The cast fixes the parameter type of the null argument passed to the base constructor
        // along with 0.
        super(0, (TableRecord2) null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFamily() {
        // The family is taken from the named value's name, so namedValue must be set before this
        // is called.
        return this.getNamedValue().getName();
    }

    /**
     * Five read-only 16-bit values on top of the raw block data.
     */
    public static class FiveShortBlock extends BinaryBlock {
        private short value1;
        private short value2;
        private short value3;
        private short value4;
        private short value5;

        public final short getValue1() {
            return this.value1;
        }

        public final short getValue2() {
            return this.value2;
        }

        public final short getValue3() {
            return this.value3;
        }

        public final short getValue4() {
            return this.value4;
        }

        public final short getValue5() {
            return this.value5;
        }
    }

    public static class ShortBlock extends BinaryBlock {
        private short value;

        public final short getValue() {
            return this.value;
        }
    }

    /**
     * Base for every block type stored in the two maps; the length is kept as its own field next
     * to the byte array.
     */
    public abstract static class BinaryBlock {
        private byte[] bytes;
        private int length;

        public final byte[] getBytes() {
            return this.bytes;
        }

        public final int getLength() {
            return this.length;
        }
    }

    /**
     * Base for IntValue and ByteValue; getFamily reads only the name.
     */
    public abstract static class NamedValue {
        private String name;
        private float scale;

        public final String getName() {
            return this.name;
        }

        public final float getScale() {
            return this.scale;
        }
    }

    public static class IntValue extends NamedValue {
        private int value;
        public final int getValue(){
            return this.value;
        }
    }

    public static class ByteValue extends NamedValue {
        private byte[] bytes;
        public final byte[] getBytes() {
            return this.bytes;
        }

    }

    private NamedValue namedValue;

    public final Dictionary<Integer, BinaryBlock> getPrimaryBlocks() {
        return this.primaryBlocks;
    }

    public final Dictionary<Integer, BinaryBlock> getSecondaryBlocks() {
        return this.secondaryBlocks;
    }

    public final NamedValue getNamedValue() {
        return namedValue;
    }
}
