package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

/// <summary>
/// Allows for no down sampling
/// </summary>
class NoDownsampler implements Downsampler
{
    @Override
    public short[][] downsample(short[][] data)
    {
        // Returns the same array, so changing the output changes the input.
        return data;
    }
}
