/*
 * Lists four short shadow codes, 0 to 3, registered with the Enum registry as a simple
 * enumeration, so each is a single choice and not a bit to combine.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * Sets whether a 3D object casts or receives shadows.
 */
public final class ShadowMode extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final short CastAndReceiveShadow = 0;
    public static final short CastShadow = 1;
    public static final short ReceiveShadow = 2;
    /**
     * IgnoreShadow is 3, which numerically equals CastShadow plus ReceiveShadow, but this type is
     * not a flag set, so 3 is a code of its own.
     */
    public static final short IgnoreShadow = 3;

    /**
     * Enum constructor
     */
    private ShadowMode() {
    }

    static {
        Enum.register(new ShadowModeValues());
    }

    private static final class ShadowModeValues extends Enum.SimpleEnum {
        public ShadowModeValues() {
            super(ShadowMode.class, Short.class);
            addConstant("CastAndReceiveShadow", ShadowMode.CastAndReceiveShadow);
            addConstant("CastShadow", ShadowMode.CastShadow);
            addConstant("ReceiveShadow", ShadowMode.ReceiveShadow);
            addConstant("IgnoreShadow", ShadowMode.IgnoreShadow);
        }
    }
}
