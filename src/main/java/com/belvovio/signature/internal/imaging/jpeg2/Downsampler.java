package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * Downsamples a given pixel array for a given Jpeg Component.
 *
 */
interface Downsampler
{
    /**
     * Downsamples to half the size.
     *
     * @param arrayUnion
            Array union to downsample.
     * @return Downsampled image.
     */
    short[][] downsample(short[][] arrayUnion);
}
