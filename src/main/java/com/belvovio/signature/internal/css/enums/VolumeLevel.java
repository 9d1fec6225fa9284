package com.belvovio.signature.internal.css.enums;

public final class VolumeLevel extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(VolumeLevel.class, Integer.class)
        {
            {
                // The numbers rise with the loudness names, from Silent at 0 to XLoud at 5, so
                // comparing values ranks volumes; Medium sits at 3.
                addConstant("Silent", 0L);
                addConstant("XSoft", 1L);
                addConstant("Soft", 2L);
                addConstant("Medium", 3L);
                addConstant("Loud", 4L);
                addConstant("XLoud", 5L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the VolumeLevel class from being created.
     * </p>
     */
    private VolumeLevel()
    {
    }
}
