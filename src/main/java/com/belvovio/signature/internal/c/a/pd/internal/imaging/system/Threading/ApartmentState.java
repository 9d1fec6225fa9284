/*
 * Defines the int constants for a thread's apartment state and registers their names with Enum
 * when the class loads, so each value maps back to its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/// <summary>
///   Specifies the apartment state and threading model of a thread.</summary>
@SerializableAttribute
public final class ApartmentState extends Enum {
    public static final int STA = 0;// 0x00000000,
    public static final int MTA = 1;// 0x00000001,
    public static final int Unknown = 2;// 0x00000002,

    static {
        // Each addValue pairs a name with its constant, e.g. 1 with MTA.
        Enum.register(new Enum.SimpleEnum(ApartmentState.class, Integer.class) {
            {
                addValue("STA", STA);
                addValue("MTA", MTA);
                addValue("Unknown", Unknown);
            }
        });
    }

    /**
     * Private, so the class only holds constants.
     */
    private ApartmentState() {
    }
}
