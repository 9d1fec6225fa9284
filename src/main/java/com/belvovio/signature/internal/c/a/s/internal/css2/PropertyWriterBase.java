/*
 * Base for handlers that write one or more properties into a PropertyHandler through
 * writeProperty, instead of returning one parsed value. For that reason, parseTerm and
 * getDefaultValue both throw NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.props.Token;

public abstract class PropertyWriterBase extends ValueParserBase {
    public abstract void writeProperty(final StyleResolver p0, final PropertyHandler p1, final Token p2, final boolean p3);

    @Override
    public CssValue parseTerm(final Token token, final StyleResolver resolver) {
        // Callers must go through writeProperty on the concrete subclass instead.
        throw new NotSupportedException("See individual properties.");
    }

    @Override
    public CssValue getDefaultValue() {
        throw new NotSupportedException("See individual properties.");
    }

    protected final void writeTerm(final PropertyHandler propertyHandler, final String s, final Token token, final boolean b) {
        // The name, token and flag are forwarded to the handler unchanged.
        propertyHandler.setProperty(s, token, b);
    }

    protected final void writeTermList(final PropertyHandler propertyHandler, final String s, final IGenericList<Token> list, final boolean b) {
        // An empty list writes nothing. Otherwise the tokens are linked by
        // AbstractCssUnit.linkUnits, and the element reached through getNext on its result is what
        // gets stored under the name.
        if (list.size() != 0) {
            propertyHandler.setProperty(s, AbstractCssUnit.linkUnits(list).getNext(), b);
        }
    }
}
