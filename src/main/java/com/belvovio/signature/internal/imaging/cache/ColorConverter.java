package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc2.ColorTransform2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Converts colors between the CMYK and RGB color models.
 * <p>
 * Features of CMYK: Subtractive color model with cyan, magenta,
 * yellow and key (black) components.
 * <p>
 * Features of RGB: Additive color model with red, green and
 * blue components.
 */
public class ColorConverter
{

    /**
     * Alpha in bits 24..31 is ignored. Each result element is filled in place with copyTo, whereas
     * fromRgbArray stores new instances.
     */
    public static CmykColor[] fromArgbArray(int[] pix) 
    {
        CmykColor[] c = (CmykColor[]) BaseArray.toJavaArray(BaseArray.createInstance(TypeHelper.typeOf(CmykColor.class), pix.length));
        for (int i = 0; i < pix.length; i++) 
        {
            int Blue = pix[i] & 0xff;
            int Green = (pix[i] >> 8) & 0xff;
            int Red = (pix[i] >> 16) & 0xff;

            // k is 255 minus the brightest channel. For example, R=200, G=100, B=50 gives k=55,
            // C=255*0/200=0, M=255*100/200=127 and Y=255*150/200=191, with integer division
            // truncating.
            int k = MathUtils.min(MathUtils.min(255 - Blue, 255 - Green), 255 - Red);
            // k reaches 255 only for pure black (all channels 0). This branch keeps the divisor
            // 255 - k from being zero.
            if (k < 255) 
            {
                CmykColor.fromCmyk(255 * (255 - Red - k) / (255 - k), 255 * (255 - Green - k) / (255 - k),
                        255 * (255 - Blue - k) / (255 - k), k).copyTo(c[i]);
            } 
            else 
            {
                CmykColor.fromCmyk(0, 0, 0, k).copyTo(c[i]);
            }
        }
        return c;
    }

    /**
     * Same formula as fromArgbArray. A null element in pix throws NullPointerException.
     */
    public static CmykColor[] fromRgbArray(Color2[] pix) 
    {
        CmykColor[] c = new CmykColor[pix.length];
        for (int i = 0; i < pix.length; i++) 
        {
            // Masking limits each channel to 0..255 before the subtraction.
            int Blue = pix[i].getB() & 0xff;
            int Green = pix[i].getG() & 0xff;
            int Red = pix[i].getR() & 0xff;

            int k = MathUtils.min(MathUtils.min(255 - Blue, 255 - Green), 255 - Red);
            if (k < 255) 
            {
                c[i] = CmykColor.fromCmyk(255 * (255 - Red - k) / (255 - k),
                        255 * (255 - Green - k) / (255 - k),
                        255 * (255 - Blue - k) / (255 - k), k);
            } 
            else 
            {
                c[i] = CmykColor.fromCmyk(0, 0, 0, k);
            }
        }
        return c;
    }

    /**
     * Converts a packed ARGB color to CMYK without using color profiles.
     *
     * @param pix packed ARGB color
     * @return converted color
     */
    public static CmykColor fromArgb(int pix) 
    {
        // Bits 24..31 (alpha) take no part in the result.
        int Blue = pix & 0xff;
        int Green = (pix >> 8) & 0xff;
        int Red = (pix >> 16) & 0xff;

        int k = MathUtils.min(MathUtils.min(255 - Blue, 255 - Green), 255 - Red);
        if (k < 255) 
        {
            return CmykColor.fromCmyk(255 * (255 - Red - k) / (255 - k), 255 * (255 - Green - k) / (255 - k),
                    255 * (255 - Blue - k) / (255 - k), k);
        } 
        return CmykColor.fromCmyk(0, 0, 0, k);
    }

    /**
     * Converts CMYK colors to RGB without using color profiles.
     * Returns array of converted colors.
     *
     * @param componentsData Input data to convert
     * @return converted colors
     */
    public static Color2[] toRgbArray(CmykColor[] componentsData) 
    {
        Color2[] c = new Color2[componentsData.length];
        for (int i = 0; i < componentsData.length; i++) 
        {
			// Each channel is (255 - component) * (255 - K) / 255, truncated. For example, C=0 and
			// K=128 gives 255*127/255 = 127, and K=255 always gives 0. The product is at most
			// 65025, so int cannot overflow.
			c[i] = Color2.fromArgb(
                    (255 - (componentsData[i].getC() & 0xFF)) * (255 - (componentsData[i].getK() & 0xFF)) / 255,
					(255 - (componentsData[i].getM() & 0xFF)) * (255 - (componentsData[i].getK() & 0xFF)) / 255,
					(255 - (componentsData[i].getY() & 0xFF)) * (255 - (componentsData[i].getK() & 0xFF)) / 255);
		}
		return c;
	}

