/*
 * Holds two values parsed from an attribute map: a Transformation built from the "ar" factor and a
 * NestedOptions built from the same map. Both stay null until setAttributes runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;

final class ShapeAttributes
{
    private Transformation aspectRatio;
    private NestedOptions strokeStyle;

    public final void setAttributes(final AttributeMap<String> attributes)
    {
        // A missing "ar" entry gives the default 0.0, which is narrowed to float before forFactor.
        aspectRatio = Transformation.forFactor((float)TableUtil.getDouble(attributes, "ar", 0.0d));
        strokeStyle = NestedOptions.fromAttributes(attributes);
    }

    public final Transformation getAspectRatio()
    {
        return this.aspectRatio;
    }

    public final NestedOptions getStrokeStyle()
    {
        return strokeStyle;
    }
}
