/*
 * Picks the lookup-table class from the input channel count. Three inputs give the trilinear base
 * class, four give the four-dimensional subclass, and any other count throws
 * NotSupportedException2.
 */
package com.belvovio.signature.internal.colorlookup;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

class ColorLookupFactory {

    public static ColorLookupTable create(byte inputChannels, byte outputChannels, byte gridPoints, byte dataType){
        switch (inputChannels){
            case 3:
                return new ColorLookupTable(inputChannels, outputChannels, gridPoints, dataType);
            case 4:
                return new ColorLookupTable4D(inputChannels, outputChannels, gridPoints, dataType);
            default:
                throw new NotSupportedException2("Only 3D and 4D CLUT are supported");
        }
    }
}
