/*
 * Defines four integer constants for corruption levels, from 0 (mayCorruptProcess) to 3
 * (willNotCorruptState), and registers the same names and values with the shared Enum registry
 * when the class loads.
 */
package com.belvovio.signature.internal.core.engine.imaging.internal.constrainedexecution;

import com.belvovio.signature.internal.core.engine.imaging.system.Enum;

public final class CorruptionLevel extends Enum {
    public static final int mayCorruptProcess = 0;
    public static final int mayCorruptAppDomain = 1;
    public static final int mayCorruptInstance = 2;
    public static final int willNotCorruptState = 3;

    static {
        // Each registered name carries the value of its matching field, so a field and its name
        // must change together.
        Enum.register(new SimpleEnum(CorruptionLevel.class, Integer.class) {
            {
                addConstant("MayCorruptProcess", 0L);
                addConstant("MayCorruptAppDomain", 1L);
                addConstant("MayCorruptInstance", 2L);
                addConstant("WillNotCorruptState", 3L);
            }
        });
    }
}
