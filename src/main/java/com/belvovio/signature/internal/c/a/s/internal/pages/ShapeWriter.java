/*
 * Emits the bit-packed records of a shape outline: move-to, straight and curved edges, style
 * selections and the end marker. They share the context's BitWriter and flush only at the end
 * marker. _cursorX and _cursorY track the absolute pen position: a move-to sets it and each edge
 * adds its deltas, so callers can derive the next relative delta from getCursorX and getCursorY.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

public class ShapeWriter extends RecordWriterBase {
    private int _cursorX;
    private int _cursorY;

    public ShapeWriter(ExportContext context) {
        super(context);
    }

    public final void writeEndShape() {
        // A type bit of 0 and five zero flags form the end marker, and the flush pads it to a
        // whole byte.
        getWriter().writeBit(false, false);
        getWriter().writeUnsignedBits(0, 5, true);
    }

    public final void writeMoveTo(int x, int y) {
        // A type bit of 0 and five flags with only the last one set mark a move-to; x and y are
        // absolute and share one field width.
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);

        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(true, false);

        int nBits = BitWriter.bitsNeeded(new int[]{x, y});
        getWriter().writeUnsignedBits(nBits, 5, false);
        getWriter().writeSignedBits(x, nBits, false);
        getWriter().writeSignedBits(y, nBits, false);

        _cursorX = x;
        _cursorY = y;
    }

    public final void writeCurvedEdge(int controlDx, int controlDy, int anchorDx, int anchorDy) {
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        int nBits = BitWriter.bitsNeeded(new int[]{controlDx, controlDy, anchorDx, anchorDy});
        // The width is stored minus 2 in 4 bits, so nBits must be between 2 and 17.
        getWriter().writeUnsignedBits(nBits - 2, 4, false);
        getWriter().writeSignedBits(controlDx, nBits, false);
        getWriter().writeSignedBits(controlDy, nBits, false);
        getWriter().writeSignedBits(anchorDx, nBits, false);
        getWriter().writeSignedBits(anchorDy, nBits, false);
        // The pen ends at the anchor, the sum of both deltas: from (10, 20), control (5, 0) and
        // anchor (5, 5) move it to (20, 25).
        _cursorX += controlDx + anchorDx;
        _cursorY += controlDy + anchorDy;
    }

    public final void writeFillStyleSelect() {
        // Same header shape as a move-to but with a different single flag set, followed by style
        // index 1 in a one-bit field.
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeUnsignedBits(1, 1, false);
    }

    public final void writeLineStyleSelect() {
        // Differs from writeFillStyleSelect only in which flag bit is set.
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        getWriter().writeUnsignedBits(1, 1, false);
    }

    public final void writeStraightEdge(int dx, int dy) {
        // A zero-length edge writes nothing and leaves the cursor unchanged.
        if (dx == 0 && dy == 0) {
            return;
        }

        getWriter().writeBit(true, false);
        getWriter().writeBit(true, false);
        int nBits = BitWriter.bitsNeeded(new int[]{dx, dy});
        getWriter().writeUnsignedBits(nBits - 2, 4, false);

        // Axis-aligned edges write a vertical flag and only their non-zero delta: dx 0 with dy 40
        // writes flags 0 then 1 and just dy.
        boolean generalLine = dx != 0 && dy != 0;
        boolean vertical = dx == 0;

        getWriter().writeBit(generalLine, false);
        if (!generalLine) {
            getWriter().writeBit(vertical, false);
        }

        if (dx != 0) {
            getWriter().writeSignedBits(dx, nBits, false);
        }

        if (dy != 0) {
            getWriter().writeSignedBits(dy, nBits, false);
        }

        _cursorX += dx;
        _cursorY += dy;
    }

    public final int getCursorX() {
        return _cursorX;
    }

    public final int getCursorY() {
        return _cursorY;
    }
}
