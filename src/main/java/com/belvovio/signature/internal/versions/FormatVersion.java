/*
 * Holds format version codes as plain int constants and, in a static initializer, registers each
 * value with the Enum registry under a display name, pairing the ints 0 to 3 with "Unknown"
 * through "Version22".
 */
package com.belvovio.signature.internal.versions;

import com.belvovio.signature.internal.core.platform.imaging.system.Enum;

/**
 * Represent a format version.
 */
public final class FormatVersion extends Enum {
    /**
     * Unknown version.
     */
    public static final int unknown = 0;
    /**
     * Version 1.0.
     */
    public static final int version10 = 1;
    /**
     * Version 2.1.
     */
    public static final int version21 = 2;
    /**
     * Version 2.2.
     */
    public static final int version22 = 3;
    static { Enum.register(new Enum.SimpleEnum(FormatVersion.class, Integer.class) {
        { addConstant("Unknown", 0L); addConstant("Version10", 1L); addConstant("Version21", 2L); addConstant("Version22", 3L);
        }});}
    
    /**
     * Private, so the class cannot be instantiated from outside; its values are the static int
     * constants.
     */
    private FormatVersion() { }
    
}
