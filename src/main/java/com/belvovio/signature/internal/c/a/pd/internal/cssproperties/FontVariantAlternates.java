/*
 * Parses font-variant-alternates from either a keyword in the static table or one of two function
 * forms, stylistic(...) and styleset(...). For a function unit the name is lowercased and looked
 * up in a small index, and a match yields a FunctionValue that wraps the first parameter's string
 * as a quoted identifier. Any other unit, including a function with another name, falls through to
 * the base identifier conversion against the keyword table, and the initial value is normal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontVariantAlternates extends IdentConverter {
    /**
     * Index positions matter: convert treats position 0 as stylistic and 1 as styleset, and any
     * other lookup result goes to the default branch.
     */
    private static final ElementTagIndex featureKeywords = new ElementTagIndex("stylistic", "styleset");
    private static ValueMap<CSSValue> values = new ValueMap<>(CSSValue.class);

    @Override
    public String getCssName() {
        return "font-variant-alternates";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT_ALTERNATES;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return values;
    }

    static {
        values.add("normal", KnownValues.NORMAL);
        values.add("stylistic", KnownValues.STYLISTIC);
        values.add("historical-forms", KnownValues.HISTORICAL_FORMS);
        values.add("styleset", KnownValues.STYLESET);
        values.add("character-variant", KnownValues.CHARACTER_VARIANT);
        values.add("swash", KnownValues.SWASH);
        values.add("ornaments", KnownValues.ORNAMENTS);
        values.add("annotation", KnownValues.ANNOTATION);
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver context) {
        switch (component.getLexicalUnitType()) {
            case 41:
                // Lowercasing first makes Stylistic(...) and STYLESET(...) match the same index
                // entries.
                String functionName = StringHelper.toLowerInvariant(component.getFunctionName());
                ComponentValue params;
                switch (featureKeywords.indexOf(functionName)) {
                    case 0:
                        params = component.getParameters();
                        // A call with no parameters, such as stylistic(), is rejected with the
                        // error built by invalidValue.
                        if (params == null) {
                            throw invalidValue(functionName);
                        }
                        // Only the string value of the parameter unit returned by getParameters is
                        // read; e.g. stylistic(fancy) becomes a stylistic function holding fancy
                        // as a quoted identifier.
                        return new FunctionValue(functionName, IdentifierValue.ofQuoted(params.getStringValue()));
                    case 1:
                        params = component.getParameters();
                        if (params == null) {
                            throw invalidValue(functionName);
                        }
                        return new FunctionValue(functionName, IdentifierValue.ofQuoted(params.getStringValue()));
                    default:
                        break;
                }
            default:
                break;
        }
        // Unmatched function names and every other unit type leave the switch and reach this base
        // conversion.
        return super.convert(component, context);
    }
}
