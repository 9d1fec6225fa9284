/*
 * Computes normal-distribution values: the inverse cumulative function through piecewise rational
 * approximations, and the cumulative function and density through piecewise polynomial series.
 * inverseNormal and cumulativeOrDensity rescale with a mean and deviation and delegate to the
 * standard-normal routines. errorFunction picks a series by the size of its argument and evaluates
 * it with evaluatePolynomial.
 */
package com.belvovio.signature.internal.shapes4;

class NormalDistribution
{
    
    /**
     * Inside 0.075..0.925 it uses a ratio of polynomials in 0.180625 - q², where q = probability -
     * 0.5 and 0.180625 = 0.425². Outside that range it works on the smaller tail probability r
     * through u = sqrt(-ln r), with separate fits for u ≤ 5 and u > 5, then restores the sign from
     * q. For example, 0.975 gives q = 0.475, r = 0.025, u ≈ 1.92 and a result of about 1.96.
     * Probability 0 or 1 makes u infinite and the result NaN.
     */
    public static double inverseStandardNormal(double probability)
    {
        double result = 0.0;
        double resultProbability = probability - 0.5;
        if (Math.abs(resultProbability) <= 0.425)
        {
            double r = 0.180625 - resultProbability * resultProbability;
            double w = ((((((((r *
                                      2509.0809287301226727) + 33430.575583588128105) *
                    r + 67265.770927008700853) * r + 45921.953931549871457) *
                    r + 13731.693765509461125) * r + 1971.5909503065514427) *
                    r + 133.14166789178437745) * r + 3.387132872796366608);
            double v = ((((((((r *
                                    5226.495278852854561) + 28729.085735721942674) *
                    r + 39307.89580009271061) * r + 21213.794301586595867) *
                    r + 5394.1960214247511077) * r + 687.1870074920579083) *
                    r + 42.313330701600911252) * r + 1.0);
            result = resultProbability * w / v;
        }
        else
        {
            double r;
            if (resultProbability > 0)
                r = 1 - probability;
            else
                r = probability;
            double u = Math.sqrt(-Math.log(r));
            if (u <= 5.0)
            {
                u += -1.6;
                double w = ((((((((u *
                                      0.00077454501427834140764) + 0.022723844989269184) *
                        u + 0.2417807251774506) * u + 1.2704582524523684) *
                        u + 3.6478483247632045) * u + 5.7694972214606914) *
                        u + 4.6303378461565452) * u + 1.4234371107496835);
                double v = ((((((((u *
                                    1.0507500716444169E-9) + 0.00054759380849953455) *
                        u + 0.015198666563616457) * u + 0.14810397642748007911) *
                        u + 0.68976733498510000455) * u + 1.6763848301838038494) *
                        u + 2.05319162663775882187) * u + 1.0);
                result = w / v;
            }
            else
            {
                u += -5.0;
                double w = ((((((((u *
                        2.0103343992922881e-7) + 2.71155556874348757815E-5) * u +
                        0.0012426609473880784) * u + 0.026532189526576124) *
                        u + 0.29656057182850489123) * u + 1.7848265399172913358) *
                        u + 5.4637849111641143699) * u + 6.6579046435011037772);
                double v = ((((((((u *
                        2.04426310338993978564E-15) + 1.4215117583164458887E-7) *
                        u + 1.8463183175100546818E-5) * u + 0.00078686913114561329342) *
                        u + 0.014875361290850615203) * u + 0.1369298809227358053) *
                        u + 0.599832206555887937690) * u + 1.0);
                result = w / v;
            }

            if (resultProbability < 0)
                result = -result;
        }

        return result;
    }

    /**
     * For example, probability 0.975 with mean 10 and stDev 2 gives about 10 + 1.96 * 2 = 13.92.
     */
    public static double inverseNormal(double probability, double mean, double stDev)
    {
        return inverseStandardNormal(probability) * stDev + mean;
    }

    /**
     * Standardizes x. The cumulative form adds 0.5 to errorFunction, and the density form divides
     * the standard density by the deviation.
     */
    public static double cumulativeOrDensity(double x, double mean, double standardDeviation, boolean cumulative)
    {
        if (cumulative)
            return 0.5 + errorFunction((x - mean) / standardDeviation);
        else
            return  standardNormalPdf((x - mean) / standardDeviation) / standardDeviation;
    }

    public static double standardNormalCdf(double x) 
    {
        return 0.5 + errorFunction(x);
    }

    /**
     * The constant is 1/√(2π).
     */
    private static double standardNormalPdf(double x)
    {
        return 0.39894228040143268 * Math.exp(-x * x / 2);
    }

