/*
 * Copies parsed property values onto a CounterStyleRule target as the parser hands them over one
 * at a time. Each name is lower-cased, looked up in a fixed table and checked against the lexical
 * type its value must have before being stored. Keyword values for type and fallback go through a
 * shared keyword map; unknown names are reported to the owner's error handler, while a wrongly
 * typed value throws.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.c.a.a.g.css.CounterStyleRule;
import com.belvovio.signature.internal.shaded.engine.runtime.html.lang.StringHelper;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

class CssPropertySetter implements PropertyHandler
{
    private CounterStyleRule target;
    /**
     * Maps the six type keywords to shared keyword values; the same map serves both the type and
     * the fallback property.
     */
    private static StringMap<Element2> handlers;
    /**
     * The switch below relies on this order: type 0, suffix 1, prefix 2, glyphs 3, fallback 4.
     */
    private static final KeywordTable propertyNames;
    
    static {
        CssPropertySetter.handlers = new StringMap<Element2>();
        CssPropertySetter.handlers.put("repeating", CssValues.StyleConstants.repeatingKeyword);
        CssPropertySetter.handlers.put("numeric", CssValues.StyleConstants.numericKeyword);
        CssPropertySetter.handlers.put("alphabetic", CssValues.StyleConstants.alphabeticKeyword);
        CssPropertySetter.handlers.put("symbolic", CssValues.StyleConstants.symbolicKeyword);
        CssPropertySetter.handlers.put("additive", CssValues.StyleConstants.additiveKeyword);
        CssPropertySetter.handlers.put("non-repeating", CssValues.StyleConstants.nonRepeatingKeyword);
        propertyNames = new KeywordTable("type", "suffix", "prefix", "glyphs", "fallback");
    }
    
    public CssPropertySetter(final CounterStyleRule target) {
        this.target = target;
    }
    
    @Override
    public void handleProperty(final String s, TermValue term, final boolean important) {
        switch (CssPropertySetter.propertyNames.indexOf(StringHelper.toLowerInvariant(s))) {
            case 0: {
                // Type 35 is the IdentValue term type, so a string term is rejected here.
                if (term.getType() != 35) {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }
                final Element2 element2 = CssPropertySetter.handlers.get(term.getUnit());
                if (element2 == null) {
                    throw CssErrors.invalidIdentifier(term.getUnit());
                }
                this.target.setType(((ShortValue)element2).getText());
                break;
            }
            case 1: {
                // Type 36 is the StringValue term type, so suffix and prefix accept only string
                // terms.
                if (term.getType() != 36) {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }
                this.target.setSuffix(term.getUnit());
                break;
            }
            case 2: {
                if (term.getType() != 36) {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }
                this.target.setPrefix(term.getUnit());
                break;
            }
            case 3: {
                // Walks the value chain forward through getOperand, adding each string in order;
                // the first non-string term throws, leaving the earlier glyphs already added.
                do {
                    if (term.getType() != 36) {
                        throw CssErrors.unsupportedLexicalUnit(term.getType());
                    }
                    this.target.getGlyphList().addItem(term.getUnit());
                } while ((term = term.getOperand()) != null);
                break;
            }
            case 4: {
                if (term.getType() != 36) {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }
                final Element2 element3 = CssPropertySetter.handlers.get(term.getUnit());
                // Unlike type, an unknown fallback name is kept as its raw string instead of
                // throwing; a known keyword is replaced by its keyword text.
                this.target.setFallback((element3 != null) ? ((ShortValue)element3).getText() : term.getUnit());
                break;
            }
            default: {
                this.target.getOwner().getContext().getErrorHandler().report(new CssParseError(StringHelper.format("Invalid property name '{0}'.", new Object[] { s })));
                break;
            }
        }
    }
}
