/*
 * Registers six open targets through Enum.register: Current 0, Root 1, Parent 2, New 3, Modal 4
 * and String 5.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the target for opening (from string).
/// 
public final class OpenTarget extends Enum
{
    static
    {
        Enum.register(new Enum.PlainEnumInfo(OpenTarget.class, Integer.class)
        {
            {
                addConstant("Current", 0L);
                addConstant("Root", 1L);
                addConstant("Parent", 2L);
                addConstant("New", 3L);
                addConstant("Modal", 4L);
                addConstant("String", 5L);
            }
        });
    }

    /**
     * Private, and nothing here calls it, so the class has no instances.
     */
    private OpenTarget()
    {}
}
