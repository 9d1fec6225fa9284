/*
 * Reads a grid of cells from an element stream: three points, the column and row counts, a bit
 * precision and a compression code, then the cell values. The descriptor's colour selection mode
 * decides the target: mode 1 fills palette with Colour values, mode 0 fills indices with integers,
 * and other modes leave both null. Compression 0 is run-length coded with per-row padding,
 * compression 1 stores one value per cell; other codes leave the allocated array unfilled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.core.ElementReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Colour;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.values.ColourValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.values.UnsignedValue;

public class PdfVisitor extends Element {
    private Point origin;
    private Point endPoint;
    private Point pivot;
    /**
     * columns times rows gives the number of cells in palette or indices.
     */
    private int columns;
    private int rows;
    private int bitCount;
    private int compression;
    private Colour[] palette;
    private int[] indices;

    public PdfVisitor() {
        super(4, 9);
        this.origin = new Point();
        this.endPoint = new Point();
        this.pivot = new Point();
    }

    /**
     * Reads the header in the fixed order origin, end point, pivot, columns, rows, bit count,
     * compression, so any change must follow the stream layout.
     */
    public static PdfVisitor read(ElementReader reader) {
        PdfVisitor pdfVisitor = new PdfVisitor();
        pdfVisitor.copyOriginTo(reader.readPoint().getPoint().cloneValue());
        pdfVisitor.copyEndPointTo(reader.readPoint().getPoint().cloneValue());
        pdfVisitor.copyPivotTo(reader.readPoint().getPoint().cloneValue());
        pdfVisitor.setColumns(reader.readInteger().getValue());
        pdfVisitor.setRows(reader.readInteger().getValue());
        pdfVisitor.setBitCount(reader.readInteger().getValue());
        // zero means the precision given by the descriptor
        if (pdfVisitor.getBitCount() == 0) {
            if (0 == reader.getDescriptor().getColourSelectionMode()) {
                pdfVisitor.setBitCount(reader.getDescriptor().getColourIndexPrecision());
            } else {
                pdfVisitor.setBitCount(reader.getDescriptor().getColourPrecision());
            }
        }
        pdfVisitor.setCompression(reader.readEnum().getValue());
        // multiplyExact throws ArithmeticException when the product overflows int, instead of
        // wrapping to a wrong array size.
        int cellCount = Math.multiplyExact(pdfVisitor.getColumns(), pdfVisitor.getRows());
        BitReader input = reader.getBitReader();
        if (reader.getDescriptor().getColourSelectionMode() == 1) {
            pdfVisitor.setPalette((Colour[]) Array.unbox(Array.createInstance(Operators.typeOf(Colour.class), cellCount)));
            if (pdfVisitor.getCompression() == 0) {
                // Each pass reads one run, a count followed by a colour, and copies that colour
                // into the next count cells, stopping at the end of the array; remaining counts
                // the columns left in the current row and byteCount the bytes read for it.
                for (int cellIndex = 0, byteCount = 0, remaining = pdfVisitor.getColumns(); cellIndex < cellCount; ) {
                    IntegerValue body = reader.readInteger();
                    ColourValue rgb = new ColourValue(reader.getStream(), reader.getDescriptor(), pdfVisitor.getBitCount());
                    int size = body.getValue();
                    Colour colour = rgb.getColour().toColour();
                    remaining -= size;
                    byteCount += body.getSize() + rgb.getSize();
                    for (int repeat = 0; repeat < size && cellIndex < pdfVisitor.getPalette().length; ++repeat) {
                        colour.copyTo(pdfVisitor.getPalette()[cellIndex++]);
                    }
                    // each row is padded to an even number of bytes
                    if (remaining == 0) {
                        // Example: with 4 columns and one run of 4, if the count takes 2 bytes and
                        // the colour 3, byteCount is 5, which is odd, so one padding byte is
                        // skipped before the next row; a row only closes when remaining reaches
                        // exactly 0.
                        if (byteCount % 2 == 1) {
                            ElementReader.skipPadding(reader.getStream());
                        }
                        remaining = pdfVisitor.getColumns();
                        byteCount = 0;
                    }
                }
            } else if (pdfVisitor.getCompression() == 1) {
                // difference between the packed size of the cells and what is left in the stream
                int missingBytes = (int) (2 * pdfVisitor.getRows() * (1 + (pdfVisitor.getBitCount() * pdfVisitor.getColumns() - 1) / 16) - (reader.getStream().getLength() - reader.getStream().getPosition()));
                // A positive shortfall is requested from the reader; otherwise the non-positive
                // difference is passed to seek on the base stream with origin argument 1.
                if (missingBytes > 0) {
                    reader.requireBytes(missingBytes);
                } else {
                    reader.getBaseStream().seek(missingBytes, 1);
                }
                // One colour is read per cell, with no run counts or padding.
                for (int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
                    reader.readColour().getColour().copyTo(pdfVisitor.getPalette()[cellIndex]);
                }
                // Any elements left after the cells are skipped until the reader reports its end.
                while (!reader.atEnd()) {
                    reader.skipNext();
                }
            }
        } else if (reader.getDescriptor().getColourSelectionMode() == 0) {
            pdfVisitor.setIndices(new int[cellCount]);
            if (pdfVisitor.getCompression() == 0) {
                for (int cellIndex = 0, remaining = pdfVisitor.getColumns(), byteCount = 0, lastPosition = 0; cellIndex < cellCount; ) {
                    IntegerValue body = reader.readInteger();
                    int value;
                    // Precisions below 8 bits come from the shared BitReader, masked to the low 8
                    // bits; byteCount rises by one only when the BitReader position differs from
                    // the last one recorded, so several small values sharing a position count
                    // once.
                    if (pdfVisitor.getBitCount() < 8) {
                        value = input.readBits(pdfVisitor.getBitCount()) & 255;
                        if (lastPosition != input.getPosition()) {
                            lastPosition = input.getPosition();
                            ++byteCount;
                        }
                    } else {
                        // Wider values are read as unsigned numbers of bitCount bits, and their
                        // reported size is added to byteCount.
                        UnsignedValue unsigned = new UnsignedValue(reader.getStream(), reader.getDescriptor(), pdfVisitor.getBitCount());
                        value = unsigned.getValue();
                        byteCount += unsigned.getSize();
                    }
                    int size = body.getValue();
                    remaining -= size;
                    byteCount += body.getSize();
                    // The value fills up to size cells, clamped at the array end, and the row
                    // closes with padding when remaining hits 0, as in the colour branch.
                    for (int repeat = 0; repeat < size && cellIndex < pdfVisitor.indices.length; ++repeat) {
                        pdfVisitor.indices[cellIndex++] = value;
                    }
                    // each row is padded to an even number of bytes
                    if (remaining == 0) {
                        if (byteCount % 2 == 1) {
                            ElementReader.skipPadding(reader.getStream());
                        }
                        remaining = pdfVisitor.getColumns();
                        byteCount = 0;
                    }
                }
                // Elements after the last run are skipped so the reader ends at its limit.
                while (!reader.atEnd()) {
                    reader.skipNext();
                }
            } else if (pdfVisitor.getCompression() == 1) {
                // difference between the packed size of the cells and what is left in the stream
                int missingBytes = (int) (2 * pdfVisitor.getRows() * (1 + (pdfVisitor.getBitCount() * pdfVisitor.getColumns() - 1) / 16) - (reader.getStream().getLength() - reader.getStream().getPosition()));
                if (missingBytes > 0) {
                    reader.requireBytes(missingBytes);
                } else {
                    reader.getBaseStream().seek(missingBytes, 1);
                }
                // Same value decoding as the run-length branch, but one value per cell and no row
                // padding.
                for (int cellIndex = 0; cellIndex < cellCount; ) {
                    int value;
                    if (pdfVisitor.getBitCount() < 8) {
                        value = input.readBits(pdfVisitor.getBitCount()) & 255;
                    } else {
                        value = new UnsignedValue(reader.getStream(), reader.getDescriptor(), pdfVisitor.getBitCount()).getValue();
                    }
                    pdfVisitor.indices[cellIndex++] = value;
                }
                while (!reader.atEnd()) {
                    reader.skipNext();
                }
            }
        }
        return pdfVisitor;
    }

    public Point getOrigin() {
        return this.origin;
    }

    public void copyOriginTo(Point point) {
        point.copyTo(this.origin);
    }

    public Point getEndPoint() {
        return this.endPoint;
    }

    public void copyEndPointTo(Point point) {
        point.copyTo(this.endPoint);
    }

    public Point getPivot() {
        return this.pivot;
    }

    public void copyPivotTo(Point point) {
        point.copyTo(this.pivot);
    }

    public int getColumns() {
        return this.columns;
    }

    public void setColumns(int value) {
        this.columns = value;
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int value) {
        this.rows = value;
    }

    public int getBitCount() {
        return this.bitCount;
    }

    public void setBitCount(int value) {
        this.bitCount = value;
    }

    public int getCompression() {
        return this.compression;
    }

    public void setCompression(int value) {
        this.compression = value;
    }

    /**
     * Returns the held array itself, so writes through it change this instance.
     */
    public Colour[] getPalette() {
        return this.palette;
    }

    public void setPalette(Colour[] value) {
        this.palette = value;
    }

    public int[] getIndices() {
        return this.indices;
    }

    public void setIndices(int[] value) {
        this.indices = value;
    }
}