    /**
     * Converts CMYK colors to packed ARGB values without using color profiles.
     * Returns array of converted colors.
     *
     * @param componentsData Input data to convert
     * @return converted colors
     */
    public static int[] toArgbArray(CmykColor[] componentsData) 
    {
        int[] c = new int[componentsData.length];
        for (int i = 0; i < componentsData.length; i++) 
        {
            // Multiplication and division bind tighter than <<, which binds tighter than |. Each
            // channel is therefore computed, then shifted into place. Alpha is always 0xFF, and no
            // channel exceeds 255, so none spills into its neighbour.
            c[i] = (0xFF << 24) | (255 - (componentsData[i].getC() & 0xFF)) * (255 - (componentsData[i].getK() & 0xFF)) / 255 << 16
                    | (255 - (componentsData[i].getM() & 0xFF)) * (255 - (componentsData[i].getK() & 0xFF)) / 255 << 8
                    | (255 - (componentsData[i].getY() & 0xFF)) * (255 - (componentsData[i].getK() & 0xFF)) / 255;
        }
        return c;
    }

    /**
     * Converts a CMYK color to RGB without using color profiles.
     */
    public static Color2 toRgb(CmykColor componentsData) 
    {
        return Color2.fromArgb((255 - (componentsData.getC() & 0xFF)) * (255 - (componentsData.getK() & 0xFF)) / 255,
				(255 - (componentsData.getM() & 0xFF)) * (255 - (componentsData.getK() & 0xFF)) / 255,
				(255 - (componentsData.getY() & 0xFF)) * (255 - (componentsData.getK() & 0xFF)) / 255);
	}

    /**
     * Converts color via provided CMYK and RGB profiles.
     */
    public static Color2 toRgbWithProfiles(CmykColor componentsData, Stream sourceProfile, Stream destinationProfile) 
    {
        // A new transform is built from both profile streams on every call. Array conversions
        // should use toRgbArrayWithProfiles, which builds it once.
        ColorTransform2 t = new ColorTransform2(sourceProfile, destinationProfile);
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        // toCmyk packs C in bits 24..31, M in 16..23, Y in 8..15 and K in 0..7. Each component is
        // scaled to 0..1 for the transform.
        cmyk[0] = ((componentsData.toCmyk() >> 24) & 0xFF) / 255d;
        cmyk[1] = ((componentsData.toCmyk() >> 16) & 0xFF) / 255d;
        cmyk[2] = ((componentsData.toCmyk() >> 8) & 0xFF) / 255d;
        cmyk[3] = ((componentsData.toCmyk()) & 0xFF) / 255d;

        t.transform(cmyk, rgb);

        // Results are scaled back by 255 and masked to the low 8 bits.
        return Color2.fromArgb(TypeHelper.toInt32(rgb[0] * 255) & 0xFF,
				TypeHelper.toInt32(rgb[1] * 255) & 0xFF,
				TypeHelper.toInt32(rgb[2] * 255) & 0xFF);
	}

    /**
     * Converts colors via built-in "SWOP" and "sRGB" profiles.
     * <p>
     * Returns array of converted colors by "SWOP" and "sRGB" specifications.
     */
    public static Color2[] toRgbArrayDefault(CmykColor[] componentsData) 
    {
        return toRgbArrayWithProfiles(componentsData, IccProfiles.getSwopProfile().getStream(), IccProfiles.getSrgbProfile().getStream());
    }

    /**
     * Converts a copy of the color via built-in "SWOP" and "sRGB" profiles.
     */
    public static Color2 toRgbDefault(CmykColor componentsData) 
    {
        return toRgbWithProfiles(componentsData.deepClone(), IccProfiles.getSwopProfile().getStream(), IccProfiles.getSrgbProfile().getStream());
    }

    /**
     * Converts colors via provided CMYK and RGB profiles.
     * Returns array of converted colors.
     */
    public static Color2[] toRgbArrayWithProfiles(CmykColor[] componentsData, Stream sourceProfile, Stream destinationProfile) 
    {

        // The transform and both scratch arrays are shared by all elements. rgb and cmyk are
        // overwritten on each iteration, and only the values copied into result survive.
        ColorTransform2 t = new ColorTransform2(sourceProfile, destinationProfile);
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        Color2[] result = new Color2[componentsData.length];
        for (int i = 0; i < componentsData.length; i++) 
        {

            cmyk[0] = ((componentsData[i].toCmyk() >> 24) & 0xFF) / 255d;
            cmyk[1] = ((componentsData[i].toCmyk() >> 16) & 0xFF) / 255d;
            cmyk[2] = ((componentsData[i].toCmyk() >> 8) & 0xFF) / 255d;
            cmyk[3] = ((componentsData[i].toCmyk()) & 0xFF) / 255d;

            t.transform(cmyk, rgb);

            result[i] = Color2.fromArgb(TypeHelper.toInt32(rgb[0] * 255) & 0xFF,
					TypeHelper.toInt32(rgb[1] * 255) & 0xFF,
					TypeHelper.toInt32(rgb[2] * 255) & 0xFF);
		}
		return result;
	}

