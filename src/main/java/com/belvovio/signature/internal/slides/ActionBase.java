/*
 * Declares an abstract delegate type whose subclasses supply a parameterless run action.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ActionBase extends MulticastDelegate2
{
    public abstract void run();
}
