/*
 * Writes single bit-level shape records into the bit writer inherited from ContentWriterBase, one
 * record per call, and tracks the drawing position those records produce. writeMoveTo sets the
 * position absolutely, the two edge writers add their deltas to it, and the style-change and end
 * records leave it unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

public class ShapeRecordWriter extends ContentWriterBase {

    /**
     * Current position in the same units as the written deltas; it starts at 0,0 and only
     * writeMoveTo and the edge writers change it.
     */
    private int currentX;

    private int currentY;

    public ShapeRecordWriter(PdfWriter pdfWriter) {
        super(pdfWriter);
    }

    public void writeEndRecord() {
        getBitWriter().writeBit(false, false); // TypeFlag
        getBitWriter().writeBits(0, 5, true); // EndOfShape
    }

    public void writeMoveTo(int x, int y) {
        getBitWriter().writeBit(false, false); // TypeFlag
        getBitWriter().writeBit(false, false); // StateNewStyles
        getBitWriter().writeBit(false, false); // StateLineStyle
        getBitWriter().writeBit(false, false); // StateFillStyle1
        getBitWriter().writeBit(false, false); // StateFillStyle0
        getBitWriter().writeBit(true, false); // StateMoveTo

        // One width covers both coordinates, and it goes into a 5-bit field, so it must stay at or
        // below 31.
        int dataBits = BitWriter.bitsNeeded(new int[] { x, y });

        getBitWriter().writeBits(dataBits, 5, false); // MoveBits
        getBitWriter().writeSignedBits(x, dataBits, false); // MoveDeltaX
        getBitWriter().writeSignedBits(y, dataBits, false); // MoveDeltaY

        currentX = x;
        currentY = y;
    }

    /**
     * Uses the same six-flag layout as writeMoveTo, with only the third flag, StateLineStyle
     * there, set; the index 1 follows in one bit. ShapeTagWriter.writeShape calls this right after
     * writing two 4-bit fields that hold 1.
     */
    public void writeNewStyleChange() {
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(true, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBits(1, 1, false); // LineStyleIndex
    }

    /**
     * Uses the same layout with only the fifth flag set, StateFillStyle0 in writeMoveTo, and
     * selects fill style 1 in a one-bit field.
     */
    public void writeFillStyleChange() {
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(true, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBits(1, 1, false); // FillStyleIndex
    }

    public void writeCurvedEdge(int dx1, int dy1, int dx2, int dy2) {
        getBitWriter().writeBit(true, false); // TypeFlag
        getBitWriter().writeBit(false, false); // STRAIGHTEDGE

        int dataBits = BitWriter.bitsNeeded(new int[] { dx1, dy1, dx2, dy2 });

        // NumBits stores the width minus 2 in four bits, so widths from 2 to 17 fit.
        getBitWriter().writeBits(dataBits - 2, 4, false); // NumBits
        getBitWriter().writeSignedBits(dx1, dataBits, false); // ControlDeltaX

        getBitWriter().writeSignedBits(dy1, dataBits, false); // ControlDeltaY
        getBitWriter().writeSignedBits(dx2, dataBits, false); // CurveDeltaX
        getBitWriter().writeSignedBits(dy2, dataBits, false); // CurveDeltaY

        // The end point adds both deltas: from (10,10), a control delta of (4,0) and an anchor
        // delta of (0,6) move the position to (14,16).
        currentX += dx1 + dx2;
        currentY += dy1 + dy2;
    }

    public void writeLineEdge(int dx, int dy) {
        // A zero-length edge writes nothing and leaves the position unchanged.
        if (dx == 0 && dy == 0)
            return;
        getBitWriter().writeBit(true, false); // TypeFlag
        getBitWriter().writeBit(true, false); // STRAIGHTEDGE

        int dataBits = BitWriter.bitsNeeded(new int[] { dx, dy });
        getBitWriter().writeBits(dataBits - 2, 4, false); // NumBits

        // Only edges with both deltas nonzero are general lines. Otherwise the Vert/Hor bit picks
        // the axis and only the nonzero delta is written; for example, (0,-20) writes GeneralLine
        // 0, vertical 1 and DeltaY alone.
        boolean generalLine = dx != 0 && dy != 0;
        boolean isVertical = dx == 0;

        getBitWriter().writeBit(generalLine, false); // GeneralLine
        if (!generalLine) {
            getBitWriter().writeBit(isVertical, false); // Vert/Hor
        }
        if (dx != 0) {
            getBitWriter().writeSignedBits(dx, dataBits, false); // DeltaX
        }
        if (dy != 0) {
            getBitWriter().writeSignedBits(dy, dataBits, false); // DeltaY
        }
        currentX += dx;
        currentY += dy;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }
}
