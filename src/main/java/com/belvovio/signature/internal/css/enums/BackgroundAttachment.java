package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

/// 
/// Defines the available types of the background-attachment rule of a style.
/// 
public final class BackgroundAttachment extends Enum
{
    static
    {
        // Two Integer values: Scroll is 0 and Fixed is 1, so a zero value means Scroll.
        Enum.register(new Enum.PlainEnumInfo(BackgroundAttachment.class, Integer.class)
        {
            {
                addConstant("Scroll", 0L);
                addConstant("Fixed", 1L);
            }
        });
    }

    private BackgroundAttachment()
    {}
}
