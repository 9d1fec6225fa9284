/*
 * Declares the processing speed modes as int constants and registers their names with the shared
 * Enum registry in a static block, so each name resolves to its constant's value; the private
 * constructor prevents instances.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.jpeg;

import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

public final class ProcessingSpeed extends Enum {
    public static final int Fast = 0;

    public static final int Slow = 1;

    public static final int Float = 2;

    static { Enum.register(new SpeedEnumRegistry()); }

    private ProcessingSpeed() {
    }

    private final static class SpeedEnumRegistry extends SimpleEnum {
        SpeedEnumRegistry() {
            super(ProcessingSpeed.class, Integer.class);
            addConstant("Fast", 0L);
            addConstant("Slow", 1L);
            addConstant("Float", 2L);
        }
    }
}
