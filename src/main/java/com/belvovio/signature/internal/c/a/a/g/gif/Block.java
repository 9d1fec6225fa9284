/*
 * Contract for a GIF element that writes itself to an output stream.
 */
package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.io2.ColorSpace2;

public interface Block {

  void write(ColorSpace2 stream);
}
