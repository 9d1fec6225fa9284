/*
 * Decodes a QR symbol from a grayscale image into text plus the structured-append values that
 * QrDataDecoder reports. Each public entry point samples the image into a square raster, binarizes
 * it with one or more thresholds in a fixed order, and returns the first attempt that decodes, or
 * null. decodeMatrix is the shared core: extractCodewords unmasks the grid and reads it in zig-zag
 * order around the function patterns, splitBlocks undoes the block interleaving, correctBlock runs
 * Reed–Solomon on each block, and toResult parses the joined data. Triangle.Indices carries the
 * version in first, the EC level in second and the mask type in third. The class holds no state.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap;
import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.lib.barcode.engine.internal.decoder.QrDataDecoder;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.imaging.threshold.ImageWarp;
import com.belvovio.signature.internal.imaging.threshold.Thresholds;
import com.belvovio.signature.internal.lib.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.lib.barcode.engine.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.lib.barcode.engine.internal.reedsolomon.ReedSolomonDecoder;

/**
 * Static QR symbol decoder.
 */
class QrDecoder {

    /**
     * Refines the block's source through its mask into a raster whose side comes from
     * Constants.moduleSizes for the version. It tries a window threshold first, then a fixed 0xaa
     * cut, and returns the second result even when it is null.
     */
    public static Metrics decode(TemplateBlock templateBlock) {
        final int padding = templateBlock.radius;
        final int tileSize = Constants.moduleSizes[templateBlock.kind.first - 1];

        final ByteBitmap2 raster = BitmapTracer.refineFromSource(templateBlock.source, templateBlock.mask, tileSize, tileSize, padding);

        // try method 1
        {
            ByteBitmap2 m = invertMatrix(Thresholder.applyWindowThreshold(raster, 0.05f, 8));
            Metrics res = decodeMatrix(m, templateBlock.kind, 0x2);
            if (res != null)
                return res;
        }

        // try method 2
        {
            ByteBitmap2 m = invertMatrix(Thresholder.applyThreshold(raster, (byte) 0xaa));
            return decodeMatrix(m, templateBlock.kind, 0x2);
        }
    }

    /**
     * Warps the quadrilateral five times: unshifted, then shifted one unit left, right, up and
     * down. Each warp gets window and then Otsu thresholding, so there are at most ten decodes,
     * and it returns null if none succeeds.
     */
    public static Metrics decodeWithOffsets(Triangle tagin, Triangle.Indices type, ByteBitmap2 image) {
        double r = 5.0;
        int od = Constants.moduleSizes[type.first - 1];

        QuadGroup map = new QuadGroup(tagin.cornerA, tagin.cornerB, tagin.cornerD, tagin.cornerC);

        PointF2[] offsets = {new PointF2(0.0f, 0.0f), new PointF2(-1.0f, 0.0f),
                new PointF2(1.0f, 0.0f), new PointF2(0.0f, -1.0f), new PointF2(0.0f, 1.0f)};

        for (int i = 0; i < offsets.length; i++) {
            PointF2 offset = offsets[i].copy();
            CellBitmap points = ImageWarp.warpForward(map, od, od, r, offset.getX(), offset.getY());
            ByteBitmap2 raster = ImageWarp.sampleNearest(image, points, (byte) 0xff);

            // try method 1
            {
                ByteBitmap2 m = invertMatrix(Thresholder.applyWindowThreshold(raster, 0.05f, 8));
                Metrics res = decodeMatrix(m, type, 0x2);
                if (res != null)
                    return res;
            }

            // try method 2
            {
                ByteBitmap2 m = invertMatrix(Thresholder.applyOtsuThreshold(raster));
                Metrics res = decodeMatrix(m, type, 0x2);
                if (res != null)
                    return res;
            }

        }
        return null;
    }

    /**
     * Makes a single attempt, with retries passed as the correction state: 0 skips Reed–Solomon, 1
     * uses decode(block, ecSize), and any other value uses decode(block, ecSize, ecSize).
     */
    public static Metrics decodeWithRetries(TemplateBlock templateBlock, int retries) {
        final int padding = templateBlock.radius;
        final int r = padding;
        final int tileSize = Constants.moduleSizes[templateBlock.kind.first - 1];

        final CellBitmap grid = ImageWarp.gridStep(tileSize, tileSize, r, 0, 0);
        final CellBitmap grid2 = Thresholds.resize(grid, 3d, new Size2(templateBlock.source.width, templateBlock.source.height));
        ByteBitmap2 image = Thresholds.sampleFrom(grid2, templateBlock.source, 0);

        ByteBitmap2 m = invertMatrix(Thresholder.applyWindowThreshold(image, 0.05f, 8));
        return decodeMatrix(m, templateBlock.kind, retries);
    }

