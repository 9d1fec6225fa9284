/*
 * Registers five numbering modes through Enum.register, from Normal at 0 to NoPunctuation at 4.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the list of possible numbering modes.
 */
public final class NumberingMode extends Enum
{
    /**
     * Runs once, when the JVM initializes this class.
     */
    static
    {
        Enum.register(new Enum.PlainEnumInfo(NumberingMode.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                addConstant("SpellOut", 1L);
                addConstant("Digits", 2L);
                addConstant("LiteralPunctuation", 3L);
                addConstant("NoPunctuation", 4L);
            }
        });
    }

    /**
     * Private; no instances are created.
     */
    private NumberingMode()
    {
    }
}
