/*
 * Finds the argument value at which DateValueFunctions.evaluate, fed the stored dates, rate,
 * period settings and basis, equals the stored target. It does this by Newton iteration from the
 * inherited solver. evaluate gives the residual, derivative estimates its slope numerically, and
 * solveRoot runs the solver and wraps the outcome as a cell value. Every input except the unknown
 * value is fixed at construction.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

class DateValueSolver extends NewtonSolver {
    private DateTime startDate;
    private DateTime endDate;
    private DateTime pivotDate;
    private DateTime limitDate;
    private double rate;
    private int periodType;
    private int periodCount;
    private int basis;
    private double target;
    private double step;

    public DateValueSolver(DateTime startDate, DateTime endDate, DateTime pivotDate, DateTime limitDate, double rate, double target, int periodType, int periodCount, int basis, double step) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.pivotDate = pivotDate;
        this.limitDate = limitDate;
        this.rate = rate;
        this.target = target;
        this.periodType = periodType;
        this.periodCount = periodCount;
        this.basis = basis;
        this.step = step;
    }

    @Override
    protected boolean checkStart(double value, double tolerance) {
        // A starting guess is accepted as it stands when its residual is already inside the
        // tolerance.
        return Math.abs(this.evaluate(value)) < tolerance;
    }

    @Override
    protected boolean isConverged(double value, double tolerance) {
        return true;
    }

    @Override
    public double derivative(double value) {
        // Central difference over the step on both sides: with step 0.001, the two residuals are
        // taken at value ±0.001 and their difference is divided by 0.002.
        return (this.evaluate(value + this.step) - this.evaluate(value - this.step)) / (2.0D * this.step);
    }

    @Override
    public double evaluate(double value) {
        // The residual is zero when the function result equals target, so the root the solver
        // finds is the argument that produces target.
        return this.target - DateValueFunctions.evaluate(this.startDate, this.endDate, this.pivotDate, this.limitDate, this.rate, value, this.periodType, this.periodCount, this.basis);
    }

    CellValue solveRoot(double guess) {
        // Runs the solver from guess with tolerance 1.0E-5 and 20 as its count argument, then
        // returns the found root as a number, or the convergence error when solve reports failure.
        return this.solve(guess, 1.0E-5D, 20) ? new NumberCellValue(this.root) : ErrorValue.CONVERGENCE_ERROR;
    }
}
