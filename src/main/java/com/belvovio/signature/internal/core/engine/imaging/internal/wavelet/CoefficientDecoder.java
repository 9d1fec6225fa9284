/*
 * Decodes wavelet coefficients in successive passes using an arithmetic decoder and adaptive
 * ByteCell contexts. setSource must run before decode: it stores the source of ContextArrays and
 * loads thresholds into coeffs (one per position of band 0) and levels (one per band). Each decode
 * call handles one of the ten bands for every array in the source. It classifies coefficients,
 * decides which stripes may gain new values, decodes the new values and then refines the existing
 * ones. After the last band all thresholds are halved, and once every one reaches zero, decode
 * keeps returning 0.
 */
package com.belvovio.signature.internal.core.engine.imaging.internal.wavelet;

import com.belvovio.signature.internal.core.engine.imaging.internal.coding.ArithmeticDecoder;
import com.belvovio.signature.internal.core.engine.imaging.internal.coding.ByteCell;

final class CoefficientDecoder {
    /**
     * setSource reads these in order: entries 0-3 go to coeffs 0-3, entries 4-6 each fill a group
     * of four coeffs, and entries 7-15 become levels 1-9.
     */
    private static final int[] THRESHOLDS = new int[]{0x10000, 0x20000, 0x20000, 0x40000, 0x40000, 0x40000, 0x80000, 0x80000, 0x80000, 0x100000, 0x100000, 0x100000, 0x200000, 0x100000, 0x100000, 0x200000};

    /**
     * Start stripe and stripe count per band. Bands 1-3 take one stripe, 4-6 take four and 7-9
     * take sixteen, so together the bands cover stripes 0 to 63 of 16 coefficients each.
     */
    private static final BandInfo[] BANDS = new BandInfo[]{new BandInfo(0, 1), new BandInfo(1, 1), new BandInfo(2, 1), new BandInfo(3, 1), new BandInfo(4, 4), new BandInfo(8, 4), new BandInfo(12, 4), new BandInfo(16, 16), new BandInfo(32, 16), new BandInfo(48, 16),};
    /**
     * One byte per stripe of the current band, holding the OR of its coefficient flags. It is
     * later marked 4 when the stripe may gain new coefficients.
     */
    private final byte[] coefFlags;
    /**
     * Per-coefficient flags, 16 per stripe for up to 16 stripes: 1 means inactive, 2 already
     * nonzero, 8 zero and still undecided, and 4 found nonzero in this pass.
     */
    private final byte[] neighborFlags;
    /**
     * Stripe contexts per band, indexed by a neighbor count of 0 to 3, plus 4 when the band
     * already has nonzero coefficients.
     */
    private final ByteCell[][] contexts;
    private final ByteCell ctxLow;
    private final ByteCell ctxHigh;
    /**
     * Coefficient contexts, indexed by min(candidates, 7), plus 8 when the stripe holds nonzero
     * coefficients.
     */
    private final ByteCell[] bitContexts = new ByteCell[32];
    private final int[] levels;
    private final int[] coeffs;
    private int bandIndex;
    private int bitplane;
    private DecoderSource source;

    public CoefficientDecoder() {
        for (int i = 0; i < this.bitContexts.length; i++) {
            this.bitContexts[i] = new ByteCell((byte) 0);
        }
        this.contexts = new ByteCell[10][];
        for (int i = 0; i < this.contexts.length; i++) {
            this.contexts[i] = new ByteCell[8];
        }
        for (int i = 0; i < this.contexts.length; i++) {
            for (int j = 0; j < this.contexts[i].length; j++) {
                this.contexts[i][j] = new ByteCell((byte) 0);
            }
        }
        this.levels = new int[10];
        this.coeffs = new int[16];
        this.neighborFlags = new byte[256];
        this.coefFlags = new byte[16];
        this.bandIndex = 0;
        // A bitplane of -1 marks the end of decoding.
        this.bitplane = 1;
        this.ctxLow = new ByteCell((byte) 0);
        this.ctxHigh = new ByteCell((byte) 0);
    }

