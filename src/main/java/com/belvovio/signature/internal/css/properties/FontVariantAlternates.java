/*
 * Parses the font-variant-alternates longhand. Plain keywords go to the base InitialKeywordParser
 * with the table below. A function-type term naming stylistic or styleset is built here into a
 * CssFunction, whose argument comes from the term linked before it. Other function names fall back
 * to the base parser.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.value.CssFunction;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontVariantAlternates extends InitialKeywordParser {
    /**
     * Bare keywords accepted by the base parser. Filled once by the static block and shared by
     * every instance.
     */
    private static StringMap<Element2> keywords;
    /**
     * Holds the two function names that convert builds itself. Only index results 0 and 1 lead to
     * a CssFunction.
     */
    private static final KeywordTable alternateGroups;
    
    @Override
    public String getName() {
        return "font-variant-alternates";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT_VARIANT_ALTERNATES;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return FontVariantAlternates.keywords;
    }
    
    @Override
    public Element2 convert(final TermValue term, final CssContext context) {
        // Type 41 marks a function term; any other type goes straight to the base parser.
        if (term.getType() == 41) {
            // function token: drop the trailing character to get the function name
            final String literal = StringUtils.normalize(term.getStringValue());
            // A literal made of stylistic plus one trailing character is cut back to stylistic,
            // which indexOf can then find.
            final String funcName = StringUtils.substring(literal, 0, literal.length() - 1);
            switch (FontVariantAlternates.alternateGroups.indexOf(funcName)) {
                case 0:
                case 1: {
                    // The argument is read from the term returned by getPrevious. If there is
                    // none, the function name is reported through badLiteralError.
                    final TermValue nextTerm = term.getPrevious();
                    if (nextTerm == null) {
                        throw this.badLiteralError(funcName);
                    }
                    // Only the unit text of the argument term is kept, wrapped as a string keyword
                    // inside the function.
                    return new CssFunction(funcName, CssKeyword.ofString(nextTerm.getUnit()));
                }
            }
        }
        // Reached for non-function terms and for function names outside alternateGroups, such as
        // swash, which the base parser then handles.
        return super.convert(term, context);
    }
    
    static {
        FontVariantAlternates.keywords = new StringMap<Element2>();
        // character-variant, swash, ornaments and annotation are accepted here only as bare
        // keywords. Only stylistic and styleset are turned into functions by convert.
        FontVariantAlternates.keywords.put("normal", StyleConstants.normalKeyword);
        FontVariantAlternates.keywords.put("stylistic", StyleConstants.stylisticKeyword);
        FontVariantAlternates.keywords.put("historical-forms", StyleConstants.historicalFormsKeyword);
        FontVariantAlternates.keywords.put("styleset", StyleConstants.stylesetKeyword);
        FontVariantAlternates.keywords.put("character-variant", StyleConstants.characterVariantKeyword);
        FontVariantAlternates.keywords.put("swash", StyleConstants.swashKeyword);
        FontVariantAlternates.keywords.put("ornaments", StyleConstants.ornamentsKeyword);
        FontVariantAlternates.keywords.put("annotation", StyleConstants.annotationKeyword);
        alternateGroups = new KeywordTable("stylistic", "styleset");
    }
}
