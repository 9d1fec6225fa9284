package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.shared.graphics.engine.internal.system.Enum;

/**
 * Specifies the visibility state of a font family.
 */
public final class Visibility extends Enum {

    /**
     * No visibility state.
     */
    public static final int NONE = 0;

    /**
     * The visible value.
     */
    public static final int SHOW = 1;

    /**
     * The invisible value.
     */
    public static final int HIDE = 2;

    static
    {
        // Registers display names for the numeric constants above; each name must keep the same
        // number as its constant, so change both together.
        Enum.register(new Enum.Values(Visibility.class, Integer.class) {{
            addValue("None", 0L);
            addValue("Show", 1L);
            addValue("Hide", 2L);
        }});
    }
}