    public int decode(ArithmeticDecoder decoder) {
        if (this.bitplane < 0) {
            return 0;
        }
        // computeContext returns 0 when the band has a threshold in range. Otherwise nothing is
        // read for this band, but the band index still advances.
        if (computeContext(this.bitplane, this.bandIndex) == 0) {
            for (int i = 0; i < this.source.getCount(); i++) {
                int startBandStripes = BANDS[this.bandIndex].getStart();
                int stripesInBand = BANDS[this.bandIndex].getSize();
                decodeBand(decoder, this.bitplane, this.bandIndex, this.source.getArrays()[i], startBandStripes, stripesInBand);
            }
        }
        // After band 9 the cycle restarts at band 0 with every threshold halved.
        if (++this.bandIndex >= BANDS.length) {
            this.bandIndex = 0;
            this.bitplane++;
            // When all thresholds are zero nothing more can be decoded, so the decoder stops for
            // good.
            if (halveAll() == 0) {
                this.bitplane = -1;
                return 0;
            }
        }
        return 1;
    }

    public CoefficientDecoder setSource(DecoderSource decoderSource) {
        this.source = decoderSource;
        // the first four coefficients take one threshold each, the next groups of four share one
        int index = 0;
        int[] thresholds = THRESHOLDS;
        int threshIndex = 0;
        for (int i = 0; i < 4; i++) {
            this.coeffs[index++] = thresholds[threshIndex++];
        }
        for (int i = 0; i < 4; i++) {
            this.coeffs[index++] = thresholds[threshIndex];
        }
        threshIndex++;
        for (int i = 0; i < 4; i++) {
            this.coeffs[index++] = thresholds[threshIndex];
        }
        threshIndex++;
        for (int i = 0; i < 4; i++) {
            this.coeffs[index++] = thresholds[threshIndex];
        }
        threshIndex++;

        this.levels[0] = 0;
        for (int i = 1; i < 10; i++) {
            this.levels[i] = thresholds[threshIndex++];
        }
        // Thresholds are halved together until the first one is under 0x8000. With the table as
        // given, 0x10000 needs two halvings, since 0x8000 still fails the test.
        while (this.coeffs[0] >= 0x8000) {
            halveAll();
        }
        return this;
    }

    /**
     * Adds to count[0] the nonzero values among four entries starting at position within the
     * 16-entry window. It stops once the count reaches 3, so the result fits the 0-3 context
     * range. A missing row adds nothing.
     */
    private static void countNeighbors(short[] row, int position, int[] count) {
        if (row == null) {
            return;
        }
        position &= 15;
        if (row[position] != 0) {
            count[0]++;
        }
        if (row[position + 1] != 0) {
            count[0]++;
        }
        if (row[position + 2] != 0) {
            count[0]++;
        }
        if (count[0] >= 3) {
            return;
        }
        if (row[position + 3] != 0) {
            count[0]++;
        }
    }

    /**
     * Skipped unless the band may gain new coefficients. For each stripe with undecided
     * coefficients, one bit decides whether it does. For bands past 0 the context counts nonzero
     * values in the coarser stripe (start+y)/4 at offset 4(start+y) mod 16; stripe 5, for example,
     * reads row 1 from position 4.
     */
    private void decodeRowFlags(ArithmeticDecoder decoder, int bits, int band, ContextArray blocks, int start, int count) {
        if ((bits & 4) == 0) {
            return;
        }
        int[] n = {0,};
        for (int y = 0; y < count; y++) {
            if ((this.coefFlags[y] & 8) != 0) {
                int state = 0;
                if (band > 0) {
                    int block = start + y << 2;
                    short[] row = blocks.getBlock(block >> 4);
                    int position = block & 15;
                    n[0] = state;
                    countNeighbors(row, position, n);
                    state = n[0];
                }
                if ((bits & 2) != 0) {
                    state |= 4;
                }
                if (decoder.decode(this.contexts[band][state]) != 0) {
                    this.coefFlags[y] = (byte) (this.coefFlags[y] | 4);
                }
            }
        }
    }

