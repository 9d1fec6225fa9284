/*
 * Recovers two small codes from a located pattern, given as a Triangle of edges and corners, by
 * sampling three image blocks at fixed module positions and matching the bits against constant
 * code tables. findBestMatch drives the search: it predicts the second code from the measured
 * spacing, then tries several block constructions in turn (traced strokes, primary quads, corner
 * quads, then shifted resampling) until both match costs are low enough. Each attempt runs a build
 * step that yields three quads, then transformBlocks, which resamples them into inverted bitmaps.
 * The encode step then reads pixels at the static coordinate lists, and the select and evaluate
 * steps pick the nearest table entry. pickSmaller keeps the better result across attempts, and
 * combineMatches turns the two winners into Triangle.Indices; the coordinate lists are static
 * state filled once in the initializer and only read afterwards.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Distance;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.tuples.Counts;

class BlockSearch {
    // Module coordinates read from the block images: 15-bit tables (narrow) and 18-bit tables (wide).
    protected static GenericList<IntPoint> narrowCoordsFirst = new GenericList<IntPoint>();
    /**
     * Seven points down column 8 from row 10 to row 4; they fill entries 0 to 6 of a 15-entry
     * table and narrowCoordsThird fills the remaining eight.
     */
    protected static GenericList<IntPoint> narrowCoordsSecond;
    /**
     * Eight points along row 8 from column 3 to 10, written after the seven entries from
     * narrowCoordsSecond so that 7 + 8 = 15.
     */
    protected static GenericList<IntPoint> narrowCoordsThird;
    /**
     * 18 points covering a 3-by-6 area, walked by row from 5 down to 0 and, within each row, by
     * column from 2 down to 0.
     */
    protected static GenericList<IntPoint> wideCoordsThird;
    /**
     * 18 points covering a 6-by-3 area, the transposed walk: by column from 5 down to 0 and,
     * within each column, by row from 2 down to 0.
     */
    protected static GenericList<IntPoint> wideCoordsSecond;

    static {
        narrowCoordsFirst.append(new IntPoint(0, 8)); narrowCoordsFirst.append(new IntPoint(1, 8)); narrowCoordsFirst.append(new IntPoint(2, 8)); narrowCoordsFirst.append(new IntPoint(3, 8));
        narrowCoordsFirst.append(new IntPoint(4, 8)); narrowCoordsFirst.append(new IntPoint(5, 8)); narrowCoordsFirst.append(new IntPoint(7, 8));
        narrowCoordsFirst.append(new IntPoint(8, 8)); narrowCoordsFirst.append(new IntPoint(8, 7));
        narrowCoordsFirst.append(new IntPoint(8, 5)); narrowCoordsFirst.append(new IntPoint(8, 4)); narrowCoordsFirst.append(new IntPoint(8, 3));
        narrowCoordsFirst.append(new IntPoint(8, 2)); narrowCoordsFirst.append(new IntPoint(8, 1));  narrowCoordsFirst.append(new IntPoint(8, 0));
        narrowCoordsSecond = new GenericList<IntPoint>(); narrowCoordsSecond.append(new IntPoint(8, 10));
        narrowCoordsSecond.append(new IntPoint(8, 9)); narrowCoordsSecond.append(new IntPoint(8, 8)); narrowCoordsSecond.append(new IntPoint(8, 7));
        narrowCoordsSecond.append(new IntPoint(8, 6)); narrowCoordsSecond.append(new IntPoint(8, 5));  narrowCoordsSecond.append(new IntPoint(8, 4));
        narrowCoordsThird = new GenericList<IntPoint>(); narrowCoordsThird.append(new IntPoint(3, 8)); narrowCoordsThird.append(new IntPoint(4, 8));
        narrowCoordsThird.append(new IntPoint(5, 8)); narrowCoordsThird.append(new IntPoint(6, 8));  narrowCoordsThird.append(new IntPoint(7, 8));
        narrowCoordsThird.append(new IntPoint(8, 8)); narrowCoordsThird.append(new IntPoint(9, 8));
        narrowCoordsThird.append(new IntPoint(10, 8)); wideCoordsThird = new GenericList<IntPoint>(); wideCoordsThird.append(new IntPoint(2, 5));
        wideCoordsThird.append(new IntPoint(1, 5)); wideCoordsThird.append(new IntPoint(0, 5));
        wideCoordsThird.append(new IntPoint(2, 4)); wideCoordsThird.append(new IntPoint(1, 4));
        wideCoordsThird.append(new IntPoint(0, 4)); wideCoordsThird.append(new IntPoint(2, 3));
        wideCoordsThird.append(new IntPoint(1, 3)); wideCoordsThird.append(new IntPoint(0, 3));
        wideCoordsThird.append(new IntPoint(2, 2)); wideCoordsThird.append(new IntPoint(1, 2));
        wideCoordsThird.append(new IntPoint(0, 2)); wideCoordsThird.append(new IntPoint(2, 1));
        wideCoordsThird.append(new IntPoint(1, 1)); wideCoordsThird.append(new IntPoint(0, 1));
        wideCoordsThird.append(new IntPoint(2, 0)); wideCoordsThird.append(new IntPoint(1, 0));
        wideCoordsThird.append(new IntPoint(0, 0));
        wideCoordsSecond = new GenericList<IntPoint>();
        wideCoordsSecond.append(new IntPoint(5, 2));
        wideCoordsSecond.append(new IntPoint(5, 1)); wideCoordsSecond.append(new IntPoint(5, 0)); wideCoordsSecond.append(new IntPoint(4, 2));
        wideCoordsSecond.append(new IntPoint(4, 1)); wideCoordsSecond.append(new IntPoint(4, 0));  wideCoordsSecond.append(new IntPoint(3, 2));
        wideCoordsSecond.append(new IntPoint(3, 1)); wideCoordsSecond.append(new IntPoint(3, 0)); wideCoordsSecond.append(new IntPoint(2, 2));
        wideCoordsSecond.append(new IntPoint(2, 1)); wideCoordsSecond.append(new IntPoint(2, 0)); wideCoordsSecond.append(new IntPoint(1, 2));
        wideCoordsSecond.append(new IntPoint(1, 1)); wideCoordsSecond.append(new IntPoint(1, 0)); wideCoordsSecond.append(new IntPoint(0, 2));
        wideCoordsSecond.append(new IntPoint(0, 1));  wideCoordsSecond.append(new IntPoint(0, 0));
    }

    /**
     * Returns the 1-based position of the Constants.THRESHOLDS entry nearest to value. The scan
     * stops at the first entry that is not strictly closer than the best so far, so it relies on
     * distances falling and then rising along the array, and ties keep the earlier entry. For
     * distances 5, 3, 4 to the first three entries, index 1 improves and index 2 does not, so the
     * result is 2. The result is never below 1, so callers subtract 1 to index THRESHOLDS.
     */
    protected static int findNearestIndex(float value) {
        int bestIndex = 1;
        float bestDistance = MathUtil.abs(value - Constants.THRESHOLDS[0]);
        for (int idx = 1; idx < Constants.THRESHOLDS.length; ++idx) {
            final float dist = MathUtil.abs(value - Constants.THRESHOLDS[idx]);
            if (!(dist < bestDistance)) {
                break;
            }
            bestDistance = dist;
            bestIndex = idx + 1;
        }
        return bestIndex;
    }

    /**
     * Returns the combined indices, or null when, after every attempt, the first code's cost is
     * above 3 or the second code's cost is above 4.
     */
    public static Triangle.Indices findBestMatch(Triangle tri, ByteBitmap2 prevBitmap) {
        int closestTableId = findNearestIndex(SignatureGeometry.computeSpacing(tri.edgeA, tri.edgeB, tri.edgeC).spacing);
        // Starting at Integer.MAX_VALUE makes the first pass always run and its result always win.
        Match2 matchOne = new Match2(0, Integer.MAX_VALUE);
        Match2 matchTwo = new Match2(0, Integer.MAX_VALUE);
        // Spacing ids 1 to 5 are taken as the second code outright with cost 0, so no block search
        // ever replaces it. Id 6 gets cost 1, so only the first two passes may replace it. Any
        // larger id keeps Integer.MAX_VALUE and must be read from the images.
        if (closestTableId <= 5) {
            matchTwo = new Match2(closestTableId, 0);
        }
        if (closestTableId == 6) {
            matchTwo = new Match2(closestTableId, 1);
        }
        // The first two passes continue until both codes match exactly (cost 0); this one builds
        // its quads by tracing strokes in prevBitmap.
        if (matchOne.cost > 0 || matchTwo.cost > 0) {
            Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> border_bits = transformBlocks(buildTransformedBlocks(prevBitmap, tri), prevBitmap, 5, 0, 0, false);
            matchOne = pickSmaller(matchOne, selectBestFirst(encodeFirstTables(border_bits)));
            if (matchTwo.cost > 0) {
                matchTwo = pickSmaller(matchTwo, selectBestSecond(encodeSecondTables(border_bits)));
            }
        }
        if (matchOne.cost > 0 || matchTwo.cost > 0) {
            Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> border_bits = transformBlocks(buildPrimaryBlocks(tri), prevBitmap, 5, 0, 0, false);
            matchOne = pickSmaller(matchOne, selectBestFirst(encodeFirstTables(border_bits)));
            if (matchTwo.cost > 0) {
                matchTwo = pickSmaller(matchTwo, selectBestSecond(encodeSecondTables(border_bits)));
            }
        }
        // The last two passes run only while a cost is still above 1, so one-off matches from the
        // earlier passes are accepted.
        if (matchOne.cost > 1 || matchTwo.cost > 1) {
            Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> border_bits = transformBlocks(buildAlternateBlocks(tri), prevBitmap, 5, 0, 0, false);
            matchOne = pickSmaller(matchOne, selectBestFirst(encodeFirstTables(border_bits)));
            if (matchTwo.cost > 1) {
                matchTwo = pickSmaller(matchTwo, selectBestSecond(encodeSecondTables(border_bits)));
            }
        }
        if (matchOne.cost > 1 || matchTwo.cost > 1) {
            Counts<QuadGroup, QuadGroup, QuadGroup> initial_blocks = buildPrimaryBlocks(tri);
            // Offsets are tried in order: none, then one step left, right, up and down.
            // initial_blocks is built once and reused, with the shift applied during resampling
            // and direct_axis set to true.
            IntPoint[] shifts = new IntPoint[] { new IntPoint(0, 0), new IntPoint(-1, 0), new IntPoint(1, 0), new IntPoint(0, -1), new IntPoint(0, 1) };
            for (int shift_idx = 0; shift_idx < shifts.length; ++shift_idx) {
                IntPoint current_shift = shifts[shift_idx].copy();
                Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> border_bits = transformBlocks(initial_blocks, prevBitmap, 5, current_shift.getX(), current_shift.getY(), true);
                matchOne = pickSmaller(matchOne, selectBestFirst(encodeFirstTables(border_bits)));
                if (matchTwo.cost > 1) {
                    matchTwo = pickSmaller(matchTwo, selectBestSecond(encodeSecondTables(border_bits)));
                }
                // Stops as soon as both codes are within cost 1, skipping the remaining offsets.
                if (matchOne.cost <= 1 && matchTwo.cost <= 1) {
                    break;
                }
            }
        }
        if (3 >= matchOne.cost && 4 >= matchTwo.cost) {
            return combineMatches(matchOne, matchTwo);
        }
        return null;
    }

    /**
     * Copies the pixel at each coordinate into dst_table starting at offset, so entry offset + i
     * holds the pixel at coords[i]; dst_table needs at least offset + coords.size() entries or an
     * ArrayIndexOutOfBoundsException results.
     */
    public static void writeTable(ByteBitmap2 bitmap, GenericList<IntPoint> coords, int offset, byte[] dst_table) {
        for (int i = 0; i < coords.size(); ++i) {
            dst_table[i + offset] = bitmap.getPixel(coords.getItem(i).getX(), coords.getItem(i).getY());
        }
    }

    /**
     * Builds the three quads from the triangle's geometry: block_a is 9 by 9 from edgeA, while
     * block_b and block_c are 11 by 11 from edgeC and edgeB, each given all four corners in an
     * order that starts at its own corner. The second and third quads are then rotated one step in
     * opposite directions.
     */
    protected static Counts<QuadGroup, QuadGroup, QuadGroup> buildPrimaryBlocks(Triangle tri) {
        QuadGroup block_a = SignatureGeometry.buildQuadFromPoints(tri.edgeA, tri.cornerA.copy(), tri.cornerB.copy(), tri.cornerC.copy(), tri.cornerD.copy(), 9.0F, 9.0F);
        QuadGroup block_b = SignatureGeometry.buildQuadFromPoints(tri.edgeC, tri.cornerC.copy(), tri.cornerA.copy(), tri.cornerD.copy(), tri.cornerB.copy(), 11.0F, 11.0F);
        QuadGroup block_c = SignatureGeometry.buildQuadFromPoints(tri.edgeB, tri.cornerB.copy(), tri.cornerD.copy(), tri.cornerA.copy(), tri.cornerC.copy(), 11.0F, 11.0F);
        block_b = SignatureGeometry.rotateQuad(block_b, 1, true);
        block_c = SignatureGeometry.rotateQuad(block_c, 1, false);
        return new Counts<QuadGroup, QuadGroup, QuadGroup>(block_a, block_b, block_c);
    }

    /**
     * Same three blocks as buildPrimaryBlocks, but traced from strokes in bitmap, and each quad
     * gets only three corners, leaving out the one that buildPrimaryBlocks passes last.
     */
    protected static Counts<QuadGroup, QuadGroup, QuadGroup> buildTransformedBlocks(ByteBitmap2 bitmap, Triangle tri) {
        QuadGroup block_a = SignatureGeometry.traceStrokeQuad(bitmap, tri.edgeA, tri.cornerA.copy(), tri.cornerB.copy(), tri.cornerC.copy(), 9, 9);
        QuadGroup block_b = SignatureGeometry.traceStrokeQuad(bitmap, tri.edgeC, tri.cornerC.copy(), tri.cornerA.copy(), tri.cornerD.copy(), 11, 11);
        QuadGroup block_c = SignatureGeometry.traceStrokeQuad(bitmap, tri.edgeB, tri.cornerB.copy(), tri.cornerD.copy(), tri.cornerA.copy(), 11, 11);
        block_b = SignatureGeometry.rotateQuad(block_b, 1, true);
        block_c = SignatureGeometry.rotateQuad(block_c, 1, false);
        return new Counts<QuadGroup, QuadGroup, QuadGroup>(block_a, block_b, block_c);
    }

    /**
     * Recomputes the spacing id as findBestMatch does and passes the matching threshold itself (id
     * - 1 turns it back into a 0-based index) to buildCornerQuad, so the quads are sized from the
     * table value rather than the raw measured spacing.
     */
    protected static Counts<QuadGroup, QuadGroup, QuadGroup> buildAlternateBlocks(Triangle tri) {
        int closestTableId = findNearestIndex(SignatureGeometry.computeSpacing(tri.edgeA, tri.edgeB, tri.edgeC).spacing);
        float orientation_norm = Constants.THRESHOLDS[closestTableId - 1];
        QuadGroup block_a = SignatureGeometry.buildCornerQuad(tri.cornerA.copy(), tri.cornerB.copy(), tri.cornerC.copy(), tri.cornerD.copy(), orientation_norm, 9.0F);
        QuadGroup block_b = SignatureGeometry.buildCornerQuad(tri.cornerC.copy(), tri.cornerA.copy(), tri.cornerD.copy(), tri.cornerB.copy(), orientation_norm, 11.0F);
        QuadGroup block_c = SignatureGeometry.buildCornerQuad(tri.cornerB.copy(), tri.cornerD.copy(), tri.cornerA.copy(), tri.cornerC.copy(), orientation_norm, 11.0F);
        block_b = SignatureGeometry.rotateQuad(block_b, 1, true);
        block_c = SignatureGeometry.rotateQuad(block_c, 1, false);
        return new Counts<QuadGroup, QuadGroup, QuadGroup>(block_a, block_b, block_c);
    }

    /**
     * Resamples each quad from prevBitmap onto a grid, 9 by 9 for the first and 11 by 11 for the
     * others, with the given block border, a pixel border of 1 and the offset, then inverts each
     * result. The output keeps the order of the input quads, which the encode methods rely on.
     */
    protected static Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> transformBlocks(Counts<QuadGroup, QuadGroup, QuadGroup> quads, ByteBitmap2 prevBitmap, int block_border, int delta_x, int delta_y, boolean direct_axis) {
        int pixel_border = 1;
        ByteBitmap2 out_img1 = QrDecoder.invertMatrix(BitmapTransforms.resampleAndSharpen(quads.first, prevBitmap, 9, 9, block_border, pixel_border, delta_x, delta_y, direct_axis, true));
        ByteBitmap2 out_img2 = QrDecoder.invertMatrix(BitmapTransforms.resampleAndSharpen(quads.second, prevBitmap, 11, 11, block_border, pixel_border, delta_x, delta_y, direct_axis, true));
        ByteBitmap2 out_img3 = QrDecoder.invertMatrix(BitmapTransforms.resampleAndSharpen(quads.third, prevBitmap, 11, 11, block_border, pixel_border, delta_x, delta_y, direct_axis, true));
        return new Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2>(out_img1, out_img2, out_img3);
    }

    /**
     * Produces two candidate 15-entry tables: one read entirely from the first block, and one made
     * of the second block's seven points followed by the third block's eight. Both are scored and
     * the lower cost is kept.
     */
    protected static GenericList<byte[]> encodeFirstTables(Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> bit_images) {
        byte[] dst_b_table = new byte[15];
        byte[] dst_c_table = new byte[15];
        writeTable(bit_images.first, narrowCoordsFirst, 0, dst_b_table);
        writeTable(bit_images.second, narrowCoordsSecond, 0, dst_c_table);
        writeTable(bit_images.third, narrowCoordsThird, narrowCoordsSecond.size(), dst_c_table);
        GenericList<byte[]> tables = new GenericList<byte[]>();
        tables.append(dst_b_table);
        tables.append(dst_c_table);
        return tables;
    }

    /**
     * Returns the lowest-cost evaluation among the tables; on a tie the earlier table wins because
     * the comparison is strict.
     */
    protected static Match2 selectBestFirst(GenericList<byte[]> tables) {
        Match2 result = evaluateFirst(tables.getItem(0));
        for (int index = 1; index < tables.size(); ++index) {
            Match2 current_result = evaluateFirst(tables.getItem(index));
            if (current_result.cost < result.cost) {
                result = current_result;
            }
        }
        return result;
    }

    /**
     * Packs the 15 entries into an int and compares it, using Distance.distance, with the first
     * column of each Constants.PAIRS row. The cost is the smallest distance and the mode is the
     * second column of that row, with ties going to the earliest row.
     */
    protected static Match2 evaluateFirst(byte[] table) {
        int value = BitPacking.decodeFirstOr(table, 15, -1);
        int min_cost = Distance.distance(value, Constants.PAIRS[0][0]);
        int best_index = Constants.PAIRS[0][1];
        for (int index = 1; index < Constants.PAIRS.length; ++index) {
            int current_cost = Distance.distance(value, Constants.PAIRS[index][0]);
            if (current_cost < min_cost) {
                min_cost = current_cost;
                best_index = Constants.PAIRS[index][1];
            }
        }
        return new Match2(best_index, min_cost);
    }

    /**
     * Two 18-entry candidates, one from the second block and one from the third; the first block
     * plays no part in this code.
     */
    protected static GenericList<byte[]> encodeSecondTables(Counts<ByteBitmap2, ByteBitmap2, ByteBitmap2> bit_images) {
        byte[] dst_b_table = new byte[18];
        byte[] dst_c_table = new byte[18];
        writeTable(bit_images.second, wideCoordsSecond, 0, dst_b_table);
        writeTable(bit_images.third, wideCoordsThird, 0, dst_c_table);
        GenericList<byte[]> tables = new GenericList<byte[]>();
        tables.append(dst_b_table);
        tables.append(dst_c_table);
        return tables;
    }

    /**
     * Same rule as selectBestFirst: the lowest cost wins and ties keep the earlier table.
     */
    protected static Match2 selectBestSecond(GenericList<byte[]> tables) {
        Match2 best_result = evaluateSecond(tables.getItem(0));
        for (int index = 1; index < tables.size(); ++index) {
            Match2 current_result = evaluateSecond(tables.getItem(index));
            if (current_result.cost < best_result.cost) {
                best_result = current_result;
            }
        }
        return best_result;
    }

    /**
     * Works like evaluateFirst over Constants.PACKED, but each entry serves both as the comparison
     * value and as the source of the mode.
     */
    protected static Match2 evaluateSecond(byte[] table) {
        int value = BitPacking.decodeFirstOr(table, 18, -1);
        int min_cost = Distance.distance(value, Constants.PACKED[0]);
        int best_table = Constants.PACKED[0];
        for (int index = 1; index < Constants.PACKED.length; ++index) {
            int current_cost = Distance.distance(value, Constants.PACKED[index]);
            if (current_cost < min_cost) {
                min_cost = current_cost;
                best_table = Constants.PACKED[index];
            }
        }
        // The mode is bits 12 to 17 of the winning entry; for an entry 0x2A123, shifting by 12
        // leaves 0x2A and masking with 63 keeps 42.
        return new Match2(best_table >> 12 & 63, min_cost);
    }

    /**
     * Returns whichever argument is not null when only one is, and null when both are. Otherwise
     * it returns the lower cost, keeping former_result on a tie so that an equally good later pass
     * does not displace an earlier result.
     */
    public static Match2 pickSmaller(Match2 former_result, Match2 latter_result) {
        if (null == former_result || null == latter_result) {
            if (null != former_result) {
                return former_result;
            }
            if (null != latter_result) {
                return latter_result;
            }
            return null;
        }
        Match2 smaller_result = former_result;
        if (latter_result.cost < smaller_result.cost) {
            smaller_result = latter_result;
        }
        return smaller_result;
    }

    /**
     * The second code's mode is used as is, while the first code's mode is split into bits 3 to 4
     * and bits 0 to 2.
     */
    protected static Triangle.Indices combineMatches(Match2 third_match, Match2 fourth_match) {
        int table_a_pattern = third_match.mode >> 3 & 3;
        int table_a_shift = 0;
        // Swaps 0 with 1 and 2 with 3, the same as flipping the lowest bit; for mode 22 (binary
        // 10110), bits 3 to 4 are 2, giving table_a 3, and the low three bits give table_d 6.
        switch (table_a_pattern) {
            case 0:
                table_a_shift = 1;
                break;
            case 1:
                table_a_shift = 0;
                break;
            case 2:
                table_a_shift = 3;
                break;
            case 3:
                table_a_shift = 2;
                break;
        }
        int table_a = table_a_shift;
        int table_d = third_match.mode & 7;
        return new Triangle.Indices(fourth_match.mode, table_a, table_d);
    }

    /**
     * A candidate decoding: mode is the decoded value and cost is its distance from the nearest
     * table entry, where lower is better; findBestMatch also seeds it with cost 0, 1 or
     * Integer.MAX_VALUE for values taken from the spacing.
     */
    static class Match2 {
        public int cost;
        public int mode;

        public Match2(int mode, int cost) {
            this.mode = mode;
            this.cost = cost;
        }
    }
}
