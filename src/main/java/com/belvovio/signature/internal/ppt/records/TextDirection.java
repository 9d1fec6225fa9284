/*
 * Registers TextDirection with the Enum registry as an Integer-based enum, LeftToRight as 0 and
 * RightToLeft as 1; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.ppt.ms.System.Enum;

public final class TextDirection extends Enum
{
    private TextDirection()
    {
    }

    static
    {
        Enum.register(new Enum.PlainEnumInfo(TextDirection.class, Integer.class)
        {
            {
                addConstant("LeftToRight", 0L);
                addConstant("RightToLeft", 1L);

            }
        });
    }
}
