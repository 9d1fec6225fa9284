package com.belvovio.signature.internal.css.enums;

public final class SpeedLevel extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(SpeedLevel.class, Integer.class)
        {
            {
                // Values rise with speed: Slow 0, Normal 1, Fast 2. Unlike AnimationSpeed, where
                // Slow is 1, Slow here is 0.
                addConstant("Slow", 0L);
                addConstant("Normal", 1L);
                addConstant("Fast", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the SpeedLevel class from being created.
     * </p>
     */
    private SpeedLevel()
    {
    }
}
