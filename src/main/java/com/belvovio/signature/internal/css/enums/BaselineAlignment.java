/*
 * Registers twelve baseline alignment names through Enum.register, numbered from 0 (Baseline) to
 * 11 (Mathematical), with Integer as the declared value type.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the options for the alignment value in the baseline shift CSS property.
 */
public final class BaselineAlignment extends Enum
{
    /**
     * Runs once, when the JVM initializes this class.
     */
    static
    {
        // The anonymous subclass's instance initializer calls addConstant for each name, so every
        // value is fixed in this one block.
        Enum.register(new Enum.PlainEnumInfo(BaselineAlignment.class, Integer.class)
        {
            {
                addConstant("Baseline", 0L);
                addConstant("UseScript", 1L);
                addConstant("BeforeEdge", 2L);
                addConstant("TextBeforeEdge", 3L);
                addConstant("AfterEdge", 4L);
                addConstant("TextAfterEdge", 5L);
                addConstant("Central", 6L);
                addConstant("Middle", 7L);
                addConstant("Ideographic", 8L);
                addConstant("Alphabetic", 9L);
                addConstant("Hanging", 10L);
                addConstant("Mathematical", 11L);
            }
        });
    }

    private BaselineAlignment()
    {
    }
}
