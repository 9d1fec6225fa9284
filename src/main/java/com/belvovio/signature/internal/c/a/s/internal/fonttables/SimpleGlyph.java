package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;

public class SimpleGlyph extends GlyphEntry {
    // 
    // Points are on the curve where the bit at 0x01 is set.
    // Coordinates of points:
    // *   The coordinates are recorded as signed deltas, the delta can be one or 2 bytes.
    // *   The absolute position of a x,y position is obtained by prefix summing the coordinates.
    //
    // Methods : Construction
    public SimpleGlyph(ByteSink data, int offset, int length) {
        // Parsing is lazy; every getter below calls parse() first.
        super(data, offset, length, 0);
    }

    // Methods : Methods
    @Override
    protected void parse() {
        if (parsed) {
            return;
        }

        if (parsed) {
            return;
        }

        // For an empty glyph all counts and offsets are zero and the point arrays stay null. This
        // path returns before parsed is set, so it runs again on each call.
        if (sourceData().length() == 0) {
            instructionLength = 0;
            pointCount = 0;
            instructionsOffset = 0;
            flagsOffset = 0;
            xCoordsOffset = 0;
            yCoordsOffset = 0;
            return;
        }

        // The instruction length follows the 10-byte header and one 2-byte end point per contour,
        // so 3 contours put it at 16.
        instructionLength = data.readUShort(10 + (getContourCount() * 2));

        // Instructions follow the contour end points and the instruction length.
        instructionsOffset = 10 + ((getContourCount() + 1) * 2);

        // Flags start right after the instruction bytes.
        flagsOffset = instructionsOffset + (instructionLength * 1);

        // Get total point count
        pointCount = getEndPoint(getContourCount() - 1) + 1;

        // Prepare contours
        xCoords = new int[pointCount];
        yCoords = new int[pointCount];
        onCurveFlags = new boolean[pointCount];

        // Read flags and total size
        readCoordinates(false);

        // The first pass only counted bytes. X data follows the flags and y data follows x, so
        // flags at 40 with 7 flag bytes and 12 x bytes put x at 47 and y at 59.
        xCoordsOffset = flagsOffset + (flagCount * 1);
        yCoordsOffset = xCoordsOffset + (xByteCount * 1);

        // Prepare contour for absolute points on first point
        contourStarts = new int[getContourCount() + 1];
        // contourStarts[i] is the first point of contour i, and the extra last entry equals
        // pointCount. End points 3 and 9 give {0, 4, 10}.
        contourStarts[0] = 0;
        for (int i = 0; i < contourStarts.length - 1; i++) {
            contourStarts[i + 1] = getEndPoint(i) + 1;
        }

        // Read x coords, y coords and flags, may have repeats.
        readCoordinates(true);

        // Calculate consumed
        int consumed = 0;

        // Header(10), + endpoints + instructionlength(int16)
        consumed += 10 + (getContourCount() * 2) + 2;

        // Instruction
        consumed += (instructionLength * 1);

        // Flags XCoords YCoords
        consumed += (flagCount * 1) + (xByteCount * 1) + (yByteCount * 1);

        setPadding(dataLength() - consumed);
        // Later getters skip the work once this is set.
        parsed = true;
    }

    /**
     * Runs the same loop twice. With readData false it only counts flag, x and y bytes; with true
     * it also fills the arrays, which needs the x and y offsets set first.
     */
    private void readCoordinates(boolean readData) {
        // Macro for unwrapping vectors:
        // 1. x,y sign bit (define bit) (If 0 then -ve)
        // 2. x,y vector.

        int flag = 0;
        int flagRepeat = 0;
        int f = 0;
        int x = 0;
        int y = 0;

        for (int i = 0; i < pointCount; i++) {
            // Flag
            if (flagRepeat == 0) {
                // A flag with bit 8 is followed by a count of further points that reuse it, so
                // flag 0x09 with count 2 covers three points.
                flag = readFlag(f++);

                // If repeat, the next flag byte holds the repeat count
                if ((flag & 8) == 8) {
                    flagRepeat = readFlag(f++);
                }
            } else {
                flagRepeat--;
            }

            if (readData) {
                onCurveFlags[i] = (flag & 1) == 1;
            }

            // Bit 2 gives one unsigned x byte, and bit 16 gives its sign: set means positive.
            if ((flag & 2) == 2) {
                if (readData) {
                    xCoords[i] = data.readUByte((xCoordsOffset + x));
                    xCoords[i] *= (flag & 16) == 16 ? 1 : -1;
                }
                x++;
            } else if ((flag & 16) != 16) {
                if (readData) {
                    // Neither bit 2 nor bit 16 means a signed 16-bit delta. Bit 16 alone means a
                    // zero delta and no bytes.
                    xCoords[i] = data.readShort(xCoordsOffset + x);
                }
                x += 2;
            }

            // Update from previous displacement
            if (readData && i > 0) {
                // Deltas become absolute by adding the previous point: deltas 5, -2, 3 give 5, 3,
                // 6.
                xCoords[i] += xCoords[i - 1];
            }

            // Y uses the same encoding with bits 4 and 32.
            if ((flag & 4) == 4) {
                if (readData) {
                    yCoords[i] = data.readUByte((yCoordsOffset + y));
                    yCoords[i] *= (flag & 32) == 32 ? 1 : -1;
                }

                y++;
            } else if ((flag & 32) != 32) {
                if (readData) {
                    yCoords[i] = data.readShort(yCoordsOffset + y);
                }
                y += 2;
            }

            // Update from previous displacement
            if (readData && i > 0) {
                yCoords[i] += yCoords[i - 1];
            }
        }

        // Save total shorts and flags read
        flagCount = f;
        xByteCount = x;
        yByteCount = y;
    }

    private int readFlag(int index) {
        return data.readUByte((flagsOffset + (index * 1)));
    }

    // Properties
    // Pointer to last endpoint coordinate in contour relative to start.
    public final int getEndPoint(int index) {
        // End point indices are 2-byte values right after the 10-byte header, so index 2 reads
        // offset 14.
        return data.readUShort((index * 2) + 10);
    }

    @Override
    public int getInstructionLength() {
        parse();
        return instructionLength;
    }

    // Returns instructions.
    @Override
    public ByteSink getInstructions() {
        parse();
        return (ByteSink) data.slice(instructionsOffset, getInstructionLength());
    }

    public final int getPointsInContour(int contourIndex) {
        parse();

        // An index at or past the contour count gives 0 instead of an error.
        if (contourIndex >= getContourCount())
            return 0;

        return contourStarts[contourIndex + 1] - contourStarts[contourIndex];
    }

    public final int getX(int contourIndex, int pointIndex) {
        parse();
        // pointIndex is relative to the contour start and is not range-checked, so an index past
        // the contour reads the next contour's points.
        return xCoords[contourStarts[contourIndex] + pointIndex];
    }

    public final int getY(int contourIndex, int pointIndex) {
        parse();
        return yCoords[contourStarts[contourIndex] + pointIndex];
    }

    public final boolean isOnCurve(int contourIndex, int pointIndex) {
        parse();
        return onCurveFlags[contourStarts[contourIndex] + pointIndex];
    }

    // Fields

    // Offsets
    private int instructionLength;
    private int pointCount;
    private int instructionsOffset;
    private int flagsOffset;
    private int xCoordsOffset;
    private int yCoordsOffset;

    // Read values
    private int flagCount;
    private int xByteCount;
    private int yByteCount;

    // Point information
    private int[] xCoords;
    private int[] yCoords;
    private boolean[] onCurveFlags;

    private int[] contourStarts;
}
