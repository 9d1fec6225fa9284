package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.SingleComponentColor2;

// <summary>
// Device luminance based color space. The <c>Gray</c> color space specifies
// monochrome intensity values in the range [0..1] with 0 indicating black.
// </summary>
public class GrayColorSpace extends BaseColorSpace {
    // <summary>
    // Convert to RGB.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToRgb(double[] input, double[] output) {
        // input has one component: gray
        // output has 3 decoded components: RGB
        output[0] = input[0];
        // The single gray value fills all three channels, e.g. 0.4 becomes (0.4, 0.4, 0.4).
        output[1] = input[0];
        output[2] = input[0];
    }

    // <summary>
    // Convert to RGB.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToRgb(int[] input, byte[] output) {
        // The cast keeps only the low 8 bits, so 255 becomes -1 as a signed byte and 256 becomes
        // 0.
        output[0] = (byte) input[0];
        output[1] = (byte) input[0];
        output[2] = (byte) input[0];
    }

    // <summary>
    // Convert the decoded value to a single bit: 0 below 0.01, otherwise 1.
    // </summary>
    // <param name="input">The decoded value.</param>
    // <param name="output">The bit value.</param>
    @Override
    public void convertToBit(double[] input, byte[] output) {
        // The threshold is 0.01 inclusive for 1: 0.005 gives 0 and 0.01 gives 1.
        if (input[0] < 0.01) {
            output[0] = 0;
        } else {
            output[0] = 1;
        }
    }

    // <summary>
    // Convert to gray.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToGray(double[] input, double[] output) {
        output[0] = input[0];
    }

    @Override
    public void convertToIndexed(int[] input, byte[] output) {
        output[0] = (byte) input[0];
    }

    // <summary>
    // Gets the mask of the color space family.
    // </summary>
    @Override
    public int getBitMask() {
        // 0xf is 1|2|4|8, so it covers DEVICE_GRAY, DEVICE_RGB and DEVICE_CMYK.
        return 0xf;
    }

    // <summary>
    // Gets the color space type (see <see cref="ColorSpaceType"/>).
    // </summary>
    @Override
    public int getSampleCount() {
        // Despite the name, the value 1 equals ColorSpaceType.DEVICE_GRAY.
        return 1;
    }

    // <summary>
    // Gets the number of colour components required by this color space.
    // </summary>
    // <value>The component count.</value>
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
        return new SingleComponentColor2();
    }

    // <summary>
    // Gets the base PDF object of the color space.
    // </summary>
    @Override
    public PdfObject getPdfObject() {
        return getColorSpace();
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
        // The base check runs first. The loop below does not reject an empty array, so only the
        // base check can refuse one.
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

}
