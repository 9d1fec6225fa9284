/*
 * Names four text sub-modes. all() returns a fresh array copy and fromName rejects unknown names
 * with IllegalArgumentException.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

public enum SubMode {

    Alpha,
    Lower,
    Mixed,
    Punct
    ;

    public static SubMode[] all() {
        return SubMode.class.getEnumConstants().clone();
    }
    
    public static SubMode fromName(String name) {
        return SubMode.valueOf(SubMode.class, name);
    }
}
