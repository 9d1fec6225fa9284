/*
 * Integer codes for the six ways two regions can be combined. The static block registers them with
 * EnumBase under display names, so each value can be mapped to a name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CombineMode 
{
    public static final int REPLACE = 0;
    public static final int INTERSECT = 1;
    public static final int UNION = 2;
    public static final int XOR = 3;
    public static final int EXCLUDE = 4;
    public static final int COMPLEMENT = 5;
    
    static
    {
        // Each registered number matches its constant above, from Replace 0 to Complement 5.
        EnumBase.register(new EnumBase.EnumDefinition(CombineMode.class, Integer.class)
        {
            {
                this.addValue("Replace", 0L);
                this.addValue("Intersect", 1L);
                this.addValue("Union", 2L);
                this.addValue("Xor", 3L);
                this.addValue("Exclude", 4L);
                this.addValue("Complement", 5L);
            }
        });
    }
}
