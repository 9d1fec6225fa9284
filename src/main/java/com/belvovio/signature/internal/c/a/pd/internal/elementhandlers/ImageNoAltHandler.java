/*
 * Builds fallback boxes for an image whose presentation is not ready, always as a block holding
 * one anonymous box. That box is empty when there is no alt attribute and holds the alt text when
 * there is. Unlike ImageHandler, it ignores the doctype and builds the block even when both sizes
 * are auto or src is missing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.Keyword;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ImageNoAltHandler extends ImageElementHandler {
    @Override
    public boolean processImage(HTMLImageElement imageElement, StyleBuilder elementBuilder) {
        if (!imageElement.hasAttribute("alt")) {
            // Sizes are copied only when there is a src attribute; without one the builder gets no
            // width or height of its own.
            if (imageElement.hasAttribute("src")) {
                CSSValue widthValue = CssValues.getCssValue(imageElement, PropertyId.WIDTH);
                CSSValue heightValue = CssValues.getCssValue(imageElement, PropertyId.HEIGHT);
                // only one dimension given: use it for the other one as well
                if (CSSValue.op_Equality(widthValue, Keyword.auto) && CSSValue.op_Inequality(heightValue, Keyword.auto)) {
                    elementBuilder.setWidth(heightValue);
                } else if (CSSValue.op_Inequality(widthValue, Keyword.auto) && CSSValue.op_Equality(
                        heightValue,
                        Keyword.auto)) {
                    elementBuilder.setHeight(widthValue);
                }
            }
            getContext().getBoxBuilder().beginBlock(imageElement).withStyle(elementBuilder).beginAnonymous().end().end();
        } else {
            getContext().getBoxBuilder().beginBlock(imageElement).withStyle(elementBuilder).beginAnonymous().addText(imageElement.getAlt()).end().end();
        }
        return false;
    }
}
