/*
 * Registers three continuation positions, Start 0, First 1 and Last 2, through Enum.register.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the allowed values for the continuation position.
/// 
public final class ContinuationPosition extends Enum
{
    /**
     * Runs once, when the JVM initializes this class.
     */
    static
    {
        Enum.register(new Enum.PlainEnumInfo(ContinuationPosition.class, Integer.class)
        {
            {
                addConstant("Start", 0L);
                addConstant("First", 1L);
                addConstant("Last", 2L);
            }
        });
    }

    /**
     * Private; this class creates no instances.
     */
    private ContinuationPosition()
    {}
}
