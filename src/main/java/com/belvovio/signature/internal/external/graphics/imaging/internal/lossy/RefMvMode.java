/*
 * Declares three integer codes that start at 5 rather than 0, and registers each under the same
 * value through a registrar in the static initializer. Code that indexes arrays by these values
 * must allow for the offset of 5.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class RefMvMode extends Enum {
    
    public static final int ZERO = 5;
    public static final int MV = 6;
    public static final int SPLIT = 7;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private RefMvMode() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(RefMvMode.class, Integer.class);
            addConstant("Zero", 5L);
            addConstant("Mv", 6L);
            addConstant("Split", 7L);
        }
    }
}
