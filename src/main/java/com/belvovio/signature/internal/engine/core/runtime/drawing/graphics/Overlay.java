/*
 * Abstract Annotation2 subtype; construction still creates the inherited PathStyle.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

public abstract class Overlay extends Annotation2 {
    public Overlay() {
    }
}
