package com.belvovio.signature.internal.layout5;

final class BoxSizingProperty extends AbstractValueFilter
{
    BoxSizingProperty() {
        // Accepts content-box, padding-box and border-box, with CssValue.contentBox as the default
        // passed in.
        super("box-sizing", true, CssValue.contentBox, PropertyConditions.ofValues(CssValue.contentBox, CssValue.paddingBox, CssValue.borderBox));
    }
}
