/*
 * Declares a disposable group of Node2 handles: an input that can be replaced, plus output,
 * scratch, mask and result nodes.
 */
package com.belvovio.signature.internal.imaging.pixel;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public interface PixelBuffer extends IDisposable
{
    public Node2 getInput();
    public void setInput(Node2 input);
    public Node2 getOutput();
    public Node2 getScratch();
    public Node2 getMask();
    public Node2 getResult();
}
