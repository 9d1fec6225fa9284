/*
 * Applies counter-style descriptors to a CounterStyleRule. setProperty lowercases the descriptor
 * name, finds its position in a fixed name list, checks the lexical unit's type code and then
 * calls the matching setter on the rule. The type and fallback descriptors translate keyword names
 * through a shared static table into the token values the rule stores, while glyphs consume the
 * whole chain of units. A name whose index is not 0 to 4 is reported to the owner's error handler,
 * whereas a wrong unit type or an unknown type keyword throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.css2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.internal.colors.CssConstants;
import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.c.a.i.internal.listener.CounterStyleRule;

class CounterStyleSetter implements com.belvovio.signature.internal.c.a.i.internal.css2.PropertySetter
{
    /**
     * Rule that receives every accepted value; it is set once by the constructor and used for all
     * later calls.
     */
    private final CounterStyleRule target;
    

    /**
     * Maps the six counter type keywords to their CssValue constants. Both the type and fallback
     * cases read it, and the static block fills it before any instance can exist.
     */
    private static final com.belvovio.signature.internal.c.a.i.internal.lookup.NameLookup<CssValue> COUNTER_TYPES;
    

    private static final com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap PROPERTY_NAMES;
    

    static
    {
        COUNTER_TYPES = new com.belvovio.signature.internal.c.a.i.internal.lookup.NameLookup<>();
        
        COUNTER_TYPES.add("repeating", CssConstants.Keywords.repeating);
        COUNTER_TYPES.add("numeric", CssConstants.Keywords.numeric);
        COUNTER_TYPES.add("alphabetic", CssConstants.Keywords.alphabetic);
        COUNTER_TYPES.add("symbolic", CssConstants.Keywords.symbolic);
        COUNTER_TYPES.add("additive", CssConstants.Keywords.additive);
        COUNTER_TYPES.add("non-repeating", CssConstants.Keywords.nonRepeating);
        
        // A name's position in this list is its case number in setProperty, so reordering or
        // inserting names changes which setter runs.
        PROPERTY_NAMES = new com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap("type", "suffix", "prefix", "glyphs", "fallback");
    }
    

    public CounterStyleSetter(CounterStyleRule target)
    {
        this.target = target;
    }
    

    @Override
    public void setProperty(String name, LexicalUnit value, boolean important)
    {
        // Indexes follow the order of PROPERTY_NAMES.
        switch (PROPERTY_NAMES.indexOf(StringFormatter.toLowerInvariant(name)))
        {
        case 0: 
        {
            // 35 is CssLexicalUnit.IDENT, so type accepts only a bare identifier. In cases 0 to 4
            // value must be non-null, because each case reads its unit type first.
            if (value.getUnitType() != 35) {
                throw ErrorInfo.unexpectedUnitType(value.getUnitType());
            }
            // An identifier that is not one of the six keywords throws unknownValue. A known one
            // is cast to CssToken to obtain the value the rule stores.
            CssValue typeVal = COUNTER_TYPES.get(value.getStringValue());
            if (typeVal == null) {
                throw ErrorInfo.unknownValue(value.getStringValue());
            }
            this.target.setType(((CssToken)typeVal).getValue());
            break;
        }
        case 1: 
            // 36 is CssLexicalUnit.STRING, so suffix and prefix need quoted text.
            if (value.getUnitType() != 36) {
                throw ErrorInfo.unexpectedUnitType(value.getUnitType());
            }
            this.target.setSuffix(value.getStringValue());
            break;
        case 2: 
            if (value.getUnitType() != 36) {
                throw ErrorInfo.unexpectedUnitType(value.getUnitType());
            }
            this.target.setPrefix(value.getStringValue());
            break;
        
        case 3: 
            // Glyphs come as a chain of string units, each appended in order through getNext. A
            // non-string unit throws after the glyphs before it have already been added to the
            // rule.
            do
            {
                if (value.getUnitType() != 36) {
                    throw ErrorInfo.unexpectedUnitType(value.getUnitType());
                }
                this.target.getGlyphs().addItem(value.getStringValue());
                value = value.getNext();
            }
            while (value != null);
            break;
        case 4: 
        {
            if (value.getUnitType() != 36) {
                throw ErrorInfo.unexpectedUnitType(value.getUnitType());
            }
            // Unlike type, an unmatched fallback is kept. A string numeric stores the keyword's
            // token value, while any other text is stored as is.
            CssValue fallbackVal = COUNTER_TYPES.get(value.getStringValue());
            this.target.setFallback(fallbackVal != null ? ((CssToken)fallbackVal).getValue() : value.getStringValue());
            break;
        }
        
        default: 
            // Reports instead of throwing, so setProperty returns normally for an unknown
            // descriptor name.
            this.target.getOwner().getContext().getErrorHandler().reportError(new CssParseError(StringFormatter.format("Invalid property name '{0}'.", new Object[] { name })));
            
            break;
        }
    }
}
