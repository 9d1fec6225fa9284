/*
 * Declares a callback that receives a graphics context and a brush.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

interface NodeVisitor
{
    void visit(final GraphicsContext p0, final Brush2 p1);
}
