package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.RgbColor;

// <summary>
// Device independent color space that represents colors in red-green-blue components.
// </summary>
public class CalRgbColorSpace extends CalibratedColorSpace {
    /**
     * Both arrays are built on first use and then reused without rereading the dictionary.
     */
    private double[] gamma;
    private double[] matrix;

    // <summary>
    // Initializes a new instance of the <see cref="CalRgbColorSpace"/> class.
    // </summary>
    // <param name="array">The PDF array.</param>
    public CalRgbColorSpace(PdfObjectList array) {
        super(array);
    }

    // <summary>
    // Initializes a new instance of the <see cref="CalRgbColorSpace"/> class.
    // </summary>
    // <param name="array">The PDF array.</param>
    // <param name="colorSpace">The color space of the array.</param>
    public CalRgbColorSpace(PdfObjectList array, PdfName2 colorSpace) {
        this(array);

        this.colorSpace = colorSpace;
    }

    // <summary>
    // Convert to RGB by copying the input values.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToRgb(double[] input, double[] output) {
        // The values pass through unchanged, with no calibration applied. The output must be at
        // least as long as the input.
        System.arraycopy(input, 0, output, 0, input.length);
    }

    // <summary>
    // Convert to RGB by copying each input value as a byte.
    // </summary>
    @Override
    public void convertToRgb(int[] input, byte[] output) {
        // Each int keeps only its low 8 bits when cast, e.g. 300 becomes 44.
        for (int idx = 0; idx < input.length; idx++) {
            output[idx] = (byte) input[idx];
        }
    }

    // <summary>
    // Gets the color space type (see <see cref="ColorSpaceType"/>).
    // </summary>
    @Override
    public int getSampleCount() {
        // 1 << 5 is 32, which equals ColorSpaceType.CAL_RGB.
        return 1 << 5;
    }

    // <summary>
    // Gets the number of colour components required by this color space.
    // </summary>
    @Override
    public int getComponentCount() {
        return 3;
    }

    // <summary>
    // Creates the matching color function.
    // </summary>
    // <returns></returns>
    @Override
    public Color2 createFunction() {
        return new RgbColor();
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

    @Override
    public double[] convertToXyz(double[] parameters) {
        // At least three parameters are required. Fewer throw ArrayIndexOutOfBoundsException.
        double A = parameters[0];
        double B = parameters[1];
        double C = parameters[2];

        // Indices 0, 3 and 6 feed X, indices 1, 4 and 7 feed Y, and indices 2, 5 and 8 feed Z, so
        // the nine entries are read in column groups.
        double a = getMatrix()[0];
        double d = getMatrix()[3];
        double g = getMatrix()[6];
        double b = getMatrix()[1];
        double e = getMatrix()[4];
        double h = getMatrix()[7];
        double c = getMatrix()[2];
        double f = getMatrix()[5];
        double i = getMatrix()[8];

        double G = java.lang.Math.pow(A, getGamma()[0]);
        double H = java.lang.Math.pow(B, getGamma()[1]);
        double I = java.lang.Math.pow(C, getGamma()[2]);

        // Each sum is the matching XYZ component. For example, with the identity matrix, gamma 1
        // and input (0.5, 0.5, 0.5), the result is (0.5, 0.5, 0.5).
        double X = a * G + d * H + g * I;
        double Y = b * G + e * H + h * I;
        double Z = c * G + f * H + i * I;

        return new double[] {X, Y, Z};
    }

    public double[] getMatrix() {
        if (matrix == null) {
            // The identity matrix is used when Matrix is absent. Entries are copied by position,
            // so fewer than nine keep the identity values for the rest, and more than nine throw
            // ArrayIndexOutOfBoundsException.
            matrix = new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1};

            if (getParameters().containsKey("Matrix")) {
                PdfObjectList matrixArray = getParameters().get("Matrix").asArray();
                for (int i = 0; i < matrixArray.size(); i++) {
                    matrix[i] = matrixArray.get(i).asNumber().doubleValue();
                }
            }
        }
        return matrix;
    }

    public double[] getGamma() {
        if (gamma == null) {

            // Each channel's gamma defaults to 1. Entries are copied by position, and more than
            // three throw ArrayIndexOutOfBoundsException.
            gamma = new double[] {1, 1, 1};
            if (getParameters().containsKey("Gamma")) {
                PdfObjectList gammaArray = getParameters().get("Gamma").asArray();
                for (int i = 0; i < gammaArray.size(); i++) {
                    gamma[i] = gammaArray.get(i).asNumber().doubleValue();
                }
            }
        }
        return gamma;
    }
}
