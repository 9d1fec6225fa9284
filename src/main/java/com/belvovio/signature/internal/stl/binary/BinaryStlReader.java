/*
 * Reads fixed-size 50-byte triangle records from a binary mesh stream and turns each into a
 * StyleSettings. The layout is an 80-byte header, a 4-byte triangle count at bytes 80–83, then the
 * records starting at byte 84. validateFacetHeader reads the count and stream length once and
 * caches them. It then checks that the length matches the count. readFacetBytes fetches the record
 * at triangleOffset and moves forward by 50, so repeated fill calls walk the records in order.
 * Helpers then slice each record into normal, vertices and attribute.
 */
package com.belvovio.signature.internal.stl.binary;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.Dimensions;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.FlagSettings;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.Position2;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;

public class BinaryStlReader implements Stream2 {
    /**
     * Holds the count read from bytes 80–83. Zero means it has not been read yet, so it is read
     * again on each call while it stays zero.
     */
    private int triangleIndex;
    /**
     * Caches the stream length. Zero means it has not been read yet.
     */
    private long offset;
    /**
     * Byte position of the next record. bind sets it to 84, and each successful read adds 50.
     */
    private int triangleOffset;
    private RandomAccessReader stream;

    @Override
    public final int getCount() {
        // Equals the highest score indexOf can return: the single header-length test.
        return 1;
    }

    private int getHeaderLength() {
        return 80;
    }

    private int getFacetSize() {
        // One record is 12 bytes of normal, 36 bytes of vertices (3 × 12) and 2 attribute bytes,
        // which adds up to 50.
        return 50;
    }

    private int getBlueShift() {
        return 15;
    }

    private int getGreenShift() {
        return 10;
    }

    private int getGreenMask() {
        return 0x7C00;
    }

    private int getRedShift() {
        return 5;
    }

    private int getRedMask() {
        return 0x03E0;
    }

    private int getAlphaShift() {
        return 0;
    }

    private int getBlueMask() {
        return 0x001F;
    }

    private int getNormalSize() {
        return 4;
    }

    private int getFloatSize() {
        return 4;
    }

    private int getNormalRows() {
        return 3;
    }

    private int getVertexSize() {
        return 4;
    }

    private int getAttributeSize() {
        return 2;
    }

    private int getVertexBlockSize() {
        // Three 4-byte floats per vertex, giving 12 bytes.
        return getVertexSize() * getRowCount();
    }

    private int getVertexCount() {
        return 3;
    }

    private int getRowCount() {
        return 3;
    }

    private int getTriangleIndex() {
        return triangleIndex;
    }

    private void setTriangleIndex(final int value) {
        triangleIndex = value;
    }

    private long getOffset() {
        return offset;
    }

    private void setOffset(final long value) {
        offset = value;
    }

    private int getTriangleOffset() {
        return triangleOffset;
    }

    private void setTriangleOffset(final int value) {
        triangleOffset = value;
    }

    private RandomAccessReader getStream() {
        return stream;
    }

    private void setStream(final RandomAccessReader value) {
        stream = value;
    }

    @Override
    public final int indexOf(final String headerText) {
        int count = 0;
        if (matchesHeaderLength(headerText)) {
            count++;
        }
        return count;
    }

    @Override
    public final void bind(final RandomAccessReader stream, final BufferDecoder normalAndAttribute) {
        // Skips the 80-byte header and the 4-byte count, so the first record is read at byte 84.
        // The decoder is not used by this reader.
        setTriangleOffset(getHeaderLength() + getNormalSize());
        setStream(stream);
    }

    @Override
    public final boolean fill(final StyleSettings[] facetSettings) {
        // Order matters: the size check, then the record read, then normal, vertices, coordinates,
        // attribute. Any failure leaves facetSettings[0] null.
        if (!validateFacetHeader()) {
            facetSettings[0] = null;
            return false;
        }
        final byte[][] facetArray = {null};
        if (!readFacetBytes(facetArray)) {
            facetSettings[0] = null;
            return false;
        }
        final byte[] facetBytes = facetArray[0];

        final byte[][][] nrArray = {null};
        if (!splitNormalRows(facetBytes, nrArray)) {
            facetSettings[0] = null;
            return false;
        }
        final byte[][] normalRows = nrArray[0];

        final Dimensions[] normalArray = {null};
        if (!parseNormal(normalRows, normalArray)) {
            facetSettings[0] = null;
            return false;
        }
        final Dimensions normal = normalArray[0];

        final byte[][][] vbArray = {null};
        if (!splitVertexBlocks(facetBytes, vbArray)) {
            facetSettings[0] = null;
            return false;
        }
        final byte[][] vertexBlocks = vbArray[0];

        Position2[] vertices;
        final Position2[] vArray = {null};
        vertices = new Position2[getVertexCount()];
        for (int i = 0; i < getVertexCount(); i++) {
            if (!parseVertices(vertexBlocks[i], vArray)) {
                facetSettings[0] = null;
                return false;
            }
            vertices[i] = vArray[0];
        }
        facetSettings[0] = new StyleSettings();
        facetSettings[0].setDimensions(normal);
        facetSettings[0].setPosition(vertices[0]);
        facetSettings[0].setOffset(vertices[1]);
        facetSettings[0].setMargin(vertices[2]);
        // The attribute word sits at bytes 48–49 of the record, right after the normal and
        // vertices.
        final byte[][] abArray = {null};
        if (!readNormalBytes(facetBytes, abArray)) {
            facetSettings[0] = null;
            return false;
        }
        final byte[] attributeBytes = abArray[0];

        final FlagSettings[] flagArray = {null};
        if (!parseAttribute(attributeBytes, flagArray)) {
            facetSettings[0] = null;
            return false;
        }
        final FlagSettings flags = flagArray[0];
        facetSettings[0].setFlags(flags);
        return true;
    }

