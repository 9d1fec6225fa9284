/*
 * Maps TIFF field type codes to factories that build the matching value object for a directory
 * entry's tag. A static table is filled once when the class loads. createValue looks up the type
 * code and hands the tag to that factory. Codes 1 to 12 are each registered to one factory, and
 * every registered factory returns a new object per call.
 */
package com.belvovio.signature.internal.tiff.factory;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.tiff.factories.AsciiValueFactory;
import com.belvovio.signature.internal.tiff.factories.ByteValueFactory;
import com.belvovio.signature.internal.tiff.factories.DoubleValueFactory;
import com.belvovio.signature.internal.tiff.factories.FloatValueFactory;
import com.belvovio.signature.internal.tiff.factories.LongValueFactory;
import com.belvovio.signature.internal.tiff.factories.RationalValueFactory;
import com.belvovio.signature.internal.tiff.factories.ShortValueFactory;
import com.belvovio.signature.internal.tiff.factories.SignedByteValueFactory;
import com.belvovio.signature.internal.tiff.factories.SignedLongValueFactory;
import com.belvovio.signature.internal.tiff.factories.SignedRationalValueFactory;
import com.belvovio.signature.internal.tiff.factories.SignedShortValueFactory;
import com.belvovio.signature.internal.tiff.factories.UndefinedValueFactory;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public class ValueRegistry {
    /**
     * Keyed by type code; written only in the static initializer and read afterwards, so all calls
     * share these factory instances.
     */
    private static final Dictionary2<Integer, ValueFactory> factories;

    static {
        factories = new Dictionary2<Integer, ValueFactory>();
        // The keys are the TIFF field type codes (1 BYTE, 2 ASCII, 3 SHORT, 4 LONG, 5 RATIONAL, 6
        // SBYTE, 7 UNDEFINED, 8 SSHORT, 9 SLONG, 10 SRATIONAL, 11 FLOAT, 12 DOUBLE), and each key
        // must match the getType of the object its factory builds; for example, AsciiValue returns
        // 2.
        factories.set_Item(Integer.valueOf(2), new AsciiValueFactory());
        factories.set_Item(Integer.valueOf(1), new ByteValueFactory());
        factories.set_Item(Integer.valueOf(12), new DoubleValueFactory());
        factories.set_Item(Integer.valueOf(11), new FloatValueFactory());
        factories.set_Item(Integer.valueOf(4), new LongValueFactory());
        factories.set_Item(Integer.valueOf(5), new RationalValueFactory());
        factories.set_Item(Integer.valueOf(6), new SignedByteValueFactory());
        factories.set_Item(Integer.valueOf(3), new ShortValueFactory());
        factories.set_Item(Integer.valueOf(9), new SignedLongValueFactory());
        factories.set_Item(Integer.valueOf(10), new SignedRationalValueFactory());
        factories.set_Item(Integer.valueOf(8), new SignedShortValueFactory());
        factories.set_Item(Integer.valueOf(7), new UndefinedValueFactory());
    }

    /**
     * Creates the value.
     * @param type The type.
     * @param tag The tag.
     * @return The value.
     */
    public static TiffDataType2 createValue(int type, int tag) {
        // An unregistered type code such as 0 or 13 yields null rather than an exception, so
        // callers must check the result before reading or writing with it.
        if (factories.containsKey(Integer.valueOf(type)))
            return factories.get_Item(Integer.valueOf(type)).createValue(tag);
        else
            return null;
    }
}
