/*
 * Defines three int resampling codes, 0 to 2, and registers a descriptor naming each one when the
 * class initialises; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

public final class Resampling extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    static {
        register(new ResamplingDescriptor());
    }

    private Resampling() {
    }

    public static final int NONE = 0;
    public static final int LINE = 1;
    public static final int SAMPLE = 2;

    private static final class ResamplingDescriptor extends ConstantBinding {
        ResamplingDescriptor() {
            super(Resampling.class, Integer.class);
            addConstant("None", NONE);
            addConstant("Line", LINE);
            addConstant("Sample", SAMPLE);
        }
    }
}
