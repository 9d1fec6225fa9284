package com.belvovio.signature.internal.layout5;

/// <summary>
/// Resamples an array of long values.
/// </summary>
interface LongArrayFilter
{
	long[] resample(long[] data, float factor, boolean shift);
}
