/*
 * Fits and samples a polynomial trendline for chart series data. computeYRange solves
 * least-squares coefficients, optionally with a fixed intercept, and stores them with the
 * R-squared value. The constructor evaluates the stored coefficients at each series point and
 * records each result in a child AdjustmentState.
 */
package com.belvovio.signature.internal.slides;

class PolynomialTrendline extends ChartContext {
    PolynomialTrendline(ErrorBarSeries ch, BaseSeriesLayout layout) {
        super(ch, layout);
        this.markLayoutValid();

        for (int i = 0; i < this.getSeriesData().points.size(); ++i) {
            AdjustmentState sp = new AdjustmentState();
            this.addChild(sp);
            this.items.addItem(sp);

            double newval = 0;
            // Coefficients are ordered highest power first: entry j multiplies x^(n-1-j), so [2,
            // 3, 1] at x = 2 gives 2*4 + 3*2 + 1 = 15.
            for (int j = 0; j < this.getCoefficients().length; ++j) {
                newval += this.getCoefficients()[j]
                        * com.belvovio.signature.internal.slides.ms.System.MathUtil.pow(this.getSeriesData().points.get_Item(i).getXValue(), (this.getCoefficients().length - 1.0) - j);
            }

            sp.setSecondary(newval);
            sp.setPrimary(this.getSeriesData().points.get_Item(i).getXValue());
            // Smooth groups shift the primary coordinate by half a unit, so x = 3 becomes 3.5.
            if (this.getSeriesData().getChartGroup().errorBars.getValue().isSmooth()) {
                sp.setPrimary(sp.getPrimary() + 0.5);
            }
        }
    }

    @Override
    protected void computeYRange(double[] xPoints, double[] yPoints) {
        // The order is read as an unsigned byte (0–255) and then capped at one less than the point
        // count, so order 4 with 3 points becomes 2.
        int order = this.getErrorBarSeries().getTrendline().getOrder() & 0xff;

        double[][] pointMatrix = new double[xPoints.length][];
        double[][] identityMatrix = null;

        if (order > xPoints.length - 1) {
            order = xPoints.length - 1;
        }

        // Row i holds x, x^2, ..., x^order; with x = 3 and order 3 the row is [3, 9, 27]. Order 0
        // leaves every row empty.
        for (int i = 0; i < xPoints.length; i++) {
            pointMatrix[i] = new double[order];
            if (order > 0) {
                pointMatrix[i][0] = xPoints[i];
            }
            for (int j = 1; j < order; j++) {
                pointMatrix[i][j] = xPoints[i] * pointMatrix[i][j - 1];
            }
        }

        double[][] tmp;
        // With a fixed intercept, the caller's yPoints array is shifted in place before fitting,
        // so the caller sees the changed values.
        if (this.hasIntercept()) {
            /// subtract points
            for (int i = 0; i < yPoints.length; i++) {
                yPoints[i] -= this.getIntercept();
            }

            tmp = LeastSquares.fitWithoutIntercept(yPoints, pointMatrix);
        } else {
            tmp = LeastSquares.fit(yPoints, pointMatrix);
        }

        double[] a = new double[tmp[0].length];
        for (int i = 0; i < a.length; i++) {
            a[i] = tmp[0][i];
            // The last coefficient is the constant term, and it is replaced by the fixed intercept
            // when one is set.
            if (i == a.length - 1 && this.hasIntercept()) {
                a[i] = this.getIntercept();
            }
        }

        this.setRSquared(tmp[2][0]);
        this.setCoefficients(a);
    }

}
