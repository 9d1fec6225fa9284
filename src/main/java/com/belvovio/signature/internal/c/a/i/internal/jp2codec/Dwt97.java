package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.BlockBuffers.FloatBlock;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.BlockBuffers.IntBlock;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.Resolution2;

/**
 * Class to perform the 9-7 irreversible discrete wavelet transform (DWT)
 */
public final class Dwt97 {

    // Lifting constants
    private static final float LIFT_ALPHA = 1.5861343F;
    private static final float LIFT_BETA = 0.052980117F;
    private static final float LIFT_GAMMA = -0.8829111F;
    private static final float LIFT_DELTA = -0.44350687F;
    private static final float SCALE_K = 1.2301741F;
    private static final float SCALE_TWO_OVER_K = 1.6257324F;

    /**
     * Method private to prevent instantiation
     */
    private Dwt97() {
    }

    /**
     * Integer lifting of an int linear band
     *
     * @param band Band
     */
    public static void deinterleaveBand(IntBlock band) {
        // Lifts the band data in place; the odd count goes first because liftLines takes the odd
        // count before the even count.
        liftLines(band.getData(), band.getOddCount(), (int) (band.getEvenCount() & 0xffffffffL), band.getParity());
    }

    /**
     * Perform floating point lifting transformation
     *
     * @param data The band
     */
    public static void liftBlock(FloatBlock data) {
        // breadth is the first row of the group counted by getCount, depth the first row of the
        // other group; parity decides which group starts at row 0.
        int breadth = 0, depth = 0;
        if (data.getParity() == 0) {
            if (data.getOtherCount() > 0 || data.getCount() > 1) {
                breadth = 0;
                depth = 1;
            } else {
                // A lone sample with no partner rows needs no transform.
                return;
            }
        } else {
            if (data.getCount() > 0 || data.getOtherCount() > 1) {
                breadth = 1;
                depth = 0;
            } else {
                return;
            }
        }

        // Scaling comes first and the lifting steps run delta, gamma, beta, alpha, the reverse of
        // the forward 9-7 order; each step reads rows changed by the one before, so the order is
        // fixed.
        final float[][] rows = data.getRows();

        // Scaling
        scaleRows(rows, breadth, data.getCount(), SCALE_K);
        // Rows of the getCount group are scaled by SCALE_K, the other group by SCALE_TWO_OVER_K.
        scaleRows(rows, depth, data.getOtherCount(), SCALE_TWO_OVER_K);

        // Lifting steps
        liftPairs(rows, depth, rows, breadth + 1, data.getCount(),
                MathUtils.min(data.getCount(), data.getOtherCount() - breadth), LIFT_DELTA);

        // The length argument counts target rows with a neighbour on both sides; the remaining
        // targets go through the edge branch of liftPairs.
        liftPairs(rows, breadth, rows, depth + 1, data.getOtherCount(),
                MathUtils.min(data.getOtherCount(), data.getCount() - depth), LIFT_GAMMA);

        liftPairs(rows, depth, rows, breadth + 1, data.getCount(),
                MathUtils.min(data.getCount(), data.getOtherCount() - breadth), LIFT_BETA);

        liftPairs(rows, breadth, rows, depth + 1, data.getOtherCount(),
                MathUtils.min(data.getOtherCount(), data.getCount() - depth), LIFT_ALPHA);
    }

    /**
     * Compute the largest horizontal or vertical extent of the levels 1 to len - 1
     *
     * @param idwt_levels Resolution levels
     * @param len         Number of levels
     * @return Largest extent
     */
    public static int maxBandRange(Resolution2[] idwt_levels, long len) {
        int maxlen = 0;
        int idx = 0;

        // Level 0 is skipped: the loop visits indexes 1 to len - 1, so len of 0 or 1 returns 0.
        len--;
        while (len > 0) {
            idx++;
            Resolution2 idwt = idwt_levels[idx];
            // Negative extents never raise the result above 0.
            int length = idwt.getWidth() - idwt.getIndex(); // length of band
            if (maxlen < length) {
                maxlen = length;
            }

            length = idwt.getDepth() - idwt.getHeight(); // length of band
            if (maxlen < length) {
                maxlen = length;
            }
            len--;
        }

        return maxlen;
    }

