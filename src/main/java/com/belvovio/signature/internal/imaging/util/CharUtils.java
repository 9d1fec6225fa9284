/*
 * Two static helpers: an element-wise float-array comparison and a scale-plus-translate
 * AffineTransform that maps one Rectangle onto another.
 */
package com.belvovio.signature.internal.imaging.util;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public final class CharUtils {
    
	public static boolean arraysEqual(float[] a, float[] b)
    {
    	
        // The same reference, including both null, counts as equal.
        if (a == b)
            return true;

        if (a == null || b == null || a.length != b.length)
            return false;

        for (int i = 0; i < a.length; ++i)
            if (a[i] != b[i])
                return false;

        return true;
    }

	 public static AffineTransform rectangleTransform(Rectangle src, Rectangle dest) {
        
    	// Scale is destination size over source size, and translation puts src's corner on dest's.
    	// For example, src (0,0,10,10) to dest (5,5,20,20) gives scale 2 and offset 5.
    	double sx = dest.width / src.getWidth();
        double sy = dest.height / src.getHeight();

        return new AffineTransform(
            sx,
            0,
            0,
            sy,
            dest.x - sx * src.x,
            dest.y - sy * src.y
        );
    }
}
