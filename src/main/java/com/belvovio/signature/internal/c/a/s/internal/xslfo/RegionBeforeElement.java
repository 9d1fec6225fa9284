/*
 * Describes the region-before area through its name strings and node type. measure builds a
 * rectangle at the origin. For FO type codes 140 and 205 its width is the resolved start length
 * and its height is unbounded. For every other code its width is unbounded and its height is the
 * resolved end length.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutContext;
import com.belvovio.signature.internal.c.a.s.internal.layout.LengthRequest;

public class RegionBeforeElement extends InlineBaseElement {
    public RegionBeforeElement(FoContext context) {
        super(context);
    }

    @Override
    public String getSource() {
        return "xsl-region-before";
    }

    @Override
    public RectangleF2 measure(LayoutContext layoutContext) {
        LengthRequest startLength = getStartLength(0);
        LengthRequest endLength = getEndLength(0);
        RectangleF2 rectangle = new RectangleF2();
        // The start length is emitted by default; the 140/205 branch swaps in the end length.
        LengthRequest lengthRequest = startLength;
        switch (getFoNode().getTypeCode()) {
            case 140:
            case 205:
                lengthRequest = endLength;
                rectangle = new RectangleF2(0.0F, 0.0F, getProperties().resolve(startLength), layoutContext.unbounded);
                break;
            default:
                rectangle = new RectangleF2(0.0F, 0.0F, layoutContext.unbounded, getProperties().resolve(endLength));
                break;
        }
        // Only in display mode 48 is the chosen length emitted at the rectangle's origin with a
        // zero-point offset; otherwise the rectangle is only returned.
        if (getDisplayMode() == 48) {
            emitAt(rectangle.getLocation(), CSSNumericValue.getZeroPt(), lengthRequest);
        }
        return rectangle;
    }

    @Override
    public String getElementName() {
        return "region-before";
    }

    @Override
    public int getNodeType() {
        return 57;
    }
}
