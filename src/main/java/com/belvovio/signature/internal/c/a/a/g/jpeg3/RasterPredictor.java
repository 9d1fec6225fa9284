/*
 * Runs a context-based predictive filter over component lines. Each line is read from a
 * BlockProcessor, its samples are rewritten, and the part inside a region is written back. Every
 * line is filtered against the previous one: three neighbour gradients are quantized to nine
 * levels and combined into a context index. Index 0 hands a run of columns to predictRow or
 * predictColumn; any other index predicts from a median of the neighbours and calls predictPixel.
 * Subclasses supply those hooks and share the models, currentRow level and line offsets held here.
 * applyParams sets the thresholds and creates the models that filtering relies on.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;

public abstract class RasterPredictor {
    /**
     * Has 32 entries; increaseLevel and decreaseLevel keep currentRow within 0..31, the index
     * range of this table.
     */
    protected final int[] predictorTable = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    protected final BlockProcessor output;
    protected final ComponentLayout params;
    /**
     * Holds one model per context magnitude: contextIndex ranges over -364..364, so its absolute
     * value has 365 possible values.
     */
    protected final ContextModel[] contexts = new ContextModel[365];
    /**
     * initContexts builds index 0 with shift 0 and index 1 with shift 1.
     */
    protected final AdaptiveBitModel[] bitModels = new AdaptiveBitModel[2];
    // filter state variables
    private Predictor header;
    /**
     * An adaptive level that subclasses move with increaseLevel and decreaseLevel.
     * filterInterlaced keeps one copy per component and swaps it in around each line.
     */
    private int currentRow;
    // row specific pointers and state variables
    private int aboveOffset;
    /**
     * Offsets into the two-row line buffer: aboveOffset marks the previously filtered row and
     * currentOffset the row being filtered, each just after a one-byte left border.
     */
    private int currentOffset;
    // quantization parameters
    private int quantLow;
    private int quantMid;
    private int quantHigh;
    // interlaced region
    private Rectangle2 region = new Rectangle2();
    /**
     * Built by resetState only when its exact conditions hold; otherwise it keeps its previous
     * value, which is null at construction.
     */
    private byte[] zeroTable;

    public RasterPredictor(Predictor header, ComponentLayout p, BlockProcessor pr) {
        this.output = pr;
        this.header = header;
        // set the quant value
        quantLow = 0;
        quantMid = 0;
        quantHigh = 0;
        currentRow = 0;
        zeroTable = null;
        // interleaving parameters
        this.params = p;
    }

    protected Predictor getHeader() {
        return header;
    }

    protected int getCurrentRow() {
        return currentRow;
    }

    protected int getAboveOffset() {
        return aboveOffset;
    }

    protected int getCurrentOffset() {
        return currentOffset;
    }

    /**
     * Picks the predictor: a QuantTablePredictor with the scan length when one is given other than
     * 0 or 64, else a QuantTablePredictor when pitch is nonzero, else a SimplePredictor. maxScale
     * is the largest value that fits in tileWidth bits, e.g. 255 for 8.
     */
    public static Predictor createFilter(ComponentLayout p) {
        ScanParams vlc = p.getScanParams();
        int maxScale = (1 << p.getTileWidth()) - 1;
        if (vlc != null && vlc.getLength() != 0 && vlc.getLength() != 64) {
            return new QuantTablePredictor(maxScale, p.getPitch(), vlc.getLength());
        }

        if (p.getPitch() != 0) {
            return new QuantTablePredictor(maxScale, p.getPitch());
        }

        return new SimplePredictor(p.getTileWidth());
    }

    /**
     * Without scan parameters, computeParams derives defaults from header.getWidth() and
     * header.getBitsPerSample(), with length 64.
     */
    public void applyParams(ScanParams vlc) {
        if (vlc == null) {
            vlc = computeParams(header.getWidth(), header.getBitsPerSample());
        }

        initContexts(vlc.getOffsetY(), vlc.getStepX(), vlc.getStepY(), vlc.getLength());
    }

    /**
     * The int argument is passed to filterTile as the component index.
     */
    public void filterRow(int row, ComponentProcessor pr) {
        output.setProcessors(new ComponentProcessor[]{pr});
        filterTile(row);
    }

    public void filterRows(ComponentProcessor[] v) {
        output.setProcessors(v);
        filterInterlaced();
    }

    public void filterColumnsSet(ComponentProcessor[] v) {
        output.setProcessors(v);
        filterColumns();
    }

    public void filterRowWithRegion(int compno, ComponentProcessor pr, Rectangle2 r) {
        // The region stays in effect for later calls that do not pass a rectangle.
        r.copyTo(region);
        output.setProcessors(new ComponentProcessor[]{pr});
        filterTile(compno);
    }

    public void filterRowsWithRegion(ComponentProcessor[] pr, Rectangle2 r) {
        r.copyTo(region);
        output.setProcessors(pr);
        filterInterlaced();
    }

    public void filterColumnsWithRegion(ComponentProcessor[] pr, Rectangle2 r) {
        r.copyTo(region);
        output.setProcessors(pr);
        filterColumns();
    }

    public void filterTile(int component) {
        // Init component variables
        // one line buffer and top, bottom buffer zones
        int lineSize = params.getPrimaryIndices()[component] + 2;
        // Holds two rows of lineSize bytes, each with a one-byte border on both sides. The rows
        // swap roles on each line, so the previous row is never copied.
        byte[] line = new byte[lineSize * 2];
        int rowIdn = 0;
        // row processing
        Rectangle2 tile = new Rectangle2();
        // The region is scaled to this component's sampling: positions are multiplied by the
        // component factor and divided by the maximum, and sizes are rounded up. With factor 1 of
        // maximum 2, x 10 and width 15 become 5 and 8.
        tile.setX((params.getPrimaryBytes()[component] & 0xff) * region.getX() / (params.getMaxPrimary() & 0xff));
        tile.setY((params.getSecondaryBytes()[component] & 0xff) * region.getY() / (params.getMaxSecondary() & 0xff));
        tile.setWidth(IntMath.divideCeil((params.getPrimaryBytes()[component] & 0xff) * region.getWidth(), params.getMaxPrimary() & 0xff));
        tile.setHeight(IntMath.divideCeil((params.getSecondaryBytes()[component] & 0xff) * region.getHeight(), params.getMaxSecondary() & 0xff));
        int compWidth = params.getPrimaryIndices()[component];
        int lineCount = params.getSecondaryIndices()[component];
        for (int row = 0; row < lineCount; row++) {
            // correct line offsets
            if ((row & 1) == 1) {
                // Odd rows read into the first half and treat the second half as the row above;
                // even rows do the reverse.
                aboveOffset = 1 + lineSize;
                currentOffset = 1;
            } else {
                aboveOffset = 1;
                currentOffset = 1 + lineSize;
            }
            // copy the line to the temporary storage
            output.readLine(0, line, currentOffset, compWidth, lineSize);
            // set current row index
            currentRow = rowIdn;
            // Extra pixels at right end of line to help in prediction
            line[aboveOffset + compWidth] = line[aboveOffset + compWidth - 1];
            // Extra pixels at left end of line to help in prediction
            line[currentOffset - 1] = line[aboveOffset];
            // Filter and reconstruct current line
            filterLine(component, line);
            // Carries any level change made by the subclass hooks into the next row.
            rowIdn = currentRow;
            // copy the line back to the permanent storage if the line is in tile
            if (tile.getY() <= row && row < tile.getY() + tile.getHeight()) {
                // Every row is filtered, because the next row predicts from it, but only rows
                // inside the scaled region are written back.
                output.writeLine(0, line, currentOffset + tile.getX(), tile.getWidth(), lineSize);
            }

            // update positions of line offsets
            aboveOffset += lineSize;
            currentOffset += lineSize;
        }

        // notify the output processor about the end of the image
        output.finish();
    }

    public void filterColumns() {
        // Init component variables
        // one line set buffer and top, bottom buffer zones
        int compCount = params.getPixelCount();
        // All components share one width and height here, and they are filtered column by column
        // in lockstep. region is used unscaled.
        int maxWidth = params.getXFactor();
        int maxHeight = params.getYFactor();
        int lineSize = maxWidth + 2;
        byte[][] lines = new byte[compCount][];
        for (int comp = 0; comp < compCount; comp++) {
            lines[comp] = new byte[lineSize * 2];
        }

        int rowIdn = 0;
        // row processing
        for (int row = 0; row < maxHeight; row++) {
            // correct line offsets
            if ((row & 1) == 1) {
                aboveOffset = 1 + lineSize;
                currentOffset = 1;
            } else {
                aboveOffset = 1;
                currentOffset = 1 + lineSize;
            }
            // copy the line to the temporary storage
            for (int comp = 0; comp < compCount; comp++) {
                byte[] line = lines[comp];
                output.readLine(comp, line, currentOffset, maxWidth, lineSize);
                // Extra pixels at right end of line to help in prediction
                line[aboveOffset + maxWidth] = line[aboveOffset + maxWidth - 1];
                // Extra pixels at left end of line to help in prediction
                line[currentOffset - 1] = line[aboveOffset];
            }
            // set current row index
            currentRow = rowIdn;
            // Filter and reconstruct current line
            filterColumnsBytes(lines);
            rowIdn = currentRow;
            // copy the line back to the permanent storage if the line is in tile
            if (region.getY() <= row && row < region.getY() + region.getHeight()) {
                for (int comp = 0; comp < compCount; comp++) {
                    output.writeLine(comp, lines[comp], currentOffset + region.getX(),
                            region.getWidth(), lineSize);
                }
            }

            // update positions of line offsets
            aboveOffset += lineSize;
            currentOffset += lineSize;
        }

        // notify the output processor about the end of the image
        output.finish();
    }

    public void filterInterlaced() {
        // Init component variables
        // one line buffer and top, bottom buffer zones
        int compCount = params.getPixelCount();
        // Per-component copies of the level, row position and line offsets, because components
        // take turns and the shared fields hold only the component being filtered.
        int[] rowIds = new int[compCount];
        byte[][] lines = new byte[compCount][];
        int[] rowPositions = new int[compCount];
        int[] aboveOffsets = new int[compCount];
        int[] currentOffsets = new int[compCount];
        // tile sizes
        Rectangle2[] tiles = (Rectangle2[]) SystemArray.toArray(
                SystemArray.createInstance(TypeUtils.typeOf(Rectangle2.class),
                        compCount));
        int lineCount = 0;
        for (int comp = 0; comp < compCount; comp++) {
            lines[comp] = new byte[2 * (params.getPrimaryIndices()[comp] + 2)];
            tiles[comp].setX((params.getPrimaryBytes()[comp] & 0xff) * region.getX() / (params.getMaxPrimary() & 0xff));
            tiles[comp].setY((params.getSecondaryBytes()[comp] & 0xff) * region.getY() /
                    (params.getMaxSecondary() & 0xff));
            tiles[comp].setWidth(IntMath.divideCeil((params.getPrimaryBytes()[comp] & 0xff) * region.getWidth(),
                    params.getMaxPrimary() & 0xff));
            tiles[comp].setHeight(IntMath.divideCeil((params.getSecondaryBytes()[comp] & 0xff) * region.getHeight(),
                    params.getMaxSecondary() & 0xff));
            // This is the total line count over all components; the outer loop stops once that
            // many lines have been filtered.
            lineCount += params.getSecondaryIndices()[comp];
        }

        // row processing
        for (int row = 0; row < lineCount; ) {
            for (int comp = 0; comp < params.getPixelCount(); comp++) {
                // component variables
                int rowIdn = rowPositions[comp];
                // cycle until all rows are filtered for current component
                int compWidth = params.getPrimaryIndices()[comp];
                if (rowIdn < params.getSecondaryIndices()[comp]) {
                    // Each turn filters secondaryBytes[comp] consecutive rows of this component
                    // before moving on, so components interleave in groups. For example, factors 2
                    // and 1 give two rows of component 0, then one row of component 1.
                    Rectangle2 tile = tiles[comp].copy();
                    // blocks processing
                    for (int block = 0; block < (params.getSecondaryBytes()[comp] & 0xff); block++) {
                        // read and filter current row
                        int lineSize = compWidth + 2;
                        // correct line offsets
                        if ((rowIdn & 1) == 1) {
                            aboveOffsets[comp] = 1 + lineSize;
                            currentOffsets[comp] = 1;
                        } else {
                            aboveOffsets[comp] = 1;
                            currentOffsets[comp] = 1 + lineSize;
                        }
                        // set global variables
                        currentRow = rowIds[comp];
                        // filterLine and the subclass hooks read the shared fields, so this
                        // component's saved state is loaded before the line and stored back after
                        // it.
                        aboveOffset = aboveOffsets[comp];
                        currentOffset = currentOffsets[comp];
                        // Read interleaved line from output
                        byte[] line = lines[comp];
                        output.readLine(comp, line, currentOffset, compWidth, lineSize);
                        // Extra pixels at right end of line to help in prediction
                        line[aboveOffset + compWidth] = line[aboveOffset + compWidth - 1];
                        // Extra pixels at left end of line to help in prediction
                        line[currentOffset - 1] = line[aboveOffset];
                        // Filter and reconstruct current line
                        filterLine(comp, line);
                        // update global state variables
                        rowIds[comp] = currentRow;
                        aboveOffsets[comp] += lineSize;
                        currentOffsets[comp] += lineSize;
                        // Write back interleaved line
                        if (tile.getY() <= rowIdn && rowIdn < tile.getY() + tile.getHeight()) {
                            // currentOffset still holds this line's start here, because only the
                            // per-component copy was advanced.
                            output.writeLine(comp, line, currentOffset + tile.getX(),
                                    tile.getWidth(), lineSize);
                        }

                        rowIdn++;
                        row++;
                    }

                    rowPositions[comp] = rowIdn;
                }
            }
        }

        // notify all processors about the end of the image
        output.finish();
    }

    /**
     * The level is capped at 31 here and floored at 0 by decreaseLevel.
     */
    protected void increaseLevel() {
        if (currentRow < 31) {
            currentRow++;
        }
    }

    protected void decreaseLevel() {
        if (currentRow > 0) {
            currentRow--;
        }
    }

    private void resetState() {
        // Builds zeroTable only when all of these hold: header.getBitsPerSample() is 0,
        // header.getWidth() equals (1 << header.getComponentCount()) - 1, the current thresholds
        // equal the computed defaults, and header.getComponentCount() is 8.
        if (header.getBitsPerSample() != 0 || header.getWidth() != ((1 << header.getComponentCount()) - 1)) {
            return;
        }

        ScanParams vlcrm = computeParams(header.getWidth(), header.getBitsPerSample());
        if (vlcrm.getOffsetY() != quantLow || vlcrm.getStepX() != quantMid ||
                vlcrm.getStepY() != quantHigh || header.getComponentCount() != 8) {
            return;
        }

        zeroTable = buildQuantTable(8);
    }

    protected static int zigzagEncode(int diff) {
        // Folds signed differences in -2^30..2^30-1 into non-negative codes: 0, -1, 1, -2 and 2
        // map to 0, 1, 2, 3 and 4.
        return (diff >> 30) ^ (2 * diff);
    }

    protected static int signedDelta(int value, int sign) {
        // With sign 0 this returns value; with sign -1 it returns -value, since (-1 ^ v) + 1
        // equals -v.
        return (sign ^ value) - sign;
    }

    /**
     * Returns the value stored at the current column, of which only the low eight bits are kept;
     * ctxid ranges over -364..364.
     */
    protected abstract int predictPixel(int ctxid, int sample, int prediction);

    /**
     * Handles a run starting at column and returns how many columns it consumed. filterLine
     * advances by that amount, so the result must be at least 1 for the loop to progress.
     */
    protected abstract int predictRow(int component, byte[] line, int column);

    /**
     * Follows the same contract as predictRow, but across every component's line at once.
     */
    protected abstract int predictColumn(byte[][] lines, int column);

    private static int contextIndex(int q0, int q1, int q2) {
        // Each q lies in -4..4, so the index is in -364..364 and is 0 only when all three are 0.
        // For 1, 0 and -1 it is 80.
        return (q0 * 9 + q1) * 9 + q2;
    }

    /**
     * Returns left, above or the planar estimate above + left - corner, chosen by comparing signs
     * against the sign mask of left - above.
     */
    private static int medianPredict(int above, int left, int corner) {
        int signAboveLeft = SignMasks.signMask(left - above);
        if (((signAboveLeft) ^ (corner - above)) < 0) {
            return left;
        }
        if (((signAboveLeft) ^ (left - corner)) < 0) {
            return above;
        }
        return above + left - corner;
    }

    private static ScanParams computeParams(int a, int b) {
        ScanParams vlcrm = new ScanParams();
        // For a = 255 and b = 0, t = 1, which gives thresholds 3, 7 and 21. Each threshold falls
        // back to the one before it when it leaves the range between that one and a.
        int t = (MathHelper.min(a, 4095) + 128) / 256;
        vlcrm.setOffsetY(clampValue(t + 2 + 3 * b, b + 1, a));
        vlcrm.setStepX(clampValue(4 * t + 3 + 5 * b, vlcrm.getOffsetY(), a));
        vlcrm.setStepY(clampValue(17 * t + 4 + 7 * b, vlcrm.getStepX(), a));
        vlcrm.setOffsetX(a);
        vlcrm.setLength(64);
        return vlcrm;
    }

    private static int clampValue(int a, int b, int c) {
        // Out-of-range values fall back to the lower bound b, not to the nearest bound:
        // clampValue(300, 3, 255) is 3.
        return ((a < b) || (a > c)) ? b : a;
    }

    private void filterLine(int component, byte[] line) {
        int dc;
        for (int column = 0; column < params.getPrimaryIndices()[component]; ) {
            // search upwards
            int above = line[currentOffset + column - 1] & 0xff;
            int aboveLeft = line[aboveOffset + column - 1] & 0xff;
            int left = line[aboveOffset + column] & 0xff;
            // calculate predictor context ident
            int qi0 = quantize((line[aboveOffset + column + 1] & 0xff) - left);
            int qi1 = quantize(left - aboveLeft);
            int qi2 = quantize(aboveLeft - above);
            int ctxid = contextIndex(qi0, qi1, qi2);
            if (ctxid == 0) {
                // process zero streaks
                column += predictRow(component, line, column);
            } else {
                // median predictor
                int prediction = medianPredict(above, left, aboveLeft);
                dc = predictPixel(ctxid, line[currentOffset + column] & 0xff, prediction);
                // Only the low eight bits of the hook's result are kept.
                line[currentOffset + column] = (byte) dc;
                column++;
            }
        }
    }

    private void filterColumnsBytes(byte[][] lines) {
        byte[] aboveOut = new byte[params.getPixelCount()];
        byte[] lowerLeftOut = new byte[params.getPixelCount()];
        byte[] lowerOut = new byte[params.getPixelCount()];
        int[] ctxid = new int[params.getPixelCount()];
        int column = 0;
        while (column < params.getXFactor()) {
            // A zero run is taken only when every component's context is 0. Otherwise each
            // component is predicted on its own, including those whose context is 0.
            boolean isZeroStreak = true;
            for (int comp = 0; comp < params.getPixelCount(); comp++) {
                byte[] line;
                line = lines[comp];
                // search upwards
                aboveOut[comp] = line[currentOffset + column - 1];
                lowerLeftOut[comp] = line[aboveOffset + column - 1];
                lowerOut[comp] = line[aboveOffset + column];
                // calculate predictor context ident
                int q0 = quantize((line[aboveOffset + column + 1] & 0xff) - (lowerOut[comp] & 0xff));
                int q1 = quantize((lowerOut[comp] & 0xff) - (lowerLeftOut[comp] & 0xff));
                int q2 = quantize((lowerLeftOut[comp] & 0xff) - (aboveOut[comp] & 0xff));
                ctxid[comp] = contextIndex(q0, q1, q2);
                if (ctxid[comp] != 0) {
                    isZeroStreak = false;
                }
            }

            if (isZeroStreak) {
                // process zero streaks
                column += predictColumn(lines, column);
            } else {
                for (int component = 0; component < params.getPixelCount(); component++) {
                    byte[] line = lines[component];
                    int prediction = medianPredict(aboveOut[component] & 0xff,
                            lowerOut[component] & 0xff, lowerLeftOut[component] & 0xff);
                    int sa = line[currentOffset + column] & 0xff;
                    line[currentOffset + column] = (byte) predictPixel(ctxid[component], sa, prediction);
                }

                column++;
            }
        }
    }

    private void initContexts(int sx, int sy, int sxy, int length) {
        quantLow = sx;
        quantMid = sy;
        quantHigh = sxy;
        // reset filter
        resetState();
        // initialize context bins
        int vlcLen = MathHelper.max(2, (header.getHeight() + (64 / 2)) / 64);
        for (long context = 0; (context & 0xFFFFFFFFL) < contexts.length; context += 1) {
            contexts[(int) context] = new ContextModel(vlcLen);
        }

        // initialize vlc symbol bins
        bitModels[0] = new AdaptiveBitModel(MathHelper.max(2, (header.getHeight() + (64 / 2)) / 64), 0, length);
        bitModels[1] = new AdaptiveBitModel(MathHelper.max(2, (header.getHeight() + (64 / 2)) / 64), 1, length);
        // set internal variables
        currentRow = 0;
    }

    private byte quantize(int diff) {
        // Maps a gradient to -4..4: values within plus or minus header.getBitsPerSample() give 0,
        // and the thresholds split the rest. With thresholds 3, 7, 21 and 0 for that bound, 2
        // gives 1, 5 gives 2 and -8 gives -3.
        if (diff <= -quantHigh)
            return (byte) -4;
        if (diff <= -quantMid)
            return (byte) -3;
        if (diff <= -quantLow)
            return (byte) -2;
        if (diff < -header.getBitsPerSample())
            return (byte) -1;
        if (diff <= header.getBitsPerSample())
            return (byte) 0;

        if (diff < quantLow)
            return (byte) 1;
        if (diff < quantMid)
            return (byte) 2;
        if (diff < quantHigh)
            return (byte) 3;
        return (byte) 4;
    }

    private byte[] buildQuantTable(int precision) {
        // Since computeParams stores its first argument as offsetX, limit is 1 << precision, which
        // is 256 for precision 8. The table then covers -256..255, with i stored at index i + 256.
        int limit = computeParams((1 << precision) - 1, 0).getOffsetX() + 1;
        byte[] table = new byte[limit * 2];
        for (int i = -limit; i < limit; i++) {
            table[i + limit] = quantize(i);
        }

        return table;
    }

}
