/*
 * Holds the integer codes for the three supported platforms and registers them with Enum under the
 * display names Windows, Unix and MacOS.
 */
package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.bundled.runtime.core.system.Enum;

/**
 * Represents platforms supported by application. 
 */
public final class Platform extends Enum {
    public static final int WINDOWS = 0;
    public static final int UNIX = 1;
    public static final int MAC_OS = 2;

    static {
        Enum.register(new Enum.SimpleEnum(Platform.class, Integer.class) {
            {
               addConstant("Windows", WINDOWS);
               addConstant("Unix", UNIX);
               addConstant("MacOS", MAC_OS);
            }
        });
    }

    /**
     * The private constructor leaves the class with only its static constants.
     */
    private Platform() {
        
    }
}
