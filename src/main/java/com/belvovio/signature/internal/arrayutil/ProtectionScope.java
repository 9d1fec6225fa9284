/*
 * Holds the int scope constants 0, 1 and 2 and registers their display names with Decoder, through
 * an Integer-keyed ValueEnumInfo, once at class load.
 */
package com.belvovio.signature.internal.arrayutil;

public final class ProtectionScope extends Decoder {
    private ProtectionScope() {
    }
    
    static {
        register(new ValueEnumInfo(ProtectionScope.class, Integer.class)
        {{
            addValue("Process", PROCESS);
            addValue("User", USER);
            addValue("Machine", MACHINE);
        }});
    }
    public final static int PROCESS = 0;
    public final static int USER = 1;
    public final static int MACHINE = 2;
}
