/*
 * Turns a numeric data type code and an offset into a TiffDataType2 value. It looks up the factory
 * registered for that code in a static table and delegates to it. The table is filled once when
 * the class loads and is shared by all callers, and create only reads it.
 */
package com.belvovio.signature.internal.c.a.s.internal.factories;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.AsciiValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.ByteValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.PropertyMember;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.ExtensionBase;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.SRationalValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.CssWriter;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.Verification;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.ElementSizeProvider;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.SByteValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.valuefactories.ExifReader;

public class FactoryRegistry {
    /**
     * Maps each supported code to one ValueFactory instance, and that same object serves every
     * create call for the code.
     */
    private final static Dictionary<Integer, ValueFactory> factories = new Dictionary<Integer, ValueFactory>();

    static {
        // Registers codes 1 through 13 with one factory each; every key is distinct, so the order
        // of these calls does not matter.
        factories.set_Item(2, new AsciiValueFactory());
        factories.set_Item(1, new ByteValueFactory());
        factories.set_Item(12, new DeviceContext());
        factories.set_Item(11, new CharacterToken());
        factories.set_Item(4, new CssCallback());
        factories.set_Item(5, new CssWriter());
        factories.set_Item(6, new SByteValueFactory());
        factories.set_Item(3, new ElementSizeProvider());
        factories.set_Item(9, new Verification());
        factories.set_Item(10, new SRationalValueFactory());
        factories.set_Item(8, new ExtensionBase());
        factories.set_Item(7, new PropertyMember());
        factories.set_Item(13, new ExifReader());
    }

    /**
     * Returns null rather than throwing for a code with no factory, so create(14, 0) yields null
     * and callers must check the result; for a registered code the offset is passed through
     * unchanged.
     */
    public static TiffDataType2 create(int tiffDataType, int offset) {
        if (factories.containsKey(tiffDataType))
            return factories.get_Item(tiffDataType).create(offset);
        else
            return null;
    }
}
