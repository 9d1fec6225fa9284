package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Specifies the volume of audio on a slide.
 */
public final class AudioVolumeMode extends Enum {
    /**
     * The values are plain int constants and the class is never instantiated.
     */
    private AudioVolumeMode() { }

    /**
     * The volume of audio is mixed.
     */
    public static final int Mixed = -1;

    /**
     * The volume of audio is muted.
     */
    public static final int Mute = 0;

    /**
     * The volume of audio is low.
     */
    public static final int Low = 1;

    /**
     * The volume of audio is medium.
     */
    public static final int Medium = 2;

    /**
     * The volume of audio is loud.
     */
    public static final int Loud = 3;

    static {
        // Registers each name with its value for lookup. The pairs must match the int fields
        // above, with Mixed as -1.
        Enum.register(new Enum.PlainEnumInfo(AudioVolumeMode.class, Integer.class)
        {{
            addConstant("Mixed", -1L);
            addConstant("Mute", 0L);
            addConstant("Low", 1L);
            addConstant("Medium", 2L);
            addConstant("Loud", 3L);
        }});
    }
}
