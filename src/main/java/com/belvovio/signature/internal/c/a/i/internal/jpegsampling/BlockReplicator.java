/*
 * Enlarges one component in place inside blocks[0] by whole-number factors, repeating each sample
 * along its row and then repeating finished rows downward.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.ArrayCopy;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;

public class BlockReplicator implements BlockSampler {

    private final JpegComponentState component;
    private final int componentIndex;
    private final int horizontal;
    private final int vertical;

    public BlockReplicator(JpegComponentState component, int componentIndex, int horizontal, int vertical) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void process(byte[][][] blocks) {
        // Each multiplier is the frame factor over the component factor; frame horizontal 4 with a
        // component nibble of 1 gives 4.
        int horizontal_mult = this.horizontal / (this.component.getUpperNibble() & 255);
        int vertical_mult = this.vertical / (this.component.getLowerNibble() & 255);
        // mcu_len and sourceStride are equal: an output row holds bitPosition*8 source samples
        // times horizontal_mult, so bitPosition 1 with multiplier 2 gives 16.
        int mcu_len = this.component.bitPosition * horizontal_mult * 8;
        int sourceStride = this.component.bitPosition * horizontal_mult * 8;
        // Since both strides match, the new array is the source length rounded down to a whole
        // row.
        byte[] replicated = new byte[(mcu_len * (blocks[0][this.componentIndex].length / sourceStride))];
        int source_mcu = 0;
        for (int mcu = 0; mcu < replicated.length / mcu_len; mcu++) {

            int mcu_x = 0;
            for (int j = 0; j < this.component.bitPosition * 8; j++) {
                byte value = blocks[0][this.componentIndex][(source_mcu * sourceStride) + j];
                // Each source sample is written as many times as the horizontal multiplier.
                for (int k = horizontal_mult;
                     k > 0;
                     k--) {
                    replicated[(mcu * mcu_len) + mcu_x] = value;
                    mcu_x++;
                }
            }
            // When heights differ, the row just built is copied into the following vertical_mult-1
            // rows. mcu advances past those copies.
            if (vertical_mult > 1) {
                for (int l = 1;
                     l < vertical_mult;
                     l++) {
                    ArrayCopy.copy(replicated, mcu * mcu_len, replicated, (mcu + 1) * mcu_len, mcu_len);
                    mcu++;
                }
            }
            // Only one source row is consumed per group of vertical_mult output rows, so with a
            // multiplier of 2 the data is read from the first half of the source rows.
            source_mcu++;
        }
        blocks[0][this.componentIndex] = replicated;
    }
}