    /**
     * Fill band with sample data from data array
     *
     * @param dst       an IntBlock.
     * @param src       an ArgbStore that should be loaded into dst
     * @param src_index an int.
     */
    public static void fillBandSamples(IntBlock dst, ArgbStore src, int src_index) {
        int index = src_index;

        // copy even
        long len = dst.getEvenCount() & 0xffffffffL;
        // The first getEvenCount source samples go to every second slot from the parity, the rest
        // to the opposite slots; e.g. parity 0 with 3 even and 2 odd puts src[i..i+2] at 0, 2, 4
        // and src[i+3..i+4] at 1, 3.
        int p_dst = dst.getParity();

        int[] dst_data = dst.getData();
        while (len-- > 0) {
            dst_data[p_dst] = src.get(index++);
            p_dst += 2;
        }

        // copy odd
        index = src_index + (int) (dst.getEvenCount());
        // The odd samples follow the even ones directly in the source.
        p_dst = 1 - dst.getParity();
        len = dst.getOddCount() & 0xffffffffL;
        while (len-- > 0) {
            dst_data[p_dst] = src.get(index++);
            p_dst += 2;
        }
    }

    /**
     * Load four samples per row of a FloatBlock.
     *
     * @param bnd       a FloatBlock that should be loaded.
     * @param src       A buffer with the image.
     * @param src_index Index in src of the first sample
     * @param cvwidth   Distance in src between the four samples of a row
     * @param cvwd      Limit for the sample offsets within the block
     */
    public static void loadBlockSamples(FloatBlock bnd, IFloatBuffer src, int src_index, int cvwidth, int cvwd) {
        final int uncachedOffset = src_index;

        // Two passes: first the getCount rows from parity, then the getOtherCount rows from 1 -
        // parity, whose source starts getCount samples later.
        int breadth = bnd.getParity();
        int db = bnd.getCount();
        int off = 0;
        final int len = src.getLength();

        for (int vert = 0; vert < 2; vert++) {

            final float[][] rows = bnd.getRows();
            // When even the last row's fourth offset stays below cvwd, the per-column limit checks
            // are dropped; the buffer length checks remain.
            if ((db + 3 * cvwidth) < cvwd) {
                for (int left = 0; left < db; left++, breadth += 2) {
                    float[] rb = rows[breadth];
                    // Reads beyond the buffer length are skipped, leaving that row entry
                    // unchanged.
                    if ((uncachedOffset + left + off) < len) {
                        rb[0] = src.get(uncachedOffset + left + off);
                    }
                    if ((uncachedOffset + (left + cvwidth) + off) < len) {
                        rb[1] = src.get(uncachedOffset + (left + cvwidth) + off);
                    }
                    if ((uncachedOffset + ((left + 2 * cvwidth)) + off) < len) {
                        rb[2] = src.get(uncachedOffset + ((left + 2 * cvwidth)) + off);
                    }
                    if ((uncachedOffset + ((left + 3 * cvwidth)) + off) < len) {
                        rb[3] = src.get(uncachedOffset + ((left + 3 * cvwidth)) + off);
                    }
                }
            } else {
                for (int left = 0; left < db; left++, breadth += 2) {
                    float[] rb = rows[breadth];
                    if ((uncachedOffset + left + off) < len) {
                        rb[0] = src.get(uncachedOffset + left + off);
                    }
                    // A further column is tried only if the previous one lay within cvwd.
                    if ((left + cvwidth) < cvwd) {
                        if ((uncachedOffset + (left + cvwidth) + off) < len) {
                            rb[1] = src.get(uncachedOffset + (left + cvwidth) + off);
                        }
                        if ((left + 2 * cvwidth) < cvwd) {
                            if ((uncachedOffset + ((left + 2 * cvwidth)) + off) < len) {
                                rb[2] = src.get(uncachedOffset + ((left + 2 * cvwidth)) + off);
                            }
                            if ((left + 3 * cvwidth) < cvwd) {
                                if ((uncachedOffset + ((left + 3 * cvwidth)) + off) < len) {
                                    rb[3] = src.get(uncachedOffset + ((left + 3 * cvwidth)) + off);
                                }
                            }
                        }
                    }
                }
            }

            breadth = 1 - bnd.getParity();
            off += bnd.getCount();
            // Second-pass offsets are relative to the shifted start, so the limit shrinks by the
            // same amount.
            cvwd -= bnd.getCount();
            db = bnd.getOtherCount();
        }
    }

