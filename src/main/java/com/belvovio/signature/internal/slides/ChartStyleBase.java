/*
 * Declares an abstract render operation that subclasses of MulticastDelegate2 must implement.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

abstract class ChartStyleBase extends MulticastDelegate2 {
    public abstract void render();
}
