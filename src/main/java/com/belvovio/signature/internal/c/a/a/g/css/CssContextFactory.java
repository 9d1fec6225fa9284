/*
 * Builds a new CssContext on each call and returns it as an IStyleResolver.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.ported.engine.core.html.values.IStyleSheetSource;

public class CssContextFactory {
    public IStyleResolver createContext(IStyleSheetSource styleSheet, IStyleMarker owner) {
        return new CssContext(styleSheet, owner);
    }
}
