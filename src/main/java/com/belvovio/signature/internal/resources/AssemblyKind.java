/*
 * Declares named integer constants for the two assembly kinds and registers their display names
 * with EnumBase so the values can be resolved by name.
 */
package com.belvovio.signature.internal.resources;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class AssemblyKind extends EnumBase {
    /**
     * Main assembly.
     */
    public static final int mainAssembly = 0;
    /**
     * Satellite assembly.
     */
    public static final int satellite = 1;

    static {
        // The anonymous subclass's initializer maps each display name to the same number as the
        // matching constant above.
        EnumBase.register(new ValueEnumInfo(AssemblyKind.class, Integer.class) {{
            addValue("MainAssembly", 0L);
            addValue("Satellite", 1L);
        }});
    }

    /**
     * The private constructor means the class is never instantiated and serves only as a holder
     * for constants.
     */
    private AssemblyKind() {
    }
}
