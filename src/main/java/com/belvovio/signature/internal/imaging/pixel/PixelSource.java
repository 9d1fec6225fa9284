/*
 * Declares a disposable pair of Node2 handles for input and output, with no setters.
 */
package com.belvovio.signature.internal.imaging.pixel;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public interface PixelSource extends IDisposable {

    public Node2 getInput();

    public Node2 getOutput();
}
