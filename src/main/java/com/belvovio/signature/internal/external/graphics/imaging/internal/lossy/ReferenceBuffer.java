/*
 * Declares integer codes 0 through 3 for reference buffers, plus a NONE value, and registers each
 * name and value pair through a registrar in the static initializer.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class ReferenceBuffer extends Enum {
    
    /**
     * At -1, NONE lies outside the 0 to 3 range of the other buffers, so it cannot match any of
     * them; the registrar also records it as -1L.
     */
    public static final int NONE = -1;
    public static final int CURRENT = 0;
    public static final int PREVIOUS = 1;
    public static final int GOLDEN = 2;
    public static final int GOLDEN2 = 3;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private ReferenceBuffer() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(ReferenceBuffer.class, Integer.class);
            addConstant("None", -1L);
            addConstant("Current", 0L);
            addConstant("Previous", 1L);
            addConstant("Golden", 2L);
            addConstant("Golden2", 3L);
        }
    }
}
