package com.belvovio.signature.internal.c.a.i.internal.masking2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.utilities.RasterImage2;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;

/**
 The MaskedImage for masking the image by the mask
 
*/
public abstract class MaskedImage {
    private RasterImage2 origin;

    protected final RasterImage2 getOrigin() {
        return this.origin;
    }

    protected final void setOrigin(RasterImage2 value) {
        this.origin = value;
    }

    private byte[][] mask;

    protected final byte[][] getMask() {
        return this.mask;
    }

    protected final void setMask(byte[][] value) {
        this.mask = value;
    }

    /**
     Constructor
     
    
     @param origin The origin of masked image
     @param mask The mask
    */
    public MaskedImage(RasterImage2 origin, byte[][] mask) {
        if (origin == null) {
            throw new ArgumentNullException("origin");
        }
        if (mask == null) {
            throw new ArgumentNullException("mask");
        }

        // The mask is indexed column first: its outer length must equal the image width and every
        // row's length the height. A zero-length mask fails with an index exception here, before
        // this check.
        if (origin.getHeight() != mask[0].length || origin.getWidth() != mask.length) {
            throw new ArgumentException("Image and mask dimensions do not match");
        }

        // True when the scan finds no value differing from mask[0][0]; such a mask is rejected as
        // empty.
        boolean maskContent = !hasMaskContent(mask);
        if (maskContent) {
            throw new ArgumentException("The mask shouldn't be empty");
        }

        this.setOrigin(origin);
        this.setMask(mask);
    }

    // The mask has content when some value differs from the first one; rows of unequal length count as none
    private static boolean hasMaskContent(byte[][] mask) {
        int rowLength = mask[0].length;
        byte firstValue = mask[0][0];
        for (byte[] row : mask) {
            // A row of another length ends the scan as having no content, but only if no differing
            // value was found earlier.
            if (row.length != rowLength) {
                return false;
            }
            for (int i = 0; i < rowLength; i++) {
                if ((row[i] & 0xff) != (firstValue & 0xff)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     Apply mask
     
    
     @param status The status for progress notification
     @return New raster image, result of applying the mask
    */
    public abstract RasterImage2 apply(ProgressEventHandlerInfo status);
}
