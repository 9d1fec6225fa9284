/*
 * Reads TrueType-style glyph outlines out of a glyph table and encodes outline shapes back into
 * glyph records. Reading goes through loadGlyph and parseGlyph. parseGlyph finds a record by loca
 * offsets, or takes the whole reader when the table is a CachedGlyphProvider or the entry is in
 * memory. It then attaches horizontal metrics and hands off to the simple or composite parser.
 * Composite parsing calls parseGlyph again for each component, sharing a one-element depth
 * counter. Writing goes through encodeGlyph, which turns a shape into bytes, appends them to
 * glyphData and maps the glyph's key to that position in keyIndex; a composite can only be encoded
 * after its components, because their positions are looked up there.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Glyph table entry holding two pieces of state shared by encoding and serialization: glyphData,
 * the encoded records in output order, and keyIndex, which maps a glyph key to its position in
 * that list.
 */
public class GlyphCache extends FontTableEntry {
    /**
     * Encoded glyph records; a record's list position is the glyph index written into composite
     * records, and the index loadGlyph reads when the entry is in memory.
     */
    private List<byte[]> glyphData = new List<>();
    /**
     * Maps glyphKey strings to positions in glyphData; the stored values are masked to 16 bits.
     */
    private Dictionary<String, Integer> keyIndex = new Dictionary<>();

    public GlyphCache(FontTables tables, TrueTypeFont font) {
        super(tables, font);
    }

    public GlyphCache(TreeNode node, long offset, long length, long checksum) {
        super(node, offset, length, checksum);
    }

    /**
     * Delegates to loadGlyph; a record that ends early yields an empty shape rather than an
     * EndOfStreamException.
     */
    public ShapeObject getGlyph(int glyphIndex) {
        return this.loadGlyph(glyphIndex);
    }

