package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

/// <summary>
/// The Downsampler interface allows for multiple down sampling algorithms. All
/// algorithms accept a two-dimensional sample array and return the reduced samples.
/// </summary>
public interface Downsampler
{
    /**
     * Implementations may return the input array itself, so callers must not rely on a copy.
     */
    short[][] downsample(short[][] data);
}
