/*
 * Base for color transforms; mapAll applies map to each element in place and returns the same
 * array, or null for null input.
 */
package com.belvovio.signature.internal.shapes4;

abstract class ColorMapper {
    public abstract Color map(Color color);

    public Color[] mapAll(Color[] colorArr) {
        if (colorArr == null) {
            return null;
        }
        for (int i = 0; i < colorArr.length; i++) {
            colorArr[i] = map(colorArr[i]);
        }
        return colorArr;
    }
}
