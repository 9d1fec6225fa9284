/*
 * Builds two arrays of GlyphPathCollection from nested coordinate arrays, one collection per row,
 * reading each row as consecutive x,y pairs; the first set stores FontPoint points and the second
 * DoublePoint points.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontCurveSet implements FontSource2 {
    private GlyphPathCollection[] firstCurves;
    private GlyphPathCollection[] secondCurves;

    public FontCurveSet(double[][] first, double[][] second) {
        firstCurves = new GlyphPathCollection[first.length];
        secondCurves = new GlyphPathCollection[second.length];

        for (int i = 0; i < first.length; i++) {
            firstCurves[i] = new GlyphPathCollection();
            for (int j = 0; j < first[i].length; j++) {
                // j is advanced inside the call to take the y value, so the row [0,10,5,20] gives
                // points (0,10) and (5,20); rows need an even length.
                firstCurves[i].addPoint(new FontPoint(first[i][j], first[i][++j]));
            }
        }

        for (int i = 0; i < second.length; i++) {
            secondCurves[i] = new GlyphPathCollection();
            for (int j = 0; j < second[i].length; j++) {
                secondCurves[i].addPoint(new DoublePoint(second[i][j], second[i][++j]));
            }
        }
    }
}
