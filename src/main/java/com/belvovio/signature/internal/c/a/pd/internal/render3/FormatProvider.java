/*
 * Abstract factory that creates DocumentProcessor instances for a set of file extensions.
 * getOptions returns null unless a subclass overrides it, so subclasses with no ProcessorExtension
 * need not do anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public abstract class FormatProvider {
    public abstract DocumentProcessor createProcessor(RenderSession context);

    public abstract boolean isAvailable();

    public abstract String[] getExtensions();

    public ProcessorExtension getOptions(RenderSession context) {
        return null;
    }

    public boolean supportsExtension(String extension) {
        // getExtensions must return an array: null raises NullPointerException, and an empty array
        // makes every query return false.
        String[] extensions = getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (StringHelper.areEqual(extensions[i], extension)) {
                return true;
            }
        }
        return false;
    }
}
