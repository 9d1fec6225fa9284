/*
 * Registers six integer-backed dash style names with the EnumBase definition when the class
 * initializes, numbered 0 for Solid through 5 for Custom, each with its own value.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.lib.imaging.core.enums.EnumBase;

public final class DashStyle extends EnumBase
{

    static
    {
        register(new Definition(com.belvovio.signature.internal.drawing.geometry.DashStyle.class, Integer.class)
        {
            {
                addConstant("Solid", 0L);
                addConstant("Dash", 1L);
                addConstant("Dot", 2L);
                addConstant("DashDot", 3L);
                addConstant("DashDotDot", 4L);
                addConstant("Custom", 5L);
            }
        });
    }
}
