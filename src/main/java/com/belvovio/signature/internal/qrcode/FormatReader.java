/*
 * Finds the format word of a located candidate and turns it into a mask id and a level.
 * decodeFormat samples the 18 grid cells in candidates from the bitmap in up to three ways, each
 * only while the best match so far still has errors. matchFormat scores each sample against the
 * codebook. The lowest-distance result wins and is kept only if it has at most three errors.
 * toCode then splits the winning value into its two fields.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.Distance;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;

/**
 * Reads and decodes the 18-bit format information of a candidate
 */
class FormatReader {
    /**
     * Grid positions of the 18 format bits, in reading order
     */
    protected static GenericList<IntPoint> candidates = new GenericList<IntPoint>();

    static {
        // The first coordinate 11 gives three cells and 10, 9 and 8 give five each, making 18.
        // This order must match the bit order expected by the format table.
        candidates.append(new IntPoint(11, 3));
        candidates.append(new IntPoint(11, 2));
        candidates.append(new IntPoint(11, 1));

        candidates.append(new IntPoint(10, 5));
        candidates.append(new IntPoint(10, 4));
        candidates.append(new IntPoint(10, 3));
        candidates.append(new IntPoint(10, 2));
        candidates.append(new IntPoint(10, 1));

        candidates.append(new IntPoint(9, 5));
        candidates.append(new IntPoint(9, 4));
        candidates.append(new IntPoint(9, 3));
        candidates.append(new IntPoint(9, 2));
        candidates.append(new IntPoint(9, 1));

        candidates.append(new IntPoint(8, 5));
        candidates.append(new IntPoint(8, 4));
        candidates.append(new IntPoint(8, 3));
        candidates.append(new IntPoint(8, 2));
        candidates.append(new IntPoint(8, 1));
    }

    /**
     * Runs the format info reading procedure
     *
     * @param frame State
     */
    public static CandidateContext.Candidate decodeFormat(Frame frame, SignatureGeometry.Quad alignment, ByteBitmap2 bitmap) {
        // Starts at Integer.MAX_VALUE, so the first sampling attempt always runs and any real
        // match replaces this one.
        BlockSearch.Match2 bestMatch = new BlockSearch.Match2(0, Integer.MAX_VALUE);
        // A cost of 0 means an exact codebook hit, and later attempts are skipped from then on.
        int acceptError = 0;

        if (acceptError < bestMatch.cost) {
            // First attempt traces a 12 by 7 grid from three corners of the alignment quad,
            // without the third corner.
            QuadGroup formatPreviewStride = SignatureGeometry.traceStrokeQuad(bitmap, frame,
                    alignment.firstCorner.copy(), alignment.secondCorner.copy(),
                    alignment.fourthCorner.copy(), 12, 7);
            ByteBitmap2 unpadded = BitmapNormalizer.normalize(BitmapTransforms.resampleAndSharpen(formatPreviewStride, bitmap, 12, 7, 5, 1, 0, 0, false, true));
            byte[] rawFormatBits = new byte[18];
            // writeTable reads the normalized grid at the candidate cells into the 18-entry array
            // that matchFormat compares.
            BlockSearch.writeTable(unpadded, candidates, 0, rawFormatBits);
            BlockSearch.Match2 variantMatch = matchFormat(rawFormatBits);
            bestMatch = BlockSearch.pickSmaller(bestMatch, variantMatch);
        }

        if (acceptError < bestMatch.cost) {
            // Second attempt resamples a full 12 by 12 grid from all four corners scaled by 11,
            // then unpads it to the area of a 12 by 7 rectangle so the same candidate cells apply.
            ByteBitmap2 zeroPaddedMatrix = BitmapNormalizer.normalize(BitmapTransforms.unpadBitmap(BitmapTransforms.resampleAndSharpen(SignatureGeometry.buildQuadFromPoints(frame,
                    alignment.firstCorner.copy(),
                    alignment.secondCorner.copy(),
                    alignment.fourthCorner.copy(),
                    alignment.thirdCorner.copy(),
                    (float)11.0D, (float)11.0D), bitmap, 12, 12, 5, 1, 0, 0, false, true), Rect2.of(0, 0, 12, 7).area()));
            byte[] variantPadded = new byte[18];
            BlockSearch.writeTable(zeroPaddedMatrix, candidates, 0, variantPadded);
            BlockSearch.Match2 paddedMatch = matchFormat(variantPadded);
            bestMatch = BlockSearch.pickSmaller(bestMatch, paddedMatch);
        }

        if (acceptError < bestMatch.cost) {
            QuadGroup scaledCorners = SignatureGeometry.buildQuadFromPoints(frame,
                    alignment.firstCorner.copy(),
                    alignment.secondCorner.copy(),
                    alignment.fourthCorner.copy(),
                    alignment.thirdCorner.copy(),
                    11.0F,
                    11.0F);
            // Sampling shifts to try, one cell at a time: centre, left, right, up, down.
            IntPoint[] offsets = new IntPoint[]{
                    new IntPoint(0, 0),
                    new IntPoint(-1, 0),
                    new IntPoint(1, 0),
                    new IntPoint(0, -1),
                    new IntPoint(0, 1)
            };
            for (int offsetIndex = 0; offsetIndex < offsets.length; ++offsetIndex) {
                IntPoint candidateOffset = offsets[offsetIndex].copy();
                // The shift goes into resampleAndSharpen together with a true flag that the
                // earlier two attempts set to false.
                ByteBitmap2 shiftedMatrix = BitmapNormalizer.normalize(BitmapTransforms.unpadBitmap(BitmapTransforms.resampleAndSharpen(
                        scaledCorners,
                        bitmap,
                        12, 12, 5, 1,
                        candidateOffset.getX(),
                        candidateOffset.getY(),
                        true, true), Rect2.of(0, 0, 12, 7).area()));
                byte[] bits = new byte[18];
                BlockSearch.writeTable(shiftedMatrix, candidates, 0, bits);
                BlockSearch.Match2 variantMatch = matchFormat(bits);
                bestMatch = BlockSearch.pickSmaller(bestMatch, variantMatch);
                // An exact match ends the shift loop early, so later offsets are not sampled.
                if (bestMatch.cost <= acceptError) {
                    break;
                }
            }
        }

        // Up to three differing bits are accepted; with a cost of 4 or more the candidate has no
        // result and the caller drops it.
        return 3 < bestMatch.cost ? null : toCode(bestMatch);
    }

