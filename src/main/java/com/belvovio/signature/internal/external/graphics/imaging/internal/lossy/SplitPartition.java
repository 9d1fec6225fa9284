/*
 * Declares integer codes 0 through 3 for split partition shapes, with NONE as 4 right after them,
 * and registers the same name and value pairs through a registrar in the static initializer.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class SplitPartition extends Enum {
    
    public static final int M16X8 = 0;
    public static final int M8X16 = 1;
    public static final int M8X8 = 2;
    public static final int M4X4 = 3;
    /**
     * NONE sits at 4, after the four shapes, unlike ReferenceBuffer.NONE, which is -1.
     */
    public static final int NONE = 4;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private SplitPartition() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(SplitPartition.class, Integer.class);
            addConstant("M16X8", 0L);
            addConstant("M8X16", 1L);
            addConstant("M8X8", 2L);
            addConstant("M4X4", 3L);
            addConstant("None", 4L);
        }
    }
}
