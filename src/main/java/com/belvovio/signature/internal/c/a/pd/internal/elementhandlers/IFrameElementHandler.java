/*
 * Renders an iframe element as a box that holds its content document. startElement builds a style
 * with hidden overflow, and with a grey one-unit border when frameborder is "1". It then opens one
 * or two boxes and hands the frame's content document to the frame renderer, so its boxes land
 * inside them, and endElement closes what was opened. Both methods test the same computed width,
 * height and position, so the number of boxes opened and closed matches only while that style
 * stays the same between the two calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elementhandlers;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLIFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.Keyword;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;

public class IFrameElementHandler extends PseudoElementDecorator {
    @Override
    public boolean startElement(Element element) {
        final StyleBuilder elementBuilder = new StyleBuilder();
        //border
        if (element.hasAttribute("frameborder") && "1".equals(element.getAttribute("frameborder"))) {
            elementBuilder.setBorderColor(ColorValue.create(204f, 204f, 204f));
            elementBuilder.setBorderWidth(new IntDimensionValue(1, 9));
            elementBuilder.setBorderStyle(Keyword.none);
        }
        elementBuilder.setOverflowX(Keyword.hidden);
        elementBuilder.setOverflowY(Keyword.hidden);

        ComputedStyle computedStyle = element.getComputedStyle();
        // With both sizes set and static position, for example width 300px, height 150px and
        // position static, a styled block is opened with an anonymous box inside it, which is two
        // levels. If either size is auto, or the position is absolute, only a styled anonymous box
        // is opened, which is one level.
        if (CSSValue.op_Inequality(computedStyle.getPropertyCSSValue("width"), Keyword.auto) &&
                CSSValue.op_Inequality(computedStyle.getPropertyCSSValue("height"), Keyword.auto) &&
                CSSValue.op_Equality(computedStyle.getPropertyCSSValue("position"), Keyword.staticPosition)) {
            getContext().getBoxBuilder().beginBlock(element).withStyle(elementBuilder).beginAnonymous();
        } else {
            getContext().getBoxBuilder().beginAnonymous().withStyle(elementBuilder);
        }

        final HTMLIFrameElement iframeElement = TypeConverter.tryCast(element, HTMLIFrameElement.class);
        if (iframeElement == null) {
            throw new InvalidOperationException("wrong node");
        }

        final HtmlDocument frameDocument = iframeElement.getContentDocument();
        // The content document is rendered while the boxes opened above are still current, so its
        // output nests inside them.
        getContext().getFrameRenderer().render(frameDocument);
        return true;
    }

    @Override
    public void endElement(Element element) {
        final ComputedStyle computedStyle = element.getComputedStyle();

        getContext().getBoxBuilder().end();
        if (CSSValue.op_Inequality(computedStyle.getPropertyCSSValue("width"), Keyword.auto) &&
                CSSValue.op_Inequality(computedStyle.getPropertyCSSValue("height"), Keyword.auto) &&
                CSSValue.op_Equality(computedStyle.getPropertyCSSValue("position"), Keyword.staticPosition)) {
            getContext().getBoxBuilder().end();
        }
    }
}
