/*
 * Plain holder for the four integer edges of a rectangle.
 */
package com.belvovio.signature.internal.shapes4;

class Bounds {

    int left;
    int top;
    int right;
    int bottom;
}
