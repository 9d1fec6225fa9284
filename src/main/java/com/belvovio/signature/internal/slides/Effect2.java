/*
 * Abstract delegate base from MulticastDelegate2; subclasses supply reset().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class Effect2 extends MulticastDelegate2 {
    public abstract void reset();
}
