/*
 * Declares four integer motion-vector mode codes, 0 through 3, and registers the same name and
 * value pairs through a registrar passed to register in the static initializer, so the fields and
 * the addConstant calls must stay in step.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class MvMode extends Enum {
    
    public static final int ZERO = 0;
    public static final int NEAREST = 1;
    public static final int NEAR = 2;
    public static final int SPLITMV = 3;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private MvMode() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(MvMode.class, Integer.class);
            addConstant("Zero", 0L);
            addConstant("Nearest", 1L);
            addConstant("Near", 2L);
            addConstant("Splitmv", 3L);
        }
    }
}
