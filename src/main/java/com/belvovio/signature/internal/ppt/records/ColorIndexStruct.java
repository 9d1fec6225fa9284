/*
 * Pairs a ColorValue with an index and packs both into one 32-bit struct value, with the index in
 * the top byte. The long constructor unpacks such a value: it hands the low 24 bits to
 * PptHelper.colorFromLong and takes the index from bits 24 to 31. getStruct packs them again with
 * PptHelper.colorToLong. toString names the index through the nested ColorIndexType enum. deepCopy
 * and cloneT build a new instance from the index and a copy of the colour.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class ColorIndexStruct implements IGenericCloneable {
    /**
     * Registers display names for index values: 0 to 7 for the named slots, 254 for Rgb and 255
     * for Undefined. toString looks these up with Enum.getName, so other values have no registered
     * name.
     */
    public static final class ColorIndexType extends com.belvovio.signature.internal.core.api.slides.ms.System.Enum {
        static {
            com.belvovio.signature.internal.core.api.slides.ms.System.Enum.register(new com.belvovio.signature.internal.core.api.slides.ms.System.Enum.PlainEnumInfo(ColorIndexType.class, Long.class) {
                {
                    addConstant("Background", 0L);
                    addConstant("Text", 1L);
                    addConstant("Shadow", 2L);
                    addConstant("TitleText", 3L);
                    addConstant("Fill", 4L);
                    addConstant("Accent1", 5L);
                    addConstant("Accent2", 6L);
                    addConstant("Accent3", 7L);
                    addConstant("Rgb", 254L);
                    addConstant("Undefined", 255L);
                }
            });
        }

        private ColorIndexType() {
        }
    }

    /**
     * Initialised eagerly, so getColor never returns null.
     */
    private com.belvovio.signature.internal.drawing8.ColorValue color = new com.belvovio.signature.internal.drawing8.ColorValue();
    private long index;

    public ColorIndexStruct(long index, com.belvovio.signature.internal.drawing8.ColorValue color) {
        copyColorTo(color.deepCopy());
        setIndex(index);
    }

    public ColorIndexStruct(long data) {
        // The chained masks reduce to the low 24 bits, so data 0x05123456 passes 0x123456 to
        // colorFromLong.
        copyColorTo(PptHelper.colorFromLong(data & 0xffff_ffffL & 0x00ff_ffffL & 0xffff_ffffL).deepCopy());
        // Takes the top byte as the index, so 0x05123456 gives index 5, which is named Accent1.
        setIndex((data & 0xffff_ffffL & 0xff00_0000L) >> 24);
    }

    public final com.belvovio.signature.internal.drawing8.ColorValue getColor() {
        return color;
    }

    public final void copyColorTo(com.belvovio.signature.internal.drawing8.ColorValue value) {
        value.assign(color);
    }

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long value) {
        index = value;
    }

    public final long getStruct() {
        // Index bits above bit 7 land beyond bit 31 and are dropped by the final 32-bit mask.
        // Index 5 with a colour value of 0x123456 gives 0x05123456.
        return (((getIndex() & 0xffff_ffffL) << 24L) | (PptHelper.colorToLong(getColor().deepCopy()))) & 0xffff_ffffL;
    }

    @Override
    public String toString() {
        // The struct is formatted in hexadecimal and the index by its ColorIndexType name.
        return com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper.format("ColorIndexStruct: Color: {0}, Index: {1}, Struct: 0x{2:X}", new Object[]{getColor().toString(), com.belvovio.signature.internal.core.api.slides.ms.System.Enum.getName(com.belvovio.signature.internal.util2.TypeHelper.typeOf(ColorIndexType.class), getIndex()), getStruct()});
    }

    public final ColorIndexStruct deepCopy() {
        return new ColorIndexStruct(getIndex(), getColor().deepCopy());
    }

    @Override
    public Object cloneT() {
        return deepCopy();
    }
}
