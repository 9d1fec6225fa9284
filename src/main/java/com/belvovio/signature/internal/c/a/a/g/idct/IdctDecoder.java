/*
 * Turns one 8x8 block of quantized coefficients into 64 sample bytes with an integer inverse DCT
 * done in two separable passes. Pass 1 dequantizes through the table registered for qtIndex and
 * transforms each column into an int workspace that keeps two extra fraction bits. Pass 2
 * transforms each workspace row, removes the remaining scale and maps every result through a
 * lookup table into a byte. Both passes skip the arithmetic for lines whose non-DC terms are all
 * zero.
 */
package com.belvovio.signature.internal.c.a.a.g.idct;

import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;

public class IdctDecoder extends BaseDecoder {
    public IdctDecoder(DecoderState frame) {
        super(frame);
    }

    /**
     * qtIndex must be the key the base class used, a component id masked to 0..255, not a
     * quantization table id. data is read as 8 rows of 8, entries 0..63.
     */
    @Override
    public byte[] decode(short[] data, int qtIndex) {
        byte[] idctDecodedData = new byte[CodecLimits.bufferSize];
        int[] workspace = new int[CodecLimits.bufferSize];

        {
            /*
             * Pass 1: process the 8 columns of the input block, storing into the work array.
             */
            int[] quant = this.quantTables.get_Item(qtIndex).coefficients;

            // The three offsets move together: each names the current column, and entries of that
            // column lie 8 apart in data, quant and workspace.
            int baseData = 0;
            int baseWorkspace = 0;
            int baseQuant = 0;

            for (int ctr = 8; ctr > 0; ctr--) {
                /*
                 * Due to quantization, we will usually find that many of the input
                 * coefficients are zero, especially the AC terms.  We can exploit this
                 * by short-circuiting the IDCT calculation for any column in which all
                 * the AC terms are zero.  In that case each output is equal to the
                 * DC coefficient (with scale factor as needed).
                 */

                if (data[(int) (baseData + 8)] == 0 &&
                        data[(int) (baseData + 16)] == 0 &&
                        data[(int) (baseData + 24)] == 0 &&
                        data[(int) (baseData + 32)] == 0 &&
                        data[(int) (baseData + 40)] == 0 &&
                        data[(int) (baseData + 48)] == 0 &&
                        data[(int) (baseData + 56)] == 0) {
                    /* AC terms all zero */
                    int dcval = (int) scale(data[(int) (baseData + 0)], quant[(int) (baseQuant + 0)])
                            << 2;

                    // Shifting left by 2 gives the same scale as the full path, whose 13-bit
                    // products are cut by 11. Example: coefficient 10 with quantizer 16 gives 160,
                    // stored as 640 down the whole column.
                    workspace[(int) (baseWorkspace + 0)] = dcval;
                    workspace[(int) (baseWorkspace + 8)] = dcval;
                    workspace[(int) (baseWorkspace + 16)] = dcval;
                    workspace[(int) (baseWorkspace + 24)] = dcval;
                    workspace[(int) (baseWorkspace + 32)] = dcval;
                    workspace[(int) (baseWorkspace + 40)] = dcval;
                    workspace[(int) (baseWorkspace + 48)] = dcval;
                    workspace[(int) (baseWorkspace + 56)] = dcval;
                    baseData++;
                    baseQuant++;
                    baseWorkspace++;
                    // continue skips the general path, so the offsets are advanced here as well.
                    continue;
                }

                // Even part: rows 2 and 6 are combined through shared products. Rows 0 and 4 are
                // then shifted left by 13 to bring them to the same fixed-point scale as those
                // products.
                int z2 = (int) scale(data[(int) (baseData + 16)], quant[(int) (baseQuant + 16)]);
                int z3 = (int) scale(data[(int) (baseData + 48)], quant[(int) (baseQuant + 48)]);

                int z1 = (z2 + z3) * 4433;
                int tmp2 = z1 + z3 * -15137;
                int tmp3 = z1 + z2 * 6270;

                int even0 = scale(data[(int) (baseData + 0)], quant[(int) (baseQuant + 0)]);
                int even4 = scale(data[(int) (baseData + 32)], quant[(int) (baseQuant + 32)]);
                int tmp0 = (even0 + even4) << 13;
                int tmp1 = (even0 - even4) << 13;

                // Four even sums; each is paired below with one odd sum to give two outputs at
                // mirror positions.
                int tmp10 = tmp0 + tmp3;
                int tmp13 = tmp0 - tmp3;
                int tmp11 = tmp1 + tmp2;
                int tmp12 = tmp1 - tmp2;

                // Odd part: rows 7, 5, 3 and 1 become tmp0_..tmp3_ in that order. z1..z4 are their
                // pairwise sums, and z5 is a product shared by z3 and z4.
                int tmp0_ = scale(data[(int) (baseData + 56)], quant[(int) (baseQuant + 56)]);
                int tmp1_ = scale(data[(int) (baseData + 40)], quant[(int) (baseQuant + 40)]);
                int tmp2_ = scale(data[(int) (baseData + 24)], quant[(int) (baseQuant + 24)]);
                int tmp3_ = scale(data[(int) (baseData + 8)], quant[(int) (baseQuant + 8)]);

                z1 = tmp0_ + tmp3_;
                z2 = tmp1_ + tmp2_;
                z3 = tmp0_ + tmp2_;
                int z4 = tmp1_ + tmp3_;
                int z5 = (z3 + z4) * 9633;

                tmp0_ *= 2446;
                tmp1_ *= 16819;
                tmp2_ *= 25172;
                tmp3_ *= 12299;
                z1 *= -7373;
                z2 *= -20995;
                z3 *= -16069;
                z4 *= -3196;

                z3 += z5;
                z4 += z5;

                // After these additions tmp0_..tmp3_ hold the odd contributions for output pairs
                // 3/4, 2/5, 1/6 and 0/7.
                tmp0_ += z1 + z3;
                tmp1_ += z2 + z4;
                tmp2_ += z2 + z3;
                tmp3_ += z1 + z4;

                // Removing 11 of the 13 fixed-point bits leaves two extra fraction bits, matching
                // the shortcut's shift by 2. Results land at rows k and 7-k of the column.
                workspace[(int) (baseWorkspace + 0)] = IntMath.roundShift(tmp10 + tmp3_, 11);
                workspace[(int) (baseWorkspace + 56)] = IntMath.roundShift(tmp10 - tmp3_, 11);
                workspace[(int) (baseWorkspace + 8)] = IntMath.roundShift(tmp11 + tmp2_, 11);
                workspace[(int) (baseWorkspace + 48)] = IntMath.roundShift(tmp11 - tmp2_, 11);
                workspace[(int) (baseWorkspace + 16)] = IntMath.roundShift(tmp12 + tmp1_, 11);
                workspace[(int) (baseWorkspace + 40)] = IntMath.roundShift(tmp12 - tmp1_, 11);
                workspace[(int) (baseWorkspace + 24)] = IntMath.roundShift(tmp13 + tmp0_, 11);
                workspace[(int) (baseWorkspace + 32)] = IntMath.roundShift(tmp13 - tmp0_, 11);

                // Same offset step as in the shortcut.
                baseData++;
                baseQuant++;
                baseWorkspace++;
            }
        }
        /*
         * Pass 2: process the 8 rows of the work array, storing into the output array.
         */
        {
            int baseWorkspace = 0;
            /* buffer the input range limit protection array for speed */
            byte[] range_limit = ProgressiveJpegDecoder.getSharedTables().getRangeLimitTable();
            // The added 128 shifts the signed transform result up before the lookup. The table and
            // offset are fetched once per call rather than per sample.
            int range_limit_offset = ProgressiveJpegDecoder.getSharedTables().getRangeLimitOffset() + 128;
            // Pass 2 walks the workspace row by row, with baseWorkspace rising by 8, but stores
            // each row's results down column ctr of the output with stride 8.
            for (int ctr = 0; ctr < 8; ctr++) {
                /*
                 * Same shortcut as in pass 1: a row whose AC terms are all zero
                 * yields the DC value for every output sample.
                 */
                if (workspace[baseWorkspace + 1] == 0
                        && workspace[baseWorkspace + 2] == 0
                        && workspace[baseWorkspace + 3] == 0
                        && workspace[baseWorkspace + 4] == 0
                        && workspace[baseWorkspace + 5] == 0
                        && workspace[baseWorkspace + 6] == 0
                        && workspace[baseWorkspace + 7] == 0) {
                    // The shift by 5 removes the two pass-1 fraction bits and three more.
                    // Continuing the example, a row starting with 640 and zero elsewhere gives 20,
                    // so all eight outputs take the entry at offset + 128 + 20. Because + binds
                    // tighter than &, the whole index, offset included, is masked to 0..1023.
                    byte dcval = range_limit[range_limit_offset
                            + IntMath.roundShift(workspace[baseWorkspace + 0], 5)
                            & 0x03FF];
                    idctDecodedData[ctr] = dcval;
                    idctDecodedData[ctr + 8] = dcval;
                    idctDecodedData[ctr + 16] = dcval;
                    idctDecodedData[ctr + 24] = dcval;
                    idctDecodedData[ctr + 32] = dcval;
                    idctDecodedData[ctr + 40] = dcval;
                    idctDecodedData[ctr + 48] = dcval;
                    idctDecodedData[ctr + 56] = dcval;
                    // The shortcut skips the step at the loop end, so the row advance is repeated
                    // here.
                    baseWorkspace += 8;
                    continue;
                }

                // Same butterfly as pass 1, run on workspace values that are already dequantized,
                // so no quantizer is applied.
                int z2 = workspace[baseWorkspace + 2];
                int z3 = workspace[baseWorkspace + 6];

                int z1 = (z2 + z3) * 4433;
                int tmp2 = z1 + z3 * -15137;
                int tmp3 = z1 + z2 * 6270;

                int tmp0 = (workspace[baseWorkspace + 0] + workspace[baseWorkspace + 4]) << 13;
                int tmp1 = (workspace[baseWorkspace + 0] - workspace[baseWorkspace + 4]) << 13;

                int tmp10 = tmp0 + tmp3;
                int tmp13 = tmp0 - tmp3;
                int tmp11 = tmp1 + tmp2;
                int tmp12 = tmp1 - tmp2;

                int tmp0_ = workspace[baseWorkspace + 7];
                int tmp1_ = workspace[baseWorkspace + 5];
                int tmp2_ = workspace[baseWorkspace + 3];
                int tmp3_ = workspace[baseWorkspace + 1];

                z1 = tmp0_ + tmp3_;
                z2 = tmp1_ + tmp2_;
                z3 = tmp0_ + tmp2_;
                int z4 = tmp1_ + tmp3_;
                int z5 = (z3 + z4) * 9633;

                tmp0_ *= 2446;
                tmp1_ *= 16819;
                tmp2_ *= 25172;
                tmp3_ *= 12299;
                z1 *= -7373;
                z2 *= -20995;
                z3 *= -16069;
                z4 *= -3196;

                z3 += z5;
                z4 += z5;

                tmp0_ += z1 + z3;
                tmp1_ += z2 + z4;
                tmp2_ += z2 + z3;
                tmp3_ += z1 + z4;

                // The shift by 18 removes the 13 fixed-point bits plus the 5 removed in the
                // shortcut, so both paths end on the same scale. Each result is masked and looked
                // up like the shortcut value.
                idctDecodedData[ctr] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp10 + tmp3_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 56] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp10 - tmp3_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 8] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp11 + tmp2_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 48] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp11 - tmp2_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 16] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp12 + tmp1_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 40] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp12 - tmp1_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 24] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp13 + tmp0_, 18)
                        & 0x03FF];
                idctDecodedData[ctr + 32] = range_limit[range_limit_offset
                        + IntMath.roundShift(tmp13 - tmp0_, 18)
                        & 0x03FF];

                baseWorkspace += 8;
            }
        }


        // A new array is returned on every call.
        return idctDecodedData;
    }
}
