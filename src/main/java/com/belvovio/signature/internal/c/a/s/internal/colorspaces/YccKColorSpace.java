/*
 * Adds a YCbCr-plus-K encoding on top of DualProfileColorSpace, built from the two profile streams
 * that ColorProfiles supplies. toRGB turns Y, Cb and Cr into three inverted values, keeps K and
 * hands all four to the parent. fromRGB takes the parent's four values, maps the first three
 * through a luma/chroma matrix and passes K through unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspaces;

import com.belvovio.signature.internal.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class YccKColorSpace extends DualProfileColorSpace
{
    public YccKColorSpace()
    {
        super(ColorProfiles.getRswopProfile().getProfileStream(), ColorProfiles.getEmbeddedProfile().getProfileStream());
    }

    // Converts YCbCr to inverted CMY, keeping K, then applies the profile transform.
    @Override
    public float[] toRGB(float[] ycck)
    {
        float y = ycck[0];
        float cb = ycck[1];
        float cr = ycck[2];
        float k = ycck[3];

        float[] tmp = new float[4];

        // The constant terms are roughly the Cb and Cr coefficients times 0.5019608, the chroma
        // offset that fromRGB adds. For example, y=0.5 with cb=cr=0.5019608 yields 0.5 in all
        // three slots. Each sum is bounded to 0..1 by the min/max calls before it is subtracted
        // from 1.
        tmp[0] = 1.0f - MathUtil.max(0.0f, MathUtil.min(1.0f, 1.0f * y + 0.0f * cb + 1.402f * cr + -0.703749f));
        tmp[1] = 1.0f - MathUtil.max(0.0f, MathUtil.min(1.0f, 1.0f * y + -0.34414f * cb + -0.71414f * cr + 0.5312151f));
        tmp[2] = 1.0f - MathUtil.max(0.0f, MathUtil.min(1.0f, 1.0f * y + 1.7718f * cb + 0.0f * cr + -0.8894745f));
        tmp[3] = k;

        return super.toRGB(tmp);
    }

    @Override
    public float[] fromRGB(float[] rgb)
    {
        float[] cmyk = super.fromRGB(rgb);

        float r = cmyk[0];
        float g = cmyk[1];
        float b = cmyk[2];
        float k = cmyk[3];

        float[] ycck = new float[4];

        // The same pattern runs in reverse: apply the matrix, bound the result to 0..1, then
        // subtract it from 1. The 0.5019608 terms offset the two chroma rows.
        ycck[0] = 1.0f - MathUtil.max(0.0f, MathUtil.min(1.0f, 0.299f * r + 0.587f * g + 0.114f * b + 0.0f));
        ycck[1] = 1.0f - MathUtil.max(0.0f, MathUtil.min(1.0f, -0.16874f * r + -0.33126f * g + 0.5f * b + 0.5019608f));
        ycck[2] = 1.0f - MathUtil.max(0.0f, MathUtil.min(1.0f, 0.5f * r + -0.41869f * g + -0.08131f * b + 0.5019608f));
        ycck[3] = cmyk[3];

        return ycck;
    }
}
