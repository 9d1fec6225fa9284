/*
 * A MulticastDelegate2 subtype whose only abstract member, invoke, takes no arguments and returns
 * nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class VoidDelegate extends MulticastDelegate2 {
    public abstract void invoke();
}
