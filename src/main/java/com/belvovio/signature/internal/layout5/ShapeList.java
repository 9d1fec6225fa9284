/*
 * Contract for holding shapes: add one (which may throw), read one with get, and remove one.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeList {
    void add(Shape shape) throws Exception;

    Shape get();

    void remove();
}
