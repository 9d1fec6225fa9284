/*
 * Treats text-align as a keyword property and adds resolution rules that depend on surrounding
 * styles. resolveOrDefault first handles a locally set value whose element box holds
 * CENTERING_DISPLAY and CENTER, by writing AUTO into two other properties of the scope. It then
 * supplies LEFT for missing or wrapped values and swaps LEFT and RIGHT when kind 91 reads RTL.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssValueWrapper;

public class TextAlignProperty extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("left", CssConstants.CssValues.LEFT);
        keywords.put("right", CssConstants.CssValues.RIGHT);
        keywords.put("center", CssConstants.CssValues.CENTER);
        keywords.put("justify", CssConstants.CssValues.JUSTIFY);
        // middle is an alias that maps to the same CENTER constant as center, so both spellings
        // resolve identically.
        keywords.put("middle", CssConstants.CssValues.CENTER);
    }

    public TextAlignProperty() {
    }

    @Override
    public String getName() {
        return ("text-align");
    }

    @Override
    public int getKind() {
        return 240;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.LEFT;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue node, StyleResolver sr, String propertyName, CssScope scope, CssValue value, int index) {
        if (scope.isLocal(index)) {
            // The node is cast to Element2, so this path needs a node of that type; a null box or
            // a null scope skips the whole block.
            CssBoxValue parent = StyleResolver.getElementBox((Element2) node);
            if (parent != null) {
                CssScope parentScope = parent.getScope(null);
                if (parentScope != null) {
                    CssValue parentDisplay = parentScope.get(sr.getPropertyIndex(92));
                    if (parentDisplay != null && parentDisplay == CssConstants.CssValues.CENTERING_DISPLAY) {
                        CssValue parentAlign = parentScope.get(sr.getPropertyIndex(240));
                        if (parentAlign != null && parentAlign == CssConstants.CssValues.CENTER) {
                            // center the box itself through automatic side margins instead of its text
                            int left = sr.getPropertyIndex(164);
                            int right = sr.getPropertyIndex(165);
                            // Both side properties become AUTO only when neither is set in this
                            // scope; otherwise the scope and the value are left alone. The writes
                            // change the scope itself, so later reads see them.
                            if (scope.get(left) == null && scope.get(right) == null) {
                                value = CssConstants.CssValues.LEFT;
                                scope.put(left, CssConstants.CssValues.AUTO);
                                scope.put(right, CssConstants.CssValues.AUTO);
                            }
                        }
                    }
                }
            }
        }

        // This runs after the centering step, so a value turned into LEFT there is also mirrored
        // below; under RTL that case ends as RIGHT.
        if (value == null || TypeHelper.isInstanceOf(value, CssValueWrapper.class) || scope.isLocal(index)) {
            if (sr.getValue(node, propertyName, sr.getPropertyIndex(91)) != CssConstants.CssValues.RTL) {
                if (scope.isLocal(index) && value != null) {
                    return value;
                }
                return CssConstants.CssValues.LEFT;
            }
            // right-to-left text mirrors left and right alignment
            if (!(scope.isLocal(index) && value != null)) {
                value = CssConstants.CssValues.LEFT;
            }
            if (value == CssConstants.CssValues.LEFT) {
                return CssConstants.CssValues.RIGHT;
            }
            if (value == CssConstants.CssValues.RIGHT) {
                return CssConstants.CssValues.LEFT;
            }
        }

        // Reached either for a non-local plain value, which is returned untouched, or under RTL
        // for a value other than LEFT or RIGHT.
        return value;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver sr) {
        CssValue result = super.parseTerm(term, sr);
        // Because INITIAL is replaced with LEFT here, callers of parseTerm never get INITIAL for
        // this property.
        return (result == CssConstants.CssValues.INITIAL ? this.getDefaultValue() : result);
    }
}
