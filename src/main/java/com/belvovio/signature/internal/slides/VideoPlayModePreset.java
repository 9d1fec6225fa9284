package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/// Defines options for how the video should start playing.
public final class VideoPlayModePreset extends Enum {
    /// Formatting is not consistent.
    public static final int Mixed = -1;
    /// The video will begin playing when the user reaches the slide that has the video on it.
    public static final int Auto = 0;
    /// The video will begin playing only when the user explicitly clicks the video.
    public static final int OnClick = 1;
    /// The video will begin playing as soon as the user reaches the slide that has the video on it
    /// and will continue playing across all slides until it has completed playing or until the presentation ends.
    public static final int AllSlides = 2;
    /// The presentation pauses until the video finishes playing, and then the presentation resumes.
    public static final int InClickSequence = 3;

    /**
     * The class is not instantiated. The values are used as plain int constants.
     */
    private VideoPlayModePreset() {
    }

    static {
        {
            // The registered names and values must stay identical to the constants so that Enum
            // lookups resolve them, including -1 for Mixed.
            Enum.register(new Enum.PlainEnumInfo(VideoPlayModePreset.class, Integer.class) {
                {
                    addConstant("Mixed", -1L);
                    addConstant("Auto", 0L);
                    addConstant("OnClick", 1L);
                    addConstant("AllSlides", 2L);
                    addConstant("InClickSequence", 3L);
                }
            });
        }
    }
}
