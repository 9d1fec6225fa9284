/*
 * Defines image display bit flags 1, 2, 4 and 8 as short values, with None as zero, and registers
 * them through a FlaggedEnum under the Short type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class CadImageFlags extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadImageFlags() {
    }

    public final static short None = 0;
    public final static short ShowImage = 1;
    public final static short ShowImageWhenNotAligned = 2;
    public final static short UseClippingBoundary = 4;
    public final static short TransparencyOn = 8;

    static {
        register(new CadImageFlagsDefinition());
    }

    private final static class CadImageFlagsDefinition extends FlaggedEnum {
        public CadImageFlagsDefinition() {
            super(CadImageFlags.class, Short.class);
            // The registered names are upper case, unlike the field names, but the values match
            // the fields one for one; for example USECLIPPINGBOUNDARY is 4, like
            // UseClippingBoundary.
            addConstant("NONE", 0);
            addConstant("SHOWIMAGE", 1);
            addConstant("SHOWIMAGEWHENNOTALIGNED", 2);
            addConstant("USECLIPPINGBOUNDARY", 4);
            addConstant("TRANSPARENCYON", 8);
        }
    }
}
