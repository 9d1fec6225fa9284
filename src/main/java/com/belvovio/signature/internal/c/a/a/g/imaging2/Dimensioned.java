/*
 * Gives an element's bounds as a Rectangle2, with integer width and height as separate getters.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Supplies the element's dimensions.
 */
public interface Dimensioned {
    Rectangle2 getBounds();

    int getWidth4();

    int getHeight4();
}
