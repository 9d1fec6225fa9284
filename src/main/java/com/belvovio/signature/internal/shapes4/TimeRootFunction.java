/*
 * Finds the x at which SolarCalculator.altitude, with every other input held fixed, equals a
 * target value, using the inherited Newton solver. evaluate returns the altitude minus the target,
 * so a root of it is the answer. solveTime builds one instance, calls solve from the given initial
 * guess, and wraps the root in a NumberCellValue. If solve reports failure, solveTime returns
 * ErrorValue.NUM.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Function whose root is searched by the Newton solver: the calculated value minus the target value.
 */
class TimeRootFunction extends NewtonSolver {
    private DateTime startTime;
    private DateTime endTime;
    private double latitude;
    private int dayOfMonth;
    private int month;
    private int hour;
    private double targetValue;
    private double step;

    public TimeRootFunction(DateTime startTime, DateTime endTime, double latitude, double zenith, int day, int month, int hour, double step) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.latitude = latitude;
        this.dayOfMonth = day;
        this.month = month;
        this.hour = hour;
        // The zenith argument becomes the target that evaluate subtracts.
        this.targetValue = zenith;
        this.step = step;
    }

    @Override
    protected boolean checkStart(double var, double prec) {
        // Both the start check and the convergence check accept x once |f(x)| falls below prec.
        return Math.abs(evaluate(var)) < prec;
    }

    @Override
    protected boolean isConverged(double var, double prec) {
        return Math.abs(evaluate(var)) < prec;
    }

    @Override
    public double derivative(double x) {
        // Estimates the slope by a central difference over ±step. For example, with step 0.01 at x
        // = 2, it evaluates at 1.99 and 2.01 and divides the difference by 0.02.
        return (evaluate(x + step) - evaluate(x - step)) / (2 * step);
    }

    @Override
    public double evaluate(double x) {
        return SolarCalculator.altitude(startTime, endTime, latitude, x, dayOfMonth, month, hour) - targetValue;
    }

    static CellValue solveTime(DateTime startTime, DateTime endTime, double latitude, double target, int day, int month, int hour, double varStep, double initialGuess) {
        final double AccurScale = 1.0E-7;

        TimeRootFunction instance = new TimeRootFunction(startTime, endTime, latitude, target, day, month, hour, varStep);
        if (instance.solve(initialGuess, AccurScale, 20)) {
            return new NumberCellValue(instance.root);
        }
        return ErrorValue.NUM;
    }
}
