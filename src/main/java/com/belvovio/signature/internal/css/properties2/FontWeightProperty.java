/*
 * Parses and resolves font-weight. parseTerm turns a term into a shared CssValues constant:
 * inherit for type 12, one of nine numeric weights for type 13, or a keyword from the static table
 * for type 35. resolveOrDefault runs after the inherited resolution and converts named results
 * into numeric weights. For bolder and lighter it reads the parent box's resolved weight.
 * resolveOrDefault compares results by identity, which works because parseTerm hands back the
 * shared constants.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.nodes.Element;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.props.CssTerm;
import com.belvovio.signature.internal.thirdparty.markup.core.ms.System.StringHelper;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FontWeightProperty extends InitialValueParser
{
    /**
     * Static keyword table shared by all instances and returned by getLookup.
     */
    private static final KeywordMap<CssValue> keywords;

    @Override
    public KeywordMap<CssValue> getLookup() {
        return FontWeightProperty.keywords;
    }

    @Override
    public String getName() {
        return "font-weight";
    }

    @Override
    public int getKind() {
        return 127;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NORMAL;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver styleResolver) {
        switch (term.getType()) {
            case 12: {
                return CssValues.INHERIT;
            }
            case 13: {
                // Only the nine exact hundreds from 100 to 900 are accepted; a number such as 450
                // or 1000 falls to the default and throws an invalid-term-type error.
                switch (term.getIntValue()) {
                    case 100: {
                        return CssValues.WEIGHT_100;
                    }
                    case 200: {
                        return CssValues.WEIGHT_200;
                    }
                    case 300: {
                        return CssValues.WEIGHT_300;
                    }
                    case 400: {
                        return CssValues.WEIGHT_400;
                    }
                    case 500: {
                        return CssValues.WEIGHT_500;
                    }
                    case 600: {
                        return CssValues.WEIGHT_600;
                    }
                    case 700: {
                        return CssValues.WEIGHT_700;
                    }
                    case 800: {
                        return CssValues.WEIGHT_800;
                    }
                    case 900: {
                        return CssValues.WEIGHT_900;
                    }
                    default: {
                        throw CssErrors.invalidTermType(term.getType());
                    }
                }
            }
            case 35: {
                // Keywords are lowercased invariantly before lookup, so BOLD and Bold both find
                // the bold entry; an unknown word is rejected through wrapString.
                final CssValue keyword = this.getLookup().get(StringHelper.toLowerInvariant(term.getText()));
                if (keyword != null) {
                    return keyword;
                }
                throw this.wrapString(term.getText());
            }
        }
        // Every other term type reaches this throw.
        throw CssErrors.invalidTermType(term.getType());
    }

    // "bolder" and "lighter" are resolved relative to the parent's computed weight.
    @Override
    public CssValue resolveOrDefault(CssBoxValue box, StyleResolver styleResolver, String targetProperty, CssScope propertyScope, CssValue defaultValue, int slot) {
        // The inherited result is normalised: normal becomes 400 and bold becomes 700, so callers
        // receive a numeric weight for those keywords.
        final CssValue value = super.resolveOrDefault(box, styleResolver, targetProperty, propertyScope, defaultValue, slot);
        if (value == CssValues.NORMAL) {
            return CssValues.WEIGHT_400;
        }
        if (value == CssValues.BOLD) {
            return CssValues.WEIGHT_700;
        }
        if (value == CssValues.BOLDER) {
            final CssBoxValue parentLayout = StyleResolver.getParentBox((Element)box);
            // With no parent box the base stays 400, so bolder on a root element yields 700.
            // Otherwise the parent's resolved weight is read through the style resolver and
            // converted to an int.
            int basebold = 400;
            if (parentLayout != null) {
                basebold = TypeHelper.toInt32((Object)((CssFloatLength)styleResolver.getValue(parentLayout, targetProperty, slot)).getValue((short)1), 13);
            }
            // Worked cases: a parent of 300 gives 400, 500 gives 700 and 600 gives 900; a base
            // outside the nine hundreds also gives 900.
            switch (basebold) {
                case 100:
                case 200:
                case 300: {
                    return CssValues.WEIGHT_400;
                }
                case 400:
                case 500: {
                    return CssValues.WEIGHT_700;
                }
                case 600:
                case 700:
                case 800:
                case 900: {
                    return CssValues.WEIGHT_900;
                }
                default: {
                    return CssValues.WEIGHT_900;
                }
            }
        }
        else {
            // Any value that is neither bolder nor lighter, including the numeric weights, passes
            // through unchanged.
            if (value != CssValues.LIGHTER) {
                return value;
            }
            final CssBoxValue parentLayout = StyleResolver.getParentBox((Element)box);
            // Same parent lookup as for bolder, defaulting to 400 when there is no parent box, so
            // lighter on a root element yields 100.
            int basebold = 400;
            if (parentLayout != null) {
                basebold = TypeHelper.toInt32((Object)((CssFloatLength)styleResolver.getValue(parentLayout, targetProperty, slot)).getValue((short)1), 13);
            }
            // Worked cases: a parent of 500 gives 100, 700 gives 400 and 900 gives 700; an
            // unlisted base gives 100.
            switch (basebold) {
                case 100:
                case 200:
                case 300:
                case 400:
                case 500: {
                    return CssValues.WEIGHT_100;
                }
                case 600:
                case 700: {
                    return CssValues.WEIGHT_400;
                }
                case 800:
                case 900: {
                    return CssValues.WEIGHT_700;
                }
                default: {
                    return CssValues.WEIGHT_100;
                }
            }
        }
    }

    static {
        // Populated at class load, before getLookup can be called. Initial is added as a keyword
        // here, so it parses to NORMAL and then resolves to 400.
        keywords = new KeywordMap<CssValue>();
        FontWeightProperty.keywords.add("normal", CssValues.NORMAL);
        FontWeightProperty.keywords.add("bold", CssValues.BOLD);
        FontWeightProperty.keywords.add("bolder", CssValues.BOLDER);
        FontWeightProperty.keywords.add("lighter", CssValues.LIGHTER);
        FontWeightProperty.keywords.add("initial", CssValues.NORMAL);
    }
}
