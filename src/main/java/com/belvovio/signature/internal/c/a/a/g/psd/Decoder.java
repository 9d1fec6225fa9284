/*
 * Pairs a check that a stream slice holds a readable resource with the read that returns it as a
 * SignatureRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;

public interface Decoder {
    SignatureRecord readEmbeddedResource(StreamSlice streamContainer, int len);

    boolean canDecode(StreamSlice streamContainer, int len);
}
