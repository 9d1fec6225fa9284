/*
 * Marks a PathSink as a stroker; it declares no members of its own.
 */
package com.belvovio.signature.internal.stroke2;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public interface Stroker extends PathSink {
}
