/*
 * Groups a depth counter, a clip, and fill and stroke LineFormat2 objects created with false.
 */
package com.belvovio.signature.internal.shapes4;

class PaintState
{
    int depth;
    LineFormat2 fillBrush = new LineFormat2(false);
    GradientFill clip;
    LineFormat2 strokeBrush = new LineFormat2(false);
}
