/*
 * Abstract factory that creates a ContextHandler bound to an output Stream for a set of file
 * extensions. supportsExtension matches an extension exactly against getExtensions with
 * StringHelper.areEqual.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public abstract class StreamFormatProvider {
    public abstract ContextHandler createContext(RenderSession context, Stream output);

    public abstract boolean isAvailable();

    public abstract String[] getExtensions();

    public boolean supportsExtension(String extension) {
        // A null result from getExtensions raises NullPointerException, and an empty array makes
        // every query return false.
        String[] extensions = getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (StringHelper.areEqual(extensions[i], extension)) {
                return true;
            }
        }
        return false;
    }
}