    /**
     * Converts RGB to CMYK using specified profiles.
     */
    public static CmykColor[] fromRgbArrayWithProfiles(Color2[] componentsData, Stream fromProfile, Stream toProfile) 
    {

        ColorTransform2 t = new ColorTransform2(fromProfile, toProfile);
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        CmykColor[] result = new CmykColor[componentsData.length];
        for (int i = 0; i < componentsData.length; i++) 
        {

            // Alpha (bits 24..31) is dropped. Only red, green and blue are scaled to 0..1.
            rgb[0] = ((componentsData[i].toArgb() >> 16) & 0xFF) / 255d;
            rgb[1] = ((componentsData[i].toArgb() >> 8) & 0xFF) / 255d;
            rgb[2] = ((componentsData[i].toArgb()) & 0xFF) / 255d;

            t.transform(rgb, cmyk);
            result[i] = CmykColor.fromCmyk(TypeHelper.toInt32(cmyk[0] * 255) & 0xFF,
					TypeHelper.toInt32(cmyk[1] * 255) & 0xFF,
					TypeHelper.toInt32(cmyk[2] * 255) & 0xFF,
					TypeHelper.toInt32(cmyk[3] * 255) & 0xFF);
		}

		return result;
	}

    /**
     * Converts RGB to CMYK via built-in "sRGB" and "SWOP" profiles.
     */
    public static CmykColor[] fromRgbArrayDefault(Color2[] componentsData) 
    {
        return fromRgbArrayWithProfiles(componentsData, IccProfiles.getSrgbProfile().getStream(), IccProfiles.getSwopProfile().getStream());
    }

    /**
     * Converts a copy of the RGB color to CMYK via built-in "sRGB" and "SWOP" profiles.
     */
    public static CmykColor fromRgbDefault(Color2 componentsData) 
    {
        return fromRgbWithProfiles(componentsData.deepClone(), IccProfiles.getSrgbProfile().getStream(), IccProfiles.getSwopProfile().getStream());
    }

    /**
     * Converts RGB to CMYK using specified profiles.
     */
    public static CmykColor fromRgbWithProfiles(Color2 componentsData, Stream fromProfile, Stream toProfile) 
    {

        ColorTransform2 t = new ColorTransform2(fromProfile, toProfile);
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        rgb[0] = ((componentsData.toArgb() >> 16) & 0xFF) / 255d;
        rgb[1] = ((componentsData.toArgb() >> 8) & 0xFF) / 255d;
        rgb[2] = ((componentsData.toArgb()) & 0xFF) / 255d;

        t.transform(rgb, cmyk);
        return CmykColor.fromCmyk(TypeHelper.toInt32(cmyk[0] * 255) & 0xFF,
				TypeHelper.toInt32(cmyk[1] * 255) & 0xFF,
				TypeHelper.toInt32(cmyk[2] * 255) & 0xFF,
				TypeHelper.toInt32(cmyk[3] * 255) & 0xFF);

	}
    
    /**
     * Conversion with ICC profiles transforms.
     * 
     * @param alpha color alpha (not used)
     * @param red color red
     * @param green color green
     * @param blue color blue
     * @param transform Color transform reference.
     * @return converted color
     */
    public static CmykColor convertWithTransform(@SuppressWarnings("all") int alpha, int red, int green, int blue, ColorTransform2 transform) 
    {
        // alpha is ignored. red, green and blue are expected in 0..255.
        double[] rgb = new double[3];
        rgb[0] = red / 255d;
        rgb[1] = green / 255d;
        rgb[2] = blue / 255d;

        // Any output channel count other than 3 is read as four channels, and cmyk[3] is then used
        // as K.
        boolean isRGBA =  transform.getOutputChannelCount() != 3;
        
        double[] cmyk = isRGBA ? new double[4] : new double[3];
        
        transform.transform(rgb, cmyk);

        int convertedRed = TypeHelper.toInt32(cmyk[0] * 255) & 0xFF;
        int convertedGreen = TypeHelper.toInt32(cmyk[1] * 255) & 0xFF;
        int convertedBlue = TypeHelper.toInt32(cmyk[2] * 255) & 0xFF;
        
        // a three-channel result is converted to CMYK through its ARGB value
        
        return  isRGBA ? CmykColor.fromCmyk(convertedRed, convertedGreen, convertedBlue, TypeHelper.toInt32(cmyk[3] * 255) & 0xFF) 
                       : fromArgb(Color2.fromArgb(255, convertedRed, convertedGreen, convertedBlue).toArgb());
        
    }    	
}
