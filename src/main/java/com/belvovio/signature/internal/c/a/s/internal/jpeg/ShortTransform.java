package com.belvovio.signature.internal.c.a.s.internal.jpeg;

/**
 Implements a transform.
 */
public interface ShortTransform
{
    /** 
     Transforms a short array according to the current instance.
     
     @param block The short array to filter.
     @param width The length of a single data line.
    */
    void transform(short[] block, int width);
}
