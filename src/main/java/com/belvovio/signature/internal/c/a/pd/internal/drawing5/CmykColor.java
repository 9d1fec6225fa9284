package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.BooleanParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CssLongParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colormanagement.IccColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute;

import java.io.InputStream;

/**
 * Cmyk structure.
 */
@Attribute
public class CmykColor extends DisposableBase<CmykColor> {
    /**
     * getEmpty hands out copies of this shared instance, since CloneTo can overwrite the fields of
     * any target it is given.
     */
    private static final CmykColor empty = new CmykColor();
    /**
     * Packed layout is C in bits 24-31, M in 16-23, Y in 8-15 and K in 0-7; for example, C1 M2 Y3
     * K4 packs to 0x01020304.
     */
    private static final int cyanShift = 24;
    private static final int magentaShift = 16;
    private static final int yellowShift = 8;
    private static final int blackShift = 0;
    /**
     * An empty color and a real C0 M0 Y0 K0 both pack to 0; only this flag tells them apart, and
     * equals and hashCode compare it.
     */
    private boolean hasValue;
    private long packedValue;

    /**
     * Initializes a new instance of the {@link CmykColor} class.
     */
    public CmykColor() {
        hasValue = false;
        packedValue = 0;
    }

    /**
     * Initializes a new instance of the {@link CmykColor} class.
     *
     * @param newCmykValue The new cmyk value.
     */
    private CmykColor(long newCmykValue) {
        packedValue = newCmykValue;
        hasValue = true;
    }

    /**
     * Gets an empty {@link CmykColor} (C0, M0, Y0, K0).
     */
    public static CmykColor getEmpty() {
        return empty.Clone();
    }

    /**
     * Gets the cyan component value of this {@link CmykColor} structure.
     */
    public byte getC() {
        // The byte cast makes components above 127 negative, so callers mask with 0xff before
        // doing arithmetic, as the converters here do.
        return ((byte) ((packedValue >> cyanShift) & 0xFF));
    }

    /**
     * Gets the magenta component value of this {@link CmykColor} structure.
     */
    public byte getM() {
        return ((byte) ((packedValue >> magentaShift) & 0xFF));
    }

    /**
     * Gets the yellow component value of this {@link CmykColor} structure.
     */
    public byte getY() {
        return ((byte) ((packedValue >> yellowShift) & 0xFF));
    }

    /**
     * Gets the black component value of this {@link CmykColor} structure.
     */
    public byte getK() {
        return ((byte) ((packedValue >> blackShift) & 0xFF));
    }

    /**
     * Returns a value indicating whether this instance is empty.
     */
    public boolean isEmpty() {
        return !hasValue;
    }

    /**
     * Returns a <see cref="CmykColor"/>, set to given C, M, Y and K components values.
     *
     * @param c Cyan component.
     * @param m Magenta component.
     * @param y Yellow component.
     * @param k Black component.
     */
    @Deprecated
    public static CmykColor fromParams(int c, int m, int y, int k) {
        // Each component must be in 0 to 255; anything outside throws ArgumentOutOfRangeException
        // named after the component.
        checkComponent(c, "cyan");
        checkComponent(m, "magenta");
        checkComponent(y, "yellow");
        checkComponent(k, "black");
        return new CmykColor(pack(c, m, y, k));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal colors hash alike.
        return CssLongParser.hash(this.packedValue) ^ BooleanParser.hash(this.hasValue);
    }

    private static void checkComponent(int value, String paramName) {
        if ((value < 0) || (value > 255)) {
            throw new ArgumentOutOfRangeException(paramName);
        }
    }

    /**
     * Called only after checkComponent, so every input fits in 8 bits.
     */
    private static long pack(int c, int m, int y, int k) {
        long packed;
        packed = ((long) c) << cyanShift;
        packed |= ((long) m) << magentaShift;
        packed |= ((long) y) << yellowShift;
        // k needs no long cast because its shift is 0 and it is at most 255; the final mask keeps
        // the low 32 bits.
        packed |= k << blackShift;
        return packed & 0xFFFFFFFFL;
    }

    @Deprecated

