/*
 * Declares a delegate type whose single action is run through execute().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class RenderAction extends MulticastDelegate2
{
    public abstract void execute();
}
