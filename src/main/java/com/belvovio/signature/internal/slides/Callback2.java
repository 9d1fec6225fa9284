/*
 * Callback interface whose single method receives a RotatedGraphicsRenderer to act on.
 */
package com.belvovio.signature.internal.slides;

interface Callback2
{
    void invoke2(RotatedGraphicsRenderer renderer);
}
