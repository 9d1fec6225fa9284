/*
 * Declares two integer alignment constants and registers the values 0 and 1 with the EnumBase
 * registry in a static block when the class loads.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/// <summary>
/// Specifies the horizontal alignment options.
/// </summary>
public final class HorizontalAlignment extends EnumBase {
    // Left alignment.
    public static final int Left = 0;
    // Right alignment.
    public static final int Right = 1;

    static {
        register(new Definition(HorizontalAlignment.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
            }
        });
    }

    /**
     * Private so the type is never instantiated and only its constants are used.
     */
    private HorizontalAlignment() {
    }
}