    /**
     * Load whole rows of a FloatBlock, first the rows of the first half, then those of the second.
     *
     * @param bnd       a FloatBlock that should be loaded.
     * @param src       A buffer with the image.
     * @param src_index Index in src of the first sample
     * @param cvwidth   Distance in src between consecutive rows
     * @param cvwd      Number of samples per row
     */
    public static void loadBlockRows(FloatBlock bnd, IFloatBuffer src, int src_index, int cvwidth, int cvwd) {
        final int uncachedOffset = src_index;
        int breadth = bnd.getParity();
        int db = bnd.getCount();
        float[][] rows = bnd.getRows();
        final int len = src.getLength();

        for (int j = 0; j < db; j++, breadth += 2) {
            float[] rb = rows[breadth];
            for (int i = 0; i < cvwd; i++) {
                // Entries whose source index is past the buffer length keep their previous
                // contents.
                if (uncachedOffset + (j * cvwidth) + i < len) {
                    rb[i] = src.get(uncachedOffset + (j * cvwidth) + i);
                }
            }
        }

        // The second group's rows follow the first group's in the source, e.g. 2 rows with stride
        // 10 move its start 20 samples on.
        int cv_off = (db * cvwidth);

        breadth = 1 - bnd.getParity();
        db = bnd.getOtherCount();

        for (int j = 0; j < db; j++, breadth += 2) {
            float[] rb = rows[breadth];
            for (int i = 0; i < cvwd; i++) {
                if (uncachedOffset + cv_off + (j * cvwidth) + i < len) {
                    rb[i] = src.get(uncachedOffset + cv_off + (j * cvwidth) + i);
                }
            }
        }
    }

    /**
     * Fill band with sample data from data array using non-contiguous data
     *
     * @param dst       an IntBlock.
     * @param src       an ArgbStore that should be loaded into dst
     * @param src_index an int.
     * @param incr      distance to the next point in data
     */
    public static void fillBandStrided(IntBlock dst, ArgbStore src, int src_index, int incr) {
        int index = src_index;

        // copy even
        int len = (int) (dst.getEvenCount() & 0xffffffffL);
        // Same interleaving as fillBandSamples, but consecutive source samples are incr apart.
        int p_dst = dst.getParity();

        int[] dst_data = dst.getData();
        while (len-- > 0) {
            dst_data[p_dst] = src.get(index);
            p_dst += 2;
            index += incr;
        }

        // copy odd
        index = src_index
                + (int) ((((dst.getEvenCount() & 0xffffffffL) * incr) & 0xffffffffL));
        // index now lies past getEvenCount strided samples, e.g. 3 even samples with incr 5 give
        // src_index + 15; the odd ones fill the slots opposite the parity.
        p_dst = 1 - dst.getParity();
        len = dst.getOddCount();
        while (len-- > 0) {
            dst_data[p_dst] = src.get(index);
            p_dst += 2;
            index += incr;
        }
    }

