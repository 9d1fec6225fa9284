/*
 * Integer-backed enumeration of three platform kinds: int constants are mapped to names by a
 * nested definition registered with Enum when the class loads.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.compat.shared.core.system.Enum;

public final class PlatformType extends Enum {

    private static final class PlatformTypeDefinition extends SimpleEnum {

        PlatformTypeDefinition() {
            super(PlatformType.class, Integer.class);

            addConstant("Windows", PlatformType.WINDOWS);
            addConstant("Unix", PlatformType.UNIX);
            addConstant("MacOS", PlatformType.MACOS);
        }
    }

    public static final int WINDOWS = 0;
    public static final int UNIX = 1;
    public static final int MACOS = 2;

    static {
        // Registration happens in the static initializer, so the name mapping exists once
        // PlatformType is first used.
        Enum.register(new PlatformTypeDefinition());
    }

    private PlatformType() {
    }
}
