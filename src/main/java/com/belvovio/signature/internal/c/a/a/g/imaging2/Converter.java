/*
 * Single-method interface that yields an ImageCodec from a CodecSource.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface Converter {
    ImageCodec convert(CodecSource source);
}
