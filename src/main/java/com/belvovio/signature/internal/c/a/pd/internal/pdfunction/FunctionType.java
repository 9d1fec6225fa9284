/*
 * Defines the four PDF function type codes as int constants and records the same name and value
 * pairs with EnumBase, keyed by this class with Integer values: Sampled is 0, Exponential 2,
 * Stitching 3 and PostScript 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfunction;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Represents the valid function types.
 */
public final class FunctionType extends EnumBase { private FunctionType() {}
    /**
     * The sampled function.
     */
    public static final int Sampled = 0;
    
    /**
     * The exponential function.
     */
    public static final int Exponential = 2;
    
    /**
     * The stitching function.
     */
    public static final int Stitching = 3;
    
    /**
     * The PostScript function.
     */
    public static final int PostScript = 4;
    
    static {
        // Each addValue name and long value has to match its int constant above, or the registered
        // pairs and the constants disagree.
        EnumBase.register(new EnumBase.EnumDefinition(FunctionType.class, Integer.class) {{
            this.addValue("Sampled", 0L);
            this.addValue("Exponential", 2L);
            this.addValue("Stitching", 3L);
            this.addValue("PostScript", 4L);
        }});
    }
}
