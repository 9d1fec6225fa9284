package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Specifies when to start playing an audio on a slide.
 */
public final class AudioPlayModePreset extends Enum {
    /**
     * The values are plain int constants and the class is never instantiated.
     */
    private AudioPlayModePreset() { }

    /**
     * The start point of audio is mixed.
     */
    public static final int Mixed = -1;

    /**
     * Start the audio automatically.
     */
    public static final int Auto = 0;

    /**
     * Start the audio on click.
     */
    public static final int OnClick = 1;

    /**
     * Play the audio across all slides.
     */
    public static final int AllSlides = 2;

    /**
     * Start the audio in the click sequence.
     */
    public static final int InClickSequence = 3;

    static {
        // Registers each name with its value so names and values can be mapped. The pairs must
        // match the int fields, including Mixed as -1.
        Enum.register(new Enum.PlainEnumInfo(AudioPlayModePreset.class, Integer.class)
        {{
            addConstant("Mixed", -1L);
            addConstant("Auto", 0L);
            addConstant("OnClick", 1L);
            addConstant("AllSlides", 2L);
            addConstant("InClickSequence", 3L);
        }});
    }
}
