/*
 * Builds a QR-style symbol from an already-encoded bit stream. It pads the bits to the symbol's
 * capacity, splits them into blocks with Reed-Solomon check bytes, and interleaves those blocks.
 * Then, for each candidate mask, it draws the full module matrix and keeps the one with the lowest
 * score. A QrEncodeContext carries the looked-up SymbolSpec and the bit list between these steps;
 * buildCodewords must run before selectBestMask because it replaces ctx.dataBits with the final
 * codeword bits. Each matrix is drawn alongside a second bitmap, reserved, which setModule marks
 * for every module it writes, so function patterns are placed first and data placement skips them.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.shaded.vendor.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.reedsolomon.ReedSolomonEncoder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class QrMatrixBuilder2 {
    /**
     * Pads first, then interleaves, because interleaveBlocks cuts the stream into fixed-size
     * blocks and rejects a bit count that is not a multiple of 8; the result overwrites
     * ctx.dataBits.
     */
    public void buildCodewords(QrEncodeContext ctx) {
        ctx.dataBits = padData(ctx.params, ctx.dataBits);
        ctx.dataBits = interleaveBlocks(ctx.params, ctx.dataBits);
    }

    /**
     * Builds one complete matrix per entry in masks and scores each; an empty masks array returns
     * null.
     */
    public ByteBitmap2 selectBestMask(QrEncodeContext ctx, int[] masks) {
        ByteBitmap2 best = null;
        int bestPenalty = Integer.MAX_VALUE;

        for (int i = 0; i < masks.length; ++i) {
            int mask = masks[i];
            ByteBitmap2 next = buildMatrix(ctx.params, mask, ctx.dataBits);
            int penalty = computePenalty(next);

            // Strict less-than means that on a tie the earlier mask in the array is kept.
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                best = next;
            }
        }

        return best;
    }

    /**
     * Lower is better; the four scores are independent scans of the same bitmap and are simply
     * added.
     */
    protected int computePenalty(ByteBitmap2 code) {
        int penalty = 0;
        penalty += runPenalties(code);
        penalty += blockPenalty(code);
        penalty += finderPenalty(code);
        penalty += balancePenalty(code);
        return penalty;
    }

    /**
     * Fills the stream up to spec.totalCodewords(), which is compared directly with the bit count
     * and so acts as a bit capacity. Example with capacity 152 and 130 input bits: 4 terminator
     * zeros give 134, then 2 zeros leave a remainder of 16, and the 16 pattern bits reach 152.
     */
    private GenericList<Byte> padData(Code32Symbology.SymbolSpec spec, GenericList<Byte> input) {
        GenericList<Byte> bits = new GenericList<Byte>(input);
        int total = (spec.totalCodewords());
        int count = total - bits.size();

        // More bits than capacity cannot be padded, so encoding fails here.
        if (count < 0)
            throw new BarCodeException("Message cannot be terminated.");
        if (count == 0)
            return bits;

        // The terminator is at most charCountBits long and is shortened when less room remains.
        bits.addRange(zeroBits(BitUtils.min(charCountBits(spec.version), count)));
        count = total - bits.size();

        // Zero-fills until the remaining room is a whole number of bytes, which aligns the stream
        // to a byte boundary when the capacity is itself a multiple of 8.
        if ((count % 8) != 0) {
            bits.addRange(zeroBits(count % 8));
            count = total - bits.size();
        }

        // The remaining room is already a multiple of 8 at this point, so the alternating pad
        // pattern fills all of it.
        count = (count / 8) * 8;
        if (count != 0) {
            bits.addRange(patternBits(count));
            count = total - bits.size();
        }

        if (count != 0) {
            bits.addRange(zeroBits(count));
            count = total - bits.size();
        }

        return bits;
    }

    /**
     * Ignores ver and always returns 4, the terminator length used by padData.
     */
    protected int charCountBits(int ver) {
        int bits = 4; // length of the terminator sequence
        return bits;
    }

    private GenericList<Byte> zeroBits(int count) {
        GenericList<Byte> bits = new GenericList<Byte>(count);

        for (int i = 0; i < count; ++i) {
            bits.append((byte) 0);
        }

        return bits;
    }

    /**
     * Repeats the 16-bit table cyclically for count bits; for example, 24 bits give both pad bytes
     * and then the first one again.
     */
    private GenericList<Byte> patternBits(int count) {
        GenericList<Byte> bits = new GenericList<Byte>(count);
        byte[] buff = new byte[]
                {
                        1, 1, 1, 0, 1, 1, 0, 0, // 236
                        0, 0, 0, 1, 0, 0, 0, 1 // 17
                };

        int k = 0;

        for (int i = 0; i < count; ++i) {
            // Wraps the table index so any count is served.
            if (buff.length <= k) {
                k = 0;
            }

            bits.append(buff[k]);
            ++k;
        }

        return bits;
    }

    protected GenericList<Byte> interleaveBlocks(Code32Symbology.SymbolSpec spec, GenericList<Byte> input) {
        // Splits the data into blocks, computes error correction for each block
        // and interleaves the blocks byte by byte
        GenericList<Byte> b = new GenericList<Byte>();
        // Holds one DataBlock per group-1 block followed by one per group-2 block, in stream
        // order.
        GenericList<DataBlock> blocks = null;

        // Packing below assumes whole bytes; a partial final byte would be misassigned to blocks.
        if ((input.size() % 8) != 0) {
            throw new BarCodeException("QREncodeRSModules data is not alignment to byte");
        }

        int eccLen = spec.eccPerBlock;
        int group1Blocks = spec.group1Count;
        int group1Len = spec.group1Size;
        int group2Blocks = spec.group2Count;
        int group2Len = spec.group2Size;

        // Turns each run of 8 bit entries into one byte value, so byte offsets below count
        // codewords, not bits.
        GenericList<Byte> bytes = (GenericList<Byte>) BitPacking.packBytes(input.toArray(new Byte[0]), 8);

        {
            // Split group1 and group2 into chunks and compute ECC for
            // each.
            blocks = new GenericList<DataBlock>();

            for (int i = 0; i < group1Blocks; ++i) {
                Byte[] data = new Byte[group1Len];
                // Group-1 block i takes consecutive bytes starting at i * group1Len.
                bytes.copyTo(i * group1Len, data, 0, group1Len);

                byte[] ecc = computeEcc(data, eccLen);
                blocks.append(new DataBlock(data, ecc));
            }

            for (int i = 0; i < group2Blocks; ++i) {
                Byte[] data = new Byte[group2Len];
                // Group-2 blocks start right after all group-1 bytes.
                bytes.copyTo(i * group2Len + group1Blocks * group1Len, data, 0, group2Len);
                byte[] ecc = computeEcc(data, eccLen);
                blocks.append(new DataBlock(data, ecc));
            }
        }

        // The data pass runs to the longest block length so the extra byte of longer blocks is
        // still written.
        int maxBlockLen = BitUtils.max(group1Len, group2Len);

        {
            // Write each data block to the resulting bit stream, one byte at
            // a time

            // write data blocks
            for (int i = 0; i < maxBlockLen; ++i) {
                // Takes byte i from every block in turn. For example, with two blocks of 15 and
                // two of 16, rows 0 to 14 emit four bytes each and row 15 emits only the last two
                // blocks' final bytes.
                for (int j = 0; j < blocks.size(); ++j) {
                    DataBlock block = blocks.getItem(j);
                    // Shorter blocks are skipped once their data runs out.
                    if (i < block.data.length) {
                        int byteData = TypeHelper.convert(block.data[i], 6);
                        Byte[] data = BitPacking.toBits(byteData, 8);

                        // convert to Bytes
                        b.addRange(DotNetArray.toByteArray(DotNetArray.toObjectArray(data)));
                    }
                }
            }

            // write error correction
            for (int i = 0; i < eccLen; ++i) {
                for (int j = 0; j < blocks.size(); ++j) {
                    DataBlock block = blocks.getItem(j);
                    // Every block shares the same eccLen, so no length check is needed here,
                    // unlike the data pass.
                    Byte byteData = block.ecc[i];
                    Byte[] data = BitPacking.toBits(TypeHelper.convert(byteData, 6), 8);

                    // convert bit stream to Bytes
                    b.addRange(DotNetArray.toByteArray(DotNetArray.toObjectArray(data)));
                }
            }
        }

        return b;
    }

    /**
     * Lays the data values out with eccLen trailing slots, lets the Reed-Solomon encoder fill
     * those slots, and copies them out; the data slots are not returned.
     */
    protected byte[] computeEcc(Byte[] data, int eccLen) {
        int noData = data.length;
        int[] qrdata = new int[noData + eccLen];

        for (int i = 0; i < noData; ++i) {
            qrdata[i] = TypeHelper.convert(data[i], 6);
        }

        // GaloisField.getField() supplies the field whose arithmetic defines the check symbols;
        // the encoder is rebuilt for every block.
        ReedSolomonEncoder enc = new ReedSolomonEncoder(GaloisField.getField());
        enc.encode(qrdata, eccLen);

        byte[] ecc = new byte[eccLen];

        for (int i = 0; i < eccLen; ++i) {
            // Casting to byte keeps the low 8 bits of each check symbol.
            ecc[i] = (byte) qrdata[noData + i];
        }

        return ecc;
    }

    /**
     * Scores runs along both axes by calling runPenalty once per direction.
     */
    private int runPenalties(ByteBitmap2 code) {
        int penalty = 0;

        penalty += runPenalty(code, true);
        penalty += runPenalty(code, false);

        return penalty;
    }

    /**
     * Scores each line that has 5 or more same-colour modules in a row: reaching 5 adds 3, and
     * each further module adds 1, so a run of 7 scores 3 + 1 + 1 = 5. The flag b swaps which
     * coordinate varies in the inner loop, giving rows in one call and columns in the other.
     */
    private int runPenalty(ByteBitmap2 code, boolean b) {
        int value = 0;
        int runcolor = -1;
        int len = 0;
        int height = (b) ? code.width : code.height;
        int width = (b) ? code.height : code.width;

        for (int i = 0; i < height; ++i) {
            // The run state is reset per line so runs never continue across a line break.
            runcolor = -1;
            len = 0;

            for (int j = 0; j < width; ++j) {
                boolean bb = (0 < TypeHelper.convert((b) ? code.getPixel(j, i) : code.getPixel(i, j), 6));
                int bval = (bb) ? 1 : 0;

                if (bval == runcolor) {
                    ++len;

                    if (len == 5) {
                        value += 3;
                    } else if (len > 5) {
                        ++value;
                    }
                } else {
                    runcolor = bval;
                    len = 1;
                }
            }
        }

        return value;
    }

    /**
     * Adds 3 for every 2x2 window whose four modules share one colour. Windows overlap, so a solid
     * 3x3 area counts 4 windows and scores 12. Both extents come from code.width, which assumes a
     * square matrix.
     */
    private int blockPenalty(ByteBitmap2 code) {
        int value = 0;
        int height = code.width;
        int width = code.width;

        for (int i = 0; i < width - 1; ++i) {
            for (int j = 0; j < height - 1; ++j) {
                byte m = code.getPixel(j, i);
                byte r = code.getPixel(j + 1, i);
                byte d = code.getPixel(j, i + 1);
                byte dr = code.getPixel(j + 1, i + 1);

                if (TypeHelper.convert(m, 6) == TypeHelper.convert(r, 6) &&
                        TypeHelper.convert(m, 6) == TypeHelper.convert(d, 6) &&
                        TypeHelper.convert(m, 6) == TypeHelper.convert(dr, 6)) {
                    value += 3;
                }
            }
        }

        return value;
    }

    /**
     * Adds 40 for each dark module that sits at the centre of a 1,0,1,1,1,0,1 run along a row or
     * column when that run is either flanked by four light modules on at least one side or centred
     * on index 3 or d-4.
     */
    private int finderPenalty(ByteBitmap2 code) {
        int value = 0;
        int d = code.width;
        int max = code.width;
        byte[] D1 = new byte[]{1, 0, 1};
        byte[] D0 = new byte[]{0, 0, 0, 0};

        for (int i = 0; i < max; ++i) {
            for (int j = 0; j < max; ++j) {
                byte m = code.getPixel(j, i);

                if (0 != TypeHelper.convert(m, 6)) {
                    // Because | binds tighter than &&, this reads as (edge centre or light run on
                    // either side) and (1,0,1 on both sides of the centre); the bitwise | also
                    // evaluates every matchRow call.
                    if ((j == 3 | j == d - 4) |
                            (matchRow(code, D0, i, j - 7, j - 4) | matchRow(code, D0, i, j + 4, j + 7)) &&
                                    (matchRow(code, D1, i, j - 3, j - 1) && matchRow(code, D1, i, j + 1, j + 3))) {
                        value += 40;
                    }

                    if ((i == 3 | i == d - 4) |
                            (matchColumn(code, D0, j, i - 7, i - 4) | matchColumn(code, D0, j, i + 4, i + 7)) &&
                                    (matchColumn(code, D1, j, i - 3, i - 1) && matchColumn(code, D1, j, i + 1, i + 3))) {
                        value += 40;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Compares needle with columns col_s to col_e of row y and returns false if any module differs
     * or the range leaves the bitmap. The needle must have one entry for each column in the range.
     */
    private boolean matchRow(ByteBitmap2 code, byte[] needle, int y, int col_s, int col_e) {
        boolean match = false;
        int k = 0;

        if (col_s < 0 || code.width <= col_e) return false;

        // match starts false, so an empty range where col_s exceeds col_e also returns false.
        for (int i = col_s; i <= col_e; ++i) {
            match = (TypeHelper.convert(needle[k], 6) == TypeHelper.convert(code.getPixel(i, y), 6));
            ++k;
            if (!match) break;
        }

        return match;
    }

    /**
     * Same as matchRow but walks rows row_s to row_e of column x, bounded by code.height.
     */
    private boolean matchColumn(ByteBitmap2 code, byte[] needle, int x, int row_s, int row_e) {
        boolean match = false;
        int k = 0;

        if (row_s < 0 || code.height <= row_e) return false;

        for (int i = row_s; i <= row_e; ++i) {
            match = (TypeHelper.convert(needle[k], 6) == TypeHelper.convert(code.getPixel(x, i), 6));
            ++k;
            if (!match) break;
        }

        return match;
    }

    /**
     * Scores how far the dark share is from one half, in steps of 5 percentage points worth 10
     * each. For example, 63% dark gives a difference of 13, so 13 / 5 * 10 = 20.
     */
    private int balancePenalty(ByteBitmap2 code) {
        int black = 0;
        int height = code.width;
        int width = code.width;
        int sum = 0;

        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                int b = (0 < TypeHelper.convert(code.getPixel(j, i), 6) ? 1 : 0);
                if (b != 0) ++black;
            }
        }

        sum = width * height;
        double p = ((double) black / (double) sum) * 100.0;
        int val = BitUtils.abs(TypeHelper.convert(p - 50.0, 14));

        // The integer division drops partial steps, so any difference under 5 points scores 0.
        return (val / 5) * 10;
    }

    /**
     * Draws one full symbol for a given mask; code receives module colours and reserved records
     * which modules are already taken.
     */
    protected ByteBitmap2 buildMatrix(Code32Symbology.SymbolSpec spec, int mask, GenericList<Byte> bits) {
        // code should be symmetric
        int width = spec.width;
        int height = spec.height;

        ByteBitmap2 code = new ByteBitmap2(width, height);
        ByteBitmap2 reserved = new ByteBitmap2(width, height);

        // The order matters: fixed patterns and format/version areas must be reserved before
        // placeDataBits, which fills only unreserved modules.
        placeFixedPatterns(spec, code, reserved);
        placeReservedModules(spec, mask, code, reserved);
        placeDataBits(bits, mask, code, reserved);

        return code;
    }

    /**
     * Format bits depend on the mask, so this area is redrawn for every mask candidate; version
     * blocks are only drawn from version 7 upward.
     */
    protected void placeReservedModules(Code32Symbology.SymbolSpec spec, int mask, ByteBitmap2 code, ByteBitmap2 reserved) {
        GenericList<Byte> formatBits = formatBits(spec.errorLevel, mask);
        placeFormatInfo(formatBits, code, reserved);

        if (spec.version >= 7) {
            GenericList<Byte> versionBits = versionBits(spec.version);
            placeVersionInfo(versionBits, code, reserved);
        }
    }

    /**
     * Alignment patterns go in before timing patterns: placeAlignmentPattern fails on any reserved
     * module, while placeTimingPatterns skips reserved modules, so the reverse order would make
     * alignment patterns on row or column 6 fail.
     */
    protected void placeFixedPatterns(Code32Symbology.SymbolSpec spec, ByteBitmap2 code, ByteBitmap2 reserved) {
        placeFinderPatterns(code, reserved);
        placeDarkModule(code, reserved);
        placeAlignmentPatterns(spec.version, code, reserved);
        placeTimingPatterns(code, reserved);
    }

    /**
     * Fills free modules in two-column strips from the right edge, moving up through one strip and
     * down through the next. Each free module takes the next bit, or 0 once bits run out, with the
     * mask applied. Here col is the row index and i is the right column of the current strip.
     */
    protected void placeDataBits(GenericList<Byte> bits, int mask, ByteBitmap2 code, ByteBitmap2 reserved) {
        int width = code.width;
        int height = code.width;
        int col = width - 1;
        int dir = -1;
        int bi = 0;

        // For width 21 the strips are (20,19), (18,17) down to (8,7), then (5,4), (3,2) and (1,0);
        // column 6 is never the right column of a strip.
        for (int i = width - 1; i > 0; i -= 2) {
            // Shifting to column 5 steps over column 6, which the timing pattern occupies.
            if (i == 6) --i;

            // Runs until the row index leaves the matrix; it is then stepped back inside in the
            // opposite direction by the two lines after this loop.
            while (col >= 0 && col < height) {
                for (int k = 0; k < 2; ++k) {
                    byte res = reserved.getPixel(i - k, col);
                    boolean rese = (0 != TypeHelper.convert(res, 6));

                    // Modules taken by function patterns consume no bit, so the stream stays
                    // aligned with free modules only.
                    if (rese) {
                        continue;
                    }

                    int bit = 0;
                    if (bi < bits.size()) {
                        bit = TypeHelper.convert(bits.getItem(bi), 6);
                        ++bi;
                    }

                    // The mask is applied only to data modules, never to function patterns.
                    bit = maskBit(mask, bit, i - k, col);
                    setModule(code, reserved, bit, col, i - k);
                }

                col += dir;
            }

            dir = -dir;
            col += dir;
        }
    }

    /**
     * Returns bit inverted when the selected pattern holds at column i and row j; a mask outside 0
     * to 7 leaves the bit unchanged. For example, mask 0 at column 3 and row 5 gives (5+3) % 2 ==
     * 0, so the bit is inverted.
     */
    protected int maskBit(int mask, int bit, int i, int j) {
        int value = bit;
        boolean invert = false;

        switch (mask) {
            case 0:
                invert = ((j + i) % 2) == 0;
                break;
            case 1:
                invert = j % 2 == 0;
                break;
            case 2:
                invert = i % 3 == 0;
                break;
            case 3:
                invert = (j + i) % 3 == 0;
                break;
            case 4:
                invert = (j / 2 + i / 3) % 2 == 0;
                break;
            case 5:
                invert = ((j * i) % 2) + ((j * i) % 3) == 0;
                break;
            case 6:
                invert = (((j * i) % 2) + ((j * i) % 3)) % 2 == 0;
                break;
            case 7:
                invert = (((j + i) % 2) + ((j * i) % 3)) % 2 == 0;
                break;
        }

        if (invert) {
            // ~value flips every bit and & 1 keeps only the lowest, so 1 becomes 0 and 0 becomes
            // 1.
            value = (~value) & 1; // invert the bit
        }

        return value;
    }

    /**
     * Writes the 18 version bits into two 6-by-3 blocks that mirror each other across the
     * diagonal: rows width-11 to width-9 at columns 0 to 5, and the transposed copy.
     */
    private void placeVersionInfo(GenericList<Byte> bits, ByteBitmap2 code, ByteBitmap2 reserved) {
        int width = code.width;
        // Starting at index 17 walks the list from its last bit back to its first, so it needs
        // exactly the 18 entries versionBits produces.
        int k = 17;

        for (int i = 0; i < 6; ++i) {
            for (int j = 0; j < 3; ++j) {
                int b = TypeHelper.convert(bits.getItem(k), 6);
                --k;

                setModule(code, reserved, b, width - 11 + j, i);
                setModule(code, reserved, b, i, width - 11 + j);
            }
        }
    }

    /**
     * Writes every format bit twice, once around the top-left finder and once split between row 8
     * on the right side and column 8 at the bottom.
     */
    private void placeFormatInfo(GenericList<Byte> bits, ByteBitmap2 code, ByteBitmap2 reserved) {
        int width = code.width;

        for (int i = 0; i < bits.size(); ++i) {
            // Index i counts from the end of the list, so the last format bit goes to position 0.
            int b = TypeHelper.convert((bits.getItem(bits.size() - 1 - i)), 6);

            // FORMAT_INFO_POS entries are read as column then row, matching setModule's
            // row-then-column arguments.
            setModule(code, reserved, b, Code32Symbology.FORMAT_INFO_POS[i][1], Code32Symbology.FORMAT_INFO_POS[i][0]); // top left

            if (i < 8) {
                setModule(code, reserved, b, 8, width - i - 1); // top right
            } else {
                // For width 21, i = 8 lands at row 14 and i = 14 at row 20 in column 8.
                setModule(code, reserved, b, width - 7 + (i - 8), 8); // bottom left
            }
        }
    }

    /**
     * Produces 18 bits: the version in 6 bits followed by the 12-bit check remainder from
     * bchRemainder.
     */
    private GenericList<Byte> versionBits(int version) {
        GenericList<Byte> bits = new GenericList<Byte>();

        int vers = version;
        int data = bchRemainder(vers, 0x1f25); // 7973

        Byte[] blist = BitPacking.toBits(vers, 6);
        bits.addRange(DotNetArray.toByteArray(DotNetArray.toObjectArray(blist)));

        blist = BitPacking.toBits(data, 12);
        bits.addRange(DotNetArray.toByteArray(DotNetArray.toObjectArray(blist)));

        return bits;
    }

    /**
     * Produces 15 bits: 5 bits of level and mask followed by a 10-bit check remainder, then XORed
     * with a fixed 15-entry sequence.
     */
    private GenericList<Byte> formatBits(QRErrorLevel level, int mask) {
        GenericList<Byte> bits = new GenericList<Byte>();
        int m = errorLevelBits(level, mask);
        int data = bchRemainder(m, 0x537); // 1335

        Byte[] blist = BitPacking.toBits(m, 5);
        bits.addRange(DotNetArray.toByteArray(DotNetArray.toObjectArray(blist)));

        blist = BitPacking.toBits(data, 10);
        bits.addRange(DotNetArray.toByteArray(DotNetArray.toObjectArray(blist)));

        return maskBits(bits, new int[]{1, 0, 1, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0});
    }

    /**
     * Puts the error level in the two bits above the 3-bit mask (8 is 1 shifted by 3, 24 is 3, 16
     * is 2); for example, level Q with mask 5 gives 24 | 5 = 29.
     */
    private int errorLevelBits(QRErrorLevel level, int mask) {
        int value = 0;

        switch (level) {
            case LEVEL_L:
                value = 8;
                break;
            case LEVEL_M:
                value = 0;
                break;
            case LEVEL_Q:
                value = 24;
                break;
            default:
                value = 16;
                break;
        }

        // mask is expected in 0 to 7; a larger value would spill into the level bits.
        value |= mask;
        return value;
    }

    /**
     * XORs each bit with the matching mask entry into a new list; mask must have an entry for
     * every bit.
     */
    protected GenericList<Byte> maskBits(GenericList<Byte> bits, int[] mask) {
        GenericList<Byte> masked = new GenericList<Byte>();
        masked.addRange(bits);

        for (int i = 0; i < masked.size(); ++i) {
            int b0 = TypeHelper.convert(masked.getItem(i), 6);
            int m0 = mask[i];
            int r0 = (b0 ^ m0) & 1;

            masked.setItem(i, (byte) r0);
        }

        return masked;
    }

    /**
     * Polynomial remainder over GF(2): value is shifted up to make room and then reduced by XORing
     * shifted copies of radix. For example, value 1 with radix 7: off is 3, modulus starts at 4, 4
     * ^ 7 = 3, and 3 has fewer than 3 bits, so the result is 3.
     */
    protected int bchRemainder(int value, int radix) {
        int off = bitLength(radix);
        int modulus = 0;

        // Shifting by one less than the radix length leaves room for a remainder of off - 1 bits.
        modulus = value << (off - 1);

        // Each step clears the current top bit, so the loop ends once the remainder is shorter
        // than radix.
        while (bitLength(modulus) >= off) {
            int shift = bitLength(modulus) - off;
            modulus ^= (radix << shift);
        }

        return modulus;
    }

    /**
     * Counts the positions up to the highest set bit of a non-negative value; 0 gives 0 and 5
     * gives 3.
     */
    private int bitLength(int radix) {
        int off = 0;
        int mod_adjust = radix;
        while (mod_adjust != 0) {
            mod_adjust >>= 1;
            off++;
        }
        return off;
    }

    /**
     * Draws alternating modules along row 6 and column 6 between the separators, from index 8 to
     * width-9.
     */
    protected void placeTimingPatterns(ByteBitmap2 code, ByteBitmap2 reserved) {
        int width = code.width;
        int start = 8;
        int end = width - 8;

        for (int i = start; i < end; ++i) {
            // Even indices are dark: index 8 gives 1 and index 9 gives 0.
            int b = ((i + 1) % 2);

            // This reads row 6 at column i, the same module the next setModule writes; modules
            // already used by alignment patterns are left alone.
            byte verticalTimer = reserved.getPixel(i, 6);
            boolean verticalOccupied = (0 != TypeHelper.convert(verticalTimer, 6));

            if (!verticalOccupied) {
                setModule(code, reserved, b, 6, i);
            }

            byte horizontalTimer = reserved.getPixel(6, i);
            boolean horizontalOccupied = (0 != TypeHelper.convert(horizontalTimer, 6));

            if (!horizontalOccupied) {
                setModule(code, reserved, b, i, 6);
            }
        }
    }

    /**
     * Version 1 has no alignment patterns. Otherwise every pair of listed coordinates is a centre,
     * with -1 entries ignored. Centres already reserved, which are those overlapping finder
     * patterns, are skipped.
     */
    private void placeAlignmentPatterns(int version, ByteBitmap2 code, ByteBitmap2 reserved) {
        if (version < 2) return;

        int[] ap = Code32Symbology.ALIGNMENT_POS[version - 1];
        int len = Code32Symbology.ALIGNMENT_POS[version - 1].length;

        for (int i = 0; i < len; ++i) {
            for (int j = 0; j < len; ++j) {
                int i_pos = ap[i];
                int j_pos = ap[j];

                if ((j_pos != -1) && (i_pos != -1)) {
                    byte bval = reserved.getPixel(j_pos, i_pos);
                    boolean b = (0 != TypeHelper.convert(bval, 6));

                    // The pattern's top-left corner is two modules up and left of its centre.
                    if (!b) {
                        placeAlignmentPattern(j_pos - 2,
                                i_pos - 2,
                                code, reserved);
                    }
                }
            }
        }
    }

    /**
     * Draws a 5x5 alignment pattern whose top-left corner is at (x, y), and throws if any of its
     * modules is already reserved.
     */
    protected void placeAlignmentPattern(int x, int y, ByteBitmap2 code, ByteBitmap2 reserved) {
        if ((Code32Symbology.ALIGNMENT_PATTERN[0].length != 5) ||
                (Code32Symbology.ALIGNMENT_PATTERN.length != 5)) {
            throw new BarCodeException("Error. PAP LEN.");
        }

        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < 5; ++j) {
                byte rpos = reserved.getPixel(x + j, y + i);
                if (0 != TypeHelper.convert(rpos, 6)) {
                    throw new BarCodeException();
                }

                setModule(code, reserved, Code32Symbology.ALIGNMENT_PATTERN[i][j], y + i, x + j);
            }
        }
    }

    /**
     * Sets the single dark module at row width-8, column 8 (row 13 for width 21).
     */
    private void placeDarkModule(ByteBitmap2 code, ByteBitmap2 reserved) {
        setModule(code, reserved, 1, code.width - 8, 8);
    }

    /**
     * Draws the three 7x7 finder patterns in the corners, then an 8-module separator row and a
     * 7-module separator column beside each, forming L-shaped borders. For width 21, the top-right
     * separators are column 13 (rows 0 to 6) and row 7 (columns 13 to 20).
     */
    private void placeFinderPatterns(ByteBitmap2 code, ByteBitmap2 reserved) {
        int width = code.width;
        int len = Code32Symbology.FINDER_PATTERN[0].length;

        // top left
        placeFinderPattern(0, 0, code, reserved);

        // top right
        placeFinderPattern(width - len, 0, code, reserved);

        // bottom left
        placeFinderPattern(0, width - len, code, reserved);

        // separators

        len = Code32Symbology.HORIZONTAL_SEPARATOR[0].length;
        // top left
        placeHorizontalStrip(0, len - 1, code, reserved);

        // top right
        placeHorizontalStrip(width - len, len - 1, code, reserved);

        // bottom left
        placeHorizontalStrip(0, width - len, code, reserved);

        // The vertical separator table has 7 rows, so len becomes 7 here and the separator columns
        // fall at 7 and width-8.
        len = Code32Symbology.VERTICAL_SEPARATOR.length;
        // top left
        placeVerticalStrip(len, 0, code, reserved);

        // top right
        placeVerticalStrip(width - len - 1, 0, code, reserved);

        // bottom left
        placeVerticalStrip(len, width - len, code, reserved);
    }

    /**
     * Copies the 7x7 finder table with its top-left corner at (x, y), after checking the table is
     * 7x7.
     */
    protected void placeFinderPattern(int x, int y, ByteBitmap2 code, ByteBitmap2 reserved) {
        if ((Code32Symbology.FINDER_PATTERN[0].length != 7) ||
                (Code32Symbology.FINDER_PATTERN.length != 7)) {
            throw new BarCodeException("Error. PDP LEN.");
        }

        for (int i = 0; i < 7; ++i) {
            for (int j = 0; j < 7; ++j) {
                setModule(code, reserved, Code32Symbology.FINDER_PATTERN[i][j], y + i, x + j);
            }
        }
    }

    /**
     * Copies the 7 entries of the single-column separator table downward from (x, y).
     */
    protected void placeVerticalStrip(int x, int y, ByteBitmap2 code, ByteBitmap2 reserved) {
        if ((Code32Symbology.VERTICAL_SEPARATOR[0].length != 1) ||
                (Code32Symbology.VERTICAL_SEPARATOR.length != 7)) {
            throw new BarCodeException("Error. VSP LEN.");
        }

        for (int i = 0; i < 7; ++i) {
            setModule(code, reserved, Code32Symbology.VERTICAL_SEPARATOR[i][0], y + i, x);
        }
    }

    /**
     * Copies the 8 entries of the single-row separator table rightward from (x, y).
     */
    protected void placeHorizontalStrip(int x, int y, ByteBitmap2 code, ByteBitmap2 reserved) {
        if ((Code32Symbology.HORIZONTAL_SEPARATOR[0].length != 8) ||
                (Code32Symbology.HORIZONTAL_SEPARATOR.length != 1)) {
            throw new BarCodeException("Error. HSP LEN.");
        }

        for (int i = 0; i < 8; ++i) {
            setModule(code, reserved, Code32Symbology.HORIZONTAL_SEPARATOR[0][i], y, x + i);
        }
    }

    /**
     * Takes the row before the column, unlike the bitmap's own (x, y) order. Any non-zero value is
     * stored as 1, and the module is always marked reserved, so later placement steps treat it as
     * taken.
     */
    protected void setModule(ByteBitmap2 code, ByteBitmap2 reserved, int value, int y, int x) {
        int val = value;
        if (0 != val) val = 1;

        code.setPixel(x, y, (byte) val);
        reserved.setPixel(x, y, (byte) 1);
    }

    /**
     * Carries the inputs for one encoding run. The constructor resolves the SymbolSpec from the
     * encoding, version and level, while dataBits stays null until the caller supplies the encoded
     * bits.
     */
    static class QrEncodeContext {
        public int version = 1;
        public QRErrorLevel errorLevel = QRErrorLevel.LEVEL_L;
        public Code32Symbology.SymbolSpec params = null;
        public GenericList<Byte> dataBits = null;

        public QrEncodeContext(BaseEncodeType encode, int version, QRErrorLevel errorLevel) {
            this.version = version;
            this.errorLevel = errorLevel;
            this.params = Code32Symbology.QrTableRegistry.getInstance().lookup(encode, this.version, this.errorLevel);
        }
    }

    /**
     * One codeword block: its data bytes and the check bytes computed from them.
     */
    private static class DataBlock {
        public Byte[] data = null;
        public byte[] ecc = null;

        public DataBlock() {
        }

        public DataBlock(Byte[] data, byte[] ecc) {
            this.data = data;
            this.ecc = ecc;
        }
    }
}
