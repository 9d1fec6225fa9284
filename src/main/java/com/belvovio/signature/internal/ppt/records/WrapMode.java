/*
 * Registers the names of the word wrapping modes with the Enum support as a flags enum over
 * Integer.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.common.api.slides.ms.System.Enum;

/**
 * Word wrapping modes.
 *
 */
public final class WrapMode extends Enum
{
    static
    {
        // As flags, the values 1, 2 and 4 can be combined: 3 would mean ACharWrap together with
        // BWordWrap, and 0 is None.
        Enum.register(new Enum.FlagsEnumInfo(WrapMode.class, Integer.class)
        {
            {
                addConstant("None", 0L);
                addConstant("ACharWrap", 1L);
                addConstant("BWordWrap", 2L);
                addConstant("COverflow", 4L);
            }
        });
    }

    /**
     * The constructor is private, so the type is used only through its registered constants.
     */
    private WrapMode()
    {
    }
}
