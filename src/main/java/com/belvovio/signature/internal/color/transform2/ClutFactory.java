package com.belvovio.signature.internal.color.transform2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;

/**
 * Factory for Clut.
*/
class ClutFactory
{

    /**
	* Create new instance of Clut
	* 
	* @param inputChannels Input channels.
	* @param outputChannels Output channels
	* @param gridPoints Grid points
	* @param precision Precision
	* @return Clut instance
	*/
    public static Clut create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision)
    {
    	// Three inputs give Clut and four give Clut4. Any other count throws
    	// NotSupportedException.
    	switch (inputChannels)
        {
		case 3:
		     return new Clut(inputChannels, outputChannels, gridPoints, precision);
        case (byte)4:
            return new Clut4(inputChannels, outputChannels, gridPoints, precision);
        default:
            throw new NotSupportedException("Only 3D and 4D CLUT are supported");
        }
    }
}
