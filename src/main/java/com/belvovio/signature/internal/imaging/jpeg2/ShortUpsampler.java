package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * An upsampler capable of upsampling specific color component
 *
 */
public interface ShortUpsampler
{
    
    /**
     * Works in place on source; nothing is returned.
     */
    void upsample(short[] source, int offset, int position);
}
