/*
 * Defines the layer flags as byte constants, each a distinct power of two (1 to 32), so several
 * can be combined with bitwise OR in one byte. The static initializer registers a flagged-enum
 * definition that pairs each value with its display name when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class LayerFlags2 extends com.belvovio.signature.internal.c.a.i.system.Enum {

    static {
        register(new LayerFlagsDefinition());
    }

    public static final byte TRANSPARENCY_PROTECTED = 1;
    public static final byte VISIBLE = 2;
    public static final byte OBSOLETE = 4;
    public static final byte HAS_USEFUL_INFORMATION = 8;
    public static final byte PIXEL_DATA_IRRELEVANT_TO_APPEARANCE = 16;
    public static final byte UNDOCUMENTED = 32;

    private LayerFlags2() {
    }

    private static final class LayerFlagsDefinition extends FlaggedEnum {
        LayerFlagsDefinition() {
            // Byte.class declares the value type of the registered constants, which matches the
            // byte fields above.
            super(LayerFlags2.class, Byte.class);
            addConstant("TransparencyProtected", TRANSPARENCY_PROTECTED);
            addConstant("Visible", VISIBLE);
            addConstant("Obsolete", OBSOLETE);
            addConstant("HasUsefulInformation", HAS_USEFUL_INFORMATION);
            addConstant("PixelDataIrrelevantToAppearenceInDocument", PIXEL_DATA_IRRELEVANT_TO_APPEARANCE);
            addConstant("Undocumented", UNDOCUMENTED);
        }
    }
}
