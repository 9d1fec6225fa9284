package com.belvovio.signature.internal.css.enums;

/**
 * Holder type registered with Integer as its underlying type. Normal is 0 and BreakWord is 1, and
 * no instance can be created.
 */
public final class WordWrap extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(WordWrap.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                addConstant("BreakWord", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the WordWrap class from being created.
     * </p>
     */
    private WordWrap()
    {
    }
}
