/*
 * Turns a CSS color string into a native color by running it through the document's style resolver
 * as a color declaration on the given element. The keyword currentColor, in any letter case, is
 * first replaced by the element's computed color text. If the resolved style has no color, the
 * input is rejected with ArgumentException3 naming it, so callers fail instead of storing a color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorParser {
    public static Color3 parseColor(String color, HTMLElement element) {
        if (!StringHelper.isNullOrEmpty(color) && StringHelper.equalsIgnoreCase(color, "currentColor"))
            color = element.getComputedStyle().getPropertyCSSValue("color").getCSSText();
        // Example: the string red is resolved as the declaration color:red in the element's
        // context.
        ComputedStyle style = (ComputedStyle) element.getOwnerDocument().getBrowsingContext().getStyleResolver().resolve(StringHelper.format("color:{0}", new Object[]{color}), element);
        if (!StringHelper.isNullOrEmpty(style.getColor()))
            return ((CSSPrimitiveValue) style.getPropertyCSSValue("color")).getRGBColorValue().toNative();
        else
            throw new ArgumentException3(StringHelper.format("Style '{0}' is not valid", new Object[]{color}));
    }
}
