/*
 * Picks the shape style for a chart element by looking up the render context's capacity in one of
 * two static tables, which are filled once when the class loads. The plain table holds keys 1, 33
 * and 41. The transformed table holds only 1 and 33, and its border lines carry a 75.0 measure.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Applies default shape styles to chart elements, keyed by element type.
 */
class ChartElementDefaults extends ShapeStyleApplier 
{
    private static DefaultStyleFactory defaultStyles;
    private static DefaultStyleFactory transformedStyles;

    // static constructor
    static
    {
        defaultStyles = new DefaultStyleFactory();
        defaultStyles.put(1, new ElementRefs(new BorderLine(0, 12, null)));
        defaultStyles.put(33, new ElementRefs(new BorderLine(0, 0, null)));
        defaultStyles.put(41, new ElementRefs(new BorderLine(0, 1, null)));

        // styles used when the chart is reversed or rotated
        transformedStyles = new DefaultStyleFactory();
        transformedStyles.put(1, new ElementRefs(new BorderLine(0, 12, Measure.of(75.0))));
        transformedStyles.put(33, new ElementRefs(new BorderLine(0, 0, Measure.of(75.0))));
    }

    ChartElementDefaults(RenderContext4 renderContext)
    {
        super(renderContext);

        // The plain table is used only when the element is neither reversed nor rotated. This
        // check can run only after super(renderContext), because both flags come from
        // ShapeStyleApplier.
        setShapeStyle(
            !isReversed() && !isRotated()
                ? defaultStyles.get(renderContext.getCapacity())
                : transformedStyles.get(renderContext.getCapacity()));
    }
}
