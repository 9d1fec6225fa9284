/*
 * Names seven int codes, 1 to 7, and registers each with a display name in EnumBase at class
 * initialization; there is no code 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class LabelCode extends EnumBase {
    
    
    public static final int LETTER_A = 1;
    
    
    public static final int LETTER_B = 2;
    
    
    public static final int LETTER_C = 3;
    
    
    public static final int ABC = 4;
    
    
    public static final int ABC2 = 5;
    
    
    public static final int BAC2 = 6;
    
    
    public static final int AB2 = 7;
    
    
    private LabelCode() {
        
    }
    
    static {
        EnumBase.register(new EnumBase.ValueEnumInfo(LabelCode.class, Integer.class) {
            {
                // Display names A, B and C differ from the constant names LETTER_A to LETTER_C;
                // the numbers tie each pair together.
                addValue("A", (long)1);
                addValue("B", (long)2);
                addValue("C", (long)3);
                addValue("Abc", (long)4);
                addValue("Abc2", (long)5);
                addValue("Bac2", (long)6);
                addValue("Ab2", (long)7);
            }
        });
    }
}
