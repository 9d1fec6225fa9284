/*
 * Names two int codes, 0 and 1, and registers them with EnumBase under display names when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class RenderingProcess extends EnumBase {
   
    public static final int NORMAL_PROCESS = 0;
    
    
    public static final int CUSTOM_PROCESS = 1;
    
    
    /**
     * The private constructor keeps the class from being instantiated from outside.
     */
    private RenderingProcess() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(RenderingProcess.class, Integer.class) {
            {
                addValue("NormalProcess", (long)0);
                addValue("CustomProcess", (long)1);
            }
        });
    }
}
