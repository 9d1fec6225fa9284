/*
 * Maps the seven int codes 0 through 6 to single-letter names and registers them with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class LetterCode extends EnumBase
{
    public static final int CODE_D = 0;
    public static final int CODE_P = 1;
    public static final int CODE_S = 2;
    public static final int CODE_A = 3;
    public static final int CODE_N = 4;
    public static final int CODE_O = 5;
    public static final int CODE_X = 6;

    static 
    {
        EnumBase.register(new LetterCodeRegistrar());
    }

    private LetterCode() {}

    private static final class LetterCodeRegistrar extends ConstantBinding {

        LetterCodeRegistrar() {
            super(LetterCode.class, Integer.class);
            // The registered names are just the letters, not the CODE_ field names, and their case
            // differs. D, P and S are upper case while a, n, o and x are lower case, so the name
            // for 3 is a, not A.
            this.addConstant("D", LetterCode.CODE_D);
            this.addConstant("P", LetterCode.CODE_P);
            this.addConstant("S", LetterCode.CODE_S);
            this.addConstant("a", LetterCode.CODE_A);
            this.addConstant("n", LetterCode.CODE_N);
            this.addConstant("o", LetterCode.CODE_O);
            this.addConstant("x", LetterCode.CODE_X);
        }
    }
}
