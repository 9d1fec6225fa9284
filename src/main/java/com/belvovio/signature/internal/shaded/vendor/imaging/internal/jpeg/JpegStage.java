/*
 * Declares the JPEG processing stages as int constants and registers their names with the shared
 * Enum registry in a static block, so each name resolves to the same value as its constant; the
 * private constructor prevents instances.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.jpeg;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

public final class JpegStage extends Enum {
    public static final int PrepareEntropyTables = 0;

    public static final int Encode = 1;

    public static final int OptimizeQTables = 2;

    static { Enum.register(new StageEnumRegistry()); }

    private JpegStage() {
    }

    private final static class StageEnumRegistry extends SimpleEnum {
        StageEnumRegistry() {
            super(JpegStage.class, Integer.class);
            addConstant("PrepareEntropyTables", 0L);
            addConstant("Encode", 1L);
            addConstant("OptimizeQTables", 2L);
        }
    }
}