    /**
     * Visits only stripes that the previous step marked 4. A stripe with no block gets one
     * created, and each of its coefficients not flagged inactive becomes an undecided candidate.
     */
    private void decodeRowPass(ArithmeticDecoder decoder, int band, ContextArray blocks, int start, int count, int bits) {
        int ptIndex = 0;
        int threshold = this.levels[band];

        if ((bits & 4) == 0) return;

        int neighbor[] = {0,} ;
        for (int y = 0; y < count; ptIndex += 16, y++) {

            if ((this.coefFlags[y] & 4) != 0) {

                byte[] pixels = this.neighborFlags;
                short row_pixels[] = blocks.getBlock(start + y);
                if (row_pixels == null) {
                    row_pixels = blocks.createBlock(start + y);
                    for (int k = 0; k < 16; k++)
                        if ((pixels[ptIndex + k] & 1) == 0)
                            pixels[ptIndex + k] = 8;

                }

                neighbor[0] = threshold;
                decodeCell(decoder, band, blocks, ptIndex, neighbor, y, pixels, row_pixels);
                threshold = neighbor[0];

            }
        }

    }

    /**
     * Candidates are counted first. Each candidate's context is the number of candidates still
     * left, capped at 7, plus 8 if the stripe holds nonzero values. The count drops by one after
     * each miss and is zeroed after a hit, so three candidates give contexts 3, 2 and 1 while
     * nothing is found.
     */
    private void decodeCell(ArithmeticDecoder decoder, int band, ContextArray tracker, int ptIndex, int[] threshold, int rowOffset, byte[] flags, short[] rowCoeffs) {
        int nbrs = 0;
        int maxNbrs = 7;
        for (int offset1 = 0; offset1 < 16; offset1++) {
            if ((flags[ptIndex + offset1] & 8) != 0) {
                nbrs++;
            }
        }
        int[] val = new int[1];
        for (int offset1 = 0; offset1 < 16; offset1++) {
            if ((flags[ptIndex + offset1] & 8) != 0) {
                // Band 0 uses the per-position threshold instead of the band level.
                if (band == 0) {
                    threshold[0] = this.coeffs[offset1];
                }
                int n = Math.min(nbrs, maxNbrs);
                if ((this.coefFlags[rowOffset] & 2) != 0) {
                    n |= 8;
                }
                val[0] = nbrs;
                decodeDecision(decoder, ptIndex, threshold[0], n, flags, offset1, rowCoeffs, val);
                nbrs = val[0];
            }
        }
    }

    private void decodeDecision(ArithmeticDecoder decoder, int ptIndex, int threshold, int ctxIndex, byte[] flags, int k, short[] rowCoeffs, int[] nbrs) {
        if (decoder.decode(this.bitContexts[ctxIndex]) != 0) {
            flags[ptIndex + k] = (byte) (flags[ptIndex + k] | 4);
            // A new coefficient starts at about 1.375 times the threshold: threshold 64 gives 64 +
            // 32 - 8 = 88. A raw bit then picks the sign, with nonzero meaning negative.
            int pos = threshold >> 1;
            int newval = threshold + pos - (pos >> 2);
            if (decoder.decodeRaw() != 0) {
                rowCoeffs[k] = (short) -newval;
            } else {
                rowCoeffs[k] = (short) newval;
            }
        }
        if ((flags[ptIndex + k] & 4) != 0) {
            nbrs[0] = 0;
        } else if (nbrs[0] > 0) {
            nbrs[0]--;
        }
    }

    /**
     * Each coefficient not flagged inactive is marked 2 if its stored value is nonzero, or 8 if it
     * is zero. A stripe with no block counts as 8. bits gathers the flags of the whole band.
     */
    private void decodeBand(ArithmeticDecoder decoder, int bitplane, int band, ContextArray blocks, int startBandStripes, int stripesInBand) {
        int blockno = 0;
        int h = this.levels[band];
        byte[] coef = this.neighborFlags;
        int bits = 0;
        for (int y = 0; y < stripesInBand; y++) {
            int v = 0;
            short[] rp = blocks.getBlock(startBandStripes + y);
            if (rp == null) {
                v = 8;
            } else {
                for (int x = 0; x < 16; x++) {
                    int fl = coef[blockno + x] & 1;
                    if (fl == 0) {
                        if (rp[x] != 0) {
                            fl |= 2;
                        } else {
                            fl |= 8;
                        }
                    }
                    coef[blockno + x] = (byte) fl;
                    v |= fl;
                }
            }
            this.coefFlags[y] = (byte) v;
            bits |= v;
            blockno += 16;
        }
        // Operator precedence makes this a || b || (c && d), so ctxHigh is read only when the band
        // has 16 stripes, no nonzero coefficients and some undecided ones. The read must stay in
        // that position to keep the stream in step.
        if (stripesInBand < 16 || (bits & 2) != 0 || (bits & 8) != 0 && decoder.decode(this.ctxHigh) != 0) {
            bits |= 4;
        }
        // Refinement runs last and only touches coefficients flagged 2 before this pass, so values
        // found in this pass are not refined until the next one.
        decodeRowFlags(decoder, bits, band, blocks, startBandStripes, stripesInBand);
        decodeRowPass(decoder, band, blocks, startBandStripes, stripesInBand, bits);
        decodeSigns(decoder, band, blocks, startBandStripes, stripesInBand, bits, h);
    }