    // Splits the 16-bit attribute word into its bit fields (5/5/5 bits plus the top flag bit).
    private boolean parseAttribute(final byte[] attributeBytes, final FlagSettings[] flags) {
        if (attributeBytes.length != getAttributeSize()) {
            flags[0] = null;
            return false;
        }
        // The 16-bit word is split into fields. Bits 0–4 become the level, bits 5–9 the kind, bits
        // 10–14 the mode, and bit 15 the enabled flag. For 0x8421, level is 1, kind is 0x020>>5 =
        // 1, mode is 0x0400>>10 = 1, and enabled is true.
        final int valueInt = BitConverter2.readUInt16(attributeBytes, 0);
        final int blue = (valueInt & 0xFFFF) & (getBlueMask() & 0xFFFF) & 0xFFFF & 0xFFFF;
        final int alpha = (blue & 0xFFFF) >> getAlphaShift() & 0xFFFF;
        final int red = (valueInt & 0xFFFF) & (getRedMask() & 0xFFFF) & 0xFFFF & 0xFFFF;
        final int green = (red & 0xFFFF) >> getRedShift() & 0xFFFF;
        final int blue0 = (valueInt & 0xFFFF) & (getGreenMask() & 0xFFFF) & 0xFFFF & 0xFFFF;
        final int level = (blue0 & 0xFFFF) >> getGreenShift() & 0xFFFF;
        final int blue1 = (valueInt & 0xFFFF) >> getBlueShift() & 0xFFFF;
        flags[0] = new FlagSettings();
        flags[0].setEnabled((blue1 & 0xFFFF) == 1);
        flags[0].setLevel((byte) alpha);
        flags[0].setKind((byte) green);
        flags[0].setMode((byte) level);
        return true;
    }

    private boolean readNormalBytes(final byte[] facetBytes, final byte[][] normalBytes) {
        // Needs all 50 bytes, then copies the 2 bytes starting at 12 + 36 = 48.
        if (facetBytes.length < getNormalRows() * getFloatSize() + getVertexCount() * getVertexBlockSize() + getAttributeSize()) {
            normalBytes[0] = null;
            return false;
        }
        normalBytes[0] = new byte[getAttributeSize()];
        com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.copyRaw(facetBytes, getNormalRows() * getFloatSize() + getVertexCount() * getVertexBlockSize(), normalBytes[0], 0, getAttributeSize());
        return true;
    }

    private boolean parseVertices(final byte[] vertexBlock, final Position2[] vertex) {
        // A vertex block must be exactly 12 bytes. It is read as x, y and z floats from bytes 0, 4
        // and 8.
        if (vertexBlock.length != getVertexBlockSize()) {
            vertex[0] = null;
            return false;
        }
        byte[][] vertexBytes;
        vertexBytes = new byte[getRowCount()][];
        for (int i = 0; i < getRowCount(); i++) {
            final byte[] vertexRow = new byte[getVertexSize()];
            com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.copyRaw(vertexBlock, i * getVertexSize(), vertexRow, 0, getVertexSize());
            vertexBytes[i] = vertexRow;
        }
        vertex[0] = new Position2();
        vertex[0].setX(BitConverter2.readSingle(vertexBytes[0], 0));
        vertex[0].setY(BitConverter2.readSingle(vertexBytes[1], 0));
        vertex[0].setZ(BitConverter2.readSingle(vertexBytes[2], 0));
        return true;
    }

