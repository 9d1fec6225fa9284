/*
 * Residual for finding the x whose two-tailed Student t probability equals target, together with
 * its slope.
 */
package com.belvovio.signature.internal.shapes4;

class PowerResidualFunction extends FunctionBase
{
    private final double degreesOfFreedom;
    private final double target;

    public PowerResidualFunction(final double degreesOfFreedom, final double target)
    {
        this.degreesOfFreedom = degreesOfFreedom;
        this.target = target;
    }

    /**
     * results[0] is zero where the two-tailed probability at x equals target; results[1] is minus
     * twice the t density at x.
     */
    @Override
    protected void evaluate(final double x, final double[] results)
    {
        results[0] = StudentT.tProbability(x, this.degreesOfFreedom, 2) - this.target;
        results[1] = -StudentT.tDensity(x, degreesOfFreedom) * 2.0;
    }
}
