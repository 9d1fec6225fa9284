/*
 * Matches a stream when DxbReader accepts its header.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.dxb.DxbReader;

public class DxbDetector implements ItemMatcher {
    static {
        TypeRegistry.register(12, 1173713, 2834728, -16451);
    }

    public DxbDetector() {
    }

    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions options) {
        // Unlike the other detectors that read content here, this one passes the StreamSlice
        // itself to the reader rather than getBaseStream().
        return (new DxbReader()).isValidHeader(stream);
    }
}
