/*
 * Parses the clip property into either the AUTO constant or a RectValue. convert accepts a type 35
 * component only when its text equals auto. It accepts a type 38 component by walking its argument
 * chain for four values with separators between them, and parsePrimitive converts each argument,
 * letting auto through as AUTO. Anything else, including a wrong argument count, raises an error
 * from the inherited factories.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.RectValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class ClipProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "clip";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.CLIP;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.AUTO;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        switch (value.getType()) {
            case 35:
                // The comparison uses StringHelper.areEqual with mode 5 against AUTO's string
                // value; any other word of this type is reported through ofKeyword.
                if (StringHelper.areEqual(value.getText(), CssConstants.AUTO.getStringValue(), (short) 5)) {
                    return CssConstants.AUTO;
                }
                throw ofKeyword(value.getText());
            case 38: {
                // rect() takes four arguments with separator tokens (type 0) between them
                ComponentValue pos = value.getFirstArgument();
                // Every missing argument, missing separator or trailing token raises the same
                // ofIdent("rect") error. So rect(1px, 2px, 3px) fails when the fourth value is
                // absent, and rect(1px, 2px, 3px, 4px, 5px) fails at the check after left.
                if (pos == null) {
                    throw ofIdent("rect");
                }
                CSSPrimitiveValue top = parsePrimitive(pos, resolver);
                pos = pos.getNext();
                if (pos == null || pos.getType() != 0) {
                    throw ofIdent("rect");
                }
                pos = pos.getNext();
                if (pos == null) {
                    throw ofIdent("rect");
                }
                CSSPrimitiveValue right = parsePrimitive(pos, resolver);
                pos = pos.getNext();
                if (pos == null || pos.getType() != 0) {
                    throw ofIdent("rect");
                }
                pos = pos.getNext();
                if (pos == null) {
                    throw ofIdent("rect");
                }
                CSSPrimitiveValue bottom = parsePrimitive(pos, resolver);
                pos = pos.getNext();
                if (pos == null || pos.getType() != 0) {
                    throw ofIdent("rect");
                }
                pos = pos.getNext();
                if (pos == null) {
                    throw ofIdent("rect");
                }
                CSSPrimitiveValue left = parsePrimitive(pos, resolver);
                if (pos.getNext() != null) {
                    throw ofIdent("rect");
                }
                // Arguments map in order to top, right, bottom and left, so rect(0px, 10px, 20px,
                // auto) gives a left of AUTO.
                return new RectValue(top, right, bottom, left);
            }
            default:
                throw ofToken(value);
        }
    }

    private CSSPrimitiveValue parsePrimitive(ComponentValue value, StyleResolver resolver) {
        // Arguments of other types go through UnitValueConverter.convert and are cast to
        // CSSPrimitiveValue; a result of another CSSValue kind throws a ClassCastException.
        if (value.getType() != 35) {
            return (CSSPrimitiveValue) super.convert(value, resolver);
        }
        if (StringHelper.areEqual(value.getText(), CssConstants.AUTO.getStringValue(), (short) 5)) {
            return CssConstants.AUTO;
        }
        throw ofKeyword(value.getText());
    }
}
