/*
 * Supplies intrinsic sizing from an element's computed CSS. getDefaultSize turns width and height
 * into either AUTO identifier values or fixed lengths. resolveDefaultSize derives a
 * width-to-height ratio from the viewBox attribute when either dimension is type 9, and otherwise
 * delegates to IdentifierHelper.compare.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.util.ValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.props.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.values.ComputedValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.NumberValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.WrapperValue;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.IdentifierHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class SvgSizeResolver extends SvgElement {

    public SvgSizeResolver(ShapeContext c) {
        super(c);
    }

    @Override
    public ValuePair<FontSizeInfo, FontSizeInfo> getDefaultSize(Point2 defaultSize) {
        // Computed style is read through the document window, which must implement IViewCSS.
        ICSSStyleDeclaration style = ((IViewCSS) getElement().nodeDocument.getContext().getWindow()).getComputedStyle(getElement());
        CSSPrimitiveValue w = (CSSPrimitiveValue)style.getPropertyCSSValue("width");
        CSSPrimitiveValue h = (CSSPrimitiveValue)style.getPropertyCSSValue("height");
        ComputedValue width = null;
        ComputedValue height = null;
        // primitive type 2 is a percentage
        if (CSSValue.op_Equality(w, CssValues.AUTO) || w.getPrimitiveType() == 2) {
            width = new WrapperValue(IdentifierValue.of(9, "AUTO"));
        }
        else {
            // Scaled to thousandths of a point: a width of 12pt becomes Length2.of(12000.0).
            width = Length2.of(LengthConverter.convert(w, null, null).getValue(UnitType.PT) * 1000.0);
        }
        if (CSSValue.op_Equality(h, CssValues.AUTO) || h.getPrimitiveType() == 2) {
            height = new WrapperValue(IdentifierValue.of(9, "AUTO"));
        }
        else {
            height = Length2.of(LengthConverter.convert(h, null, null).getValue(UnitType.PT) * 1000.0);
        }
        return new ValuePair<FontSizeInfo, FontSizeInfo>(width, height);
    }

    @Override
    public FontSizeInfo resolveDefaultSize(FontSizeInfo w, FontSizeInfo h) {
        // Type 9 is the code the AUTO values above are built with; if either dimension has it, the
        // viewBox path is taken.
        if ((w.getType() == 9 || h.getType() == 9)) {
            if (getElement().hasAttribute("viewBox")) {
                // The viewBox text is parsed with the AttributeParser registered for SVGRect in
                // the context's service provider.
                AttributeParser parser = getElement().getOwnerDocument().getContext().getService(ServiceProvider.class).resolve(TypeKey.of(SVGRect.class));
                SVGRect viewbox = null;
                try {
                    viewbox = (SVGRect) parser.parse(getElement().getOwnerDocument().getBrowsingContext(), getElement().getAttribute("viewBox"));
                }
                catch (Error e) {
                    return new WrapperValue(IdentifierValue.of(9, "AUTO"));
                }
                // Width over height as a number: a viewBox of 0 0 300 150 gives 2.0.
                return new NumberValue(viewbox.getWidth()/viewbox.getHeight(), 0);
            }
            else {
                return new WrapperValue(IdentifierValue.of(9, "AUTO"));
            }
        }
        else {
            return IdentifierHelper.compare(w, h);
        }
    }
}
