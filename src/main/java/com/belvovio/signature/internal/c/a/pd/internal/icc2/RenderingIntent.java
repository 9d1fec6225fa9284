/*
 * Integer constants for the four rendering intents plus Undefined, each registered by name with
 * EnumBase in the static block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 Specifies values for rendering intent.
 */
public final class RenderingIntent extends EnumBase {
    /**
     Perceptual.
     */
    public final static int Perceptual = 0;

    /**
     Relative colorimetric.
     */
    public final static int RelativeColorimetric = 1;

    /**
     Saturation.
     */
    public final static int Saturation = 2;

    /**
     Absolute colorimetric.
     */
    public final static int AbsoluteColorimetric = 3;

    /**
     * This value lies outside 0..3. ColorTransform treats it as not set: it takes the intent from
     * an input profile's header and falls back to Perceptual.
     */
    public final static int Undefined = 1061109567;

    static {
        register(new EnumBase.EnumDefinition(RenderingIntent.class, Integer.class) {
            {
                addMember("Perceptual", (long) Perceptual);
                addMember("RelativeColorimetric", (long) RelativeColorimetric);
                addMember("Saturation", (long) Saturation);
                addMember("AbsoluteColorimetric", (long) AbsoluteColorimetric);
                addMember("Undefined", (long) Undefined);
            }
        });
    }

    private RenderingIntent() {
    }
}
