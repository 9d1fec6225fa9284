/*
 * Stores a hue shift plus saturation and luminance percentages, and applies them to pixel data in
 * place. Each pixel's first three bytes are converted to hue, lightness and saturation, then
 * adjusted. The adjusted values are converted back and written over those bytes, and the fourth
 * byte is left untouched. describe adds the three values to the base description, and equals
 * compares them as floats.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HSL extends ImageTransformOperation implements IHSL, IVersioned {
    private float hue;
    private float saturation;
    private float luminance;
    private HslColorWrapper effectiveDataCache;

    HSL(float hue, float saturation, float luminance, IParentElement ap) {
        super(ap);
        this.hue = hue;
        this.saturation = saturation;
        this.luminance = luminance;

        // Marks the object changed only after all three values are stored.
        markChanged();
    }

    @Override
    public final IHSLEffectiveData getEffective() {
        return getEffectiveData();
    }

    final HslColorWrapper getEffectiveData() {
        // The wrapper is created on the first request and the same instance is returned
        // afterwards.
        if (effectiveDataCache == null) {
            effectiveDataCache = new HslColorWrapper(this);
        }

        return effectiveDataCache;
    }

    final float getHue() {
        return this.hue;
    }

    final float getSaturation() {
        return this.saturation;
    }

    final float getLuminance() {
        return this.luminance;
    }

    static PixelBuffer applyHsl(PixelBuffer data, float hueTransform, float satPercent, float lightPercent) {
        float hue = 0f;
        // Percentages become factors, so 100 leaves a channel unchanged and 50 halves it.
        float satFract = satPercent / 100f;
        float lightFract = lightPercent / 100f;
        float lightness = 0f;
        float saturation = 0f;

        for (int i = 0; i < data.getPixels().length; i += 4) {
            // One-element arrays act as out parameters for rgbToHsl. Their contents are read back
            // into hue, lightness and saturation right after the call.
            float[] refHue = new float[]{hue};
            float[] refLightness = new float[]{lightness};
            float[] refSaturation = new float[]{saturation};

            ColorFormat.rgbToHsl((data.getPixels()[i + 2] & 0xFF) / 255f, (data.getPixels()[i + 1] & 0xFF) / 255f,
                    (data.getPixels()[i] & 0xFF) / 255f,
                    refHue,
                    refLightness,
                    refSaturation);

            hue = refHue[0];
            lightness = refLightness[0];
            saturation = refSaturation[0];

            // Adds the shift reduced modulo 360, and only a negative sum is wrapped. For example,
            // hue 10 with shift -30 gives -20, then 340.
            hue += hueTransform % 360;

            if (hue < 0) {
                hue += 360;
            }

            // Lightness and saturation are scaled and then clamped to 0..1. For example,
            // saturation 0.6 at 200 percent gives 1.2, which is clamped to 1.
            FloatColor color = ColorFormat.toColorF(hue,
                    PptHelper.clampFloat(lightness * lightFract, 0f, 1f),
                    PptHelper.clampFloat(saturation * satFract, 0f, 1f));

            // Writes the converted channels back to bytes i+2, i+1 and i, the same positions they
            // were read from.
            data.getPixels()[i + 2] = TypeHelper.castToByte(255f * color.red, 13);
            data.getPixels()[i + 1] = TypeHelper.castToByte(255f * color.green, 13);
            data.getPixels()[i] = TypeHelper.castToByte(255f * color.blue, 13);
        }

        return data;
    }

    @Override
    PixelBuffer apply(PixelBuffer buffer, IBaseSlide slide) {
        return applyHsl(buffer, getHue(), getSaturation(), getLuminance());
    }

    @Override
    String describe(IBaseSlide slide, FloatColor color) {
        // Appends hue, saturation and luminance in invariant format, separated by single spaces.
        return StringHelper.concat(super.describe(slide, color),
                SingleUtils.toInvariantString(hue),
                ' ',
                SingleUtils.toInvariantString(saturation),
                ' ',
                SingleUtils.toInvariantString(luminance));
    }

    @Override
    public boolean equals(Object obj) {
        HSL p = TypeHelper.as(obj, HSL.class);
        if (p == null)
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        // Equal when all three stored floats match under PptHelper.floatEquals.
        return PptHelper.floatEquals(hue, p.hue)
                && PptHelper.floatEquals(saturation, p.saturation)
                && PptHelper.floatEquals(luminance, p.luminance);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
