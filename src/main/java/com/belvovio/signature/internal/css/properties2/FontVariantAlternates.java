/*
 * Describes font-variant-alternates: a terminal keyword property with eight keywords and normal as
 * default, which also accepts the stylistic and styleset function forms. parseTerm handles those
 * two functions itself. Every other term, including plain keywords, goes to the KeywordTermParser
 * parsing, which uses the map from getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFunction;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.terms.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper;

public class FontVariantAlternates extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap();
    /**
     * Lists the two function names that parseTerm handles; their positions 0 and 1 are the case
     * labels of its switch.
     */
    private static final KeywordTable stylisticGroup;

    static {
        keywords.put("normal", CssConstants.CssValues.NORMAL);
        keywords.put("stylistic", CssConstants.CssValues.STYLISTIC);
        keywords.put("historical-forms", CssConstants.CssValues.HISTORICAL_FORMS);
        keywords.put("styleset", CssConstants.CssValues.STYLESET);
        keywords.put("character-variant", CssConstants.CssValues.CHARACTER_VARIANT);
        keywords.put("swash", CssConstants.CssValues.SWASH);
        keywords.put("ornaments", CssConstants.CssValues.ORNAMENTS);
        keywords.put("annotation", CssConstants.CssValues.ANNOTATION);
        stylisticGroup = new KeywordTable("stylistic", "styleset");
    }

    @Override
    public String getName() {
        return "font-variant-alternates";
    }


    @Override
    public int getKind() {
        return 126;
    }


    @Override
    public boolean isTerminal() {
        return true;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NORMAL;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }


    @Override
    public CssValue parseTerm(CssTerm value, StyleResolver styles) {
        // Only type-41 terms are checked for a function name, and the name is lowercased first, so
        // matching ignores case.
        if (value.getType() == 41) {
            String rawName = StringHelper.toLowerCase(value.getName());
            // The function token carries one trailing character after the name
            String functionName = StringHelper.substring(rawName, 0, rawName.length() - 1);
            // For example, a raw name of ten characters whose first nine spell stylistic, in any
            // case, yields stylistic and index 0. A name outside the table gets some other index,
            // leaves the switch and falls through to the superclass.
            switch (stylisticGroup.indexOf(functionName)) {
                case 0: {
                    // Both branches build the same thing: a function holding the lowercased name
                    // and the container term's text as a string. A function with no container term
                    // is rejected with missingArgument rather than given a default.
                    CssTerm arg = value.getContainer();
                    if (arg != null) {
                        return new CssFunction(functionName, CssString.ofString(arg.getText()));
                    }
                    throw missingArgument(functionName);
                }
                case 1: {
                    CssTerm arg = value.getContainer();
                    if (arg != null) {
                        return new CssFunction(functionName, CssString.ofString(arg.getText()));
                    }
                    throw missingArgument(functionName);
                }
            }
        }
        return super.parseTerm(value, styles);
    }
}
