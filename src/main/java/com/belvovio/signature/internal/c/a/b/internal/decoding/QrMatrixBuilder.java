/*
 * Builds a module matrix in two passes. drawFunctionPatterns writes fixed shapes as LIGHT, DARK
 * and FORMAT codes, then marks every module still zero as RESERVED. placeCodewords writes bits
 * only into RESERVED modules, and in this class those marks come only from drawFunctionPatterns,
 * so it must run second. Lines are drawn through one-element int arrays used as cursors:
 * placeRunAcrossRows and placeRunAcrossColumns move them, so successive runs join into stepped
 * lines. Later writes overwrite earlier ones, so the drawing order decides the code a shared
 * module keeps.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.conversion.BitListConverter;
import com.belvovio.signature.internal.core.engine.barcode.internal.tables.VersionTable;

/**
 * This class constructs QR symbol matrix by populating function patterns and
 * placing QR modules.
 */
public class QrMatrixBuilder {

    /**
     * All codes are non-zero, so a zero byte marks a module no step has written, which the reserve
     * pass at the end of drawFunctionPatterns relies on.
     */
    public static final byte LIGHT_MODULE = 10;
    public static final byte DARK_MODULE = 11;
    public static final byte FORMAT_MODULE = 20;
    public static final byte RESERVED_MODULE = 30;

