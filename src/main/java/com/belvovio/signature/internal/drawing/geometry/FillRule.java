/*
 * Registers two integer-backed fill rule names, Alternate as 0 and Winding as 1;
 * GraphicsState.initialize sets the value 1, which this registry names Winding.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.enums.EnumBase;

public final class FillRule extends EnumBase
{

    static
    {
        register(new Definition(com.belvovio.signature.internal.drawing.geometry.FillRule.class, Integer.class)
        {
            {
                addConstant("Alternate", 0L);
                addConstant("Winding", 1L);
            }
        });
    }
}
