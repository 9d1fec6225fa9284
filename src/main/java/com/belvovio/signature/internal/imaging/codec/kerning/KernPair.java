package com.belvovio.signature.internal.imaging.codec.kerning;

/**
 * Represents a kerning pair.
 */
public class KernPair {
    /**
     * This is the second character code of the pair; KernTable keys the first code separately.
     */
    public int glyphCode;

    public double kern;
}