    /**
     * Integer lifting of an interleaved line of even and odd samples
     *
     * @param data   The array containing the even and odd samples
     * @param dp     Number of odd samples
     * @param dn     Number of even samples
     * @param parity parity of the first sample
     */
    private static void liftLines(int[] data, int dp, int dn, int parity) {

        // With parity 0 the dn samples sit at data[2i] and the dp samples at data[2i + 1]; with
        // parity 1 it is the other way round. The dn samples first lose floor((left + right + 2) /
        // 4) of their neighbours, then the dp samples gain floor((left + right) / 2) of theirs;
        // the second pass reads the first pass's results, so the order is fixed.
        int i;
        if (parity == 0) {
            // At most one dn sample and no dp samples: nothing to lift.
            if (dp <= 0 && dn <= 1) {
                return;
            }

            // Fast path for equal counts; a neighbour off the left edge is replaced by the nearest
            // one, so data[0] uses data[1] twice.
            if (dn == dp && dp > 2) {
                data[0] -= (data[1] + data[1] + 2) >> 2;
                for (i = 1; i < dn; i++) {
                    data[i << 1] -= (data[1 + ((i - 1) << 1)] + data[1 + (i << 1)] + 2) >> 2;
                }
                data[1] += (data[0] + data[2]) >> 1;
                for (i = 1; i < dp - 1; i++) {
                    data[1 + (i << 1)] += (data[i << 1] + data[(i + 1) << 1]) >> 1;
                }
                // The last odd sample has no even sample on its right, so the last even one is
                // used twice.
                data[1 + ((dp - 1) << 1)] += (data[(dp - 1) << 1] + data[(dn - 1) << 1]) >> 1;
            } else if (dp + 1 == dn) {
                data[0] -= (data[1] + data[1] + 2) >> 2;
                for (i = 1; i < dn - 1; i++) {
                    data[i << 1] -= (data[1 + ((i - 1) << 1)] + data[1 + (i << 1)] + 2) >> 2;
                }
                // With one odd sample fewer, the last even sample has no right neighbour and the
                // last odd one counts twice.
                data[(dn - 1) << 1] -= (data[1 + ((dn - 2) << 1)] + data[1 + ((dp - 1) << 1)] + 2) >> 2;
                data[1] += (data[0] + data[2]) >> 1;
                for (i = 1; i < dp; i++) {
                    data[1 + (i << 1)] += (data[i << 1] + data[(i + 1) << 1]) >> 1;
                }
            } else {
                // General case: neighbour indexes out of range are clamped to the first or last
                // sample of the other set.
                for (i = 0; i < dn; i++) {
                    data[i << 1] -= ((i - 1 < 0 ? data[1] : (i - 1 >= dp ? data[1 + ((dp - 1) << 1)] : data[1
                            + ((i - 1) << 1)])) + (i < 0 ? data[1] : (i >= dp ? data[1 + ((dp - 1) << 1)] : data[1
                            + (i << 1)])) + 2) >> 2;
                }
                for (i = 0; i < dp; i++) {
                    data[1 + (i << 1)] += ((i < 0 ? data[0] : (i >= dn ? data[(dn - 1) << 1] : data[i << 1])) + (i + 1 < 0
                            ? data[0] : (i + 1 >= dn ? data[(dn - 1) << 1] : data[(i + 1) << 1]))) >> 1;
                }
            }
        } else {
            if (dn <= 0) {
                if (dn == 0 && dp == 1) {
                    // A lone sample at odd parity is halved; >> rounds toward negative infinity,
                    // e.g. -3 becomes -2.
                    data[0] >>= 1;
                }
                return;
            }

            // Fast path with one more dp sample than dn; the edge samples reuse their only
            // neighbour twice.
            if (dp == dn + 1) {
                data[1] -= (data[0] + data[2] + 2) >> 2;
                for (i = 1; i < dn; i++) {
                    data[1 + (i << 1)] -= (data[i << 1] + data[2 + (i << 1)] + 2) >> 2;
                }

                // + binds tighter than >>, so the whole sum is shifted, as in the other steps.
                data[0] += data[1] + data[1] >> 1;
                for (i = 1; i < dp - 1; i++) {
                    data[(i << 1)] += (data[1 + (i << 1)] + data[1 + ((i - 1) << 1)]) >> 1;
                }
                data[(dp - 1) << 1] += (data[1 + ((dn - 1) << 1)] + data[1 + ((dn - 1) << 1)]) >> 1;
            } else {
                for (i = 0; i < dn; i++) {
                    data[1 + (i << 1)] -= ((i < 0 ? data[0] : (i >= dp ? data[(dp - 1) << 1] : data[i << 1])) + (i + 1 < 0
                            ? data[0] : (i + 1 >= dp ? data[(dp - 1) << 1] : data[(i + 1) << 1]))
                            + 2) >> 2;
                }
                for (i = 0; i < dp; i++) {
                    data[i << 1] += ((i < 0 ? data[1] : (i >= dn ? data[1 + ((dn - 1) << 1)] : data[1 + (i << 1)])) + (i - 1 < 0
                            ? data[1] : (i - 1 >= dn ? data[1 + ((dn - 1) << 1)] : data[1 + ((i - 1) << 1)]))) >> 1;
                }
            }
        }
    }

