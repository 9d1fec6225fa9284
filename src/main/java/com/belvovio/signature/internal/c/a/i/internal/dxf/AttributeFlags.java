package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/**
 * Attribute flags. An integer value that must be the sum of the following flags:
 */
public final class AttributeFlags extends Enum
{
    /**
     * Invisible.
     */
    public static final short invisible = 1;

    /**
     * Constant. Can be assigned only a fixed value that cannot change.
     */
    public static final short constant = 2;

    /**
     * Verification required when inserting with variable attribute values.
     */
    public static final short verificationRequired = 4;

    /**
     * If set, then no prompt during insertion.
     */
    public static final short preset = 8;

    // Static constructor to initialize members.
    static
    {
        Enum.register(new AttributeFlagsSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private AttributeFlags()
    {
    }

    private final static class AttributeFlagsSpec extends Enum.SimpleEnum
    {
        public AttributeFlagsSpec()
        {
            // Short.class matches the short type of the fields; an Integer spec would not fit
            // them.
            super(AttributeFlags.class, Short.class);

            // The values are powers of two, so a stored value is their sum. For example, 9 = 1 + 8
            // means invisible and preset.
            addConstant("INVISIBLE", 1L);
            addConstant("CONSTANT", 2L);
            addConstant("VERIFICATION_REQUIRED", 4L);
            addConstant("PRESET", 8L);
        }
    }
}
