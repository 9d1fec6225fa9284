package com.belvovio.signature.internal.c.a.s.internal.colorspaces;

import com.belvovio.signature.internal.icc.profile.CachedTransform;
import com.belvovio.signature.internal.icc.profile.ProfileTransform;
import com.belvovio.signature.internal.icc.profile.TagSignatureException;
import com.belvovio.signature.internal.imaging.ColorProfiles;
import com.belvovio.signature.internal.io4.Stream2;

import java.awt.color.ColorSpace;

/**
 * CMYK color space whose conversions pass through two chained ICC profiles, one chain for each
 * direction.
 */
public class DualProfileColorSpace extends ColorSpace
{
    private ProfileTransform toRgbTransform;
    private ProfileTransform fromRgbTransform;

    public DualProfileColorSpace(Stream2 fromCmyk, Stream2 toCmyk)
    {
        // Type 9 is ColorSpace.TYPE_CMYK, with four components.
        super(9, 4);

        // CMYK to RGB chains the fromCmyk profile first, then the toCmyk profile.
        toRgbTransform = new CachedTransform();

        try
        {
            toRgbTransform.addProfileFromStream(fromCmyk);
        }
        catch (TagSignatureException e)
        {
            // If a profile cannot be read, the built-in profile for that slot is used instead, so
            // construction continues.
            toRgbTransform.addProfileFromStream(ColorProfiles.getRswopProfile().getProfileStream());
        }

        try
        {
            toRgbTransform.addProfileFromStream(toCmyk);
        }
        catch (TagSignatureException e)
        {
            toRgbTransform.addProfileFromStream(ColorProfiles.getEmbeddedProfile().getProfileStream());
        }

        // RGB to CMYK uses the same two profiles in reverse order.
        fromRgbTransform = new CachedTransform();

        try
        {
            fromRgbTransform.addProfileFromStream(toCmyk);
        }
        catch (TagSignatureException e)
        {
            fromRgbTransform.addProfileFromStream(ColorProfiles.getEmbeddedProfile().getProfileStream());
        }

        try
        {
            fromRgbTransform.addProfileFromStream(fromCmyk);
        }
        catch (TagSignatureException e)
        {
            fromRgbTransform.addProfileFromStream(ColorProfiles.getRswopProfile().getProfileStream());
        }
    }

    @Override
    public float[] toRGB(float[] cmyk)
    {
        // Returns three components, while fromRGB returns four.
        float[] result = new float[3];

        toRgbTransform.transform(cmyk, result);

        return result;
    }

    @Override
    public float[] fromRGB(float[] rgb)
    {
        float[] result = new float[4];

        fromRgbTransform.transform(rgb, result);

        return result;
    }

    @Override
    public float[] toCIEXYZ(float[] rgb)
    {
        // Conversion to CIEXYZ goes through sRGB after the profile transform.
        ColorSpace parent = ColorSpace.getInstance(ColorSpace.CS_sRGB);

        return parent.toCIEXYZ(toRGB(rgb));
    }

    @Override
    public float[] fromCIEXYZ(float[] xyz)
    {
        ColorSpace parent = ColorSpace.getInstance(ColorSpace.CS_sRGB);

        return parent.fromCIEXYZ(xyz);
    }
}
