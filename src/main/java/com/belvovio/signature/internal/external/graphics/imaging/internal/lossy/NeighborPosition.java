/*
 * Declares integer codes 0 to 2 for the top, left and top-left neighbor positions, and registers
 * matching name and value pairs through a registrar in the static initializer; both lists must
 * keep the same values.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class NeighborPosition extends Enum {
    
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int TOPLEFT = 2;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private NeighborPosition() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(NeighborPosition.class, Integer.class);
            addConstant("Top", 0L);
            addConstant("Left", 1L);
            addConstant("Topleft", 2L);
        }
    }
}