    /**
     * Scale the four samples of every second row.
     *
     * @param rows   Array of rows with four values each
     * @param row    Index of the first row to scale
     * @param length Number of rows that should be scaled
     * @param f      scaling factor
     */
    private static void scaleRows(float[][] rows, int row, int length, float f) {
        // Touches rows row, row + 2, ..., so rows needs at least row + 2 * (length - 1) + 1
        // entries.
        for (int k = 0; k < length; k++, row += 2) {
            float[] lr = rows[row];
            lr[0] *= f;
            lr[1] *= f;
            lr[2] *= f;
            lr[3] *= f;
        }
    }

    /**
     * Lifting step on four samples at a time: adds constant times the sum of the neighbouring rows to every second row.
     *
     * @param srows    Input array of rows with four values each
     * @param srow     This is an index in srows
     * @param drows    Output array of rows with four values each (in-place is fine too)
     * @param drow     This is an index in drows
     * @param n        Number of rows that should be updated
     * @param length   Number of rows updated from both neighbours
     * @param constant scaling factor
     */
    private static void liftPairs(
            float[][] srows, int srow, float[][] drows, int drow, int n, int length, float constant) {

        // The target is drows[drow - 1], its left neighbour srows[srow] and its right neighbour
        // drows[drow]; when srow equals drow, as for parity 0 in liftBlock, row 0 gets its only
        // neighbour twice.
        for (int k = 0; k < length; k += 1, drow += 2) {
            float[] s = srows[srow];
            float sr0 = s[0];
            float sr1 = s[1];
            float sr2 = s[2];
            float sr3 = s[3];

            float[] d = drows[drow - 1];
            float dr0 = d[0];
            float dr1 = d[1];
            float dr2 = d[2];
            float dr3 = d[3];

            float[] t = drows[drow];
            float tr0 = t[0];
            float tr1 = t[1];
            float tr2 = t[2];
            float tr3 = t[3];

            d[0] = dr0 + (constant * (sr0 + tr0));
            d[1] = dr1 + (constant * (sr1 + tr1));
            d[2] = dr2 + (constant * (sr2 + tr2));
            d[3] = dr3 + (constant * (sr3 + tr3));

            // the next step reads the row just used as right neighbour
            srows = drows;
            srow = drow;
        }

        // Targets without a right neighbour use the last neighbour twice, hence 2 * constant; that
        // neighbour stays the same, so the products are computed once.
        if (length < n) {
            final float twice_lc = 2.0f * constant;
            // With length 0 this is still the srow passed in.
            float[] b = srows[srow];
            float b0 = b[0];
            float b1 = b[1];
            float b2 = b[2];
            float b3 = b[3];

            float f0 = (twice_lc * b0);
            float f1 = (twice_lc * b1);
            float f2 = (twice_lc * b2);
            float f3 = (twice_lc * b3);

            for (; length < n; length += 1, drow += 2) {
                float[] a = drows[drow - 1];
                float a0 = a[0];
                float a1 = a[1];
                float a2 = a[2];
                float a3 = a[3];

                a[0] = a0 + f0;
                a[1] = a1 + f1;
                a[2] = a2 + f2;
                a[3] = a3 + f3;
            }
        }
    }

}
