/*
 * Base type for delegate-derived elements whose subclasses must implement render.
 */
package com.belvovio.signature.internal.slides;

abstract class ElementBase extends com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2 {
    public abstract void render();
}
