/*
 * Fits a least-squares line to accumulated (x, y) pairs and returns one of three results, chosen
 * by function id: the predicted y at a target x, the intercept, or the slope. Callers feed points
 * through createPoint or createPointAt, which only update the running sums and count. createEmpty
 * then turns the sums into the result.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.CellsException;

class ForecastAlgorithm extends AnchorFactory {
    private final EvalContext context;
    private final int functionId;
    private final CellValue target;
    /**
     * These running sums are shared by both feeders. count is the total weight, not the number of
     * calls.
     */
    private double sumX = 0.0D;
    private double sumY = 0.0D;
    private double sumXY = 0.0D;
    private double sumXX = 0.0D;
    private int count = 0;

    ForecastAlgorithm(int funcId, EvalContext ctx, CellValue x) {
        this.functionId = funcId;
        this.context = ctx;
        this.target = x;
    }

    /**
     * Takes y before x.
     */
    @Override
    public CellValue createPoint(double y, double x) {
        ++this.count;
        this.sumY += y;
        this.sumX += x;
        this.sumXY += y * x;
        this.sumXX += x * x;
        return null;
    }

    @Override
    public CellValue createPointAt(double y, double x, int weight) {
        this.count += weight;
        this.sumY += y * (double)weight;
        this.sumXY += y * (double)weight * x;
        this.sumX += x * (double)weight;
        this.sumXX += x * (double)weight * x;
        return null;
    }

    @Override
    public CellValue createEmpty() {
        // With points (1,2), (2,4), (3,6): count 3, sumX 6, sumY 12, sumXY 28, sumXX 14, so the
        // denominator is 42-36=6, the slope is (84-72)/6=2 and the intercept is 4-2*2=0. The
        // denominator is zero when no points were fed or every x is equal.
        double denominator = this.sumXX * (double)this.count - this.sumX * this.sumX;
        if(denominator == 0.0D) {
            return ErrorValue.DIV_ZERO;
        }
        double slope = (this.sumXY * (double)this.count - this.sumX * this.sumY) / denominator;
        switch(this.functionId) {
            case 309:
            case 556:
                {
                    double intercept = this.sumY / (double)this.count - slope * this.sumX / (double)this.count;
                    double[] knownX = new double[1];
                    // Converts the stored target cell to a single number. Any conversion error
                    // becomes the result.
                    ErrorValue error = CellRangeFactory.toNumbers(new CellValue[]{this.target}, this.context, 0, knownX, 7);
                    if(error != null) {
                        return error;
                    }
                    return CellRangeFactory.fromDouble(intercept + slope * knownX[0]);
                }
            case 311:
                return CellRangeFactory.fromDouble(this.sumY / (double)this.count - slope * this.sumX / (double)this.count);
            case 315:
                return CellRangeFactory.fromDouble(slope);
            default:
                throw new CellsException(7, "Invalid function in FORECAST algorithm.");
        }
    }

    @Override
    public CellValue createUnit() {
        return ErrorValue.DIV_ZERO;
    }
}
