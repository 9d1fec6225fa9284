/*
 * Defines the azimuth property. It holds a keyword table, a parser that gathers a whole chain of
 * tokens into one value list, and a resolver that turns a position keyword into a fixed angle.
 * parseTerm walks the token chain backwards through getPrevious, so resolveOrDefault receives a
 * list rather than a single value and casts it to one. The default is a one-element list holding
 * center, the same shape parseTerm builds. The static KEYWORDS map is shared by every instance and
 * returned by getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.css2.UnitReferenceParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssToken;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class AzimuthProperty extends UnitReferenceParser
{
    /**
     * Keyword table shared by all instances. It is filled once in the static block below and
     * exposed through getLookup for the inherited term parsing.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<>();

    static {
        KEYWORDS.add("left-side", CssValues.LEFT_SIDE);
        KEYWORDS.add("far-left", CssValues.FAR_LEFT);
        KEYWORDS.add("left", CssValues.LEFT);
        KEYWORDS.add("center-left", CssValues.CENTER_LEFT);
        KEYWORDS.add("center", CssValues.CENTER);
        KEYWORDS.add("center-right", CssValues.CENTER_RIGHT);
        KEYWORDS.add("right", CssValues.RIGHT);
        KEYWORDS.add("far-right", CssValues.FAR_RIGHT);
        KEYWORDS.add("right-side", CssValues.RIGHT_SIDE);
        KEYWORDS.add("behind", CssValues.BEHIND);
        KEYWORDS.add("leftwards", CssValues.LEFTWARDS);
        KEYWORDS.add("rightwards", CssValues.RIGHTWARDS);
    }

    @Override
    public String getName() {
        return "azimuth";
    }

    @Override
    public int getKind() {
        return 15;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // Wrapped in a list so the default has the same shape as the lists parseTerm builds.
        CssValueList defaultList = new CssValueList();
        defaultList.add(CssValues.CENTER);
        return defaultList;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

    @Override
    public CssValue parseTerm(CssToken token, StyleResolver resolver) {
        CssValueList valueList = new CssValueList();
        // The do-while parses the given token before any null check, so token must be non-null.
        // Each pass parses one token and steps to its predecessor, so the list holds terms from
        // the given token backwards.
        do {
            valueList.add(super.parseTerm(token, resolver));
            token = token.getPrevious();
        } while (token != null);
        return valueList;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue element, StyleResolver resolver, String elementStyle, CssScope where, CssValue cssValue, int propertyIndex) {
        // A value already set in this scope for the property index is returned as is. Only
        // otherwise is the list reduced to a single value.
        if (where.isSet(propertyIndex)) {
            return cssValue;
        } else {
            // Assumes the value is a list, as parseTerm and getDefaultValue build it.
            CssValueList narrowerValue = (CssValueList) cssValue;
            boolean includeBehind = false;
            CssValue value = null;
            Iterator valueEnum = narrowerValue.iterator();
            try {
                while (valueEnum.hasNext()) {
                    CssValue item = (CssValue) valueEnum.next();
                    // behind only sets a flag, so it may come before or after the position
                    // keyword, provided no early return happens first.
                    if (CssValues.BEHIND == item) {
                        includeBehind = true;
                    } else if (((StringNode) item).getType() != 21) {
                        return item;
                    } else if (CssValues.LEFTWARDS == item || CssValues.RIGHTWARDS == item) {
                        return item;
                    } else {
                        // Any other keyword is kept for mapping; if several appear, the last one
                        // wins.
                        value = item;
                    }
                }
            } finally {
                // Releases the iterator when it is IDisposable, including after an early return
                // from inside the loop.
                if (TypeHelper.isInstance(valueEnum, IDisposable.class)) {
                    ((IDisposable) valueEnum).dispose();
                }
            }

            // Map the position keyword to an angle; "behind" mirrors it to the rear half.
            if (value != null) {
                // left-side and right-side give the same angle with or without behind.
                if (CssValues.LEFT_SIDE == value) {
                    return includeBehind ? new CssFloatLength(270F, (short) 11)
                            : new CssFloatLength(270F, (short) 11);
                }
                if (CssValues.FAR_LEFT ==value)
                {
                    // Example: for far-left behind, includeBehind is true and value is FAR_LEFT,
                    // so the result is 240. far-left alone gives 300.
                    return includeBehind ? new CssFloatLength(240F, (short) 11)
                            : new CssFloatLength(300F, (short) 11);
                }
                if (CssValues.LEFT ==value)
                {
                    return includeBehind ? new CssFloatLength(220F, (short) 11)
                            : new CssFloatLength(320F, (short) 11);
                }
                if (CssValues.CENTER_LEFT ==value)
                {
                    return includeBehind ? new CssFloatLength(200F, (short) 11)
                            : new CssFloatLength(340F, (short) 11);
                }
                if (CssValues.CENTER ==value)
                {
                    return includeBehind ? new CssFloatLength(180F, (short) 11)
                            : new CssFloatLength(0F, (short) 11);
                }
                if (CssValues.CENTER_RIGHT ==value)
                {
                    return includeBehind ? new CssFloatLength(160F, (short) 11)
                            : new CssFloatLength(20F, (short) 11);
                }
                if (CssValues.RIGHT ==value)
                {
                    return includeBehind ? new CssFloatLength(140F, (short) 11)
                            : new CssFloatLength(40F, (short) 11);
                }
                if (CssValues.FAR_RIGHT ==value)
                {
                    return includeBehind ? new CssFloatLength(120F, (short) 11)
                            : new CssFloatLength(60F, (short) 11);
                }
                if (CssValues.RIGHT_SIDE ==value)
                {
                    return includeBehind ? new CssFloatLength(90F, (short) 11)
                            : new CssFloatLength(90F, (short) 11);
                }
            }
            // Reached when only behind was seen, or when the kept keyword matches none of the
            // cases above. The original list is returned.
            return cssValue;
        }
    }
}
