/*
 * A unit of GIF output that serializes itself onto the given stream.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.io2.ColorSpace2;

public interface Block {
    void writeTo(ColorSpace2 stream);
}
