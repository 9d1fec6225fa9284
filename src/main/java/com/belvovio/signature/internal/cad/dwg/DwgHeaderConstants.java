/*
 * Registers named integer codes for DWG header sections with EnumBase instead of declaring a Java
 * enum.
 */
package com.belvovio.signature.internal.cad.dwg;

import com.belvovio.signature.internal.libs.cad.core.lang.EnumBase;

/**
 * ACADDWG header sections constants
 */
public final class DwgHeaderConstants extends EnumBase {
    
    // Registers the named section values
    static {
        // The anonymous descriptor's initializer adds every constant before register receives the
        // descriptor.
        EnumBase.register(new EnumBase.EnumDescriptor(DwgHeaderConstants.class, Integer.class) {
            {
                this.addConstant("NotSet", 0L);
                this.addConstant("Another", 1L);
                // HEADER through THUMBNAILIMAGE use successive powers of two, from 2 to 128, and
                // ACDSDATA uses 129, which is 128 plus 1.
                this.addConstant("HEADER", 2L);
                this.addConstant("TABLES", 4L);
                this.addConstant("BLOCKS", 8L);
                this.addConstant("ENTITIES", 16L);
                this.addConstant("CLASSES", 32L);
                this.addConstant("OBJECTS", 64L);
                this.addConstant("THUMBNAILIMAGE", 128L);
                this.addConstant("ACDSDATA", 129L);
            }
        });
    }
    
    private DwgHeaderConstants() {
    }
}