    /**
     * Picks the best matching value from the format info table
     *
     * @param rawFormat Bits as sampled from the image
     */
    protected static BlockSearch.Match2 matchFormat(byte[] rawFormat) {
        // Packs the 18 sampled bits into one value for comparison, passing -1 as the fallback.
        int codebookEntry = BitPacking.decodeFirstOr(rawFormat, 18, -1);

        int chosenDistance = Distance.distance(codebookEntry, Constants.FORMAT_TABLE[0][0]);
        int chosenFormat = Constants.FORMAT_TABLE[0][1];

        // Linear scan over every table entry; the strict less-than keeps the earliest entry when
        // distances tie.
        for (int candidateIndex = 1; candidateIndex < Constants.FORMAT_TABLE.length; ++candidateIndex) {
            int candidateDistance = Distance.distance(codebookEntry, Constants.FORMAT_TABLE[candidateIndex][0]);
            if (candidateDistance < chosenDistance) {
                chosenDistance = candidateDistance;
                chosenFormat = Constants.FORMAT_TABLE[candidateIndex][1];
            }
        }
        return new BlockSearch.Match2(chosenFormat, chosenDistance);
    }

    /**
     * Makes the final result from match object
     *
     * @param x Best match; its low five bits and bit 5 are decoded
     */
    protected static CandidateContext.Candidate toCode(BlockSearch.Match2 x) {
        // The low five bits give the mask id, so it always lies in 0 to 31. For example, mode 0x25
        // (37) gives maskId 5 and, from bit 5, emLevel 1.
        int maskId = x.mode & 0x1f;
        int emLevel;

        // The masked value can only be 0 or 1, so emLevel always equals bit 5 of mode.
        switch ((x.mode >> 5) & 0x01) {
            case 0:
                emLevel = 0;
                break;
            case 1:
                emLevel = 1;
                break;
            default:
                emLevel = 0;
                break;
        }

        return new CandidateContext.Candidate(maskId, emLevel);
    }
}
