/*
 * Registers four cursor kinds, Scrollbar, Panner, Move and Marquee, through Enum.register as the
 * integers 0 to 3.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines scroll / auto scroll relevant cursors.
 */
public final class CursorKind extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(CursorKind.class, Integer.class)
        {
            {
                addConstant("Scrollbar", 0L);
                addConstant("Panner", 1L);
                addConstant("Move", 2L);
                addConstant("Marquee", 3L);
            }
        });
    }

    /**
     * Private, so the type cannot be instantiated from outside.
     */
    private CursorKind()
    {
    }
}
