/*
 * Enum-style type with a private constructor. A static initializer registers eight named integer
 * constants with the EnumBase registry under this class, NoJump as 0 through PageNum as 7.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.core.engine.render.system.EnumBase;

public final class SlideJump extends EnumBase
{
    private SlideJump()
    {
    }

    static
    {
        // The values are plain integers keyed by name, and this class only serves as the type they
        // are registered under.
        EnumBase.register(new Enumerator(SlideJump.class, Integer.class)
        {
            {
                addConstant("NoJump", (long)0L);
                addConstant("NextPage", (long)1L);
                addConstant("PreviousPage", (long)2L);
                addConstant("FirstPage", (long)3L);
                addConstant("LastPage", (long)4L);
                addConstant("LastSlideViewed", (long)5L);
                addConstant("EndShow", (long)6L);
                addConstant("PageNum", (long)7L);
            }
        });
    }
}
