/*
 * Three phases. all() returns a copy of the constants, and fromName throws
 * IllegalArgumentException for unknown names.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

public enum Phase {

    Start,
    Separator,
    Terminator
    ;

    public static Phase[] all() {
        return Phase.class.getEnumConstants().clone();
    }
    
    public static Phase fromName(String name) {
        return Phase.valueOf(Phase.class, name);
    }
}
