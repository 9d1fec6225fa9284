/*
 * Delegate base whose subclasses implement a run method taking no arguments and returning nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

/**
 * void caller delegate.
 */
abstract class VoidDelegate extends MulticastDelegate2
{
    public abstract void run();
}
