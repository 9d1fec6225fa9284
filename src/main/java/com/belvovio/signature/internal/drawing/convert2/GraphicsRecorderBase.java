/*
 * Stores the metafile that a Renderer subclass records into, in the protected target field that
 * subclasses read.
 */
package com.belvovio.signature.internal.drawing.convert2;

import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;

public abstract class GraphicsRecorderBase extends Renderer {
    protected GraphicsRecorderBase(Metafile metafile)
    {
        this.target = metafile;
    }

    protected Metafile target = null;
}
