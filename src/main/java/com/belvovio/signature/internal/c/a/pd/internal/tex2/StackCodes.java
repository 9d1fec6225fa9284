/*
 * Five consecutive stack operation codes, 0 to 4, registered with EnumBase as Init, Current, Set,
 * Push and Pop. The static block repeats each value as a long, so changing a constant means
 * changing its addValue line too.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class StackCodes extends EnumBase
{
    public static final int INIT = 0;

    public static final int CURRENT = 1;

    public static final int SET = 2;

    public static final int PUSH = 3;

    public static final int POP = 4;

    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new EnumDefinition(StackCodes.class, Integer.class)
            {
                {
                    this.addValue("Init", 0l);

                    this.addValue("Current", 1l);

                    this.addValue("Set", 2l);

                    this.addValue("Push", 3l);

                    this.addValue("Pop", 4l);
                }
            });
    }

    private StackCodes()
    {
    }
}