    private void decodeSigns(ArithmeticDecoder decoder, int band, ContextArray blocks, int start, int stripesInBand, int bits, int h) {
        if ((bits & 2) == 0) {
            return;
        }
        byte[] coef = this.neighborFlags;
        int blockno = 0;
        // adjustMagnitude updates h in place, which lets band 0 swap in per-position thresholds.
        int[] imin = {h,};
        for (int y = 0; y < stripesInBand; y++) {
            if ((this.coefFlags[y] & 2) != 0) {
                short[] rp = blocks.getBlock(start + y);
                for (int x = 0; x < 16; x++) {
                    if ((coef[blockno + x] & 2) != 0) {
                        short wr = rp[x];
                        imin[0] = h;
                        int pix = adjustMagnitude(decoder, band, imin, wr, x);
                        h = imin[0];
                        // The sign comes from the stored value before it is overwritten with the
                        // refined magnitude.
                        if ((rp[x]) > 0) {
                            rp[x] = (short) pix;
                        } else {
                            rp[x] = (short) -pix;
                        }
                    }
                }
            }
            blockno += 16;
        }
    }

    /**
     * Works on the absolute value. With threshold 16 and value 40 (not above 48), 4 is added to
     * give 44, then a context bit gives 52 on 1 or 36 on 0. Above three times the threshold, a raw
     * bit moves the value up or down by 8 instead.
     */
    private int adjustMagnitude(ArithmeticDecoder decoder, int band, int[] threshold, int pix, int k) {
        if (pix < 0) {
            pix = -pix;
        }
        if (band == 0) {
            threshold[0] = this.coeffs[k];
        }
        if (pix <= 3 * threshold[0]) {
            pix += threshold[0] >> 2;
            if (decoder.decode(this.ctxLow) != 0) {
                pix += threshold[0] >> 1;
            } else {
                pix -= threshold[0];
                pix += threshold[0] >> 1;
            }
        } else if (decoder.decodeRaw() != 0) {
            pix += threshold[0] >> 1;
        } else {
            pix -= threshold[0];
            pix += threshold[0] >> 1;
        }
        return pix;
    }

    /**
     * For band 0, marks each position inactive unless its threshold lies strictly between 0 and
     * 32768, and returns 0 if any position stays active. Other bands clear the flags for all their
     * stripes and return 0 when their level is in that range; otherwise they return 1 and the band
     * is skipped.
     */
    private int computeContext(int bitplane, int band) {
        if (band == 0) {
            int cont = 1;
            for (int i = 0; i < 16; i++) {
                int ch = this.coeffs[i];
                this.neighborFlags[i] = (byte) 1;
                if (ch > 0) {
                    if (ch < 32768) {
                        this.neighborFlags[i] = 0;
                        cont = 0;
                    }
                }
            }
            return cont;
        }
        int pw = this.levels[band];
        if (pw > 0 && pw < 32768) {
            // A band of 16 stripes clears 256 entries, the whole array.
            int max = BANDS[band].getSize() << 4;
            for (int i = 0; i < max; i++)
                this.neighborFlags[i] = (byte) 0;
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Shifts all 16 position thresholds and 10 band levels right by one, and returns 1 while any
     * of them is still nonzero.
     */
    private int halveAll() {
        int cont = 0;
        for (int i = 0; i < 16; i++) {
            int w = this.coeffs[i];
            w >>= 1;
            this.coeffs[i] = w;
            if (w != 0) {
                cont = 1;
            }
        }
        for (int i = 0; i < 10; i++) {
            int w = this.levels[i];
            w >>= 1;
            this.levels[i] = w;
            if (w != 0) {
                cont = 1;
            }
        }
        return cont;
    }
}
