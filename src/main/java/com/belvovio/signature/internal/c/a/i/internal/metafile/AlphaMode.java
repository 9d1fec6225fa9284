/*
 * Defines two integer constants, 1 and 2, and registers them with the shared Enum registry under
 * the names Transparent and Opaque when the class loads, so they can be looked up by name.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.bundled.thirdparty.imaging.system.Enum;

final class AlphaMode extends Enum {
    private AlphaMode() {
    }

    public static final int TRANSPARENT = 1;
    public static final int OPAQUE = 2;

    static {
        Enum.register(new AlphaModeInfo());
    }

    private static final class AlphaModeInfo extends SimpleEnum {
        AlphaModeInfo() {
            super(AlphaMode.class, Integer.class);
            addConstant("Transparent", TRANSPARENT);
            addConstant("Opaque", OPAQUE);
        }
    }
}
