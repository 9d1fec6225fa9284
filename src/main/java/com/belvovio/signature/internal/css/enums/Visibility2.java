/*
 * Registers the visibility options Visible 0, Hidden 1 and Collapse 2 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines some basic options for the visibility property.
/// 
public final class Visibility2 extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(Visibility2.class, Integer.class)
        {
            {
                addConstant("Visible", 0L);
                addConstant("Hidden", 1L);
                addConstant("Collapse", 2L);
            }
        });
    }

    /**
     * Private, and this class never calls it.
     */
    private Visibility2()
    {}
}
