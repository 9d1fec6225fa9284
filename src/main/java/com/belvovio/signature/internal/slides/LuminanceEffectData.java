/*
 * Wraps a luminance effect and exposes its brightness and contrast, reading a raw NaN as 0, and
 * applies them to pixel data. transform, equals and getName all read the values through these
 * getters, so in each of them a raw NaN behaves exactly like 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class LuminanceEffectData extends EffectBase2<Luminance> implements ILuminanceEffectiveData, IMarker, ShapeEffect2 {
    LuminanceEffectData(Luminance effect) {
        super(effect);
    }

    @Override
    public final float getBrightness() {
        if (!ObjectUtils.safeEquals(effect.getRawBrightness(), Float.NaN)) {
            return effect.getRawBrightness();
        }
        return 0;
    }

    @Override
    public final float getContrast() {
        if (!ObjectUtils.safeEquals(effect.getRawContrast(), Float.NaN)) {
            return effect.getRawContrast();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(this, obj)) return true;

        LuminanceEffectData alien = TypeHelper.tryCast(obj, LuminanceEffectData.class);
        if (alien == null) return false;

        // Equality uses the effective values, so one effect with raw NaN brightness and another
        // with raw 0 compare equal.
        return getBrightness() == alien.getBrightness() && getContrast() == alien.getContrast();
    }

    @Override
    public final PixelBuffer transform(PixelBuffer buff) {
        // Example with brightness 0 and contrast 0: the shift is -127.5, offset is 127.5 and coeff
        // is tan(pi/4) = 1, so each channel v maps to v. Brightness 100 gives a shift of 0 and an
        // offset of 255, which pushes every channel to 255. Contrast -100 gives coeff 0, so every
        // channel becomes the offset.
        float brightness = (getBrightness() / 100f / 2f - 0.5f) * 255f;
        float offset = 255f + brightness;
        float coeff = (float) MathUtil.tan((getContrast() / 100f +1f) * (Math.PI) / 4f);

        // pixels are stored as 4-byte groups; the first three channels are adjusted, the fourth is left as is
        for (int i = 0; i < buff.getPixels().length; i += 4) {
            // Each result is clamped to 0..255 before it is rounded to a byte, and the buffer is
            // changed in place. The length must be a multiple of 4, because a partial last group
            // would index past the end.
            buff.getPixels()[i + 2] = TypeHelper.toByteRounded(PptHelper.clampFloat(((float) (buff.getPixels()[i + 2] & 0xFF) + brightness) * coeff + offset, 0, 255), 13);
            buff.getPixels()[i + 1] = TypeHelper.toByteRounded(PptHelper.clampFloat(((float) (buff.getPixels()[i + 1] & 0xFF) + brightness) * coeff + offset, 0, 255), 13);
            buff.getPixels()[i + 0] = TypeHelper.toByteRounded(PptHelper.clampFloat(((float) (buff.getPixels()[i + 0] & 0xFF) + brightness) * coeff + offset, 0, 255), 13);
        }

        return buff;
    }

    @Override
    public final String getName() {
        return StringHelper.concat(new Object[]{ObjectUtils.getType(this).getName(), ' ', SingleUtils.toInvariantString(getBrightness()), ' ', SingleUtils.toInvariantString(getContrast()), ' '});
    }
}
