/*
 * Matches a stream when ColladaDocumentParser can deserialize its base stream.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.collada.ColladaDocumentParser;

public class ColladaDetector implements ItemMatcher {
    static {
        TypeRegistry.register(11, 33, 3, 358071677);
    }

    public ColladaDetector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // The parse result is the answer. Unlike Cf2Detector, nothing is caught here, so any
        // exception from the parser propagates, and the stream is not rewound afterwards.
        return (new ColladaDocumentParser()).deserialize(stream.getBaseStream());
    }
}
