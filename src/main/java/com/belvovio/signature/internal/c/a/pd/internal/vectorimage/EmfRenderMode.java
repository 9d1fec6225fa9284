/*
 * Defines integer codes that choose which record kinds get rendered, and registers them with
 * EnumBase under the display names Auto, EmfOnly, EmfPlusOnly and Dual.
 */
package com.belvovio.signature.internal.c.a.pd.internal.vectorimage;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class EmfRenderMode extends EnumBase
{
    /**
     * The class only carries constants, so no instance is created outside it.
     */
    private EmfRenderMode() {
        super();
    }
    /**
     * <p>Automatic render mode.</p>
     * 
     */
    public static final int AUTO = 0;
    /**
     * <p>Only EMF records are rendered.</p>
     * 
     */
    public static final int EMF_ONLY = 1;
    /**
     * <p>Only EMF+ records are rendered.</p>
     * 
     */
    public static final int EMF_PLUS_ONLY = 2;
    /**
     * <p>Both EMF and EMF+ records are rendered.</p>
     * 
     */
    public static final int DUAL = 3;
    
    static {
        // Registration runs in the static initializer, once, when the class is loaded.
        EnumBase.register(new RenderModeDescriptor());
    }
    
    private static final class RenderModeDescriptor extends EnumBase.Descriptor {
        RenderModeDescriptor() {
            super(EmfRenderMode.class, Integer.class);
            // Each long value must equal the matching int constant above, or name lookups for that
            // value go out of step.
            addConstant("Auto", 0L);
            addConstant("EmfOnly", 1L);
            addConstant("EmfPlusOnly", 2L);
            addConstant("Dual", 3L);
        }
    }
}