    /**
     * Adds the glyph ids of a composite glyph's components to components, skipping ids already
     * present; simple and empty glyphs add nothing. Only each component's header is read, and its
     * argument and transform bytes are skipped by seeking.
     */
    public final void enumerateComponents(int glyphIndex, ContextHandlerSet components) {
        BigEndianReader reader = new BigEndianReader(this.getTable().getRecord(glyphIndex));
        try {
            // When a glyph's loca offset equals the next glyph's offset, the glyph has no outline
            // data and there is nothing to enumerate.
            long offset = this.getSource().getLocaTable().getOffsets().getOffset(glyphIndex);
            if (MathUtil.abs((int) this.getSource().getLocaTable().getOffsets().getOffset(glyphIndex + 1) - (int) offset) <= 0) {
                return;
            }
            // The seek position is the entry's getLength() value plus the loca offset, kept in the
            // unsigned 32-bit range by the masks.
            reader.seek((this.getLength() & 0xffffffffL) + (offset & 0xffffffffL) & 0xffffffffL);
            // only composite glyphs (negative contour count) have components
            if (reader.readInt16() >= 0) {
                return;
            }
            // skip the bounding box
            reader.seek(reader.getPosition() + 8L);
            int flags;
            do {
                flags = reader.readUInt16();
                GlyphId componentId = new GlyphId(reader.readUInt16() & 0xffff);
                if (!components.containsListener(componentId)) {
                    components.addListener(componentId);
                }
                // Bit 0x20 means another component follows; without it this is the last component,
                // so the method returns before skipping that component's trailing bytes.
                if ((flags & 0xffff & 0x20) == 0) {
                    return;
                }
                // Arguments take 4 bytes (two 16-bit values) when bit 1 is set, and 2 bytes (two
                // single bytes) otherwise.
                int skip;
                if ((flags & 0xffff & 1) != 0) {
                    skip = 4;
                } else {
                    skip = 2;
                }
                // Transform size: bit 8 adds one F2Dot14 scale (2 bytes), otherwise bit 0x40 adds
                // two scales (4 bytes); bit 0x80 adds a 2x2 matrix (8 bytes). Example: flags
                // 0x0029 give 4 + 2 = 6 bytes to skip.
                if ((flags & 0xffff & 8) != 0) {
                    skip += 2;
                } else if ((flags & 0xffff & 0x40) != 0) {
                    skip += 4;
                }
                if ((flags & 0xffff & 0x80) != 0) {
                    skip += 8;
                }
                reader.seek(reader.getPosition() + skip);
            } while ((flags & 0xffff & 0x20) != 0);
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * Builds the shape for one glyph index. When the entry is not in memory, the record comes from
     * the table; when it is in memory, the bytes come from glyphData at glyphIndex, so that list
     * must be in glyph-index order.
     */
    private ShapeObject loadGlyph(int glyphIndex) {
        ShapeObject glyph = null;
        TableRecord2 record;
        if (!this.isInMemory()) {
            record = this.getTable().getRecord(glyphIndex);
        } else {
            record = new ByteArrayFontData(this.glyphData.get_Item(glyphIndex));
        }
        BigEndianReader reader = new BigEndianReader(record);
        ShapeObject result;
        try {
            int initialDepth = 0;
            // One-element arrays act as out parameters for parseGlyph; depth starts at 0 on every
            // load and is shared with every nested composite parse.
            ShapeObject[] glyphs = {glyph};
            int[] depth = {0};
            this.parseGlyph(reader, glyphIndex, glyphs, depth);
            result = glyphs[0];
            int finalDepth = depth[0];
            // The head table's units-per-em is stored as the depth, on success and on failure
            // alike.
            result.setDepth((int) this.getSource().getHeadTable().getUnitsPerEm());
        } catch (EndOfStreamException e) {
            FontLogger.log(StringHelper.format("parsing of glyph#{0} failed. exception: {1}",
                    new Object[]{Integer.valueOf(glyphIndex), e.toString()}));
            // A record that runs out of bytes is logged and replaced by an empty shape with order
            // 1, the same order that encodeGlyph writes as an empty record.
            result = new ShapeObject();
            result.setDepth((int) this.getSource().getHeadTable().getUnitsPerEm());
            result.setOrder(1);
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
        return result;
    }

    /**
     * Parses the record at reader into glyphs[0], then applies metrics and bounds; calls made from
     * parseCompositeGlyph pass the same depth array.
     */
    private void parseGlyph(BigEndianReader reader, int glyphIndex, ShapeObject[] glyphs, int[] depth) {
        long start;
        long end;
        // A CachedGlyphProvider table or an in-memory entry supplies one record per reader, so the
        // whole reader is the glyph. Otherwise the range runs from this glyph's loca offset to the
        // next glyph's.
        if (TypeHelper.is(this.getTable(), CachedGlyphProvider.class)) {
            start = 0L;
            end = reader.getLength() & 0xffffffffL;
        } else if (!this.isInMemory()) {
            start = this.getSource().getLocaTable().getOffsets().getOffset(glyphIndex);
            end = this.getSource().getLocaTable().getOffsets().getOffset(glyphIndex + 1);
        } else {
            start = 0L;
            end = reader.getLength() & 0xffffffffL;
        }
        double originX = 0.0;
        double originY = 0.0;
        double advanceWidth = 0.0;
        double topValue = 0.0;
        Rectangle2 bounds = new Rectangle2();
        double leftSideBearing = 0.0;
        double verticalBearing = 0.0;
        // Metrics come from hmtx when it is present; without it, advance and bearing stay 0.
        if (this.getSource().getHmtxTable() != null) {
            // With a single hmtx entry, its advance applies to every glyph, and the bearing is the
            // first extra left-side bearing if there is one.
            if (this.getSource().getHmtxTable().getEntries().getCount() == 1) {
                advanceWidth = this.getSource().getHmtxTable().getEntries().getEntry(0).getAdvanceWidth() & 0xffff;
                if (this.getSource().getHmtxTable().getLeftSideBearings().length > 0) {
                    leftSideBearing = this.getSource().getHmtxTable().getLeftSideBearings()[0];
                }
            } else if (glyphIndex <= this.getSource().getHmtxTable().getEntries().getCount() - 1) {
                advanceWidth = this.getSource().getHmtxTable().getEntries().getEntry(glyphIndex).getAdvanceWidth() & 0xffff;
                leftSideBearing = this.getSource().getHmtxTable().getEntries().getEntry(glyphIndex).getLeftSideBearing();
            } else if (this.getSource().getHheaTable() != null) {
                advanceWidth = this.getSource().getHmtxTable().getEntries().getEntry(this.getSource().getHmtxTable().getEntries().getCount() - 1).getAdvanceWidth() & 0xffff;
                int bearingIndex = glyphIndex - this.getSource().getHmtxTable().getEntries().getCount();
                if (bearingIndex >= 0 && bearingIndex < this.getSource().getHmtxTable().getLeftSideBearings().length) {
                    leftSideBearing = this.getSource().getHmtxTable().getLeftSideBearings()[bearingIndex];
                }
            }
        }
        // A zero-length range is an empty glyph, so the header is read only when there is data.
        if (MathUtil.abs((int) end - (int) start) > 0) {
            reader.seek((this.getLength() & 0xffffffffL) + (start & 0xffffffffL) & 0xffffffffL);
            // The header is a signed contour count followed by four 16-bit bounding values, stored
            // in read order as left, top, right and bottom.
            short contourCount = reader.readInt16();
            short left = reader.readShort();
            short top = reader.readShort();
            short right = reader.readShort();
            short bottom = reader.readShort();
            bounds = new Rectangle2();
            bounds.setLeft(left);
            bounds.setRight(right);
            bounds.setTop(top);
            bounds.setBottom(bottom);
            topValue = top;
            // A contour count of zero or more means a simple glyph; a negative count means a
            // composite built from other glyphs.
            if (contourCount > -1) {
                glyphs[0] = new ShapeObject();
                this.parseSimpleGlyph(reader, glyphIndex, glyphs[0], start, contourCount);
            } else {
                GlyphOutline outline = new GlyphOutline();
                glyphs[0] = outline;
                this.parseCompositeGlyph(reader, glyphIndex, depth, outline);
                // A composite that reached the depth limit is marked with order 1, which
                // encodeGlyph writes as an empty record.
                if (depth[0] >= 50) {
                    glyphs[0].setOrder(1);
                }
            }
        } else {
            // An empty glyph keeps the default bounds and a top of 0, and still gets settings
            // (with an empty byte array) naming this table and glyph id.
            glyphs[0] = new ShapeObject();
            glyphs[0].setSettings(new ShapeObject.Settings(this.getTable(), new GlyphId(glyphIndex), new byte[0]));
            Element2 emptyElement = Element2.empty();
            glyphs[0].setSource(emptyElement);
        }
        // Metrics are applied to every result: minX is the left-side bearing, maxX the advance
        // width, maxY the second bounding value, and minY the vertical bearing, which stays 0.
        glyphs[0].setMinX(leftSideBearing);
        glyphs[0].setMinY(verticalBearing);
        glyphs[0].setMaxX(advanceWidth);
        glyphs[0].setMaxY(topValue);
        glyphs[0].setBounds(bounds);
    }

    /**
     * Reads a simple glyph's end points, flags and coordinates into an Element2, then keeps the
     * raw record bytes as the glyph's settings data. The reader must sit just past the 10-byte
     * header.
     */
    private void parseSimpleGlyph(BigEndianReader reader, int glyphIndex, ShapeObject glyph, long start, short contourCount) {
        // With no contours this returns before any settings are assigned.
        if (contourCount == 0) {
            glyph.setSource(Element2.empty());
            return;
        }
        Element2 element = Element2.create();
        glyph.setSource(element);
        element.contourCount = contourCount;
        element.endPoints = new int[contourCount];
        for (int index = 0; index < contourCount; index++) {
            element.endPoints[index] = reader.readUInt16();
        }
        // The instruction bytes are read only so the reader moves on to the flags.
        int instructionLength = reader.readUInt16();
        byte[] instructions = new byte[instructionLength & 0xffff];
        for (int index = 0; index < (instructionLength & 0xffff); index++) {
            instructions[index] = reader.readByteChecked();
        }
        // The point count is the largest end point plus one; example: end points 3 and 7 give 8
        // points.
        element.pointCount = 0;
        for (int endPoint : element.endPoints) {
            if (element.pointCount < (endPoint & 0xffff)) {
                element.pointCount = endPoint & 0xffff;
            }
        }
        element.pointCount++;
        element.xSet = new boolean[element.pointCount];
        element.ySet = new boolean[element.pointCount];
        element.flags = new byte[element.pointCount];
        for (int index = 0; index < element.pointCount; index++) {
            byte flag = reader.readByteChecked();
            element.flags[index] = flag;
            // repeat flag: the next byte tells how often the flag repeats
            if ((flag & 0xff & 8) != 0) {
                int repeatCount = reader.readByteChecked() & 0xff;
                // Example: a flag with bit 8, followed by a count of 3, fills this slot and the
                // next three. Repeats are clamped so they never run past the last point.
                for (int repeat = 0; repeat < repeatCount && index < element.pointCount - 1; repeat++) {
                    index++;
                    element.flags[index] = flag;
                }
            }
        }
        // Coordinates are read in two passes, all x values and then all y values, because each
        // axis is stored as its own run after the flags.
        short[] deltaX = new short[element.pointCount];
        element.xs = new double[element.pointCount];
        for (int index = 0; index < element.pointCount; index++) {
            // Bit 2 means a one-byte x delta whose sign comes from bit 0x10 (set means positive).
            // Without bit 2, bit 0x10 means x is unchanged; otherwise a signed 16-bit delta
            // follows.
            if ((element.flags[index] & 0xff & 2) != 0) {
                if ((element.flags[index] & 0xff & 0x10) != 0) {
                    deltaX[index] = (short) (reader.readByteChecked() & 0xff);
                } else {
                    deltaX[index] = (short) -(reader.readByteChecked() & 0xff);
                }
            } else if ((element.flags[index] & 0xff & 0x10) != 0) {
                deltaX[index] = 0;
            } else {
                deltaX[index] = reader.readInt16();
            }
            // Deltas are summed into absolute coordinates; example: deltas 10, -3 and 0 give xs of
            // 10, 7 and 7.
            if (index == 0) {
                element.xs[index] = deltaX[index];
            } else {
                element.xs[index] = deltaX[index] + element.xs[index - 1];
            }
        }
        short[] deltaY = new short[element.pointCount];
        element.ys = new double[element.pointCount];
        for (int index = 0; index < element.pointCount; index++) {
            // Y follows the same scheme, with bit 4 for a one-byte delta and bit 0x20 for its sign
            // or for an unchanged y.
            if ((element.flags[index] & 0xff & 4) != 0) {
                if ((element.flags[index] & 0xff & 0x20) != 0) {
                    deltaY[index] = (short) (reader.readByteChecked() & 0xff);
                } else {
                    deltaY[index] = (short) -(reader.readByteChecked() & 0xff);
                }
            } else if ((element.flags[index] & 0xff & 0x20) != 0) {
                deltaY[index] = 0;
            } else {
                deltaY[index] = reader.readInt16();
            }
            if (index == 0) {
                element.ys[index] = deltaY[index];
            } else {
                element.ys[index] = deltaY[index] + element.ys[index - 1];
            }
        }
        // After the coordinates, the reader is rewound to the record start, and the bytes from
        // there up to this position are copied as the glyph's raw data.
        long position = reader.getPosition() & 0xffffffffL;
        reader.seek((this.getLength() & 0xffffffffL) + (start & 0xffffffffL) & 0xffffffffL);
        byte[] rawData = reader.readBytes((int) ((position & 0xffffffffL) - ((this.getLength() & 0xffffffffL) + (start & 0xffffffffL) & 0xffffffffL)));
        glyph.setSettings(new ShapeObject.Settings(this.getTable(), new GlyphId(glyphIndex), rawData));
    }

    /**
     * True only when the glyph has non-default settings and encodeGlyph has already stored its
     * key.
     */
    public final boolean hasGlyph(ShapeObject glyph) {
        if (glyph.getSettings() != ShapeObject.Settings.DEFAULT) {
            String key = glyphKey(glyph);
            return this.keyIndex.containsKey(key);
        }
        return false;
    }

    /**
     * Returns the glyphData position stored for the glyph's key; the key must already be present,
     * which hasGlyph checks.
     */
    public final int glyphIndex(ShapeObject glyph) {
        String key = glyphKey(glyph);
        return this.keyIndex.get_Item(key).intValue();
    }

    /**
     * Reads component records until one lacks bit 0x20, parses each referenced glyph through
     * parseGlyph, and adds it to outline with its transform. depth[0] goes up once per composite
     * and is never lowered, so it counts every composite entered during one load.
     */
    private void parseCompositeGlyph(BigEndianReader reader, int glyphIndex, int[] depth, GlyphOutline outline) {
        depth[0]++;
        int flags;
        do {
            flags = reader.readUInt16();
            int componentIndex = reader.readUInt16();
            AffineMatrix transform = new AffineMatrix();
            short argument1;
            short argument2;
            // Bit 1 selects 16-bit arguments; otherwise they are signed bytes.
            if ((flags & 0xffff & 1) != 0) {
                argument1 = reader.readInt16();
                argument2 = reader.readInt16();
            } else {
                argument1 = reader.readSignedByte();
                argument2 = reader.readSignedByte();
            }
            // Bit 8 gives one scale for both axes, bit 0x40 separate x and y scales, and bit 0x80
            // a full 2x2 matrix; with none of these, the matrix keeps its constructed values.
            if ((flags & 0xffff & 8) != 0) {
                transform.setA(reader.readF2Dot14());
                transform.setD(transform.getA());
            } else if ((flags & 0xffff & 0x40) != 0) {
                transform.setA(reader.readF2Dot14());
                transform.setD(reader.readF2Dot14());
            } else if ((flags & 0xffff & 0x80) != 0) {
                transform.setA(reader.readF2Dot14());
                transform.setB(reader.readF2Dot14());
                transform.setC(reader.readF2Dot14());
                transform.setD(reader.readF2Dot14());
            }
            // E and F start as the largest magnitude in each row and are doubled when the compared
            // magnitudes are equal. Example: a = d = 1 and b = c = 0 give E = F = 1, since neither
            // compared pair is equal.
            transform.setE(MathUtil.max(MathUtil.abs(transform.getA()), MathUtil.abs(transform.getB())));
            transform.setF(MathUtil.max(MathUtil.abs(transform.getC()), MathUtil.abs(transform.getD())));
            if (MathUtil.abs(MathUtil.abs(transform.getA()) - MathUtil.abs(transform.getC())) <= 0.0) {
                transform.setE(2.0 * transform.getE());
            }
            if (MathUtil.abs(MathUtil.abs(transform.getC()) - MathUtil.abs(transform.getD())) <= 0.0) {
                transform.setF(2.0 * transform.getF());
            }
            // When bit 2 is set, the arguments multiply E and F; continuing the example, arguments
            // 100 and 50 give E = 100 and F = 50.
            if ((flags & 0xffff & 2) != 0) {
                transform.setE(transform.getE() * argument1);
                transform.setF(transform.getF() * argument2);
            }
            // Parsing a component through the shared reader moves it, so the position after this
            // component header is saved and restored at the end of each iteration.
            long position = reader.getPosition();
            // limit on nested composite glyphs
            if (depth[0] >= 50) {
                break;
            }
            // A component that names this same glyph is skipped, so the parser does not recurse
            // into itself.
            if (glyphIndex != (componentIndex & 0xffff)) {
                ShapeObject component = null;
                // A CachedGlyphProvider supplies a separate record per component, read with a new
                // reader; a null record adds no component.
                if (TypeHelper.is(this.getTable(), CachedGlyphProvider.class)) {
                    TableRecord2 record = ((CachedGlyphProvider) this.getTable()).getRootAt(componentIndex & 0xffff);
                    if (record != null) {
                        BigEndianReader componentReader = new BigEndianReader(record);
                        ShapeObject[] components = {component};
                        this.parseGlyph(componentReader, componentIndex & 0xffff, components, depth);
                        component = components[0];
                    }
                } else {
                    ShapeObject[] components = {component};
                    // Otherwise parseGlyph seeks the shared reader to the component's own loca
                    // range.
                    this.parseGlyph(reader, componentIndex & 0xffff, components, depth);
                    component = components[0];
                }
                if (component != null) {
                    outline.getPaths().add(new FontPair(component, transform));
                }
            }
            reader.seek(position);
        } while ((flags & 0xffff & 0x20) != 0);
        // Bit 0x100 on the last component means a 16-bit instruction length and the instruction
        // bytes follow.
        if ((flags & 0xffff & 0x100) != 0) {
            byte[] instructions = new byte[reader.readInt16()];
            for (int index = 0; index < instructions.length; index++) {
                instructions[index] = reader.readByteChecked();
            }
            ((Element2) outline.getSource()).instructions = instructions;
            try {
                // When the font has hints, the prep program runs first and its graphics state is
                // applied to the outline before the glyph's own program runs.
                if (this.getTable().getHeadTable().hasHints()) {
                    HintInterpreter prepInterpreter = new HintInterpreter(this.getSource().getPrepTable().getProgram(), this.getSource().getPrepTable().getFontContext());
                    prepInterpreter.execute();
                    prepInterpreter.graphicsState.applyOutline(outline);
                    new HintInterpreter(outline, this.getTable(), prepInterpreter.graphicsState).execute();
                }
            } catch (RuntimeException e) {
                if (FontConfig.getInstance().getLogLevel() != 1) {
                    throw e;
                }
                FontEnvironment.getInstance().getFontStore().getLogger().log(e);
            }
        }
        // Composite settings carry no raw bytes, unlike the settings of a simple glyph.
        outline.setSettings(new ShapeObject.Settings(this.getTable(), new GlyphId(glyphIndex), null));
    }

    /**
     * Encodes glyph into a record returned in data[0], and sets added[0] when a new record is
     * appended. A glyph whose key is already stored gets the stored bytes back. A null key
     * (default settings) is never looked up or stored, so each such call appends again.
     */
    public final void encodeGlyph(ShapeObject glyph, byte[][] data, boolean[] added) {
        String key = glyphKey(glyph);
        if (key != null && this.keyIndex.containsKey(key)) {
            int storedIndex = this.keyIndex.get_Item(key).intValue();
            data[0] = this.glyphData.get_Item(storedIndex & 0xffff);
            added[0] = false;
        } else {
            // Order 1, set by a failed load or by a composite past the depth limit, becomes an
            // empty record.
            if (glyph.getOrder() == 1) {
                data[0] = new byte[0];
                this.glyphData.addItem(data[0]);
                added[0] = true;
                if (key != null) {
                    this.keyIndex.set_Item(key, this.glyphData.size() - 1 & 0xffff);
                }
                return;
            }
            List contours = new List<>();
            Contour contour = null;
            int lastX = 0;
            int lastY = 0;
            GlyphOutline outline = TypeHelper.as(glyph, GlyphOutline.class);
            // The settings bytes are taken as the record when the glyph is not a composite and its
            // settings encoding is this table's name table object itself.
            if (outline == null && this.getTable().getNameTable() != null && glyph.getSettings() != ShapeObject.Settings.DEFAULT
                    && this.getTable().getNameTable() == glyph.getSettings().getEncoding()) {
                MemoryStream2 stream = new MemoryStream2();
                try {
                    BinaryWriter2 writer = new BinaryWriter2(stream);
                    try {
                        data[0] = glyph.getSettings().getData();
                        writer.writeBytes(data[0]);
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            } else if (outline != null && outline.getPaths().size() > 0) {
                MemoryStream2 stream = new MemoryStream2();
                try {
                    BinaryWriter2 writer = new BinaryWriter2(stream);
                    try {
                        writer.writeInt16((short) -1);
                        writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getLeft()), 14));
                        writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getTop()), 14));
                        writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getRight()), 14));
                        writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getBottom()), 14));
                        for (int index = 0; index < outline.getPaths().size(); index++) {
                            FontPair pair = outline.getPaths().get(index);
                            // Each component uses flags 0x83: 16-bit arguments (1), arguments as
                            // offsets (2) and a 2x2 matrix (0x80). All but the last also get 0x20,
                            // so three components give 0xA3, 0xA3 and 0x83.
                            int componentFlags = (((0 & 0xffff | 1) & 0xffff & 0xffff | 0x80) & 0xffff & 0xffff | 2) & 0xffff;
                            if (index < outline.getPaths().size() - 1) {
                                componentFlags = (componentFlags & 0xffff | 0x20) & 0xffff;
                            }
                            writer.writeUInt16(componentFlags);
                            String componentKey = glyphKey(outline.getPaths().get(index).getGlyph());
                            // The component's index is taken from keyIndex, so every component
                            // must have been encoded earlier; that index is its position in
                            // glyphData.
                            writer.writeUInt16(this.keyIndex.get_Item(componentKey).intValue());
                            // The transform's E and F are written as the argument pair, cast to
                            // short.
                            int offsetX = TypeHelper.toInt32(Double.valueOf(pair.getTransform()
                                    .getE()), 14);
                            int offsetY = TypeHelper.toInt32(Double.valueOf(pair.getTransform()
                                    .getF()), 14);
                            writer.writeInt16((short) offsetX);
                            writer.writeInt16((short) offsetY);
                            writer.writeF2Dot14(pair.getTransform().getA());
                            writer.writeF2Dot14(pair.getTransform().getB());
                            writer.writeF2Dot14(pair.getTransform().getC());
                            writer.writeF2Dot14(pair.getTransform().getD());
                        }
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                    stream.close();
                    data[0] = stream.toArray();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            } else {
                // Otherwise the shape's cached path items are turned into contours of delta-coded
                // points.
                for (Point2 point : (Iterable<Point2>) glyph.getCache().getItems()) {
                    // a move point starts a new contour
                    if (TypeHelper.is(point, MutablePointF.class)) {
                        // The move point's own coordinates are not recorded, and lastX and lastY
                        // carry over, so a new contour's first delta is relative to the previous
                        // contour's last point.
                        contour = null;
                        continue;
                    }
                    if (contour == null) {
                        contour = new Contour();
                        contours.addItem(contour);
                    }
                    PointD2 linePoint;
                    // Line points become on-curve points; Vector2 items below are handled the same
                    // way.
                    if ((linePoint = TypeHelper.as(point, PointD2.class)) != null) {
                        int[] xs = {lastX};
                        int[] ys = {lastY};
                        addContourPoint(contour, TypeHelper.toInt32(Double.valueOf(linePoint.getX()), 14),
                                TypeHelper.toInt32(Double.valueOf(linePoint.getY()), 14),
                                (byte) 1, xs, ys);
                        lastX = xs[0];
                        lastY = ys[0];
                        continue;
                    }
                    Vector2 vector;
                    if ((vector = TypeHelper.as(point, Vector2.class)) != null) {
                        int[] xs = {lastX};
                        int[] ys = {lastY};
                        addContourPoint(contour, TypeHelper.toInt32(Double.valueOf(vector.getX()), 14),
                                TypeHelper.toInt32(Double.valueOf(vector.getY()), 14),
                                (byte) 1, xs, ys);
                        lastX = xs[0];
                        lastY = ys[0];
                        continue;
                    }
                    BezierSegment2 bezier;
                    if ((bezier = TypeHelper.as(point, BezierSegment2.class)) != null) {
                        // The first off-curve point is (3 × first control + previous end) / 4 and
                        // the second is (3 × second control + end) / 4. Example on x: previous 0,
                        // controls 40 and 60 and end 100 give 30 and 70.
                        int previousX = lastX;
                        int previousY = lastY;
                        int[] xs = {lastX};
                        int[] ys = {lastY};
                        // cubic control points are approximated by quadratic off-curve points
                        addContourPoint(contour, TypeHelper.toInt32(Double.valueOf((bezier.getFirstX() * 3.0
                                + previousX) / 4.0), 14),
                                TypeHelper.toInt32(Double.valueOf((bezier.getFirstY() * 3.0
                                + previousY) / 4.0), 14), (byte) 0, xs, ys);
                        int firstX = xs[0];
                        int firstY = ys[0];
                        xs[0] = firstX;
                        ys[0] = firstY;
                        addContourPoint(contour, TypeHelper.toInt32(Double.valueOf((bezier.getSecondX() * 3.0
                                + bezier.getThirdX()) / 4.0), 14),
                                TypeHelper.toInt32(Double.valueOf((bezier.getSecondY() * 3.0
                                + bezier.getThirdY()) / 4.0), 14), (byte) 0, xs, ys);
                        int secondX = xs[0];
                        int secondY = ys[0];
                        xs[0] = secondX;
                        ys[0] = secondY;
                        addContourPoint(contour, TypeHelper.toInt32(Double.valueOf(bezier.getThirdX()), 14),
                                TypeHelper.toInt32(Double.valueOf(bezier.getThirdY()), 14),
                                (byte) 1, xs, ys);
                        lastX = xs[0];
                        lastY = ys[0];
                    }
                }
                // If there are no contours nothing is written, so the record is empty.
                MemoryStream2 stream = new MemoryStream2();
                try {
                    BinaryWriter2 writer = new BinaryWriter2(stream);
                    try {
                        // The simple record is the contour count, bounds, end point indexes, a
                        // zero instruction length, the flags, then the x deltas and the y deltas.
                        if (contours.size() > 0) {
                            writer.writeInt16((short) contours.size());
                            writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getLeft()), 14));
                            writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getTop()), 14));
                            writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getRight()), 14));
                            writer.writeInt16(TypeHelper.toInt16(Double.valueOf(glyph.getBounds().getBottom()), 14));
                            int pointTotal = 0;
                            Iterator iterator = contours.iterator();
                            try {
                                while (iterator.hasNext()) {
                                    // End points are cumulative point counts minus one; example:
                                    // contours of 4 and 3 points write 3 and 6.
                                    pointTotal += ((Contour) iterator.next()).getCount();
                                    writer.writeUInt16(pointTotal - 1 & 0xffff);
                                }
                            } finally {
                                if (TypeHelper.as(iterator, IDisposable.class) != null) {
                                    ((IDisposable) iterator).dispose();
                                }
                            }
                            // no instructions
                            writer.writeUInt16(0);
                            // Each flag holds only the on-curve bit, with no short, same or repeat
                            // bits, so parseSimpleGlyph reads every coordinate back as a 16-bit
                            // delta.
                            Iterator flagIterator = contours.iterator();
                            try {
                                while (flagIterator.hasNext()) {
                                    Contour current = (Contour) flagIterator.next();
                                    for (int index = 0; index < current.getCount(); index++) {
                                        writer.writeSignedByte(current.getPoint(index).copy().flags);
                                    }
                                }
                            } finally {
                                if (TypeHelper.as(flagIterator, IDisposable.class) != null) {
                                    ((IDisposable) flagIterator).dispose();
                                }
                            }
                            Iterator xIterator = contours.iterator();
                            try {
                                while (xIterator.hasNext()) {
                                    Contour current = (Contour) xIterator.next();
                                    for (int index = 0; index < current.getCount(); index++) {
                                        writer.writeInt16((short) current.getPoint(index).copy().x);
                                    }
                                }
                            } finally {
                                if (TypeHelper.as(xIterator, IDisposable.class) != null) {
                                    ((IDisposable) xIterator).dispose();
                                }
                            }
                            Iterator yIterator = contours.iterator();
                            try {
                                while (yIterator.hasNext()) {
                                    Contour current = (Contour) yIterator.next();
                                    for (int index = 0; index < current.getCount(); index++) {
                                        writer.writeInt16((short) current.getPoint(index).copy().y);
                                    }
                                }
                            } finally {
                                if (TypeHelper.as(yIterator, IDisposable.class) != null) {
                                    ((IDisposable) yIterator).dispose();
                                }
                            }
                        }
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                    stream.close();
                    data[0] = stream.toArray();
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
            // Every branch that builds bytes ends here: the record is appended and the key is
            // mapped to its position, masked to 16 bits.
            this.glyphData.addItem(data[0]);
            added[0] = true;
            if (key != null) {
                this.keyIndex.set_Item(key, this.glyphData.size() - 1 & 0xffff);
            }
        }
    }

    /**
     * The key is the settings encoding's hashCode and the glyph id joined by a dash; example: hash
     * 812 and glyph 7 give "812-7". Default settings give null. The settings charset must be a
     * GlyphId.
     */
    private static String glyphKey(ShapeObject glyph) {
        if (glyph.getSettings() != ShapeObject.Settings.DEFAULT) {
            int hashCode = glyph.getSettings().getEncoding().hashCode();
            int id = ((GlyphId) glyph.getSettings().getCharset()).getGlyphId();
            return StringHelper.format("{0}-{1}",
                    new Object[]{Integer.valueOf(hashCode), Integer.valueOf(id)});
        }
        return null;
    }

    /**
     * Appends a point whose flags hold onCurve, then moves the last position to the absolute
     * point; example: a last x of 100 and x of 130 store 30, and the last x becomes 130.
     */
    private static void addContourPoint(Contour contour, int x, int y, byte onCurve, int[] lastX, int[] lastY) {
        GlyphPoint point = new GlyphPoint();
        point.flags = (byte) (point.flags & 0xff | onCurve & 0xff);
        // coordinates are stored relative to the previous point
        point.x = x - lastX[0];
        point.y = y - lastY[0];
        contour.addPoint(point.copy());
        lastX[0] = x;
        lastY[0] = y;
    }

    @Override
    public void readChecksummed(byte[][] data, long[] checksum, long[] length) {
        // When the entry is not in memory, the parent reads the table's stored bytes.
        if (!this.isInMemory()) {
            super.readChecksummed(data, checksum, length);
        } else {
            // When it is in memory, the records are concatenated in glyphData order and passed
            // with the out arrays to readPadded, so each record's offset is the sum of the lengths
            // before it.
            MemoryStream2 stream = new MemoryStream2();
            try {
                BinaryWriter2 writer = new BinaryWriter2(stream, true);
                try {
                    Iterator iterator = this.glyphData.iterator();
                    try {
                        while (iterator.hasNext()) {
                            writer.writeBytes((byte[]) iterator.next());
                        }
                    } finally {
                        if (TypeHelper.as(iterator, IDisposable.class) != null) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    this.readPadded(writer, stream, data, checksum, length);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
    }

    /**
     * Ordered points of one contour; addPoint stores its own copy, so later changes to the
     * caller's point do not reach it.
     */
    private static class Contour {
        private List<GlyphPoint> points = new List<>();

        public final void addPoint(GlyphPoint point) {
            this.points.addItem(point.copy());
        }

        public final int getCount() {
            return this.points.size();
        }

        public final GlyphPoint getPoint(int index) {
            return this.points.get_Item(index);
        }
    }

    /**
     * Mutable point with a flag byte and x and y deltas; copy, clone, Clone and CloneTo all copy
     * the three fields, and equals compares them.
     */
    private static class GlyphPoint extends CloneableBase {
        public byte flags;
        public int x;
        public int y;

        public GlyphPoint() {}

        public void copyTo(GlyphPoint target) {
            target.flags = this.flags;
            target.x = this.x;
            target.y = this.y;
        }

        public GlyphPoint copy() {
            GlyphPoint point = new GlyphPoint();
            this.copyTo(point);
            return point;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean equalsPoint(GlyphPoint other) {
            return other.flags == this.flags && other.x == this.x && other.y == this.y;
        }

        @Override
        public boolean equals(Object other) {
            if (ObjectUtils.referenceEquals(null, other)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof GlyphPoint)) {
                return false;
            }
            return this.equalsPoint((GlyphPoint) other);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyTo((GlyphPoint) target);
        }
    }
}
