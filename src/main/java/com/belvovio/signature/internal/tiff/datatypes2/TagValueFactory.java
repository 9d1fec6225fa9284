/*
 * Maps a numeric TIFF field type code to a handler, then asks that handler to build a tag value
 * for a given element count. The table is filled once in the static initializer and is keyed by
 * the standard TIFF type codes 1 through 12. createValue looks up the code and passes the count to
 * that handler's create method. A code with no entry yields null instead of an exception.
 */
package com.belvovio.signature.internal.tiff.datatypes2;

import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.AsciiHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.ByteHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.DoubleHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.FloatHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.RationalHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.ShortHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.SignedByteHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.SignedIntHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.SignedRationalHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.SignedShortHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.UIntHandler;
import com.belvovio.signature.internal.ported.core.imaging.internal.taghandlers.UndefinedHandler;
import com.belvovio.signature.internal.c.a.i.internal.tiff3.TiffDataType2;
import com.belvovio.signature.internal.ported.core.imaging.system.collections.Generic.Dictionary;

public class TagValueFactory {

    /**
     * Shared by every call and written only during class initialization; createValue only reads
     * it.
     */
    private static final Dictionary<Integer, TagValueHandler> handlers;

    static {
        // Each of the twelve codes is set exactly once, so no entry overwrites another; a further
        // type code needs its own handler registered here.
        handlers = new Dictionary<Integer, TagValueHandler>();
        handlers.set_Item(2, new AsciiHandler());
        handlers.set_Item(1, new ByteHandler());
        handlers.set_Item(12, new DoubleHandler());
        handlers.set_Item(11, new FloatHandler());
        handlers.set_Item(4, new UIntHandler());
        handlers.set_Item(5, new RationalHandler());
        handlers.set_Item(6, new SignedByteHandler());
        handlers.set_Item(3, new ShortHandler());
        handlers.set_Item(9, new SignedIntHandler());
        handlers.set_Item(10, new SignedRationalHandler());
        handlers.set_Item(8, new SignedShortHandler());
        handlers.set_Item(7, new UndefinedHandler());
    }

    public static TiffDataType2 createValue(int type, int count) {
        // The containsKey check keeps an unmapped code from reaching get_Item.
        if (handlers.containsKey(type)) {
            return handlers.get_Item(type).create(count);
        }
        // Unknown type codes, such as 0 or 13, return null, so callers must check the result
        // before using it.
        return null;
    }
}
