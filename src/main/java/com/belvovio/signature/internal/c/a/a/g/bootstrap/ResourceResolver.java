/*
 * Pairs a test of whether a StreamSlice resource is accepted under SignatureOptions with a method
 * that maps a ColorSpace2 stream to an ImageFileType.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;

public interface ResourceResolver {
    boolean accepts(StreamSlice resource, SignatureOptions options);

    ImageFileType resolve(ColorSpace2 stream);
}