    /**
     * Returns Φ(x) - 0.5, the signed area under the standard density between 0 and x, so callers
     * add 0.5. The band t of |x| chooses the series: t = 0 uses a series in x² times |x|; t 1-2
     * expands around 2; t 3-4 expands around 4. Anything else takes 0.5 plus the density over |x|
     * times a series in 1/x² whose constant term is -1. For example, x = 2.5 falls in band 2 and
     * evaluates midcof at 0.5.
     */
    private static double errorFunction(double x) 
    {
        final double[] smallcof = new double[] { 0.398942280401432668, -0.0664903800669054630, 0.0099735570100358221, -0.00118732821548044980, 0.000115434687616160000, -
                0.0000094446562595000, 0.00000066596935163000, -0.0000000412266741500, 0.00000000227352982000, 0.00000000011301172000, 0.00000000000511243000, -
                0.00000000000021218000 };

        final double[] midcof = new double[] { 0.47724986805182080000, 0.0539909665131880500, -0.0539909665131880400, 0.0269954832565940300, -0.0044992472094323400, -
                0.0022496236047161700, 0.0013497741628297000, -0.0001178374269137000, -0.0001151593035747600, 0.0000370473728554400, 0.0000028269079688900, -
                0.0000035451319552400, 0.0000003766956312600, 0.0000001920240792100, -0.0000000522690859000, -0.0000000049179934500, 0.0000000036637791900, -
                0.0000000001598199700, -0.0000000001738123800, 0.0000000000262403100, 0.0000000000056091900, -0.0000000000017212700, -0.0000000000000863400, 0.0000000000000789400 };

 
        final double[] largecof = new double[] { 0.49996832875816690000, 0.0001338302257648900, -0.0002676604515297700, 0.0003345755644122100, -0.0002899654891572500, 
            0.0001817860566639700, -0.0000825286392216800, 0.0000255180251904900, -0.0000039166583929200, -0.0000007401820522200, 0.0000006442202335900, 
            -0.0000001737015534000, 0.0000000090959546500, 0.0000000094494311800, -0.0000000032995707500, 0.0000000002949207500, 0.0000000001187447700, 
            -0.0000000000442039600, 0.0000000000036142200, 0.0000000000014363800, -0.0000000000004584800 };

 
        final double[] asymcof = new double[] { -1, 1, -3, 15, -105 };
 
        final double ZERO = 0.0;
        final double HALF = 0.5;
        final double ONE = 1.0;
        final double TWO = 2.0;
        final double THREE = 3.0;
        final double FOUR = 4.0;

        double y;

        y = Math.abs(x);
        // A |x| too large for int saturates the int cast, and the short cast then gives -1, which
        // still reaches the asymptotic branch.
        double t = (short) (int) roundtoI(y);

        double eval = ZERO;


        if (t == ZERO)             //* Use BSMALL approximation *//
        {
            eval = evaluatePolynomial(smallcof, 11, y * y) * y;
        }
 
        else if (t >= ONE && t <= TWO) //* Use BMID approximation *//
        {
            y = y - TWO;
            eval = evaluatePolynomial(midcof, 23, y);
 
        }
 
        else if (t >= THREE && t <= FOUR)  //* Use BLARGE approximation *// 
        {
            y = y - FOUR;
            eval = evaluatePolynomial(largecof, 20, y);
        }
 
        else                     //* Use ASYMPTOTIC approximation *//
        {
            eval = HALF + standardNormalPdf(y) * evaluatePolynomial(asymcof, 4, ONE / (y * y)) / y;
        }


        if (x < ZERO)
        {
            eval = -eval;
        }

        return eval;
    }
     
    /**
     * Floors x, but lifts a value a relative hair below the next integer to that integer. For
     * example, 2.9999999999999996 becomes 3 and enters band 3 rather than 2.
     */
    private static double roundtoI(double x)
    {
        double y = Math.floor(x);
        if (almostEqual(x - 1.0, y) && !almostEqual(x, y))
            return y + 1.0;
        else
            return y;
    }
     
    /**
     * The tolerance scales with |x| only, so when x is 0 only exact equality passes.
     */
    private static boolean almostEqual(double x, double y)
    {
        if (x == y)
            return true;
 
        double difference = x - y;

        if (difference < 0)
            difference = -difference;
        x = x < 0 ? -x : x;

        return  difference < (x * 3.552713678800501e-15);
    }

    /**
     * Horner evaluation of poly[0] + poly[1]x + … + poly[n]xⁿ. Since n is the last index, callers
     * pass their array length minus one: 11, 23, 20 and 4.
     */
    private static double evaluatePolynomial(double[] poly, int n, double x)
    {
        int i = n;
        double eval = poly[n];
        while (--i >= 0)
        {
            eval = poly[i] + x * eval;
        }
 
        return eval;
    }
    
}