    /**
     * Tries window, Otsu and fixed 0x3c thresholds in that order; the third result is returned as
     * is, null included.
     */
    public static Metrics decodeWithFallback(Triangle triple, Triangle.Indices type, ByteBitmap2 image) {
        ByteBitmap2 matrix = BitmapTracer.renderForType(triple, type, image);

        // try method 1
        {
            ByteBitmap2 m = invertMatrix(Thresholder.applyWindowThreshold(matrix, 0.05f, 8));
            Metrics res = decodeMatrix(m, type, 0x2);
            if (res != null)
                return res;
        }

        // try method 2
        {
            ByteBitmap2 m = invertMatrix(Thresholder.applyOtsuThreshold(matrix));
            Metrics res = decodeMatrix(m, type, 0x2);
            if (res != null)
                return res;
        }

        // try method 3
        {
            ByteBitmap2 m = invertMatrix(Thresholder.applyThreshold(matrix, (byte) 0x3c));
            return decodeMatrix(m, type, 0x2);
        }
    }

    /**
     * Returns null at once when extractPattern finds nothing. Otherwise it samples the source two
     * ways, first point-wise nearest and then sampleFromObjects, and runs window and then Otsu
     * thresholding on each, for up to four decodes.
     */
    public static Metrics decodeAlternate(TemplateBlock templateBlock, int retries) {
        final int r = templateBlock.radius;
        final int tileSize = Constants.moduleSizes[templateBlock.kind.first - 1];

        final ObjectBitmap m = BitmapTracer.extractPattern(templateBlock.mask, tileSize, tileSize, r);

        if (m == null)
            return null;

        // try alternate 1
        {
            final CellBitmap grid2 = ImageWarp.toPoints(m);
            ByteBitmap2 image2 = ImageWarp.sampleNearest(templateBlock.source, grid2, (byte) 0);

            // try method 1
            {
                ByteBitmap2 m2 = invertMatrix(Thresholder.applyWindowThreshold(image2, 0.05f, 8));
                Metrics res = decodeMatrix(m2, templateBlock.kind, retries);
                if (res != null)
                    return res;
            }

            // try method 2
            {
                ByteBitmap2 m2 = invertMatrix(Thresholder.applyOtsuThreshold(image2));
                Metrics res = decodeMatrix(m2, templateBlock.kind, retries);
                if (res != null)
                    return res;
            }
        }

        // try alternate 2
        {
            ByteBitmap2 image2 = Thresholds.sampleFromObjects(m, templateBlock.source, 0);

            // try method 1
            {
                ByteBitmap2 m2 = invertMatrix(Thresholder.applyWindowThreshold(image2, 0.05f, 8));
                Metrics res = decodeMatrix(m2, templateBlock.kind, retries);
                if (res != null)
                    return res;
            }

            // try method 2
            {
                ByteBitmap2 m2 = invertMatrix(Thresholder.applyOtsuThreshold(image2));
                return decodeMatrix(m2, templateBlock.kind, retries);
            }
        }
    }

