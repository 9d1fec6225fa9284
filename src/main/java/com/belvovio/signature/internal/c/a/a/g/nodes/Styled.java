/*
 * Exposes an element's transformation matrix and its effect path.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;

public interface Styled 
{
      Matrix2 getMatrix();

      GraphicsPath2 getEffect();
}
