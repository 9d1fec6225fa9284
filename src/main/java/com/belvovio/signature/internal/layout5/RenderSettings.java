/*
 * Applies a shape style built from three ShapeStyleTable entries sized by the context capacity,
 * and gives fill colors by blending the relationship styles at a position.
 */
package com.belvovio.signature.internal.layout5;

final class RenderSettings extends ShapeStyleApplier
{
    RenderSettings(StyleRenderContext context, boolean isstroke)
    {
        super(context);
        // isstroke picks only the text style; the style variant depends on isReversed().
        setShapeStyle(new ElementRefs(
                ShapeStyleTable.createStyleVariant(context.getCapacity(), isReversed()),
                ShapeStyleTable.createTextStyle(context.getCapacity(), isstroke),
                ShapeStyleTable.getStyleWrap(context.getCapacity())));
    }

    @Override
    final ContentNavigator getFillColorAt(int position)
    {
        return blendColors(position, getShapeStyle().getRelationship().getStyles());
    }
}
