package com.belvovio.signature.internal.c.a.s.internal.shapes3;

import java.awt.Shape;

/**
 * Shape bounds data structure.
 */
public class ShapeBounds {

    /**
     * Represents first shape.
     */
    public Shape firstShape;
    /**
     * Represents second shape.
     */
    public Shape secondShape;
    /**
     * Represents third shape.
     */
    public Shape thirdShape;
}
