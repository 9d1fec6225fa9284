/*
 * Integer codes 0 to 4 for an image disposal method, registered in a static block with EnumBase as
 * an Integer-valued enum so that each code carries a display name; the class holds only these
 * constants and cannot be instantiated.
 */
package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Image disposal method.
 */
public final class DisposalMethod extends EnumBase
{
    public static final int NONE = 0;

    public static final int PRESERVE = 1;

    public static final int RESTORE = 2;

    public static final int PREVIOUS = 3;

    public static final int UNDEFINED = 4;

    static
    {
        register(new ValueEnumInfo(DisposalMethod.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                addConstant("Preserve", 1L);
                addConstant("Restore", 2L);
                addConstant("Previuos", 3L);
                addConstant("Undefined", 4L);
            }
        });
    }

    // Prevents instances of this class from being created.
    private DisposalMethod()
    {
    }
}
