/*
 * Registers four named integer constants, 0 to 3, as an enum type with the shared Enum registry.
 * The class itself carries no state and cannot be instantiated.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.presentation.ms.System.Enum;

public final class ParagraphAlignment extends Enum
{
    private ParagraphAlignment()
        {
        }
    
    /**
     * Runs once when the class is loaded, so lookups through Enum work only after the class has
     * been initialized.
     */
    static
        {
            Enum.register(new PlainEnumInfo(ParagraphAlignment.class, Integer.class)
                {
                    {
                            addConstant("Roman", 0L);
                            addConstant("Hanging", 1L);
                            addConstant("Center", 2L);
                            addConstant("UpholdFixed", 3L);
                        }
                });
        }
}