    /**
     * For each cell where the QR data-mask condition for maskType holds (i is the row, j the
     * column), sets the cell in place to 1 minus its low bit. On 0/1 cells this toggles the value,
     * so applying the same mask twice restores the grid. A maskType outside 0 to 7 changes
     * nothing. Example: mask 0 flips (0,0) and leaves (0,1).
     */
    private static void applyMask(int maskType,
                                  ByteBitmap2 matrix) {
        byte[] mp = matrix.data;
        int ms = matrix.width;

        switch (maskType) {
            case 0:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if ((i + j) % 2 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 1:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if (i % 2 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 2:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if (j % 3 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 3:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if ((i + j) % 3 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 4:

                // Integer division groups rows in pairs and columns in threes: (3,4) gives 1 + 1 =
                // 2, which is even, so that cell flips.
                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if ((i / 2 + j / 3) % 2 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 5:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if (i * j % 2 + i * j % 3 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 6:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if ((i * j % 2 + i * j % 3) % 2 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;

            case 7:

                for (int i = 0; i < matrix.height; i++)
                    for (int j = 0; j < matrix.width; j++)
                        if (((i + j) % 2 + i * j % 3) % 2 == 0)
                            mp[i * ms + j] = (byte) (1 & ~(mp[i * ms + j] & 0xff));

                break;
        }

    }

    /**
     * Sets to 1 the height-by-width block whose top-left cell is (sRow, sCol). There is no
     * clipping: a column past the width lands in the next row of the flat array, and a zero or
     * negative size sets nothing.
     */
    private static void fillRect(ByteBitmap2 matrix, int sRow, int sCol, int height, int width) {
        int stopCol = sCol + width;
        int stopRow = sRow + height;

        byte[] mp = matrix.data;
        int ms = matrix.width;

        for (int row = sRow; row < stopRow; row++) {
            for (int col = sCol; col < stopCol; col++) {
                mp[row * ms + col] = 1;
            }
        }
    }

    /**
     * Keeps entries from the version's row up to the first negative one, which ends the list; a
     * row that starts with a negative value gives an empty list.
     */
    private static GenericList<Integer> alignmentPositions(int version) {
        int[] coords = Constants.alignmentPositions[version - 1];

        GenericList<Integer> list = new GenericList<Integer>();
        for (int i = 0; i < coords.length; i++) {
            if (coords[i] < 0)
                break;
            list.append(coords[i]);
        }

        return list;

    }

    /**
     * Marks every non-data module with 1 on a square of 17 + 4 × version modules (version 1 gives
     * 21, version 7 gives 45); extractCodewords skips these cells.
     */
    private static ByteBitmap2 buildTemplate(int version) {
        int size = 17 + 4 * version;
        ByteBitmap2 matrix = new ByteBitmap2(size, size);

        // top left finder pattern
        fillRect(matrix, 0, 0, 9, 9);

        // top right finder pattern
        fillRect(matrix, 0, size - 8, 9, 8);

        // bottom left finder pattern
        fillRect(matrix, size - 8, 0, 8, 9);

        // generate alignment patterns
        GenericList<Integer> alignment = alignmentPositions(version);
        int count = alignment.size();
        for (int i = 0; i < count; i++) {
            // Each coordinate pair centres a 5 × 5 block, hence the -2 offsets.
            int row = alignment.getItem(i) - 2;
            for (int j = 0; j < count; j++) {
                // Skips the corner combinations that fall on finder areas: the first row with the
                // first or last column, and the last row with the first column. Three coordinates
                // leave 9 - 3 = 6 blocks, two leave one, and one leaves none.
                if (i == 0 && (j == 0 || j == count - 1))
                    continue;
                if (i == count - 1 && j == 0)
                    continue;
                int col = alignment.getItem(j) - 2;
                fillRect(matrix, row, col, 5, 5);
            }
        }

        // timing patterns
        fillRect(matrix, 9, 6, size - 17, 1);
        // With the line above, this reserves column 6 and row 6 from index 9 to size - 9; indices
        // 0 to 8 are already inside the finder areas.
        fillRect(matrix, 6, 9, 1, size - 17);

        // version data (>6)
        if (version > 6) {
            // Versions above 6 also reserve a 6 × 3 block left of the top-right area and a 3 × 6
            // block above the bottom-left one.
            fillRect(matrix, 0, size - 11, 6, 3);
            fillRect(matrix, size - 11, 0, 3, 6);
        }

        return matrix;
    }

    /**
     * The matrix must be square with the version's side length, because the template is read at
     * the same coordinates. Modules are packed most significant bit first, eight per byte. A
     * trailing group of fewer than eight never reaches bits == 8 and is dropped, while more whole
     * bytes than totalCodewords would overrun res.
     */
    private static byte[] extractCodewords(ByteBitmap2 matrix, int version, int maskType) {
        // make writable copy of original matrix
        ByteBitmap2 simage = new ByteBitmap2(matrix);

        applyMask(maskType, simage);

        ByteBitmap2 timage = buildTemplate(version);

        int size = simage.height;

        boolean dir = true;
        byte[] res = new byte[Constants.totalCodewords[version - 1]];
        int ridx = 0;
        int val = 0, bits = 0;
        for (int pass = size - 1; pass > 0; pass -= 2) {
            // Column 6 is the vertical timing line, so the pair shifts one column left: for size
            // 21 the right columns visited are 20, 18, …, 8, 5, 3, 1.
            if (pass == 6)
                pass--;

            for (int cnt = 0; cnt < size; cnt++) {
                // dir true reads bottom to top; it flips after every column pair, and within a
                // pair the right cell is read before the left.
                int y = dir ? size - 1 - cnt : cnt;
                for (int b = 0; b < 2; b++) {
                    int x = pass - b;
                    if ((timage.getPixel(x, y) & 0xff) != 0)
                        continue;

                    // Shift and append: bits 1,0,1,1,0,0,1,0 build 178, which is stored as byte
                    // -78.
                    val *= 2;
                    bits++;

                    if ((simage.getPixel(x, y) & 0xff) == 1)
                        val++;

                    if (bits == 8) {
                        res[ridx++] = (byte) (val);
                        bits = 0;
                        val = 0;
                    }
                }
            }

            dir = !dir;
        }

        return res;
    }

    /**
     * Divides the version's EC codeword total by the block count of both groups; for example, 72
     * over 4 blocks gives 18.
     */
    private static int ecCodewordsPerBlock(int version, int level) {
        return Constants.ecCodewords[version - 1][(level)] /
                (Constants.group1Blocks[version - 1][(level)] + Constants.group2Blocks[version - 1][(level)]);
    }

    /**
     * Gives data codewords per block; large adds one when the division leaves a remainder.
     * Example: 134 total, 72 EC and 4 blocks give 62 / 4 = 15, or 16 when large.
     */
    private static int blockLength(int version, int level, boolean large) {
        int len = (Constants.totalCodewords[version - 1] - Constants.ecCodewords[version - 1][(level)]) /
                (Constants.group1Blocks[version - 1][(level)] + Constants.group2Blocks[version - 1][(level)]);

        if (large && (Constants.totalCodewords[version - 1] - Constants.ecCodewords[version - 1][(level)]) %
                (Constants.group1Blocks[version - 1][(level)] + Constants.group2Blocks[version - 1][(level)]) != 0)
            len++;

        return len;
    }

    /**
     * One Reed–Solomon block: codewordCount data bytes followed by its EC bytes in codewords.
     */
    static class DataBlock {
        final int codewordCount;
        final byte[] codewords;

        DataBlock(int codewordCount, byte[] codewords) {
            this.codewordCount = codewordCount;
            this.codewords = codewords;
        }
    }

    /**
     * The stream holds data byte 0 of every block, then byte 1, and so on, then the extra data
     * byte of each longer block, then the EC bytes in the same round-robin order. Group-1 blocks
     * come first and are the short ones. Example, 2 × (15+18) and 2 × (16+18): 60 data bytes, 2
     * extra bytes, 72 EC bytes, 134 in all.
     */
    private static DataBlock[] splitBlocks(byte[] scans, int version, int level) {
        final int total = Constants.totalCodewords[version - 1];
        Debug2.assertTrue(scans.length == total);

        int blocks = 0;
        DataBlock[] list = new DataBlock[
                blocks + Constants.group1Blocks[version - 1][(level)] +
                        Constants.group2Blocks[version - 1][(level)]];

        int idx = 0;
        for (int i = 0; i < Constants.group1Blocks[version - 1][(level)]; i++) {
            int size = blockLength(version, level, false);
            int esize = ecCodewordsPerBlock(version, level);

            byte[] t = new byte[size + esize];
            list[idx++] = new DataBlock(size, t);
        }

        for (int i = 0; i < Constants.group2Blocks[version - 1][(level)]; i++) {
            int size = blockLength(version, level, true);
            int esize = ecCodewordsPerBlock(version, level);

            byte[] t = new byte[size + esize];
            list[idx++] = new DataBlock(size, t);
        }

        // Find the first block that is longer than the first one
        int largestSize = list[0].codewords.length;
        // lastGroup2 ends as the index of the first block longer than block 0; when all blocks are
        // the same length it equals idx, and the extra-byte loop does nothing.
        int lastGroup2 = list.length - 1;
        while (lastGroup2 >= 0) {
            if (list[lastGroup2].codewords.length == largestSize)
                break;

            lastGroup2--;
        }
        lastGroup2 += 1;

        // stopLen is the short blocks' data length, the positions every block has.
        int stopLen = largestSize - ecCodewordsPerBlock(version, level);
        int idt = 0;
        for (int i = 0; i < stopLen; i++) {
            for (int j = 0; j < idx; j++)
                list[j].codewords[i] = scans[idt++];
        }
        for (int j = lastGroup2; j < idx; j++)
            list[j].codewords[stopLen] = scans[idt++];

        int totalLen = list[0].codewords.length;
        // In longer blocks, EC bytes sit one index later; the loop runs ecCodewordsPerBlock times.
        for (int i = stopLen; i < totalLen; i++) {
            for (int j = 0; j < idx; j++)
                list[j].codewords[(j < lastGroup2) ? i : (i + 1)] = scans[idt++];
        }

        return list;
    }

    /**
     * Masks with 0xff so bytes above 127 reach the decoder as 128 to 255. maxRep 0 leaves the
     * block unchanged, 1 passes ecSize once, and any other value passes it twice. A null from the
     * decoder is returned as null.
     */
    private static byte[] correctBlock(byte[] block, int ecSize, int maxRep) {
        GaloisField f256 = GaloisField.getInstance();
        ReedSolomonDecoder rs =
                new ReedSolomonDecoder(f256);

        int[] iblock = new int[block.length];
        for (int i = 0; i < block.length; i++) {
            iblock[i] = block[i] & 0xff;
        }

        switch (maxRep) {
            case 0:
                // we shall not correct the block at all
                break;

            case 1:
                iblock = rs.decode(iblock, ecSize);
                break;

            case 2:
                iblock = rs.decode(iblock, ecSize, ecSize);
                break;

            default:
                iblock = rs.decode(iblock, ecSize, ecSize);
                break;
        }

        if (iblock == null)
            return null;

        byte[] b = new byte[block.length];
        for (int i = 0; i < block.length; i++) {
            b[i] = (byte) iblock[i];
        }

        return b;
    }

    /**
     * Any block failing correction fails the whole symbol. Otherwise the data parts are joined in
     * block order, giving 15 + 15 + 16 + 16 = 62 bytes in the example above.
     */
    private static byte[] correctAndJoin(byte[] scans, int version, int level, int state) {
        if (scans == null)
            return null;

        DataBlock[] s = splitBlocks(scans, version, level);
        int size = 0;
        for (int i = 0; i < s.length; i++)
            size += s[i].codewordCount;

        byte[] result = new byte[size];

        int dst = 0;
        for (int i = 0; i < s.length; i++) {
            DataBlock di = s[i];

            // ecLevel is this block's EC codeword count.
            final int ecLevel = di.codewords.length - di.codewordCount;
            byte[] t = correctBlock(di.codewords, ecLevel, state);

            if (t == null)
                return null;

            for (int k = 0; k < di.codewordCount; k++)
                result[dst++] = t[k];
        }

        return result;
    }

    /**
     * state reaches correctBlock unchanged as maxRep.
     */
    private static Metrics decodeMatrix(ByteBitmap2 matrix, Triangle.Indices type, int state) {
        byte[] scans = extractCodewords(matrix, type.first, type.third);
        byte[] codewords = correctAndJoin(scans, type.first, type.second, state);

        if (codewords == null)
            return null;
        else
            return QrDecoder.toResult(codewords, type.first);
    }

    // Maps dark (0) pixels to 1 and all others to 0.
    public static ByteBitmap2 invertMatrix(ByteBitmap2 matrix) {
        // The output is a new bitmap of the same size; applyMask's flip and the == 1 test in
        // extractCodewords rely on its 0/1 values.
        ByteBitmap2 m = new ByteBitmap2(matrix.width, matrix.height);

        for (int i = 0; i < m.height; i++) {
            for (int j = 0; j < m.width; j++) {
                if (0 == (matrix.getPixel(j, i) & 0xff))
                    m.setPixel(j, i, (byte) 1);
                else
                    m.setPixel(j, i, (byte) 0);
            }
        }
        return m;
    }

    /**
     * Returns null when QrDataDecoder yields no text. start, end and step receive the structured
     * count, index and parity, in that order.
     */
    private static Metrics toResult(byte[] codewords, int version) {
        Metrics res = new Metrics();

        QrDataDecoder dec = new QrDataDecoder(version);

        BitStream str = new BitStream(codewords, false);
        StringBuilderHelper buff = dec.decode(str);
        if (buff == null)
            return null;

        res.text = buff.toString();
        res.start = dec.getStructuredCount();
        res.end = dec.getStructuredIndex();
        res.step = dec.getStructuredParity();

        return res;
    }

}