    private boolean splitVertexBlocks(final byte[] facetBytes, final byte[][][] vertexBoxes) {
        // Needs at least 48 bytes. Block i starts at 12 + 12·i, so the blocks start at bytes 12,
        // 24 and 36.
        if (facetBytes.length < getNormalRows() * getFloatSize() + getVertexCount() * getVertexBlockSize()) {
            vertexBoxes[0] = null;
            return false;
        }
        vertexBoxes[0] = new byte[getVertexCount()][];
        for (int i = 0; i < getVertexCount(); i++) {
            final byte[] vertexBlock = new byte[getVertexBlockSize()];
            com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.copyRaw(facetBytes, getNormalRows() * getFloatSize() + i * getVertexBlockSize(), vertexBlock, 0, getVertexBlockSize());
            vertexBoxes[0][i] = vertexBlock;
        }
        return true;
    }

    private boolean parseNormal(final byte[][] normal, final Dimensions[] normalBox) {
        // Needs exactly three 4-byte rows. They become width, height and depth in that order.
        if (normal.length != getNormalRows()) {
            normalBox[0] = null;
            return false;
        }
        normalBox[0] = new Dimensions();
        normalBox[0].setWidth(BitConverter2.readSingle(normal[0], 0));
        normalBox[0].setHeight(BitConverter2.readSingle(normal[1], 0));
        normalBox[0].setDepth(BitConverter2.readSingle(normal[2], 0));
        return true;
    }

    private boolean splitNormalRows(final byte[] facetBytes, final byte[][][] normalRows) {
        if (facetBytes.length < getFloatSize() * getFloatSize()) {
            normalRows[0] = null;
            return false;
        }
        // The normal rows are the first three floats of the record, at bytes 0, 4 and 8.
        normalRows[0] = new byte[getNormalRows()][];
        for (int i = 0; i < getNormalRows(); i++) {
            final byte[] normalRow = new byte[getFloatSize()];
            com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray.copyRaw(facetBytes, i * getFloatSize(), normalRow, 0, getFloatSize());
            normalRows[0][i] = normalRow;
        }
        return true;
    }

    private boolean validateFacetHeader() {
        // Reads the 4-byte count at byte 80 only while no count is cached. A short read rejects
        // the call.
        if (getTriangleIndex() == 0) {
            if (getStream() == null) {
                return false;
            }

            byte[] bytes;
            final byte[][] abArray = {null};
            if (getStream().readChunk(getHeaderLength(), getNormalSize(), abArray) != getNormalSize()) {
                return false;
            }
            bytes = abArray[0];
            setTriangleIndex(BitConverter2.readInt32(bytes, 0));
        }
        // Reads the stream length once and caches it for this check and for readFacetBytes.
        if (getOffset() == 0) {
            if (getStream() == null) {
                return false;
            }

            long length;
            long initial = 0L;
            long[] valArray = {initial};
            if (!getStream().readLength(valArray)) {
                return false;
            }
            length = valArray[0];
            setOffset(length);
        }
        // The stream length has to match the triangle count given after the header.
        if (getOffset() < getHeaderLength() + getNormalSize() + getTriangleIndex() * getFacetSize()) {
            return false;
        }
        // With a count of 2, the length must lie between 84 + 100 = 184 and 84 + 150 = 234 bytes.
        // Otherwise every fill call fails.
        if (getOffset() > getHeaderLength() + getNormalSize() + (getTriangleIndex() + 1) * getFacetSize()) {
            return false;
        }
        return true;
    }

    private boolean matchesHeaderLength(final String headerText) {
        // Scores only when the header text is exactly 80 characters long.
        return headerText.length() == getHeaderLength();
    }

    private boolean readFacetBytes(final byte[][] facetBytes) {
        if (getStream() == null) {
            facetBytes[0] = null;
            return false;
        }
        // Also fetches and caches the length here in case it is not yet known.
        if (getOffset() == 0) {
            long offset;
            long initial = 0L;
            long[] valArray = {initial};
            if (!getStream().readLength(valArray)) {
                facetBytes[0] = null;
                return false;
            }
            offset = valArray[0];
            setOffset(offset);
        }
        // Refuses a record that would run past the end. With a length of 184, the record at 134 is
        // read, but at 184 the check 184 + 50 > 184 ends reading.
        if (getTriangleOffset() + getFacetSize() > getOffset()) {
            facetBytes[0] = null;
            return false;
        }

        byte[] bytes;
        final byte[][] abArray = {null};
        // A short read rejects the record and leaves triangleOffset unchanged.
        if (getStream().readChunk(getTriangleOffset(), getFacetSize(), abArray) != getFacetSize()) {
            facetBytes[0] = null;
            return false;
        }
        bytes = abArray[0];
        facetBytes[0] = bytes;
        // Moves to the next record only after a full 50-byte read.
        setTriangleOffset(getTriangleOffset() + getFacetSize());
        return true;
    }
}
