/*
 * Finds the largest or smallest double in a list or array with one linear scan, and can report
 * where it first occurs through a one-element int array. The overloads that take a position array
 * do the scanning; the two list-only overloads wrap them with a scratch array and drop the index.
 * Null or empty input gives the matching infinity and index -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mathutil;

import java.util.List;

public class DoubleExtrema {
    /**
     * Writes the index into maxPos[0] even for empty input, so maxPos needs at least one slot.
     */
    public static double max(List<Double> arr, int[] maxPos) {
        if (arr == null || arr.size() == 0) {
            maxPos[0] = -1;
            return Double.NEGATIVE_INFINITY;
        }
        // The index stays -1 if no element beats negative infinity, for example when every element
        // is NaN or negative infinity.
        maxPos[0] = -1;
        double maxValue = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < arr.size(); i++) {
            // The strict comparison keeps the first of equal maxima: for [3, 7, 7] the result is 7
            // at index 1.
            if (arr.get(i) > maxValue) {
                maxValue = arr.get(i);
                maxPos[0] = i;
            }
        }
        return maxValue;
    }

    public static double max(double[] arr, int[] maxPos) {
        if (arr == null || arr.length == 0) {
            maxPos[0] = -1;
            return Double.NEGATIVE_INFINITY;
        }
        maxPos[0] = -1;
        double maxValue = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > maxValue) {
                maxValue = arr[i];
                maxPos[0] = i;
            }
        }
        return maxValue;
    }

    /**
     * The position written into the scratch array is thrown away.
     */
    public static double max(List<Double> arr) {
        int[] med = new int[]{0};
        double res = DoubleExtrema.max(arr, med);
        return res;
    }

    public static double min(List<Double> arr) {
        int[] med = new int[]{0};
        double res = DoubleExtrema.min(arr, med);
        return res;
    }

    public static double min(List<Double> arr, int[] minPos) {
        if (arr == null || arr.size() == 0) {
            minPos[0] = -1;
            return Double.POSITIVE_INFINITY;
        }
        minPos[0] = -1;
        double minValue = Double.POSITIVE_INFINITY;
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i) < minValue) {
                minValue = arr.get(i);
                minPos[0] = i;
            }
        }
        return minValue;
    }

    public static double min(double[] arr, int[] minPos) {
        if (arr == null || arr.length == 0) {
            minPos[0] = -1;
            return Double.POSITIVE_INFINITY;
        }
        minPos[0] = -1;
        double minValue = Double.POSITIVE_INFINITY;
        for (int i = 0; i < arr.length; i++) {
            // The strict test keeps the first minimum: for [2, 1, 1] the result is 1 at index 1.
            if (arr[i] < minValue) {
                minValue = arr[i];
                minPos[0] = i;
            }
        }
        return minValue;
    }
}
