/*
 * Holds a target color taken from a color effect and blends two colors channel by channel;
 * subclasses read the protected colorValue, and interpolate returns a new value for a given
 * fraction.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

abstract class ColorEffectBase {
    protected final ColorValue colorValue = new ColorValue();

    protected ColorEffectBase(ColorEffect effect, IBaseSlide slide) {
        // The effect's To value must be a ColorFormat; its slide-specific transform is cleared
        // before the color is copied into colorValue.
        ColorFormat fillFormat = (ColorFormat) effect.getTo();
        ColorFormat slideFillFormat = fillFormat.clearSlideTransform(slide);
        ColorValue colorValue = slideFillFormat.getColorValue();
        colorValue.copyTo(this.colorValue);
    }

    protected static ColorValue interpolate(ColorValue fromAnimVal, ColorValue toAnimVal, float t) {
        byte r = interpolateChannel(fromAnimVal.getRed(), toAnimVal.getRed(), t);
        byte g = interpolateChannel(fromAnimVal.getGreen(), toAnimVal.getGreen(), t);
        byte b = interpolateChannel(fromAnimVal.getBlue(), toAnimVal.getBlue(), t);
        byte a = interpolateChannel(fromAnimVal.getAlpha(), toAnimVal.getAlpha(), t);
        return ColorValue.fromArgb((int) a & 0xff, (int) r & 0xff, (int) g & 0xff, (int) b & 0xff);
    }

    /**
     * Channels are treated as unsigned through & 0xff, so from 40 to 240 at t 0.5 gives 40 + 200 ×
     * 0.5 = 140.
     */
    private static byte interpolateChannel(byte fromAnimChannel, byte toAnimChannel, float t) {
        return TypeHelper.castToByte(
                Float.valueOf(((float) (fromAnimChannel & 0xff)) + ((float) (toAnimChannel & 0xff) - (fromAnimChannel & 0xff)) * t),
                13);
    }
}
