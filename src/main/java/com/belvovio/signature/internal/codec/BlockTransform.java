package com.belvovio.signature.internal.codec;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;

/**
 * Represents the routines for transforming a raw block of bytes.
 *
 */
public interface BlockTransform {
    /**
     * Transforms the given block.
     *
     * @param inputModel The input color model.
     * @param inputBlock The input block.
     * @param inputIndex The input index.
     * @param inputRowSize Size of the block row.
     * @param inputSizeBytes Size of input record
     * @param outputModel The output color model.
     * @param outputBlock The output block.
     * @param outputIndex Index of the output element.
     * @return The size of the written block in bytes.
     */
    int transform(ColorModel2 inputModel, byte[] inputBlock, int inputIndex,
                  int inputRowSize, int inputSizeBytes, ColorModel2 outputModel,
                  byte[] outputBlock, int outputIndex);
}
