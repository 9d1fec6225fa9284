/*
 * Emits the marker for one list item through the context's state factory. It first registers an
 * inline-block style. It then works out the item number from the parent ordered list's start and
 * the earlier list-item siblings. Finally it writes either a counter-style text marker followed by
 * a no-break space, or a zero-margin box that uses the list-style-image as its background.
 * getContext() must already hold a context set by dispatch, because every step writes through it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.listmarkers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.StyleBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.PseudoElementDecorator;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.CounterStyle;
import com.belvovio.signature.internal.c.a.pd.internal.numbering2.CounterType;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class ListMarkerDecorator extends PseudoElementDecorator {

    protected void addListMarker(Element element) {
        // This style is added before any marker output, whatever branch follows, even when
        // list-style-type is none.
        StyleBuilder li = new StyleBuilder();
        li.setDisplay(CSSKeywords.Common.INLINE_BLOCK);
        li.setTextDecoration(new CSSValueList(new CSSValue[]{CSSKeywords.Common.NONE}));
        li.setWidth(CSSKeywords.Common.AUTO);
        getContext().getStateFactory().addStyle(li);

        // These defaults apply when the parent is not an ordered list: numbering starts at 1 and
        // no counter-style name is set.
        int currentIndex = 1;
        String className = StringHelper.EMPTY;

        if (TypeConverter.isInstanceOf(element.getParentElement(), HTMLOListElement.class)) {
            HTMLOListElement parent = TypeConverter.castTo(element.getParentElement(), HTMLOListElement.class);
            // The list's start replaces 1, and its type gives the preferred counter-style name.
            currentIndex = parent.getStart();
            className = parent.getTypeAsCounterStyle();
        }

        // the marker index grows with every preceding list-item sibling
        HTMLElement sibling = (HTMLElement) element;
        // Each earlier sibling whose computed display is list-item adds one; other siblings are
        // passed over. For example, with start 3 and two list-item siblings before this item, the
        // index becomes 5.
        while (sibling.getPreviousElementSibling() != null) {
            sibling = TypeConverter.castTo(sibling.getPreviousElementSibling(), HTMLElement.class);
            if (CSSValue.op_Equality(CssValues.getCssValue(sibling, PropertyId.DISPLAY), CSSKeywords.Common.LIST_ITEM))
                currentIndex++;
        }

        // A list-style-type of none produces no marker at all.
        if (CSSValue.op_Inequality(CssValues.getCssValue(element, PropertyId.LIST_STYLE_TYPE), CSSKeywords.Common.NONE)) {
            if (CSSValue.op_Equality(CssValues.getCssValue(element, PropertyId.LIST_STYLE_IMAGE), CSSKeywords.Common.NONE)) {
                // The list's type wins unless it is empty or "decimal". In those two cases the
                // item's own list-style-type text, such as "square", picks the style.
                String counterStyle = StringHelper.areEqual(className, StringHelper.EMPTY) || StringHelper.areEqual(className, "decimal") ? CssValues.getCssValue(element, PropertyId.LIST_STYLE_TYPE).getCSSText() : className;
                CounterStyle c = element.nodeDocument.getBrowsingContext().getSettings().getCounterStyles().getCounterStyle(counterStyle);
                // A name that does not match a known counter style writes nothing.
                if (c != null) {
                    // Only the "disc" style gets a Times New Roman font family, pushed before the
                    // marker text.
                    if ("disc".equals(counterStyle)) {
                        StyleBuilder style = new StyleBuilder();
                        style.setFontFamily(new CSSValueList(new CSSValue[]{IdentifierValue.ofIdentifier("Times New Roman")}));
                        getContext().getStateFactory().addStyle(style);
                    }
                    String marker = c.getFormatter().format(currentIndex);
                    // Only these four types get a trailing period. A formatted "5" becomes "5."
                    // and is written as "5." plus a no-break space; disc and other types get no
                    // period.
                    if (c.getType().equals(CounterType.DECIMAL) || c.getType().equals(CounterType.LOWER_LETTER)
                            || c.getType().equals(CounterType.UPPER_ROMAN)
                            || c.getType().equals(CounterType.LOWER_ROMAN)) {
                        marker = StringHelper.concat(new String[]{marker, "."});
                    }

                    getContext().getStateFactory().addText(StringHelper.concat(new String[]{marker, "\u00A0"}));
                }
            } else {
                // The image branch ignores the computed index. The image becomes the background of
                // a zero-margin style scoped to the element, and a no-break space gives the box
                // content.
                StyleBuilder style = new StyleBuilder();
                style.setBackgroundImage(CssValues.getCssValue(element, PropertyId.LIST_STYLE_IMAGE));
                style.setMarginTop(CSSKeywords.Common.ZERO);
                style.setMarginRight(CSSKeywords.Common.ZERO);
                style.setMarginBottom(CSSKeywords.Common.ZERO);
                style.setMarginLeft(CSSKeywords.Common.ZERO);
                getContext().getStateFactory().forElement(element)
                        .addStyle(style)
                        .end()
                        .addText("\u00A0");
            }
        }
    }
}
