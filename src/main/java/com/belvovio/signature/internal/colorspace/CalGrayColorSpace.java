package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.GrayColor;

// <summary>
// Device independent luminance based color space. The <c>CalGray</c> color space
// specifies monochrome intensity values in the range [0..1] with 0 indicating black.
// </summary>
public class CalGrayColorSpace extends CalibratedColorSpace {
    // <summary>
    // Initializes a new instance of the <see cref="CalGrayColorSpace"/> class.
    // </summary>
    public CalGrayColorSpace(PdfObjectList array) {
        super(array);

    }

    // <summary>
    // Initializes a new instance of the <see cref="CalGrayColorSpace"/> class.
    // </summary>
    public CalGrayColorSpace(PdfObjectList array, PdfName2 colorSpace) {
        this(array);

        this.colorSpace = colorSpace;
    }

    // <summary>
    // Converts the parameters of the color space to XYZ.
    // </summary>
    // <param name="parameters">The parameters, depending on the type of the calibrated color space.</param>
    // <returns>A double array with 3 elements for X, Y, and Z.</returns>
    @Override
    public double[] convertToXyz(double[] parameters) {
        // Null or empty parameters throw ArgumentException3. Only parameters[0] is read.
        if (parameters != null && parameters.length != 0) {
            double A = parameters[0];
            // Each white point component is scaled by A^Gamma. For example, white point (0.9505,
            // 1.0, 1.089), Gamma 2.2 and A 0.5 give 0.5^2.2 ≈ 0.2176, so XYZ ≈ (0.2069, 0.2176,
            // 0.2370).
            double X =
                    getWhitePoint()[0] * java.lang.Math.pow(A, getGammaValue());
            double Y =
                    getWhitePoint()[1] * java.lang.Math.pow(A, getGammaValue());
            double Z =
                    getWhitePoint()[2] * java.lang.Math.pow(A, getGammaValue());
            return new double[] {X, Y, Z};
        } else {
            throw new ArgumentException3("parameters");
        }
    }

    // <summary>
    // Convert to RGB by converting to the CIE XYZ color space and then to the
    // sRGB_IEC61966-2-1_black_scaled.icc color space.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToRgb(double[] input, double[] output) {
        // input has 1 component: gray
        // output has 3 decoded components: RGB
        double[] parameters = new double[3];
        // The gray value is copied into three slots, but convertToXyz in this class reads only the
        // first.
        parameters[0] = input[0];
        parameters[1] = input[0];
        parameters[2] = input[0];

        toRgbScaled(parameters, output);
    }

    // <summary>
    // Convert to RGB.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToRgb(int[] input, byte[] output) {
        throw new NotImplementedException();
    }

    // <summary>
    // Gets the color space type (see <see cref="ColorSpaceType"/>).
    // </summary>
    @Override
    public int getSampleCount() {
        // 1 << 4 is 16, which equals ColorSpaceType.CAL_GRAY.
        return 1 << 4;
    }

    // <summary>
    // Gets the number of colour components required by this color space.
    // </summary>
    @Override
    public int getComponentCount() {
        return 1;
    }

    // <summary>
    // Creates the matching color function.
    // </summary>
    // <returns></returns>
    @Override
    public Color2 createFunction() {
        return new GrayColor();
    }

    // <summary>
    // Determines whether the specified value is valid.
    // </summary>
    // <param name="value">The value.</param>
    // <returns>
    // <c>true</c> if the specified value is valid; otherwise, <c>false</c>.
    // </returns>
    @Override
    protected boolean isValid(double[] value) {
        // Components outside [0, 1] are rejected after the base check.
        if (!super.isValid(value)) {
            return false;
        }
        for (double v : value) {
            if (v < 0.0 || v > 1.0) {
                return false;
            }
        }
        return true;
    }

    // <summary>
    // Gets the Gamma parameter, 1 if it is absent.
    // </summary>
    protected double getGammaValue() {
        // Gamma is read from the dictionary on every call and not cached. Without it the value is
        // 1.0, so X, Y and Z scale linearly with A.
        if (getParameters().containsKey("Gamma")) {

            return getParameters().get("Gamma").asNumber().doubleValue();
        } else {
            return 1.0;
        }
    }
}
