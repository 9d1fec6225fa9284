/*
 * Abstract delegate type whose subclasses supply the work run by execute.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class ShapeAction extends MulticastDelegate2
{
    public abstract void execute();
}
