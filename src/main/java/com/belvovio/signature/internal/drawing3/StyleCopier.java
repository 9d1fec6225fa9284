package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.RasterImage2;

/**
 * StyleCopier class copies the specified image.
 * 
 */
public class StyleCopier {
	
    /**
     * Creates a copy of the specified image.
     * 
     * @param style
     *            the image to copy.
     * @return the copy.
     */
    public static RasterImage2 copy(RasterImage2 style) {
    	// Each call returns a new RasterImage2 instance built from the given image.
    	return new RasterImage2(style);
    }
}
