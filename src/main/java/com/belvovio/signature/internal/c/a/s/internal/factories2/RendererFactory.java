/*
 * Picks a value list implementation from the TIFF options mode, and rejects null options with
 * ArgumentNullException.
 */
package com.belvovio.signature.internal.c.a.s.internal.factories2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.valuelists.DefaultValueList;
import com.belvovio.signature.internal.c.a.s.internal.valuelists.EnumValueList;
import com.belvovio.signature.internal.c.a.s.internal.valuelists.IntValueList;
import com.belvovio.signature.internal.c.a.s.internal.valuelists.ValueList;

public class RendererFactory {

    public static ValueList create(TiffOptions2 options) {
        if (options == null)
            throw new ArgumentNullException("options");

        ValueList tiffWriteContext;
        // Mode 0 gives IntValueList and mode 1 gives DefaultValueList. Every other value, negative
        // ones included, falls through to EnumValueList, so mode 7 yields an EnumValueList and no
        // mode throws.
        switch (options.getMode()) {
            case 0:
                tiffWriteContext = new IntValueList();
                break;
            case 1:
                tiffWriteContext = new DefaultValueList();
                break;
            default:
                tiffWriteContext = new EnumValueList();
                break;
        }

        return tiffWriteContext;
    }

}
