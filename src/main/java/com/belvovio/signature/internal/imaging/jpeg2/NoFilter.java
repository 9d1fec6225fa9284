package com.belvovio.signature.internal.imaging.jpeg2;

/**
 * A null-op row processor
 *
 */
class NoFilter  implements RowProcessor
{
    /**
     * Filter the row samples with the supplied stride. It does nothing.
     * @param source Source/Destination array data.
     * @param stride Stride data is aligned on.
     */
    public final void filterRow(short[] source, int stride) { }
}