    /**
     * Both axes are bounded by matrix.width. version indexes the VersionTable arrays at version -
     * 1, so a version below 1 or past their length throws after the corner shapes are already
     * drawn.
     */
    public static void drawFunctionPatterns(ByteBitmap2 matrix, int version) {
        // Add the finder patterns
        int last = matrix.width - 1;
        // Each following loop starts one index further in, writing lines at offsets 0 to 3 from
        // each corner's edges in alternating dark and light; the last fills a dark 3x3 block at
        // offsets 4 to 6, and overlaps are settled by this order.
        for (int i = 0; i < 7; i++) {
            matrix.setPixel(0, i, DARK_MODULE);
            matrix.setPixel(i, 0, DARK_MODULE);
            matrix.setPixel(last, i, DARK_MODULE);
            matrix.setPixel(last - i, 0, DARK_MODULE);
            matrix.setPixel(6, last - i, DARK_MODULE);
            matrix.setPixel(i, last - 6, DARK_MODULE);
            matrix.setPixel(last, last - i, DARK_MODULE);
            matrix.setPixel(last - i, last, DARK_MODULE);
        }
        for (int i = 1; i < 7; i++) {
            matrix.setPixel(1, i, LIGHT_MODULE);
            matrix.setPixel(i, 1, LIGHT_MODULE);
            matrix.setPixel(last - 1, i, LIGHT_MODULE);
            matrix.setPixel(last - i, 1, LIGHT_MODULE);
            matrix.setPixel(5, last - i + 1, LIGHT_MODULE);
            matrix.setPixel(i - 1, last - 5, LIGHT_MODULE);
            matrix.setPixel(last - 1, last - i, LIGHT_MODULE);
            matrix.setPixel(last - i, last - 1, LIGHT_MODULE);
        }
        for (int i = 2; i < 7; i++) {
            matrix.setPixel(2, i, DARK_MODULE);
            matrix.setPixel(i, 2, DARK_MODULE);
            matrix.setPixel(last - 2, i, DARK_MODULE);
            matrix.setPixel(last - i, 2, DARK_MODULE);
            matrix.setPixel(4, last - i + 2, DARK_MODULE);
            matrix.setPixel(i - 2, last - 4, DARK_MODULE);
            matrix.setPixel(last - 2, last - i, DARK_MODULE);
            matrix.setPixel(last - i, last - 2, DARK_MODULE);
        }
        for (int i = 3; i < 7; i++) {
            matrix.setPixel(3, i, LIGHT_MODULE);
            matrix.setPixel(i, 3, LIGHT_MODULE);
            matrix.setPixel(last - 3, i, LIGHT_MODULE);
            matrix.setPixel(last - i, 3, LIGHT_MODULE);
            matrix.setPixel(3, last - i + 3, LIGHT_MODULE);
            matrix.setPixel(i - 3, last - 3, LIGHT_MODULE);
            matrix.setPixel(last - 3, last - i, LIGHT_MODULE);
            matrix.setPixel(last - i, last - 3, LIGHT_MODULE);
        }
        for (int i = 4; i < 7; i++) {
            for (int j = 4; j < 7; j++) {
                matrix.setPixel(i, j, DARK_MODULE);
                matrix.setPixel(last - i, j, DARK_MODULE);
                matrix.setPixel(i - 4, last - j + 4, DARK_MODULE);
                matrix.setPixel(last - i, last - j, DARK_MODULE);
            }
        }
        // Add separators to the finder patterns
        for (int i = 0; i < 8; i++) {
            // The loop runs to index 7, so each pair of light lines also covers the module where
            // they meet.
            matrix.setPixel(7, i, LIGHT_MODULE);
            matrix.setPixel(i, 7, LIGHT_MODULE);
            matrix.setPixel(last - 7, i, LIGHT_MODULE);
            matrix.setPixel(last - i, 7, LIGHT_MODULE);
            matrix.setPixel(7, last - i, LIGHT_MODULE);
            matrix.setPixel(i, last - 7, LIGHT_MODULE);
            matrix.setPixel(last - 7, last - i, LIGHT_MODULE);
            matrix.setPixel(last - i, last - 7, LIGHT_MODULE);
        }
        // Add space for format information
        for (int i = 0; i < 9; i++) {
            // Nine modules reach index 8, one past the separators, so the two lines of each corner
            // meet at (8, 8) or its mirror; FORMAT_MODULE is not RESERVED, so placeCodewords skips
            // these.
            matrix.setPixel(8, i, FORMAT_MODULE);
            matrix.setPixel(i, 8, FORMAT_MODULE);
            matrix.setPixel(last - 8, i, FORMAT_MODULE);
            matrix.setPixel(last - i, 8, FORMAT_MODULE);
            matrix.setPixel(8, last - i, FORMAT_MODULE);
            matrix.setPixel(i, last - 8, FORMAT_MODULE);
            matrix.setPixel(last - 8, last - i, FORMAT_MODULE);
            matrix.setPixel(last - i, last - 8, FORMAT_MODULE);
        }
        // Add alignment patterns
        int xPos = VersionTable.alignmentStart[version - 1];
        // A count of zero skips all alignment drawing; yPos 0 picks the single-set branch,
        // otherwise even and odd counts take separate branches.
        int yPos = VersionTable.alignmentSpacing[version - 1];
        int numPatterns = VersionTable.alignmentCount[version - 1];
        if (numPatterns > 0) {
            // Without spacing there is a single set of lines
            if (yPos == 0) {
                // One cursor is shared by four dark runs; e.g. width 25, xPos 6 covers second
                // coordinate 9..19, first 0..5, second 19..24, then first 5..15.
                int[] xc, yc;
                xc = new int[]{0};
                yc = new int[]{9};
                // Fill the first line of 1s
                QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, matrix.width - xPos - 8);
                // Fill the second line of 1s
                QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, xPos);
                // Fill the remaining of third line
                QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, xPos);
                // Fill the remaining of fourth line
                QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, matrix.width - xPos - 8);
                // Fill the last portion of the row
                int c = 0, r = matrix.width - (xPos - 1);
                // With width 25 and xPos 6 the cursor restarts at (0, 20); the light row run ends
                // at (4, 20) and the column run covers 20..24, ending on the last index.
                xc[0] = c;
                yc[0] = r;
                QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xc, yc, xPos - 1);
                // Fill the remaining part of the column
                QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xc, yc, xPos - 1);
                // Draw the format placeholder
                QrMatrixBuilder.drawFormatMarker(matrix, 0, xPos);
                // Quadrant 0 centres its dark module at first coordinate xPos - 1 on the top line;
                // quadrant 1 centres it at second coordinate width - xPos on the last line.
                QrMatrixBuilder.drawFormatMarker(matrix, 1, xPos);
            } else if (numPatterns % 2 == 0) {
                // The dark cursor starts at (9, 0) and the light one beside it at (9, 1), one
                // module shorter at the ends (xPos - 10 against xPos - 9); if xPos is 9 or less
                // these runs write nothing, since helpers ignore counts below 1.
                int[] xc, yc, xd, yd, xe, ye, xf, yf, xi, yi, xj, yj;
                xc = new int[]{9};
                yc = new int[]{0};
                QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, xPos - 9);
                xd = new int[]{9};
                yd = new int[]{1};
                QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xd, yd, xPos - 10);
                // Draw the stepped lines
                for (int idx = 0; idx < numPatterns; idx++) {
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, yPos + 1);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, yPos + 1);
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xd, yd, yPos + 1);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xd, yd, yPos + 1);
                }
                // Closing runs mirror the opening ones along the second coordinate.
                QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xd, yd, xPos - 10);
                QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, xPos - 9);
                // Here r and c hold first and second coordinates; with yPos 16, idx 0 starts the
                // dark line at second coordinate 18 and the light at 33. The inner loop takes
                // numPatterns - 2*(idx + 1) steps: for numPatterns 4, two then none.
                for (int idx = 0; idx < numPatterns / 2; idx++) {
                    int r = 0, c = (2 * idx + 1) * yPos + 2;
                    int sr = 0, sc = (2 * idx + 2) * yPos + 1;
                    xe = new int[]{r};
                    ye = new int[]{c};
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xe, ye, yPos - 1);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xe, ye, xPos);
                    xf = new int[]{sr};
                    yf = new int[]{sc};
                    QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xf, yf, xPos - 1);
                    for (int idx2 = 0; idx2 < numPatterns - 2 * (idx + 1); idx2++) {
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xe, ye, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xe, ye, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xf, yf, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xf, yf, yPos + 1);
                    }
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xf, yf, xPos - 1);
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xe, ye, xPos);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xe, ye, yPos - 1);
                }
                // Runs numPatterns / 2 - 1 times, so not at all for numPatterns 2; e.g. xPos 22,
                // yPos 16, idx 0 starts at first coordinate 22 + 16 + 1 = 39, the light run one
                // module shorter.
                for (int idx = 0; idx < numPatterns / 2 - 1; idx++) {
                    int r = xPos + (2 * idx + 1) * yPos + 1, c = 0;
                    int sr = xPos + (2 * idx + 1) * yPos + 1, sc = 1;
                    xi = new int[]{r};
                    yi = new int[]{c};
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xi, yi, yPos - 1);
                    xj = new int[]{sr};
                    yj = new int[]{sc};
                    QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xj, yj, yPos - 2);
                    for (int idx2 = 0; idx2 < numPatterns - 2 * (idx + 1); idx2++) {
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xi, yi, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xi, yi, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xj, yj, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xj, yj, yPos + 1);
                    }
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xj, yj, yPos - 2);
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xi, yi, yPos - 1);
                }
                // Offsets are odd multiples of yPos past xPos, e.g. 38 and 70 for xPos 22, yPos
                // 16, numPatterns 4. drawFormatMarker reaches offset - 2 and width - offset + 1,
                // so each offset must lie in 2..width - 1.
                for (int idx = 0; idx < numPatterns / 2; idx++) {
                    // Place the format markers on all four edges
                    QrMatrixBuilder.drawFormatMarker(matrix, 0, xPos + (2 * idx + 1) * yPos);
                    QrMatrixBuilder.drawFormatMarker(matrix, 1, xPos + (2 * idx + 1) * yPos);
                    QrMatrixBuilder.drawFormatMarker(matrix, 2, xPos + (2 * idx + 1) * yPos);
                    QrMatrixBuilder.drawFormatMarker(matrix, 3, xPos + (2 * idx + 1) * yPos);
                }
            } else {
                // The dark cursor starts at (0, 9) and the light one at (0, yPos + 1); the opening
                // dark run of yPos - 8 writes nothing when yPos is 8 or less.
                int[] xc, yc, xd, yd, xe, ye, xf, yf, xi, yi, xj, yj;
                xc = new int[]{0};
                yc = new int[]{9};
                QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, yPos - 8);
                QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, xPos);
                xd = new int[]{0};
                yd = new int[]{yPos + 1};
                QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xd, yd, xPos - 1);
                // Draw the stepped lines
                for (int idx = 0; idx < numPatterns - 1; idx++) {
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, yPos + 1);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, yPos + 1);
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xd, yd, yPos + 1);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xd, yd, yPos + 1);
                }
                QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xd, yd, xPos - 1);
                QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xc, yc, xPos);
                QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xc, yc, yPos - 8);
                // Start positions sit one yPos further along than in the even branch; the inner
                // loop takes numPatterns - 2*(idx + 1) - 1 steps, none for numPatterns 3.
                for (int idx = 0; idx < numPatterns / 2; idx++) {
                    int r = 0, c = 2 * (idx + 1) * yPos + 2;
                    int sr = 0, sc = (2 * idx + 3) * yPos + 1;
                    xe = new int[]{r};
                    ye = new int[]{c};
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xe, ye, yPos - 1);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xe, ye, xPos);
                    xf = new int[]{sr};
                    yf = new int[]{sc};
                    QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xf, yf, xPos - 1);
                    for (int idx2 = 0; idx2 < numPatterns - 2 * (idx + 1) - 1; idx2++) {
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xe, ye, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xe, ye, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xf, yf, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xf, yf, yPos + 1);
                    }
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xf, yf, xPos - 1);
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xe, ye, xPos);
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xe, ye, yPos - 1);
                }
                // Edge lines start at first coordinate xPos + 2*idx*yPos + 1 and step numPatterns
                // - 2*(idx + 1) + 1 times, e.g. twice for numPatterns 3.
                for (int idx = 0; idx < numPatterns / 2; idx++) {
                    int r = xPos + 2 * idx * yPos + 1, c = 0;
                    int sr = xPos + 2 * idx * yPos + 1, sc = 1;
                    xi = new int[]{r};
                    yi = new int[]{c};
                    QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xi, yi, yPos - 1);
                    xj = new int[]{sr};
                    yj = new int[]{sc};
                    QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xj, yj, yPos - 2);
                    for (int idx2 = 0; idx2 < numPatterns - 2 * (idx + 1) + 1; idx2++) {
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xi, yi, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, DARK_MODULE, xi, yi, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xj, yj, yPos + 1);
                        QrMatrixBuilder.placeRunAcrossRows(matrix, LIGHT_MODULE, xj, yj, yPos + 1);
                    }
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, LIGHT_MODULE, xj, yj, yPos - 2);
                    QrMatrixBuilder.placeRunAcrossColumns(matrix, DARK_MODULE, xi, yi, yPos - 1);
                }
                // Top and right get numPatterns / 2 + 1 markers at even multiples of yPos, bottom
                // and left numPatterns / 2 at odd ones; for numPatterns 3 that is xPos and xPos +
                // 2*yPos against xPos + yPos.
                for (int idx = 0; idx < numPatterns / 2 + 1; idx++) {
                    // Place the format markers on the top and right edges
                    QrMatrixBuilder.drawFormatMarker(matrix, 0, xPos + 2 * idx * yPos);
                    QrMatrixBuilder.drawFormatMarker(matrix, 1, xPos + 2 * idx * yPos);
                }
                for (int idx = 0; idx < numPatterns / 2; idx++) {
                    // Place the format markers on the bottom and left edges
                    QrMatrixBuilder.drawFormatMarker(matrix, 2, xPos + (2 * idx + 1) * yPos);
                    QrMatrixBuilder.drawFormatMarker(matrix, 3, xPos + (2 * idx + 1) * yPos);
                }
            }
        }
        // Mark the remaining empty modules as reserved for data
        for (int row = 0; row < matrix.width; row++) {
            // The & 0xFF reads the signed byte as 0..255. Only zero modules become RESERVED, so a
            // matrix not zeroed beforehand keeps its leftovers out of the data area.
            for (int col = 0; col < matrix.width; col++) {
                if ((matrix.getPixel(row, col) & 0xFF) == 0) {
                    matrix.setPixel(row, col, RESERVED_MODULE);
                }
            }
        }
    }

    // Helper method: Writes a run of modules, advancing the first coordinate
    private static void placeRunAcrossRows(ByteBitmap2 matrix, byte value, int[] xCursor, int[] yCursor, int count) {
        // A count below 1 writes nothing and leaves the cursor unchanged.
        if (count > 0) {
            for (int idx2 = 0; idx2 < count; idx2++) {
                matrix.setPixel(xCursor[0], yCursor[0], value);
                xCursor[0]++;
            }
            // Steps back onto the last written module so the next run starts on it and shares the
            // corner; from (9, 0), count 3 writes 9, 10, 11 and leaves 11, not 12.
            xCursor[0]--;
        }
    }

    // Helper method: Writes a run of modules, advancing the second coordinate
    private static void placeRunAcrossColumns(ByteBitmap2 matrix, byte value, int[] xCursor, int[] yCursor, int count) {
        // Same contract as placeRunAcrossRows, moving the second coordinate instead.
        if (count > 0) {
            for (int idx2 = 0; idx2 < count; idx2++) {
                matrix.setPixel(xCursor[0], yCursor[0], value);
                yCursor[0]++;
            }
            yCursor[0]--;
        }
    }

    // Helper method: Draws a format marker on one edge of the matrix
    private static void drawFormatMarker(ByteBitmap2 matrix, int quadrant, int offset) {
        // Writes a 3x2 block: on the outer line light, dark, light, and three light modules on the
        // line inside it. The dark module sits at offset - 1 for quadrants 0 and 2, and at width -
        // offset for 1 and 3; other values write nothing.
        switch (quadrant) {
            case 0:
                // Top
                matrix.setPixel(offset - 2, 0, LIGHT_MODULE);
                matrix.setPixel(offset - 1, 0, DARK_MODULE);
                matrix.setPixel(offset, 0, LIGHT_MODULE);
                matrix.setPixel(offset - 2, 1, LIGHT_MODULE);
                matrix.setPixel(offset - 1, 1, LIGHT_MODULE);
                matrix.setPixel(offset, 1, LIGHT_MODULE);
                break;
            case 1:
                // Right
                matrix.setPixel(matrix.width - 1, matrix.width - offset - 1, LIGHT_MODULE);
                matrix.setPixel(matrix.width - 1, matrix.width - offset, DARK_MODULE);
                matrix.setPixel(matrix.width - 1, matrix.width - offset + 1, LIGHT_MODULE);
                matrix.setPixel(matrix.width - 2, matrix.width - offset - 1, LIGHT_MODULE);
                matrix.setPixel(matrix.width - 2, matrix.width - offset, LIGHT_MODULE);
                matrix.setPixel(matrix.width - 2, matrix.width - offset + 1, LIGHT_MODULE);
                break;
            case 2:
                // Bottom
                matrix.setPixel(offset - 2, matrix.width - 1, LIGHT_MODULE);
                matrix.setPixel(offset - 1, matrix.width - 1, DARK_MODULE);
                matrix.setPixel(offset, matrix.width - 1, LIGHT_MODULE);
                matrix.setPixel(offset - 2, matrix.width - 2, LIGHT_MODULE);
                matrix.setPixel(offset - 1, matrix.width - 2, LIGHT_MODULE);
                matrix.setPixel(offset, matrix.width - 2, LIGHT_MODULE);
                break;
            case 3:
                // Left
                matrix.setPixel(0, matrix.width - offset - 1, LIGHT_MODULE);
                matrix.setPixel(0, matrix.width - offset, DARK_MODULE);
                matrix.setPixel(0, matrix.width - offset + 1, LIGHT_MODULE);
                matrix.setPixel(1, matrix.width - offset - 1, LIGHT_MODULE);
                matrix.setPixel(1, matrix.width - offset, LIGHT_MODULE);
                matrix.setPixel(1, matrix.width - offset + 1, LIGHT_MODULE);
                break;
            default:
                break;
        }
    }

    /**
     * Places the bits of the given bytes into the reserved modules of the
     * matrix, column by column. Reserved modules left over are cleared.
     * 
     * @param matrix
     *            The symbol matrix
     * @param dataBytes
     *            The codeword bytes.
     */
    static void placeCodewords(ByteBitmap2 matrix, GenericList<Byte> dataBytes) {
        // Convert to bit stream for easy placement in positions
        GenericList<Byte> bitStream = new GenericList<Byte>();
        // Each byte is masked to 0..255 before BitPacking.toBits with width 8, and bytes are
        // appended in list order.
        for (int i = 0; i < dataBytes.size(); i++) {
            // Convert to 8 bits
            bitStream.addRange(BitListConverter.toByteList(BitListConverter.toBitList(BitPacking.toBits(dataBytes.getItem(i) & 0xFF, 8))));
        }
        // Start filling the matrix
        int idx = 0;
        // Scans column by column, each from row 0 upward in index, touching only RESERVED modules;
        // bits go in as raw entry values, not LIGHT or DARK codes.
        for (int col = 0; col < matrix.width; col++) {
            for (int row = 0; row < matrix.width; row++) {
                int pixel = matrix.getPixel(row, col) & 0xFF;
                if (pixel == QrMatrixBuilder.RESERVED_MODULE) {
                    // Bits beyond the reserved module count are dropped without error; reserved
                    // modules past the stream end become 0, so no RESERVED module survives this
                    // call.
                    if (idx < bitStream.size()) {
                        matrix.setPixel(row, col, bitStream.getItem(idx).byteValue());
                        idx++;
                    } else {
                        matrix.setPixel(row, col, (byte) 0);
                    }
                }
            }
        }
    }
}