    /**
     * Converts a set of ARGB colours to CMYK.
     *
     * @param data The ARGB colour data.
     * @return Array of converted data.
     */
    public static CmykColor[] toCmyk(int[] data) {
        CmykColor[] result = new CmykColor[data.length];
        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            int g = (data[i] >> 8) & 0xff;
            int r = ((data[i] >> 16) & 0xff);
            // k is 255 minus the largest of r, g and b; for example, r255 g128 b0 gives k0, then
            // c0, m127, y255.
            final int k = MathUtils.min(MathUtils.min(255 - b, 255 - g), 255 - r);
            // Pure black (r, g and b all 0) gives k 255, and the division below would then be by
            // zero.
            if (k < 255) {
                // Integer division truncates, so results round down.
                final int y = (255 * (255 - b - k)) / (255 - k);
                final int m = (255 * (255 - g - k)) / (255 - k);
                final int c = (255 * (255 - r - k)) / (255 - k);
                result[i] = fromParams(c, m, y, k);
            } else {
                //k = 255
                result[i] = fromParams(0, 0, 0, k);
            }
        }
        return result;
    }

    @Deprecated

    /**
     * Converts a set of CMYK bytes to ARGB colour data.
     *
     * @param cmyk    The CMYK byte data.
     * @return The converted sequence of ARGB colour samples
     */
    public static Color2[] toColor(CmykColor[] cmyk) {
        Color2[] result = new Color2[cmyk.length];
        for (int i = 0; i < cmyk.length; i++) {
            // Each channel is (255 - ink) * (255 - K) / 255; for example, C0 with K128 gives 255 *
            // 127 / 255 = 127.
            result[i] = Color2.fromArgb(((255 - (0xff & cmyk[i].getC())) * (255 - (0xff & cmyk[i].getK())) / 255),
                    ((255 - (0xff & cmyk[i].getM())) * (255 - (0xff & cmyk[i].getK())) / 255),
                    ((255 - (0xff & cmyk[i].getY())) * (255 - (0xff & cmyk[i].getK())) / 255));
        }
        return result;
    }

    @Deprecated

    /**
     * Converts a set of CMYK bytes to ARGB colour data.
     *
     * @param cmyk The sequence of CMYK byte values.
     */
    public static int[] toArgb32(CmykColor[] cmyk) {
        int[] result = new int[cmyk.length];
        for (int i = 0; i < cmyk.length; i++) {
            // Alpha is always 0xff, and red, green and blue sit in bits 16, 8 and 0.
            result[i] = (0xff000000
            | ((((255 - (0xff & cmyk[i].getC())) * (255 - (0xff & cmyk[i].getK())) / 255) << 16)
            | ((((255 - (0xff & cmyk[i].getM())) * (255 - (0xff & cmyk[i].getK())) / 255) << 8)
            | ((255 - (0xff & cmyk[i].getY())) * (255 - (0xff & cmyk[i].getK())) / 255))));
        }
        return result;
    }

    /**
     * Converts an ARGB colour to a CMYK colour.
     *
     * @param argbColor The colour to convert.
     */
    @Deprecated
    public static CmykColor toCmyk(int argbColor) {
        int b = argbColor & 0xff;
        int g = (argbColor >> 8) & 0xff;
        int r = ((argbColor >> 16) & 0xff);
        final int k = MathUtils.min(MathUtils.min(255 - b, 255 - g), 255 - r);
        if (k < 255) {
            final int y = (255 * (255 - b - k)) / (255 - k);
            final int m = (255 * (255 - g - k)) / (255 - k);
            final int c = (255 * (255 - r - k)) / (255 - k);
            return fromParams(c, m, y, k);
        } else {
            //k = 255
            return fromParams(0, 0, 0, k);
        }
    }

    @Deprecated

    /**
     * Converts a set of CMYK bytes to ARGB colour data.
     *
     * @param cmyk The CMYK byte data.
     */
    public static Color2 toColor(CmykColor cmyk) {
        return Color2.fromArgb(((255 - (0xff & cmyk.getC())) * (255 - (0xff & cmyk.getK())) / 255),
            ((255 - (0xff & cmyk.getM())) * (255 - (0xff & cmyk.getK())) / 255),
            ((255 - (0xff & cmyk.getY())) * (255 - (0xff & cmyk.getK())) / 255));
    }

    @Deprecated

    /**
     * Converts a set of CMYK bytes to ARGB colour data using color profiles.
     *
     * @param values The CMYK byte data.
     * @return The converted sequence of ARGB colour samples
     */
    public static Color2[] toColorIcc(CmykColor[] values) {
        // The default CMYK and RGB profiles are read again and a new transform is built on every
        // call.
        return convertArrayWithProfiles(values, DefaultColorSpaces.getCmykProfile().toStream(), DefaultColorSpaces.getRgbProfile().toStream());
    }

    @Deprecated
    /**
     * Converts a CMYK colour to ARGB colour data using the default color profiles.
     *
     * @param value The CMYK colour.
     * @return The converted ARGB colour.
     */
    public static Color2 toColorIcc(CmykColor value) {
        return convertWithProfiles(value.Clone(), DefaultColorSpaces.getCmykProfile().toStream(), DefaultColorSpaces.getRgbProfile().toStream());
    }

    /**
     * Converts a set of CMYK bytes to ARGB colour data using color profiles.
     *
     * @param values         The CMYK byte data.
     * @param sourceProfile  The source color profile.
     * @param destinProfile  The destination color profile.
     */
    @Deprecated
    public static Color2[] toColorIcc(CmykColor[] values, InputStream sourceProfile, InputStream destinProfile) {
        // The Java streams are wrapped with Stream.fromJava before they reach the transform.
        return convertArrayWithProfiles(values, Stream.fromJava(sourceProfile), Stream.fromJava(destinProfile));
    }

    /**
     * Converts a set of CMYK bytes to ARGB colour data using color profiles.
     *
     * @param values         The CMYK byte data.
     * @param sourceProfile  The source color profile.
     * @param destinProfile  The destination color profile.
     */
    public static Color2[] convertArrayWithProfiles(CmykColor[] values, Stream sourceProfile, Stream destinProfile) {
        // A single transform is built per call and reused for every element.
        IccColorTransform colorTransform = new IccColorTransform(sourceProfile, destinProfile);
        double[] outRgbValue = new double[3];
        double[] cmykValue = new double[4];
        Color2[] result = new Color2[values.length];
        for (int i = 0; i < values.length; i++) {
            // An empty color has a packed value of 0, so it converts the same as C0 M0 Y0 K0.
            long packedVal = values[i].toValue();
            // Components are scaled to 0 to 1 for the transform; for example, 255 becomes 1.0.
            cmykValue[0] = ((packedVal >> cyanShift) & 0xFF) / 255D;
            cmykValue[1] = ((packedVal >> magentaShift) & 0xFF) / 255D;
            cmykValue[2] = ((packedVal >> yellowShift) & 0xFF) / 255D;
            cmykValue[3] = (packedVal & 0xFF) / 255D;
            colorTransform.transform(cmykValue, outRgbValue);
            // Output is scaled back by 255 and rounded, and & 0xff keeps the low 8 bits of each
            // channel.
            result[i] = Color2.fromArgb(TypeHelper.round(outRgbValue[0] * 255) & 0xff, TypeHelper.round(outRgbValue[1] * 255) & 0xff, TypeHelper.round(outRgbValue[2] * 255) & 0xff);
        }
        return result;
    }

    /**
     * Converts a CMYK colour to ARGB colour data using color profiles.
     *
     * @param value          The CMYK colour.
     * @param sourceProfile  The source color profile.
     * @param destinProfile  The destination color profile.
     */
    @Deprecated
    public static Color2 toColorIcc(CmykColor value, InputStream sourceProfile, InputStream destinProfile) {
        return convertWithProfiles(value, Stream.fromJava(sourceProfile), Stream.fromJava(destinProfile));
    }

    /**
     * Converts a CMYK colour to ARGB colour data using the supplied ICC color profiles.
     *
     * @param srcColor       The CMYK colour.
     * @param sourceProfile  The source color profile.
     * @param destinProfile  The destination color profile.
     */
    public static Color2 convertWithProfiles(CmykColor srcColor, Stream sourceProfile, Stream destinProfile) {
        IccColorTransform colorTransform = new IccColorTransform(sourceProfile, destinProfile);
        double[] outRgbValue = new double[3];
        double[] cmykValue = new double[4];
        // The same unpacking and scaling as in convertArrayWithProfiles, but for one color.
        long packedVal = srcColor.toValue();
        cmykValue[0] = ((packedVal >> cyanShift) & 0xFF) / 255D;
        cmykValue[1] = ((packedVal >> magentaShift) & 0xFF) / 255D;
        cmykValue[2] = ((packedVal >> yellowShift) & 0xFF) / 255D;
        cmykValue[3] = (packedVal & 0xFF) / 255D;
        colorTransform.transform(cmykValue, outRgbValue);
        return Color2.fromArgb(TypeHelper.round(outRgbValue[0] * 255) & 0xff, TypeHelper.round(outRgbValue[1] * 255) & 0xff, TypeHelper.round(outRgbValue[2] * 255) & 0xff);
    }

    /**
     * Returns the <see cref="long"/> value stored by this CmykColor.
     */
    public long toValue() {
        return packedValue;
    }

    @Override
    public void CloneTo(CmykColor cmykColor) {
        cmykColor.hasValue = this.hasValue;
        cmykColor.packedValue = this.packedValue;
    }

    @Override
    public CmykColor Clone() {
        CmykColor result = new CmykColor();
        this.CloneTo(result);
        return result;
    }

    private boolean valueEquals(CmykColor value2) {
        // Both the flag and the packed value must match, so empty never equals a real C0 M0 Y0 K0.
        return ((value2.hasValue == this.hasValue) && (value2.packedValue == this.packedValue));
    }

    @Override
    public boolean equals(Object value) {
        if (value == this) {
            return true;
        }
        if (!(value instanceof CmykColor)) {
            return false;
        }
        return (valueEquals((CmykColor) ((value instanceof CmykColor) ? value : null)));
    }

    /**
     * A null value1 throws NullPointerException; a null value2 gives false.
     */
    public static boolean isEquals(CmykColor value1, CmykColor value2) {
        return value1.equals(value2);
    }
}
