/*
 * Registers the script positions Baseline 0, Sub 1 and Super 2 through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/**
 * Defines the options for shifting further baseline lines.
 */
public final class ScriptPosition extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(ScriptPosition.class, Integer.class)
        {
            {
                addConstant("Baseline", 0L);
                addConstant("Sub", 1L);
                addConstant("Super", 2L);
            }
        });
    }

    /**
     * Private; this class never instantiates itself.
     */
    private ScriptPosition()
    {
    }
}
