/*
 * Pairs each padding constant with its ShapeContext counterpart, which is fixed at construction
 * and read through getMode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gost;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.ShapeContext;

enum PaddingMode {
    PKCS7(ShapeContext.PKCS7),
    ISO10126_2(ShapeContext.ISO10126_2),
    X923(ShapeContext.X923),
    ISO7816_4(ShapeContext.ISO7816_4),
    TBC(ShapeContext.TBC),
    CS1(ShapeContext.CS1),
    CS2(ShapeContext.CS2),
    CS3(ShapeContext.CS3);

    /**
     * The caller gets its own array, so changing it leaves later calls unaffected.
     */
    public static PaddingMode[] copyValues() {
        return (PaddingMode[]) values().clone();
    }

    /**
     * The name must match exactly, as in "CS2"; an unknown name throws IllegalArgumentException.
     */
    public static PaddingMode fromName(String name) {
        return Enum.valueOf(PaddingMode.class, name);
    }

    private final ShapeContext mode;

    PaddingMode(final ShapeContext mode) {
        this.mode = mode;
    }

    ShapeContext getMode() {
        return this.mode;
    }
}
