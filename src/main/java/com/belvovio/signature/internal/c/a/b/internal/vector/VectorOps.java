package com.belvovio.signature.internal.c.a.b.internal.vector;

/**
 * Represents the vector operations.
 */
public interface VectorOps {

    /**
     * Returns a dot product.
     *
     * @param x The first vector.
     * @param y The second vector.
     * @return The dot product.
     */
    double dot(double[] x, double[] y);

    /**
     * Returns the reciprocal of the mean squared L2 norm of the given vectors.
     *
     * @param x The vectors.
     * @return The reciprocal of the mean L2 norm squared.
     */
    double reciprocalMeanNormSquared(double[][] x);

    /**
     * y = y + scale * x.
     *
     * @param scale The magnitude of the scaling to apply.
     * @param x The vector to scale.
     * @param y The vector to add to.
     */
    void addScaled(double scale, double[] x, double[] y);
}
