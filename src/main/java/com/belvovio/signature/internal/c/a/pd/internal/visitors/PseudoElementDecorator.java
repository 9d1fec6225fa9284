/*
 * Generates ::before and ::after content for each processed element. startElement and endElement
 * build a PseudoElement from the element's computed pseudo style and fill it with nodes made from
 * the CSS content list. The pseudo-element is then dispatched through a child traversal context
 * like a real child. Counters, quotes and font settings go through that child context's box and
 * range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.visitors;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.htmlrender.PseudoElement;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public abstract class PseudoElementDecorator extends NodeDispatcher {

    @Override
    public void startElement(Element walker) {
        // This runs before the children are walked, because NodeDispatcher calls startElement
        // ahead of its child loop. endElement runs after the loop, so "after" content follows the
        // children.
        decoratePseudo(walker, "before");
    }

    @Override
    public void endElement(Element walker) {
        decoratePseudo(walker, "after");
    }

    private void decoratePseudo(Element walker, String type) {
        // Content is generated only when both the pseudo content and the pseudo display are
        // something other than none.
        if (CSSValue.op_Inequality(CssValues.getCssValue(walker, type, PropertyId.CONTENT), CSSKeywords.Common.NONE) &&
                CSSValue.op_Inequality(CssValues.getCssValue(walker, type, PropertyId.DISPLAY), CSSKeywords.Common.NONE)) {
            // The pseudo node keeps the real element as its owner, and its style is the computed
            // style for the "before" or "after" pseudo.
            HTMLElement pseudo = new PseudoElement(NodeName.create("pseudo", StringHelper.EMPTY, null, walker.getOwnerDocument()), walker.getOwnerDocument(), walker);
            pseudo.getStyleContainer().setStyle(walker.getComputedStyle(type));
            TraversalContext t2 = getContext().createChild(pseudo);
            // The child context is named "before" or "after" to match the pseudo it renders.
            t2.setName(type);
            // Font family and style are copied onto the range only when they are not none, and
            // they are cast as value lists.
            if (CSSValue.op_Inequality(CssValues.getCssValue(pseudo, PropertyId.FONT_FAMILY), CSSKeywords.Common.NONE)) {
                t2.getRange().setFontFamily((CSSValueList) CssValues.getCssValue(pseudo, PropertyId.FONT_FAMILY));
            }
            if (CSSValue.op_Inequality(CssValues.getCssValue(pseudo, PropertyId.FONT_STYLE), CSSKeywords.Common.NONE)) {
                t2.getRange().setFontStyle((CSSValueList) CssValues.getCssValue(pseudo, PropertyId.FONT_STYLE));
            }
            CSSValueList list = (CSSValueList) CssValues.getCssValue(walker, type, PropertyId.CONTENT);
            // counter-increment is read once and passed to every counter or counters item in the
            // list.
            CSSValue increments = CssValues.getCssValue(pseudo, PropertyId.COUNTER_INCREMENT);
            Iterator iterator = list.iterator();
            try {
                while (iterator.hasNext()) {
                    CSSPrimitiveValue value = (CSSPrimitiveValue) iterator.next();
                    // Each content value is handled by its primitive type. Values of type 23 that
                    // match none of the four keywords add nothing.
                    switch (value.getPrimitiveType()) {
                        case 23: {
                            if (CSSValue.op_Equality(CSSKeywords.Common.COUNTER, value)) {

                                pseudo.appendChild(pseudo.getOwnerDocument().createTextNode(t2.getBox().counter(increments)));
                            } else if (CSSValue.op_Equality(CSSKeywords.Common.COUNTERS, value)) {
                                pseudo.appendChild(pseudo.getOwnerDocument().createTextNode(t2.getBox().counters(increments)));
                            } else if (CSSValue.op_Equality(CSSKeywords.Common.OPEN_QUOTE, value)) {
                                // Quote keywords only update the box state; no text node is
                                // appended here.
                                t2.getBox().openQuote();
                            } else if (CSSValue.op_Equality(CSSKeywords.Common.CLOSE_QUOTE, value)) {
                                t2.getBox().closeQuote();
                            }
                            break;
                        }
                        case 25: {
                            // Type 25 values are resolved to text by the range against the
                            // document's counter styles.
                            pseudo.appendChild(pseudo.getOwnerDocument().createTextNode(t2.getRange().resolve(
                                    value, getContext().getDocument().getSettings().getCounterStyles())));
                            break;
                        }
                        case 22: {
                            // Type 22 values become the data of an object element appended to the
                            // pseudo node.
                            HTMLObjectElement img = (HTMLObjectElement) pseudo.getOwnerDocument().createElement("object");
                            img.setData(value.getStringValue());
                            pseudo.appendChild(img);
                            break;
                        }
                        default: {
                            pseudo.appendChild(walker.getOwnerDocument().createTextNode(value.getStringValue()));
                            break;
                        }
                    }
                }
            } finally {
                // The iterator is disposed if it is Disposable, even when a cast inside the loop
                // throws.
                if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }

            // The pseudo node is dispatched only after all of its content has been appended, so
            // the helper processes it and its new children like any other element.
            t2.createHelper().dispatch(t2);
        }
    }
}
