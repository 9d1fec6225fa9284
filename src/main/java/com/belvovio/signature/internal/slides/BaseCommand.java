/*
 * Abstract delegate type whose subclasses supply one parameterless execute action.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class BaseCommand extends MulticastDelegate2 {
    public abstract void execute();
}
