package com.belvovio.signature.internal.c.a.pd.internal.buffering;

import com.belvovio.signature.internal.c.a.pd.internal.core.EnumBase;

/**
 * <b>Internal use only.</b>
 * Contains values indicating the level of image compression.
 */
public final class CompressionLevel extends EnumBase {
    /**
     * <b>Internal use only.</b>
     * Zero compression.
     */
    public static final int NONE = 0;

    /**
     * <b>Internal use only.</b>
     * Minimum compression.
     */
    public static final int LIGHT = 1;

    /**
     * <b>Internal use only.</b>
     * Maximum compression.
     */
    public static final int FULL = 2;

    //
    //*** DON'T MODIFY CODE BELOW THIS LINE ***
    //

    private CompressionLevel() {
    }

    static {
        // Registration runs once, when the class is loaded. The constants are plain ints, and the
        // private constructor prevents instances.
        register(new LevelRegistrar());
    }

    private static final class LevelRegistrar extends ConstantBinding {
        LevelRegistrar() {
            super(CompressionLevel.class, Integer.class);

            // The registered names use different case from the field names. Each value is widened
            // to long for addConstant.
            this.addConstant("None", (long) NONE);
            this.addConstant("Light", (long) LIGHT);
            this.addConstant("Full", (long) FULL);
        }
    }
}
