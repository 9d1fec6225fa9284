/*
 * Holds an origin point and bit counts for red, green, blue and alpha.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

class PixelChannels extends EmptyMarker
{

    public int originX;
    public int originY;
    public byte redBits;
    public byte greenBits;
    public byte blueBits;
    public byte alphaBits;


}
