package com.belvovio.signature.internal.layout5;

/// <summary>
/// Constrains width to height ratio.
/// </summary>
final class RatioConstraint extends Transformation
{
    private float ratio;

        /// <summary>
        /// Initializes a new instance of the RatioConstraint class
        /// </summary>
        /// <param name="ratio">width to height ratio.</param>
    public RatioConstraint(float ratio)
    {
        this.ratio = ratio;
    }

        @Override
        public final boolean isIdentity()
    {
        return true;
    }

        @Override
        public final void apply(ShapeLimitProperty widthProperty, ShapeLimitProperty heightProperty, RenderContext3 context)
    {
        // An unbounded side gives nothing to scale against, so both limits are left as they are.
        if (Float.isInfinite(widthProperty.getLimit()) || Float.isInfinite(heightProperty.getLimit()))
            return;

        // Ratio is width over height. Example: width 200, height 50, ratio 2 gives 200 > 100, so
        // width is cut to 100; width 80 instead cuts height to 40.
        if (widthProperty.getLimit() > (heightProperty.getLimit() * ratio))
            context.getBorderSet().applyLimit(heightProperty.getLimit() * ratio, widthProperty);
        else
            context.getBorderSet().applyLimit(widthProperty.getLimit() / ratio, heightProperty);
    }
}
