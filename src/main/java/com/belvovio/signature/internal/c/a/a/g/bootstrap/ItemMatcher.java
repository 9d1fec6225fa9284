/*
 * Declares a test of whether a StreamSlice key matches under the given SignatureOptions.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface ItemMatcher {
    boolean matches(StreamSlice key, SignatureOptions options);
}
