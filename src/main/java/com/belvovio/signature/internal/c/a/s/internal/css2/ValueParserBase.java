/*
 * Root of the value-parser hierarchy: each subclass converts a Token into a CssValue through
 * parseTerm. Most handle a few token types themselves and pass the rest to their parent. The wrap
 * helpers build CssException instances for callers to throw.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.props.CssException;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class ValueParserBase {
    public abstract String getName();

    public abstract int getKind();

    public abstract boolean isTerminal();

    public abstract CssValue parseTerm(final Token p0, final StyleResolver p1);

    public abstract CssValue getDefaultValue();

    public CssValue resolveOrDefault(final CssBoxValue cssBoxValue, final StyleResolver styleResolver, final String s, final CssScope cssScope, final CssValue cssValue, final int n) {
        // Only cssValue is consulted here and the other arguments are ignored. A null value is
        // replaced by getDefaultValue().
        if (cssValue == null) {
            return this.getDefaultValue();
        }
        return cssValue;
    }

    /**
     * These helpers return the exception rather than throw it, so call sites write throw
     * this.wrapString(...), which ends the switch branch.
     */
    protected final CssException wrapString(final String s) {
        return CssErrors.invalidIdentifier(s);
    }

    protected final CssException wrapShort(final short n) {
        return CssErrors.unsupportedUnit(n);
    }

    protected final CssException wrapToken(final Token token) {
        return CssErrors.invalidPropertyValue(token.toString());
    }

    protected final CssException wrapIdentifier(final String s) {
        return CssErrors.invalidPropertyValue(s);
    }

    protected final CssException wrapKeyword(final String s) {
        return CssErrors.malformedFunction(s);
    }

    protected final boolean isAutoValue(final CssValue cssValue) {
        // The cast to StringNode is reached only for kind 1, because && short-circuits. A null
        // argument throws NullPointerException.
        return cssValue.getKind() == 1 && ((StringNode)cssValue).getCode() == 21;
    }

    // Expands one to three values into four, the way box shorthands repeat missing sides.
    protected <T> IGenericList<T> expandToFour(final IGenericList<T> list, final Class<T> referenceType) {
        // A new four-slot array of the element's runtime type is filled from the start of the
        // list. The size switch below then fills the slots the list does not cover.
        final Object[] wrap = (Object[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getRuntimeType(referenceType), 4));
        list.copyToTArray(wrap, 0);
        // For example, [a, b, c] becomes [a, b, c, b], [a, b] becomes [a, b, a, b] and [a] becomes
        // [a, a, a, a]. An empty list leaves the four slots as created.
        switch (list.size()) {
            case 1:
                final T value = list.get_Item(0);
                wrap[3] = (wrap[2] = (wrap[1] = value));
                break;
            case 2:
                wrap[2] = list.get_Item(0);
                wrap[3] = list.get_Item(1);
                break;
            case 3:
                wrap[3] = list.get_Item(1);
                break;
        }
        return SystemArray.wrap(wrap);
    }
}
