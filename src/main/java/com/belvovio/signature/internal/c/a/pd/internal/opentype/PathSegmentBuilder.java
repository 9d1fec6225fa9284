package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class PathSegmentBuilder {
    private boolean inSubpath = false;

    public boolean isInSubpath() {
        return this.inSubpath;
    }

    private double[][] firstSegments;

    public double[][] getSecondSegments() {
        return secondSegments;
    }

    private double[][] secondSegments;

    public double[][] getFirstSegments() {
        return firstSegments;
    }

    private int firstCount;
    private int secondCount;
    private int index;

    public void beginSubpath() {
        inSubpath = true;
        firstSegments = (double[][]) null;
        secondSegments = (double[][]) null;
    }

    public void endSubpath() {
        inSubpath = false;
    }

    public void addValue(double value) {
        double val = value;
        if (firstSegments == null) {
            firstCount = (int) val;
            firstSegments = new double[firstCount][];
        } else if (firstCount > 0) {
            firstSegments[ArrayHelper.box(firstSegments, 1, true).getLength() - firstCount][index] =
                    MathHelper.abs(val);
            // a negative value closes the current segment
            if (val < 0) {
                firstCount--;
                index = 0;
            }
        } else if (secondSegments == null) {
            secondCount = (int) val;
            secondSegments = new double[secondCount][];
        } else if (secondCount > 0) {
            secondSegments[ArrayHelper.box(secondSegments, 1, true).getLength() - secondCount][index] =
                    MathHelper.abs(val);
            if (val < 0) {
                secondCount--;
                index = 0;
            }
        }
    }
}
