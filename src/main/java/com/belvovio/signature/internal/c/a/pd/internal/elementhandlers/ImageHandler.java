/*
 * Builds the fallback boxes for an image whose presentation is not ready, choosing by the alt and
 * src attributes, the width and height values, and whether the owner document has a doctype. With
 * alt text, the text is laid out inline, or inside a block when there is no doctype and both sizes
 * are set. Without alt, an image with src becomes an empty replaced box or an empty block. An
 * image with neither attribute gets a box only when there is no doctype and both sizes are set;
 * otherwise nothing is emitted. Every path returns false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.Keyword;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageHandler extends ImageElementHandler {
    @Override
    public boolean processImage(HTMLImageElement imageElement, StyleBuilder elementBuilder) {
        if (!imageElement.hasAttribute("alt")) {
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

                // This tests the values read from the element, not the builder, so a single set
                // size still takes the else branch and gives a block that opens and closes an
                // empty anonymous child.
                if (CSSValue.op_Equality(widthValue, Keyword.auto) && CSSValue.op_Equality(heightValue, Keyword.auto)) {
                    elementBuilder.setContent(new UrlValue(StringHelper.EMPTY));
                    getContext().getBoxBuilder().beginReplaced(imageElement).withStyle(elementBuilder).end();
                } else {
                    getContext().getBoxBuilder().beginBlock(imageElement).withStyle(elementBuilder).beginAnonymous().end().end();
                }
            } else {
                //quirks mode
                if (imageElement.getOwnerDocument().getDoctype() == null) {
                    CSSValue widthValue = CssValues.getCssValue(imageElement, PropertyId.WIDTH);
                    CSSValue heightValue = CssValues.getCssValue(imageElement, PropertyId.HEIGHT);
                    if (CSSValue.op_Inequality(widthValue, Keyword.auto) && CSSValue.op_Inequality(heightValue,
                            Keyword.auto)) {
                        getContext().getBoxBuilder().beginBlock(imageElement).withStyle(elementBuilder).beginAnonymous().end().end();
                    }
                }
            }
        } else {
            CSSValue widthValue = CssValues.getCssValue(imageElement, PropertyId.WIDTH);
            CSSValue heightValue = CssValues.getCssValue(imageElement, PropertyId.HEIGHT);

            if (imageElement.getOwnerDocument().getDoctype() == null && CSSValue.op_Inequality(
                    widthValue,
                    Keyword.auto) && CSSValue.op_Inequality(heightValue, Keyword.auto)) {
                getContext().getBoxBuilder().beginBlock(imageElement).withStyle(elementBuilder).beginAnonymous().addText(imageElement.getAlt()).end().end();
            } else {
                getContext().getBoxBuilder().beginInline(imageElement).withStyle(elementBuilder).addText(imageElement.getAlt()).end();
            }
        }
        return false;
    }
}
