package com.belvovio.signature.internal.css.enums;

/**
 * Holder type with a private constructor; Running (0) and Paused (1) exist only as the registered
 * name and number pairs.
 */
public final class AnimationPlayState extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(AnimationPlayState.class, Integer.class)
        {
            {
                addConstant("Running", 0L);
                addConstant("Paused", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the AnimationPlayState class from being created.
     * </p>
     */
    private AnimationPlayState()
    {
    }
}
