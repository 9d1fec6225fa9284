/*
 * Integer constants for the Add Noise distribution. A static block registers them with the Enum
 * helper, so UNIFORM and GAUSSIAN map to the names Uniform and Gaussian.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters;

import com.belvovio.signature.internal.embedded.graphics.imaging.system.Enum;

/**
 * The noise distribution.
 */
public final class NoiseDistribution extends Enum
{
    /**
     * Specifies uniform filter.
     */
    public static final int UNIFORM = 0;

    /**
     * Specifies Gaussian filter.
     */
    public static final int GAUSSIAN = 1;

    static { register(new NoiseDistributionValues()); }
    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private NoiseDistribution() { }

    private static final class NoiseDistributionValues extends SimpleEnum
    {
        public NoiseDistributionValues()
        {
            super(NoiseDistribution.class, Integer.class);
            addConstant("Uniform", (long) NoiseDistribution.UNIFORM);
            addConstant("Gaussian", (long) NoiseDistribution.GAUSSIAN);
        }
    }
}
