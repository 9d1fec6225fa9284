/*
 * Fills in the width and height of replaced content when they are open, falling back in turn to
 * lengths the content specifies, to its aspect ratio, and to fixed pixel defaults converted to
 * points at the rendering DPI. Both methods cast the context's owner to ReplacedContent and
 * evaluate lengths against the parent style. With pointResolved true, each calls the other for the
 * opposite dimension; with the branches as written that nested call returns without calling back
 * again. Otherwise the context's base width or height is used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.replaced;

import com.belvovio.signature.internal.c.a.pd.internal.styles.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ReplacedContent;
import com.belvovio.signature.internal.c.a.pd.internal.lengths.Lengths;
import com.belvovio.signature.internal.c.a.pd.internal.context.StyleContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.SizeResolver;

public class LengthResolver extends SizeResolver {
    // Unit type 9 marks a length that is not specified.
    @Override
    public FontSizeInfo resolveHeight(StyleContext context, FontSizeInfo point, FontSizeInfo current, boolean pointResolved) {
        // Checks run in order and the first that applies wins: a specified height, then width
        // divided by the aspect ratio (width 300 with ratio 1.5 gives 200), then the specified
        // height when there is no ratio, then a 150-pixel default.
        ReplacedContent content = (ReplacedContent) context.getOwner();
        if (current.getUnitType() == 9 && point.getUnitType() == 9 && content.getSpecifiedHeight().getUnitType() != 9) {
            return content.getSpecifiedHeight();
        }
        if (current.getUnitType() == 9 && content.getAspectRatio().getUnitType() != 9) {
            return Lengths.of((pointResolved ? resolveWidth(context, point, current, true).getComputedValue(context.getParentStyle()) : context.getBaseWidth().getComputedValue(context.getParentStyle())) / content.getAspectRatio().getNumericValue(context.getParentStyle()));
        }
        if (current.getUnitType() == 9 && content.getSpecifiedHeight().getUnitType() != 9) {
            return content.getSpecifiedHeight();
        }
        if(current.getUnitType() == 9) {
            return Lengths.of(UnitConverter.pixelsToPointsAtDpi(150.0D, context.getOwner().getRenderingContext().getDpi()), "pt");
        }
        return current;
    }

    @Override
    public FontSizeInfo resolveWidth(StyleContext context, FontSizeInfo point, FontSizeInfo current, boolean pointResolved) {
        ReplacedContent content = (ReplacedContent) context.getOwner();
        if(current.getUnitType() == 9 && point.getUnitType() == 9 && content.getSpecifiedWidth().getUnitType() != 9) {
            return content.getSpecifiedWidth();
        }
        // Height times aspect ratio, used when only a specified height is available or when point
        // is open but current is set; a height of 200 with ratio 1.5 gives 300.
        if((current.getUnitType() == 9 && point.getUnitType() == 9 && content.getSpecifiedWidth().getUnitType() == 9 &&
                content.getSpecifiedHeight().getUnitType() != 9 && content.getAspectRatio().getUnitType() != 9) ||
                (point.getUnitType() == 9 && current.getUnitType() != 9 && content.getAspectRatio().getUnitType() != 9)) {
            return Lengths.of(((pointResolved ? resolveHeight(context, point, current, true).getComputedValue(context.getParentStyle()) : context.getBaseHeight().getComputedValue(context.getParentStyle())) * content.getAspectRatio().getNumericValue(context.getParentStyle())));
        }
        if(current.getUnitType() == 9 && point.getUnitType() == 9 && content.getAspectRatio().getUnitType() != 9 &&
                content.getSpecifiedHeight().getUnitType() == 9 && content.getSpecifiedWidth().getUnitType() == 9) {
            // With a ratio but neither dimension specified, the context's depth value becomes the
            // width in points.
            return Lengths.of(context.getDepth(), "pt");
        }
        if(point.getUnitType() == 9 && content.getSpecifiedWidth().getUnitType() != 9) {
            return content.getSpecifiedWidth();
        }
        if(point.getUnitType() == 9) {
            return Lengths.of(UnitConverter.pixelsToPointsAtDpi(300.0D, context.getOwner().getRenderingContext().getDpi()), "pt");
        }
        // A set point is returned as is, whatever current holds.
        return point;
    }
}
