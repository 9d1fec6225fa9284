/*
 * Abstract delegate-based task whose subclasses do their work in process().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class SlideTask extends MulticastDelegate2 {
    public abstract void process();
}
