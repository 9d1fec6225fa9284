/*
 * Recognizes IGES content by loading the global parameters through a line reader over the stream.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.iges.FileLineReader;
import com.belvovio.signature.internal.c.a.a.g.iges.IgesDocLoader;
import com.belvovio.signature.internal.iges.globals.IgesGlobalParameters;

class IgesDetector implements ItemMatcher {
    static {
        TypeRegistry.register(3, 333222111, 304343, 1600110461);
    }

    @Override
    public final boolean matches(final StreamSlice payload, final SignatureOptions options) {
        // Runtime failures while loading are not caught here and reach the caller.
        final IgesGlobalParameters globalParameters = new IgesDocLoader(new FileLineReader(payload)).getGlobalParameters(false);
        // A missing parameter set, or the version value 1000000, means no match.
        return globalParameters != null && globalParameters.getIgesVersion() != 1000000;
    }
}
