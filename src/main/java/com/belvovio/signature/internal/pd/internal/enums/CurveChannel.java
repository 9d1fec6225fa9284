/*
 * Defines four int codes, 0 through 3, and registers them with EnumBase through an Integer-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class CurveChannel extends EnumBase {
    /**
     * ALL takes 0 and the single channels follow from 1, so among these constants any value above
     * 0 names exactly one channel.
     */
    public static final int ALL = 0;
    public static final int RED = 1;
    public static final int GREEN = 2;
    public static final int BLUE = 3;

    static {
        EnumBase.register(new Registrar());
    }

    private CurveChannel() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(CurveChannel.class, Integer.class);
            addConstant("CurveChannelAll", (long) ALL);
            addConstant("CurveChannelRed", (long) RED);
            addConstant("CurveChannelGreen", (long) GREEN);
            addConstant("CurveChannelBlue", (long) BLUE);
        }
    }
}
