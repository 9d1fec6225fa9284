/*
 * Declares two getters that implementers supply, one returning a ShapeProperties3 and one a
 * BarSeriesGroup.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface TextBodyContainer
{
    ShapeProperties3 getStyleSheet();

    BarSeriesGroup getCharacterStyle();
}
