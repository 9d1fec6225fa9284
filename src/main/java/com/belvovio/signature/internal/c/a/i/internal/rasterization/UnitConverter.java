/*
 * Computes conversion factors between numbered units. getUnitFactor returns one fixed factor per
 * code from fillUnitFactor. convertUnits asks fillMetricFactor for each side's factor and metric
 * flag, then combines them, applying 39.3701 or 0.0254 when crossing between metric and non-metric
 * codes. Both helpers report through one-element arrays used as output parameters, and both leave
 * 1.0 for codes they do not list. Code 21, as the unit in getUnitFactor or as the target in
 * convertUnits, returns 1.0 at once.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterization;

public final class UnitConverter {
    public static double getUnitFactor(int unit) {
        // Code 21 returns before the table lookup; it would also yield 1.0 through the default
        // branch.
        if (unit == 21) {
            return 1.0d;
        }
        // The one-element array acts as an output parameter for fillUnitFactor.
        double[] result = new double[]{1.0d};
        fillUnitFactor(unit, result);
        return result[0];
    }

    private static void fillUnitFactor(int unitBefore, double[] result) {
        // Reset to 1.0 first, so codes with no case, such as 20 or negative values, return 1.0.
        result[0] = 1.0d;
        switch (unitBefore) {
            case 0:
                result[0] = 3.527777777777778E-7d;
                return;
            case 1:
                result[0] = 0.00035277777777777776d;
                return;
            case 2:
                result[0] = 0.035277777777777776d;
                return;
            case 3:
                result[0] = 0.35277777777777775d;
                return;
            case 4:
                result[0] = 352.77777777777777d;
                return;
            case 5:
                result[0] = 352777.77777777775d;
                return;
            case 6:
                result[0] = 3527777.7777777775d;
                return;
            case 7:
                result[0] = 0.0035277777777777772d;
                return;
            case 8:
                result[0] = 3.527777777777778E-5d;
                return;
            case 9:
                result[0] = 3.5277777777777775E-6d;
                return;
            case 10:
                result[0] = 3.527777777777778E-13d;
                return;
            case 11:
                result[0] = 2.3581402257872846E7d;
                return;
            case 12:
                result[0] = 3.7288760639041275E10d;
                return;
            case 13:
                result[0] = 1.1432666097733992E12d;
                return;
            case 14:
                result[0] = 2.1920594837261502E-7d;
                return;
            case 15:
                result[0] = 3.8580246913580245E-4d;
                return;
            case 16:
                result[0] = 0.0011574074074074073d;
                return;
            case 17:
                result[0] = 0.013888888888888888d;
                return;
            case 18:
                result[0] = 13.888888888888888d;
                return;
            case 19:
                result[0] = 13888.888888888889d;
                return;
            default:
                return;
        }
    }

    public static double convertUnits(int unitBefore, int unitAfter) {
        // Any source converted to code 21 gives 1.0, whatever unitBefore is.
        if (unitAfter == 21) {
            return 1.0d;
        }
        if (unitBefore == unitAfter) {
            return 1.0d;
        }
        boolean[] metric = new boolean[]{false};
        double[] factor = new double[]{0.0d};
        // Codes with no case in fillMetricFactor, such as 17, 20, 21 or unknown values, come back
        // non-metric with factor 1.0.
        fillMetricFactor(unitBefore, metric, factor);
        boolean metricBefore = metric[0];
        double factorBefore = factor[0];
        boolean[] metric2 = new boolean[]{false};
        double[] factor2 = new double[]{0.0d};
        fillMetricFactor(unitAfter, metric2, factor2);
        boolean metricAfter = metric2[0];
        double factorAfter = factor2[0];
        // Metric to non-metric: for example, convertUnits(1, 16) gives 1.0 * 39.3701 / 12.0, about
        // 3.2808.
        if (metricBefore && !metricAfter) {
            return (factorBefore * 39.3701d) / factorAfter;
        }
        // Both metric or both non-metric give a plain ratio: convertUnits(0, 3) gives 1000.0 /
        // 0.001 = 1.0E6, and convertUnits(14, 16) gives 63360.0 / 12.0 = 5280.0.
        if (metricBefore || !metricAfter) {
            return factorBefore / factorAfter;
        }
        // Only non-metric to metric remains: convertUnits(16, 1) gives 0.0254 * 12.0 / 1.0 =
        // 0.3048. The two crossing constants multiply to about 1.0000005, so a round trip does not
        // return exactly 1.
        return (0.0254d * factorBefore) / factorAfter;
    }

    // Writes whether the unit is metric and its factor into the one-element arrays
    private static void fillMetricFactor(int unit, boolean[] metric, double[] factor) {
        // Starts as non-metric with factor 1.0, which is also what the default branch returns.
        metric[0] = false;
        factor[0] = 1.0d;
        switch (unit) {
            case 0:
                factor[0] = 1000.0d;
                metric[0] = true;
                return;
            // The factor 1.0 for code 1 comes from the reset above; only the metric flag changes.
            case 1:
                metric[0] = true;
                return;
            case 2:
                metric[0] = true;
                factor[0] = 0.01d;
                return;
            case 3:
                metric[0] = true;
                factor[0] = 0.001d;
                return;
            case 4:
                metric[0] = true;
                factor[0] = 1.0E-6d;
                return;
            case 5:
                metric[0] = true;
                factor[0] = 1.0E-9d;
                return;
            case 6:
                metric[0] = true;
                factor[0] = 1.0E-10d;
                return;
            case 7:
                metric[0] = true;
                factor[0] = 0.1d;
                return;
            case 8:
                metric[0] = true;
                factor[0] = 10.0d;
                return;
            case 9:
                metric[0] = true;
                factor[0] = 100.0d;
                return;
            case 10:
                factor[0] = 1.0E9d;
                metric[0] = true;
                return;
            case 11:
                factor[0] = 1.496E11d;
                metric[0] = true;
                return;
            case 12:
                factor[0] = 9.4607E15d;
                metric[0] = true;
                return;
            case 13:
                factor[0] = 3.0857E16d;
                metric[0] = true;
                return;
            case 14:
                factor[0] = 63360.0d;
                return;
            case 15:
                factor[0] = 36.0d;
                return;
            case 16:
                factor[0] = 12.0d;
                return;
            case 18:
                factor[0] = 0.001d;
                return;
            case 19:
                factor[0] = 1.0E-6d;
                return;
            default:
                return;
        }
    }

    private UnitConverter() {
    }
}
