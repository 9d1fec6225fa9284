/*
 * Lists four short shade mode codes, AsDisplayed 0, Wireframe 1, Hidden 2 and Rendered 3,
 * registered as a simple enumeration when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * ShadeMode list values.
 */
public final class ShadeMode extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * AsDisplayed takes 0, the default value of an unset short field.
     */
    public static final short AsDisplayed = 0;
    public static final short Wireframe = 1;
    public static final short Hidden = 2;
    public static final short Rendered = 3;

    /**
     * Enum constructor
     */
    private ShadeMode() {
    }

    static {
        Enum.register(new ShadeModeValues());
    }

    private static final class ShadeModeValues extends Enum.SimpleEnum {
        public ShadeModeValues() {
            super(ShadeMode.class, Short.class);
            addConstant("AsDisplayed", ShadeMode.AsDisplayed);
            addConstant("Wireframe", ShadeMode.Wireframe);
            addConstant("Hidden", ShadeMode.Hidden);
            addConstant("Rendered", ShadeMode.Rendered);
        }
    }
}
