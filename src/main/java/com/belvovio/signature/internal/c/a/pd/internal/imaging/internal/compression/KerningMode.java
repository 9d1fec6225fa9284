/*
 * Declares three integer kerning mode constants and, when the class loads, registers a binding
 * that gives each one a name. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

/**
 * Provides different modes of handling space between adjacent characters
 */
public final class KerningMode extends EnumBase {
    /**
     * Optical kerning.
     */
    public static final int OPTICAL = 0;

    /**
     * Automatic metric kerning.
     */
    public static final int METRIC_AUTO = 1;

    /**
     * Manual metric kerning.
     */
    public static final int METRIC_MANUAL = 2;

    static {
        register(new KerningModeInfo());
    }

    private KerningMode() {
    }

    /**
     * Binds the names Optical, MetricAuto and MetricManual to the constants 0, 1 and 2 as Integer
     * values.
     */
    private static final class KerningModeInfo extends ConstantBinding {
        KerningModeInfo() {
            super(KerningMode.class, Integer.class);
            addConstant("Optical", OPTICAL);
            addConstant("MetricAuto", METRIC_AUTO);
            addConstant("MetricManual", METRIC_MANUAL);
        }
    }
}
