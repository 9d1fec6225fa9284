/*
 * Defines the integer precision codes that CmxRecordReader switches on and registers their names
 * with the Enum support. Unknown is 0, 16-bit is 1 and 32-bit is 2. readRecords reads nothing and
 * stores nothing for any other code than 1 or 2.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading;

import com.belvovio.signature.internal.engine.core.imaging.system.Enum;

/**
 * Precision modes of a CMX reader.
 */
public final class PrecisionMode extends Enum {
    /**
     * Precision is unknown.
     */
    public static final int PRECISION_UNKNOWN = 0;

    /**
     * 16-bit precision.
     */
    public static final int PRECISION_16_BIT = 1;

    /**
     * 32-bit precision.
     */
    public static final int PRECISION_32_BIT = 2;

    static {
        register(new PrecisionModeRegistration());
    }

    /**
     * The private constructor leaves only the static constants in use.
     */
    private PrecisionMode() {
    }

    private static final class PrecisionModeRegistration extends SimpleEnum {

        PrecisionModeRegistration() {
            super(PrecisionMode.class, Integer.class);
            addConstant("Unknown", PrecisionMode.PRECISION_UNKNOWN);
            addConstant("Precision16Bit", PrecisionMode.PRECISION_16_BIT);
            addConstant("Precision32Bit", PrecisionMode.PRECISION_32_BIT);
        }
    }
}
