package com.belvovio.signature.internal.shapes;

import java.awt.Shape;

/**
 * Shape triple
 */
public class ShapeTriple {
    //Outline shape
    public Shape outline;

    //Fill shape
    public Shape fill;

    //Clip shape
    public Shape clip;
}
