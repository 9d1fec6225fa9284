package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.icc.ColorTransformChain;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

// <summary>
// Base class of all CalXXX color spaces.
// </summary>
public abstract class CalibratedColorSpace extends BaseColorSpace {
    // <summary>
    // The PDF array where the PDF code comes from
    // </summary>
    private PdfObjectList array;
    /**
     * Both point caches are filled on first use and never refreshed, so later edits to the
     * parameter dictionary are not seen.
     */
    private double[] blackPointCache;

    private double[] whitePointCache;

    // <summary>
    // Per-thread cache of the ICC converter used for the conversion to RGB.
    // </summary>
    private static final ThreadLocal<ColorTransformChain> iccConverterCache =
            new ThreadLocal<ColorTransformChain>();

    // <summary>
    // Initializes a new instance of the <see cref="CalibratedColorSpace"/> class.
    // </summary>
    // <param name="array">The cosmos array.</param>
    protected CalibratedColorSpace(PdfObjectList array) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        this.array = array;
    }

    /**
     * This removes only the calling thread's converter. Other threads keep theirs until they call
     * this too.
     */
    public static void releaseIccCache() {
        iccConverterCache.remove();
    }

    private static ColorTransformChain getIccConverter() {
        // A converter is created at most once per thread, and later calls on that thread reuse the
        // cached instance.
        if (iccConverterCache.get() == null) {
            ColorTransformChain result = new ColorTransformChain(false);
            result.load(DoubleComparer.combine("/com/belvovio/" +
                    "signature/internal/c/a/pd/internal/engine/presentation/independent" +
                    "impl/colorinitializerstrategies/IccProfile/", "sRGB_IEC61966-2-1_black_scaled.icc"));
            iccConverterCache.set(result);
        }

        return iccConverterCache.get();
    }

    // <summary>
    // Converts the parameters to XYZ, halves the XYZ values and converts them to RGB
    // using the sRGB_IEC61966-2-1_black_scaled.icc profile.
    // </summary>
    // <param name="parameters">The parameters, depending on the type of the calibrated color space.</param>
    // <param name="rgb">The color in the RGB color space.</param>
    protected void toRgbScaled(double[] parameters, double[] rgb) {
        // The XYZ values are halved before the profile transform, e.g. (0.9505, 1.0, 1.089)
        // becomes (0.47525, 0.5, 0.5445).
        double[] xyz = convertToXyz(parameters);
        xyz[0] *= 0.5;
        xyz[1] *= 0.5;
        xyz[2] *= 0.5;
        getIccConverter().transform(xyz, rgb);
    }

    // <summary>
    // Converts the parameters of the color space to XYZ.
    // </summary>
    // <param name="parameters">The parameters, depending on the type of the calibrated color space.</param>
    // <returns>A double array with 3 elements for X, Y, and Z.</returns>
    public abstract double[] convertToXyz(double[] parameters);

    // <summary>
    // Gets the mask of the color space family.
    // </summary>
    @Override
    public int getBitMask() {
        return 0xf0;
    }

    // <summary>
    // Gets the base PDF object of the color space.
    // </summary>
    @Override
    public PdfObject getPdfObject() {
        return array;
    }

    public PdfDictionary2 getParameters() {
        // This expects the parameter dictionary at index 1 of the array, as in [/CalRGB <<...>>].
        return array.get(1).asDictionary();
    }

    protected double[] getWhitePoint() {
        if (whitePointCache == null) {
            double[] whitePoint = new double[3];

            // WhitePoint has no fallback, unlike BlackPoint. Each entry fills one slot of a
            // 3-element array: more than three entries throw ArrayIndexOutOfBoundsException, and
            // fewer leave the rest at 0. A non-PdfNumber entry fails the cast with
            // ClassCastException.
            PdfObjectList whitePointArray = getParameters().get("WhitePoint").asArray();
            int i = 0;
            for (PdfObject component : whitePointArray) {
                whitePoint[i++] = ((PdfNumber) component).doubleValue();
            }

            whitePointCache = whitePoint;
        }
        return whitePointCache;
    }


    protected double[] getBlackPoint() {
        if (blackPointCache == null) {
            double[] blackPoint = new double[3];
            // BlackPoint is optional and defaults to (0, 0, 0). Its entries follow the same slot
            // rules as WhitePoint.
            if (getParameters().containsKey("BlackPoint")) {
                PdfObjectList blackPointArray = getParameters().get("BlackPoint").asArray();
                int i = 0;
                for (PdfObject component : blackPointArray) {
                    blackPoint[i++] = ((PdfNumber) component).doubleValue();
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    blackPoint[i] = 0;
                }
            }
            blackPointCache = blackPoint;
        }
        return blackPointCache;
    }
}
