/*
 * Abstract base for delegates whose single operation takes no arguments and returns nothing.
 */
package com.belvovio.signature.internal.slides;

abstract class DelegateBase extends com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2
{
    public abstract void invoke();
}
