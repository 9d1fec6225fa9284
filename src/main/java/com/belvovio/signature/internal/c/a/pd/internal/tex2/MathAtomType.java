/*
 * Registers five named integer codes with EnumBase, Empty through MathTextChar with values 0 to 4.
 * It also exposes them as int fields that code can compare directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class MathAtomType extends EnumBase {
    private MathAtomType() {
    }

    static
    {
        // The registered values must stay equal to the matching int fields below. If one is
        // changed without the other, the registry and the fields disagree.
        EnumBase.register(new EnumBase.EnumDefinition(MathAtomType.class, Integer.class) {
            {
                addConstant(
                        "Empty"
                        , 0L);
                addConstant(
                        "MathChar"
                        , 1L);
                addConstant(
                        "SubBox"
                        , 2L);
                addConstant(
                        "SubMList"
                        , 3L);
                addConstant(
                        "MathTextChar"
                        , 4L);
            }
        });
    }

    public static final int Empty = (int)0L;

    public static final int MathChar = (int)1L;

    public static final int SubBox = (int)2L;

    public static final int SubMList = (int)3L;

    public static final int MathTextChar = (int)4L;
}
