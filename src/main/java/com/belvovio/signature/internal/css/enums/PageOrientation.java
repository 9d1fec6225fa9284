/*
 * Registers the page orientations Auto 0, Landscape 1 and Portrait 2 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for "page-orientation" at-rule descriptor.
/// 
public final class PageOrientation extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(PageOrientation.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("Landscape", 1L);
                addConstant("Portrait", 2L);
            }
        });
    }

    /**
     * Private, and this class never calls it.
     */
    private PageOrientation()
    {}
}
