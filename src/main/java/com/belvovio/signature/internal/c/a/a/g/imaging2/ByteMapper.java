/*
 * Callback that maps an image byte buffer given two PixelFormat2 arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface ByteMapper {
    void map(byte[] img, PixelFormat2 targetPixelFormat, PixelFormat2 skipLimit);
}
