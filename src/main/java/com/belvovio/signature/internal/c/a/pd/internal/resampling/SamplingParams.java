package com.belvovio.signature.internal.c.a.pd.internal.resampling;

/// <summary>
/// Represents the resampling parameters.
/// </summary>
public class SamplingParams extends BaseSettings {
    /**
     * This is the only constructor, so every instance starts with an explicit order, weight and
     * offset. Tolerance, factor, enabled and locked keep their BaseSettings defaults.
     */
    private int order;

    /// <summary>
    /// Initializes a new instance of the <see cref="SamplingParams"/> class.
    /// </summary>
    /// <param name="order">The order of the sampling kernel (N-th order).</param>
    /// <param name="weight">The height (weight) of the sampling kernel.</param>
    /// <param name="offset">The vertical offset of the sampling kernel.</param>
    public SamplingParams(int order, double weight, double offset) {
        this.order = order;
        this.weight = weight;
        this.offset = offset;
    }

    /// <summary>
    /// Gets the order of the sampling kernel (N-th order).
    /// </summary>
    public int getOrder() {
        return order;
    }

    /// <summary>
    /// Sets the order of the sampling kernel (N-th order).
    /// </summary>
    /// <param name="value">The new order of the sampling kernel.</param>
    public void setOrder(int value) {
        order = value;
    }

    /// <summary>
    /// Gets the weight of the sampling kernel.
    /// </summary>
    private double weight;

    /**
     * The weight and offset fields are declared after the constructor. Field order does not affect
     * the values the constructor assigns to them.
     */
    public double getWeight() {
        return weight;
    }

    /// <summary>
    /// Sets the weight of the sampling kernel.
    /// </summary>
    /// <param name="value">The new height (weight) of the sampling kernel.</param>
    public void setWeight(double value) {
        weight = value;
    }

    /// <summary>
    /// Gets the vertical kernel offset, which is an offset of the kernel plateau along the vertical axis of the kernel function.
    /// </summary>
    private double offset;

    public double getOffset() {
        return offset;
    }

    /// <summary>
    /// Sets the vertical offset of the sampling kernel.
    /// </summary>
    /// <param name="value">The new vertical offset of the sampling kernel.</param>
    public void setOffset(double value) {
        offset = value;
    }
}
