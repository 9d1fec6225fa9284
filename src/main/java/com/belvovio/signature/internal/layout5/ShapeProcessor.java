/*
 * Contract to handle a Shape and to return a Shape derived from one.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeProcessor
{
    void processShape(final Shape shape) throws Exception;
    
    Shape transformShape(final Shape shape) throws Exception;
}
