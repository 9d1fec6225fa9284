/*
 * Recognizes OBJ content by loading the stream with the OBJ importer and checking that the result
 * reports at least one format.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.mtl.parser.ObjImporter;

class ObjDetector implements ItemMatcher {
    static {
        TypeRegistry.register(2, 384756, 5642910, -135);
    }

    @Override
    public final boolean matches(final StreamSlice streamSlice, final SignatureOptions options) {
        // Failures inside load are not caught here, and the stream is not rewound afterwards.
        return new ObjImporter().load(streamSlice, true).getFormats().size() > 0;
    }
}
