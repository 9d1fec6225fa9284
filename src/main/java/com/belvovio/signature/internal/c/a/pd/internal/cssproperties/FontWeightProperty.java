/*
 * Handles font-weight, turning a parsed token into a weight value and then resolving keywords to
 * concrete weights. convert accepts an integer or one of four keywords; exact hundreds become the
 * shared W100 to W900 keywords, and other integers from 1 to 1000 become plain numbers.
 * resolveOrDefault runs after the inherited resolution: it turns normal and bold into W400 and
 * W700, and works out bolder and lighter from the parent element's computed weight, falling back
 * to 400 at the root.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;

public class FontWeightProperty extends IdentOrUnitConverter {
    private static final ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CSSValues.Keyword.NORMAL);
        keywordValues.put("bold", CSSValues.Keyword.BOLD);
        keywordValues.put("bolder", CSSValues.Keyword.BOLDER);
        keywordValues.put("lighter", CSSValues.Keyword.LIGHTER);
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public String getCssName() {
        return "font-weight";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_WEIGHT;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSValues.Keyword.NORMAL;
    }

    @Override
    public CSSValue convert(ComponentValue source, StyleResolver styleResolver) {
        switch (source.getType()) {
            // numeric token
            case 13: {
                // Exact hundreds map to shared keyword values, so 400 and normal both end up as
                // W400 after resolution.
                int weight = source.getInt();
                switch (weight) {
                    case 100:
                        return CSSValues.Keyword.W100;
                    case 200:
                        return CSSValues.Keyword.W200;
                    case 300:
                        return CSSValues.Keyword.W300;
                    case 400:
                        return CSSValues.Keyword.W400;
                    case 500:
                        return CSSValues.Keyword.W500;
                    case 600:
                        return CSSValues.Keyword.W600;
                    case 700:
                        return CSSValues.Keyword.W700;
                    case 800:
                        return CSSValues.Keyword.W800;
                    case 900:
                        return CSSValues.Keyword.W900;
                    default: {
                        // Any other value in range is kept as a plain number: 450 becomes
                        // DimensionValue.of(450, 1), while 0 or 1001 falls through to the error.
                        if (weight >= 1 && weight <= 1000) {
                            return DimensionValue.of(source.getInt(), 1);
                        }
                        throw CssErrors.invalidPropertyValue(IntParser.toString(weight));
                    }
                }
            }
            // identifier token
            case 35: {
                // Only the four keywords in the table are accepted; the lookup uses the normalized
                // text, while the error reports the text as written.
                CSSValue result = getKeywords().get(StringHelper.normalize(source.getText()));
                if (result == null) {
                    throw invalidKeyword(source.getText());
                }

                return result;
            }
            default: {
                // Any token that is neither a number nor an identifier is rejected.
                throw CssErrors.unsupportedLexicalUnit(source.getType());
            }
        }
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String propertyName, ComputedStyle parentStyle, CSSValue computedValue, int mode) {
        // The inherited resolution runs first, so the mapping below works on its result rather
        // than on the raw declared value.
        computedValue = super.resolveOrDefault(element, styleResolver, propertyName, parentStyle, computedValue, mode);

        if (CSSValue.op_Equality(computedValue, CSSValues.Keyword.NORMAL)) {
            return CSSValues.Keyword.W400;
        }

        if (CSSValue.op_Equality(computedValue, CSSValues.Keyword.BOLD)) {
            return CSSValues.Keyword.W700;
        }

        int pV;
        if (CSSValue.op_Equality(computedValue, CSSValues.Keyword.BOLDER)) {
            // The parent's font-weight is computed in the same mode and read as a DimensionValue;
            // an element without a parent counts as 400.
            Element parentElement = element.getParentElement();

            if (parentElement == null) {
                pV = 400;
            } else {
                pV = TypeConverter.toInt(((DimensionValue) styleResolver.computeValue(parentElement, propertyName, mode)).getFloatValue(1), 13);
            }

            // Steps up through fixed bands: a parent at 300 gives W400, at 500 gives W700, at 800
            // gives W900, and above 900, say 950, the parent's number is kept as is.
            if (pV < 350) {
                return CSSValues.Keyword.W400;
            }
            if (pV < 550) {
                return CSSValues.Keyword.W700;
            }
            if (pV <= 900) {
                return CSSValues.Keyword.W900;
            }

            return DimensionValue.of(pV, 1);
        }

        if (CSSValue.op_Equality(computedValue, CSSValues.Keyword.LIGHTER)) {
            Element parentElement = element.getParentElement();
            // Uses the same parent lookup as bolder, with 400 when there is no parent.
            if (parentElement == null) {
                pV = 400;
            } else {
                pV = TypeConverter.toInt(((DimensionValue) styleResolver.computeValue(parentElement, propertyName, mode)).getFloatValue(1), 13);
            }

            // Steps down through fixed bands: below 100 the parent's number is kept, 400 (and the
            // parentless case) gives W100, 700 gives W400, and 750 or more gives W700.
            if (pV < 100) {
                return DimensionValue.of(pV, 1);
            }
            if (pV < 550) {
                return CSSValues.Keyword.W100;
            }
            if (pV < 750) {
                return CSSValues.Keyword.W400;
            }

            return CSSValues.Keyword.W700;
        }

        // Numeric weights and the W keywords from convert pass through unchanged.
        return computedValue;
    }
}
