/*
 * Integer constants for the SVG rasterization drawing modes. The static block registers them with
 * the Enum registry, so the names "Basic" and "Core" resolve to 0 and 1.
 */
package com.belvovio.signature.internal.common.api.imaging.internal.rasterization;

import com.belvovio.signature.internal.common.api.imaging.system.Enum;
import com.belvovio.signature.internal.common.api.imaging.system.SerializableAttribute;

/**
 * Svg rasterization drawing strategy type
 */
@SerializableAttribute
public final class RenderMode extends Enum
{
    public static final int BASIC = 0;

    public static final int CORE = 1;

    /**
     * Only the constants are used; the type is never instantiated.
     */
    private RenderMode()
    {
    }

    static
    {
        Enum.register(new RenderModeRegistry());
    }

    private static final class RenderModeRegistry extends Enum.SimpleEnum
    {
        RenderModeRegistry()
        {
            super(RenderMode.class, Integer.class);
            // These registered values must stay equal to BASIC and CORE above.
            addConstant("Basic", 0L);
            addConstant("Core", 1L);
        }
    }
}
