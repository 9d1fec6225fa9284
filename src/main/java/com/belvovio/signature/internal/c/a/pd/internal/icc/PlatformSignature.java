/*
 * Holds long codes identifying platforms, with Unknown as 0, and registers them with EnumBase with
 * Long as the underlying type. The private constructor leaves the class with only constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class PlatformSignature extends EnumBase {
    public static final long macintosh = 1095782476;
    public static final long microsoft = 1297303124;
    public static final long solaris = 1398099543;
    public static final long sgi = 1397180704;
    public static final long taligent = 1413959252;
    public static final long unknown = 0;

    private PlatformSignature() {
    }

    static {
        // Each registered value repeats the matching field above; the two lists must stay in step,
        // or the names and values EnumBase reports will disagree with the fields.
        register(new EnumDefinition(PlatformSignature.class, Long.class) {
            {
                addConstant("Macintosh", 1095782476L);
                addConstant("Microsoft", 1297303124L);
                addConstant("Solaris", 1398099543L);
                addConstant("Sgi", 1397180704L);
                addConstant("Taligent", 1413959252L);
                addConstant("Unknown", 0L);
            }
        });
    }
}
