package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * The identity downsampler is a null op.
 *
 */
class IdentityDownsampler implements Downsampler
{
    /**
     * @param arrayUnion Array union to downsample.
     * @return The array union.
     *
     * @see Downsampler#downsample(short[][])
     */
    public final short[][] downsample(final short[][] arrayUnion)
    {
        // Returns the input array itself, so later changes to either are shared.
        return arrayUnion;
    }

}
