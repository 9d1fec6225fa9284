/*
 * Registers Stretch 0, Repeat 1, Round 2 and Space 3 as border-image-repeat values through
 * Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the allowed values for border-image-repeat CSS property.
 */
public final class BorderImageRepeat extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(BorderImageRepeat.class, Integer.class)
        {
            {
                // Values are explicit literals, so reordering these lines does not renumber them.
                addConstant("Stretch", 0L);
                addConstant("Repeat", 1L);
                addConstant("Round", 2L);
                addConstant("Space", 3L);
            }
        });
    }

    private BorderImageRepeat()
    {}
}
