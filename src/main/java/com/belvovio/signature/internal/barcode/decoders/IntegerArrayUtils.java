/*
 * Turns Integer arrays into strings by casting each value to a char, and copies inclusive index
 * ranges. An empty source, a negative start, or a last below start returns an empty result.
 * Indices past the end of the array are not checked and raise an index exception.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.StringHelper;

class IntegerArrayUtils {

    public static String integersToString(Integer[] integers) {
        return prefixToString(integers, integers.length);
    }

    /**
     * Both ends are inclusive; for example, start 2 and last 4 copy three elements.
     */
    public static Integer[] copyRange(Integer[] src, int start, int last) {
        Integer[] outputValues = new Integer[0];

        if (src.length <= 0) {
            return outputValues;
        }

        if (start < 0) {
            return outputValues;
        }

        int length = last - start + 1;
        if (length <= 0) {
            return outputValues;
        }

        outputValues = new Integer[length];
        int destIndex = 0;
        for (int srcIndex = start; srcIndex <= last; srcIndex++) {
            outputValues[destIndex] = src[srcIndex];
            destIndex++;
        }

        return outputValues;
    }

    public static String rangeToString(Integer[] src, int start, int last) {
        String outputValue = "";

        if (src.length <= 0) {
            return outputValue;
        }

        if (start < 0) {
            return outputValue;
        }

        int length = last - start + 1;
        if (length <= 0) {
            return outputValue;
        }

        char[] outputCharsTemp = new char[length];
        int destIndex = 0;
        for (int srcIndex = start; srcIndex <= last; srcIndex++) {
            // The cast keeps only the low 16 bits of each value, and a null element throws when
            // intValue is called on it.
            outputCharsTemp[destIndex] = (char) src[srcIndex].intValue();
            destIndex++;
        }

        outputValue = StringHelper.fromChars(outputCharsTemp);
        return outputValue;
    }

    /**
     * The length must not exceed src.length; a length of 0 on a non-empty array gives an empty
     * string.
     */
    public static String prefixToString(Integer[] src, int length) {
        String outputValue = "";
        if (src.length <= 0) {
            return outputValue;
        }

        char[] outputCharsTemp = new char[length];

        for (int srcIndex = 0; srcIndex < outputCharsTemp.length; srcIndex++) {
            outputCharsTemp[srcIndex] = (char) src[srcIndex].intValue();
        }

        outputValue = StringHelper.fromChars(outputCharsTemp);
        return outputValue;
    }
}
