/*
 * Reads glyph records out of a TrueType-style glyph table and writes glyph records back into a new
 * one. When reading, the start and end of each record come from the loca offsets. Simple glyphs
 * are decoded into point flags and absolute coordinates. Composite glyphs are decoded into
 * component runs with transforms, read recursively, and horizontal metrics from hmtx or hhea are
 * attached to each result. When writing, mergeGlyphs or appendGlyphs starts from a state emptied
 * by reset, encodes each glyph with encodeGlyph and then calls appendGlyph, which updates loca,
 * hhea, hmtx and maxp to match. The shared state is the glyphData list, the key-to-index map
 * glyphIndices, and a cached in-memory fontSource that is dropped on every change and rebuilt by
 * buildFontSource.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.i.internal.lang.ArrayHelper;
import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * OpenType font glyphs table.
 */
public class GlyfTable extends TableRecord2 {

    /**
     * Encoded glyph records in output order. Both encodeTables and buildFontSource concatenate
     * them in list order, so this order must match the cumulative loca offsets that appendGlyph
     * adds.
     */
    private List<byte[]> glyphData = new List<byte[]>();
    /**
     * Maps a keyOf key ("fontHash-glyphIndex") to an int. encodeGlyph stores positions in
     * glyphData here, while addToIndex stores the glyph's own index from its style. The same map
     * is read both to reuse encoded records and to fill in component glyph indices when composites
     * are written.
     */
    private Dictionary<String, Integer> glyphIndices = new Dictionary<String, Integer>();
    /**
     * Memory source built from glyphData by buildFontSource. It is set to null wherever glyphData
     * grows or is cleared, so the next build sees the current records.
     */
    private FontSource2 fontSource = null;

    /**
     * Constant glyf table tag.
     */
    static final String TAG = "glyf";
    /**
     * Constant glyf table name.
     */
    static final String TABLE_NAME = "glyf";

    /**
     * Instantiates table present in opentype font.
     *
     * @param font  Opentype font.
     * @param owner Font source.
     */
    GlyfTable(OpenTypeFont font, TrueTypeFont owner) {
        super(font, owner);
    }

    /**
     * Instantiates new table for reading.
     *
     * @param owner    Font source.
     * @param offset   Stream offset.
     * @param length   Stream length.
     * @param checksum Check sum.
     */
    GlyfTable(FontSource3 owner, long offset, long length, long checksum) {
        super(owner, offset, length, checksum);
    }

    /**
     * Gets table's tag constant value.
     *
     * @return Table tag.
     */
    public static String getTableTag() {
        return TAG;
    }

    /**
     * Checks whether the glyph index lies within the font's glyph count.
     *
     * @param glyphIndex Glyph index.
     * @return Value.
     */
    public boolean hasGlyph(int glyphIndex) {
        // The glyph count is masked with 65535, so it is read as an unsigned 16-bit value. For
        // example, a count of 3 accepts indices 0, 1 and 2 only, and a negative index is always
        // rejected.
        return (0 <= glyphIndex && glyphIndex < (getOwner().getMaxp().getGlyphCount() & 65535));
    }

    /**
     * Gets the glyph with the specified index.
     *
     * @param glyphId Glyph index.
     * @return Value.
     */
    public ShapeGroup getGlyph(long glyphId) {
        // For sources whose format is not Ttf, every id is passed on to loadGlyph. For Ttf, ids
        // greater than the maxp glyph count return null. The int cast keeps only the low 32 bits
        // of glyphId.
        if (getSource().getFormat() != FontFormat.Ttf || glyphId <= getOwner().getMaxp().getGlyphCount()) {
            return loadGlyph((int) (glyphId));
        } else {
            return null;
        }
    }

    /**
     * Collects given glyph component ids.
     *
     * @param glyphIndex Glyph index.
     * @param ids        Set receiving the component glyph ids.
     */
    void collectComponentIds(int glyphIndex, GlyphIdSet ids) {
        // The reader covers the glyph set for this index, and it is disposed in the finally block
        // on every return path.
        FontDataReader reader = new FontDataReader(getSource().getGlyphSetAt(glyphIndex));
        try {
            // A record spans from offset(i) to offset(i + 1). Both offsets are masked to unsigned
            // 32-bit values before they are compared.
            long offset = getOwner().getLoca().getOffsets().getOffset(glyphIndex) & 0xffffffffl;
            long nextOffset = getOwner().getLoca().getOffsets().getOffset(glyphIndex + 1) & 0xffffffffl;
            // A zero or negative span means the glyph has no record, so it has no components. For
            // example, offsets 120 and 120 return here at once.
            if (MathUtils.sign((nextOffset & 0xffffffffl) - (offset & 0xffffffffl)) <= 0) {
                return;
            }
            // getGlyphOffset adds the table's own offset only while the table is not top-level.
            // Otherwise loca offsets are relative to the concatenated glyphData.
            reader.seek((getGlyphOffset() & 0xffffffffl) + (offset & 0xffffffffl));
            short contoursCount = reader.readShort();
            // A non-negative contour count marks a simple glyph. Only a negative count (a
            // composite) is followed by component records.
            if (contoursCount >= 0) {
                return;
            }
            // Skips the four signed 16-bit bounding-box values (8 bytes) so the reader sits on the
            // first component record.
            reader.seek(reader.getPosition() + 8);
            while (true) {
                int flags = (int) (reader.readUShort());
                // Each component record starts with its flags and the referenced glyph index. Only
                // these direct components are collected, because the method does not descend into
                // components that are themselves composite.
                LongValue componentGlyphIndex = new LongValue(reader.readUShort() & 65535);
                // Because of this check, an id already in the set is not added twice, so ids can
                // accumulate across calls for several glyphs.
                if (!ids.contains(componentGlyphIndex)) {
                    ids.add(componentGlyphIndex);
                }
                // On the last record the method returns before skipping its arguments, since
                // nothing after them is needed.
                if ((flags & 65535 & ComponentFlags.MORE_COMPONENTS) == 0) {
                    return;
                }
                // offsetSize counts the bytes after the glyph index: 4 for two word arguments or 2
                // for two byte arguments, plus 2 for one scale or 4 for an x/y scale, plus 8 for a
                // two-by-two matrix. For example, word arguments with a single scale skip 4 + 2 =
                // 6 bytes.
                byte offsetSize = 4;
                if ((flags & 65535 & ComponentFlags.ARG_1_AND_2_ARE_WORDS) == 0) {
                    offsetSize = 2;
                }
                if ((flags & 65535 & ComponentFlags.WE_HAVE_A_SCALE) != 0) {
                    offsetSize += 2;
                } else if ((flags & 65535 & ComponentFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                    offsetSize += 4;
                }
                if ((flags & 65535 & ComponentFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                    offsetSize += 8;
                }
                reader.seek(reader.getPosition() + offsetSize);
                // The case without MORE_COMPONENTS has already returned above, so here the loop
                // always goes on to the next record.
                if ((flags & 65535 & ComponentFlags.MORE_COMPONENTS) != 0) {
                    continue;
                }
                break;
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * Once the table is top-level (being rebuilt), glyphs are read from a memory source made of
     * glyphData. Otherwise they are read from the source's glyph set for this index.
     */
    private ShapeGroup loadGlyph(final int glyphIndex) {
        FontSource2 fontSource = null;
        if (!isTopLevel()) {
            fontSource = getSource().getGlyphSetAt(glyphIndex);
        } else {
            fontSource = buildFontSource();
        }
        FontDataReader reader = new FontDataReader(fontSource);
        try {
            // These one-element arrays act as out parameters for readGlyph. The counter is shared
            // by all recursive composite reads of this glyph.
            int[] counter = {0};
            ShapeGroup[] glyphHolder = {null};
            readGlyph(reader, glyphIndex, glyphHolder, counter);
            ShapeGroup glyph = glyphHolder[0];
            int nestingCount = counter[0];
            // The head checksum, masked to its unsigned 32-bit value and narrowed to int, is
            // stored as the render order. The fallback glyph below gets the same value.
            glyph.setRenderOrder((int) (getOwner().getHead().getChecksum() & 0xffffffffl));
            return glyph;
        } catch (EndOfStreamException ex) {
            Diagnostics.warn(StringFormatter.format("parsing of glyph#{0} failed. exception: {1}",
                    new Object[]{Integer.valueOf(glyphIndex), ex.toString()}));
            final ShapeGroup emptyGlyph = new ShapeGroup();
            emptyGlyph.setRenderOrder((int) (getOwner().getHead().getChecksum() & 0xffffffffl));
            emptyGlyph.setStatus(ShapeStatus.ParsedWithErrors);
            return emptyGlyph;
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * Finds the record for glyphIndex, picks horizontal metrics for it, and parses a simple,
     * composite or empty glyph into glyphHolder[0]. Every branch leaves a non-null group there.
     */
    private void readGlyph(FontDataReader reader, int glyphIndex, ShapeGroup[] glyphHolder, int[] counter) {
        long offset = 0;
        long nextOffset = 0;
        // For a MathBarConverter source the reader holds only this glyph, so the record runs from
        // 0 to the reader's length and loca is not consulted.
        if (!(getSource() instanceof MathBarConverter)) {
            offset = getOwner().getLoca().getOffsets().getOffset(glyphIndex);
            nextOffset = getOwner().getLoca().getOffsets().getOffset(glyphIndex + 1);
        } else {
            offset = 0;
            nextOffset = reader.getLength();
        }
        double left = 0;
        double bottom = 0;
        double offsetX = 0;
        double offsetY = 0;
        BoundingBox bounds = new BoundingBox();
        // Choosing metrics: a single hmtx metric applies its advance width and the first extra
        // left side bearing to every glyph. An index inside the metric list uses its own entry.
        // Any other index below the glyph count uses the last advance width and the extra bearing
        // at glyphIndex minus the metric count; for example, 10 metrics and glyph 13 read bearing
        // 3.
        if (getOwner().getHmtx() != null) {
            if (getOwner().getHmtx().getMetrics().getCount() == 1) {
                offsetX = getOwner().getHmtx().getMetrics().getMetric(0).getAdvanceWidth() & 65535;
                if (getOwner().getHmtx().getLeftSideBearings().length > 0) {
                    left = getOwner().getHmtx().getLeftSideBearings()[0];
                }
            } else if (glyphIndex <= getOwner().getHmtx().getMetrics().getCount() - 1) {
                offsetX = getOwner().getHmtx().getMetrics().getMetric(glyphIndex).getAdvanceWidth() & 65535;
                left = getOwner().getHmtx().getMetrics().getMetric(glyphIndex).getLeftSideBearing();
            } else if (glyphIndex < TypeHelper.<Integer>convertTo(Integer.valueOf(getOwner().getMaxp().getGlyphCount()), 8)) {
                offsetX = TypeHelper.asDouble(getOwner().getHmtx().getLastAdvanceWidth(), 8);
                int leftSideBearingsIndex = glyphIndex - getOwner().getHmtx().getMetrics().getCount();
                if (leftSideBearingsIndex >= 0 && leftSideBearingsIndex < getOwner().getHmtx().getLeftSideBearings().length) {
                    left = getOwner().getHmtx().getLeftSideBearings()[leftSideBearingsIndex];
                }
            } else if (getOwner().getHhea() != null) {
                // For an index beyond the glyph count with hhea present, offsetX takes the hhea
                // last-metric-index value as it is stored.
                offsetX = getOwner().getHhea().getLastMetricIndex() & 65535;
                int leftSideBearingsIndex = glyphIndex - getOwner().getHmtx().getMetrics().getCount();
                if (leftSideBearingsIndex >= 0 && leftSideBearingsIndex < ArrayHelper.wrapArray(getOwner().getHmtx().getLeftSideBearings()).getCount()) {
                    left = getOwner().getHmtx().getLeftSideBearings()[leftSideBearingsIndex];
                }
            }
        }
        // Only records with a positive span are parsed. An empty record becomes an empty outline
        // whose style carries an empty byte array.
        if (MathUtils.sign((nextOffset & 0xffffffffl) - (offset & 0xffffffffl)) > 0) {
            reader.seek((getGlyphOffset() & 0xffffffffl) + (offset & 0xffffffffl));
            // The record header is the contour count followed by xMin, yMin, xMax and yMax as
            // signed 16-bit values, read in that order.
            short contoursCount = reader.readShort();
            short minX = reader.readInt16();
            short minY = reader.readInt16();
            short maxX = reader.readInt16();
            short maxY = reader.readInt16();
            bounds = new BoundingBox();
            bounds.setXMin(minX);
            bounds.setXMax(maxX);
            bounds.setYMin(minY);
            bounds.setYMax(maxY);
            // offsetY takes the glyph's minimum y, while bottom stays 0 in every case.
            offsetY = minY;
            // Zero or more contours means a simple glyph, parsed into a ShapeGroup. A negative
            // count means a composite, parsed into a GlyphPath.
            if (contoursCount > -1) {
                glyphHolder[0] = new ShapeGroup();
                readSimpleGlyph(reader, glyphIndex, glyphHolder[0], offset, contoursCount);
            } else {
                GlyphPath compositeGlyph = new GlyphPath();
                glyphHolder[0] = compositeGlyph;
                readCompositeGlyph(reader, glyphIndex, counter, compositeGlyph);
                // readCompositeGlyph stops reading components once the shared counter reaches 50,
                // so a glyph that hits this limit is marked ParsedWithErrors.
                if (counter[0] >= 50) {
                    glyphHolder[0].setStatus(ShapeStatus.ParsedWithErrors);
                }
            }
        } else {
            glyphHolder[0] = new ShapeGroup();
            glyphHolder[0].setStyle(new ShapeGroup.StyleInfo(getSource(), new LongValue(glyphIndex), new byte[]{}));
            GlyphOutline glyphOutline = GlyphOutline.createEmpty();
            glyphHolder[0].setSource(glyphOutline);
        }
        // These metrics and bounds are set on whichever group was built, including composites and
        // empty glyphs. For an empty glyph, bounds stays a fresh BoundingBox.
        glyphHolder[0].setLeft(left);
        glyphHolder[0].setBottom(bottom);
        glyphHolder[0].setOffsetX(offsetX);
        glyphHolder[0].setOffsetY(offsetY);
        glyphHolder[0].setBounds(bounds);
    }

    /**
     * Decodes the simple-glyph body that follows the header. After the end-point array is read,
     * glyphOutline.contourCount holds the number of points, and the outline stores absolute
     * coordinates built from the deltas.
     */
    private void readSimpleGlyph(FontDataReader reader, int glyphIndex, ShapeGroup glyph, long offset, short contoursCount) {
        // With zero contours the glyph gets an empty outline and no style data. An empty glyph
        // therefore has no raw bytes for encodeGlyph to copy.
        if (contoursCount == 0) {
            glyph.setSource(GlyphOutline.createEmpty());
            return;
        }
        GlyphOutline glyphOutline = GlyphOutline.createBlank();
        glyph.setSource(glyphOutline);
        // pointCount receives the contour count read from the header, and endPoints holds one
        // unsigned 16-bit last-point index per contour.
        glyphOutline.pointCount = contoursCount;
        glyphOutline.endPoints = new int[contoursCount];
        for (int icontour = 0; icontour < contoursCount; icontour++) {
            glyphOutline.endPoints[icontour] = (int) reader.readUShort();
        }
        // The instruction length is unsigned 16-bit. The instruction bytes are kept in extraData,
        // and encodeGlyph writes them out again when they are non-empty.
        int instructionsLength = (int) (reader.readUShort() & 65535);
        byte[] instructions = new byte[(int) (instructionsLength & 65535)];
        for (int iinstruction = 0; iinstruction < (int) (instructionsLength & 65535); iinstruction++) {
            instructions[iinstruction] = reader.readRawByte();
        }
        glyphOutline.extraData = instructions;
        glyphOutline.contourCount = 0;
        // The point count is the largest end-point index plus one. For example, end points {3, 7}
        // give 8 points.
        for (int item : glyphOutline.endPoints) {
            if (glyphOutline.contourCount < (item & 65535)) {
                glyphOutline.contourCount = (int) (item & 65535);
            }
        }
        glyphOutline.contourCount++;
        glyphOutline.isSmooth = new boolean[glyphOutline.contourCount];
        glyphOutline.isClosed = new boolean[glyphOutline.contourCount];
        glyphOutline.flags = new byte[glyphOutline.contourCount];
        // Each point has one flag byte. A REPEAT flag is followed by a count byte telling how many
        // further points reuse that flag. For example, a count of 3 fills four entries, and the
        // bound on iflags stops a repeat from writing past the last point.
        for (int iflags = 0; iflags < glyphOutline.contourCount; iflags++) {
            byte flag = reader.readRawByte();
            glyphOutline.flags[iflags] = flag;
            if ((flag & 255 & PointFlags.REPEAT) != 0) {
                int repeatCount = (int) (reader.readRawByte() & 255);
                for (int index = 0; index < repeatCount && iflags + 1 < glyphOutline.contourCount; index++) {
                    glyphOutline.flags[++iflags] = flag;
                }
            }
        }
        short[] tempDxs = new short[glyphOutline.contourCount];
        glyphOutline.xCoords = new double[glyphOutline.contourCount];
        // X deltas: with X_SHORT_VECTOR set, one unsigned byte is read and POSITIVE_X_SHORT_VECTOR
        // set means positive. With X_SHORT_VECTOR clear, that same bit means a delta of 0, and
        // otherwise a signed 16-bit delta is read. Each coordinate is the previous one plus its
        // delta; deltas 10, -3, 0 give 10, 7, 7.
        for (int idx = 0; idx < glyphOutline.contourCount; idx++) {
            if ((glyphOutline.flags[idx] & 255 & PointFlags.X_SHORT_VECTOR) != 0) {
                if ((glyphOutline.flags[idx] & 255 & PointFlags.POSITIVE_X_SHORT_VECTOR) != 0) {
                    tempDxs[idx] = (short) (reader.readRawByte() & 255);
                } else {
                    tempDxs[idx] = (short) -(reader.readRawByte() & 255);
                }
            } else {
                if ((glyphOutline.flags[idx] & 255 & PointFlags.POSITIVE_X_SHORT_VECTOR) != 0) {
                    tempDxs[idx] = 0;
                } else {
                    tempDxs[idx] = reader.readShort();
                }
            }
            if (idx == 0) {
                glyphOutline.xCoords[idx] = tempDxs[idx];
            } else {
                glyphOutline.xCoords[idx] = tempDxs[idx] + glyphOutline.xCoords[idx - 1];
            }
        }
        short[] tempDys = new short[glyphOutline.contourCount];
        glyphOutline.yCoords = new double[glyphOutline.contourCount];
        // Y deltas are decoded by the same rules after all the x values, because in the record
        // every y value comes after every x value.
        for (int idy = 0; idy < glyphOutline.contourCount; idy++) {
            if ((glyphOutline.flags[idy] & 255 & PointFlags.Y_SHORT_VECTOR) != 0) {
                if ((glyphOutline.flags[idy] & 255 & PointFlags.POSITIVE_Y_SHORT_VECTOR) != 0) {
                    tempDys[idy] = (short) (reader.readRawByte() & 255);
                } else {
                    tempDys[idy] = (short) -(reader.readRawByte() & 255);
                }
            } else {
                if ((glyphOutline.flags[idy] & 255 & PointFlags.POSITIVE_Y_SHORT_VECTOR) != 0) {
                    tempDys[idy] = 0;
                } else {
                    tempDys[idy] = reader.readShort();
                }
            }
            if (idy == 0) {
                glyphOutline.yCoords[idy] = tempDys[idy];
            } else {
                glyphOutline.yCoords[idy] = tempDys[idy] + glyphOutline.yCoords[idy - 1];
            }
        }
        // Seeks back to the record start and copies the bytes from there up to the last coordinate
        // into the style. encodeGlyph can then copy an unchanged simple glyph verbatim. Bytes
        // after the last y value, up to the next loca offset, are not copied.
        long glyphEndOffset = reader.getPosition();
        reader.seek((getGlyphOffset() & 0xffffffffl) + (offset & 0xffffffffl));
        int length = (int) ((glyphEndOffset & 0xffffffffl) - ((getGlyphOffset() & 0xffffffffl) + (offset & 0xffffffffl)));
        byte[] glyphData = reader.readBytes(length);
        glyph.setStyle(new ShapeGroup.StyleInfo(getSource(), new LongValue(glyphIndex), glyphData));
    }

    /**
     * A glyph with the DEFAULT style has no key, so it is never reported as cached.
     */
    boolean isCached(ShapeGroup glyph) {
        if (glyph.getStyle() != ShapeGroup.StyleInfo.DEFAULT) {
            String glyphKey = keyOf(glyph);
            return glyphIndices.containsKey(glyphKey);
        }
        return false;
    }

    /**
     * Returns the value stored under the glyph's key. That is a glyphData position when the entry
     * came from encodeGlyph, or the glyph's own index when it came from addToIndex.
     */
    int getCacheIndex(ShapeGroup glyph) {
        String glyphKey = keyOf(glyph);
        return glyphIndices.get_Item(glyphKey).intValue();
    }

    /**
     * Reads component records until one lacks MORE_COMPONENTS, then reads the optional
     * instructions. The counter is incremented once per composite read and never decremented. It
     * therefore counts every composite visited in the whole component tree, not only the depth.
     */
    private void readCompositeGlyph(FontDataReader reader, int glyphIndex, int[] counter, GlyphPath glyph) {
        counter[0]++;
        int flags;
        do {
            flags = (int) (reader.readUShort());
            int referenceGlyphIndex = (int) (reader.readUShort() & 65535);
            AffineMatrix3 transform = new AffineMatrix3();
            short offsetX = 0;
            short offsetY = 0;
            // Word arguments are signed 16-bit values. Otherwise each argument is one signed byte
            // widened to short.
            if ((flags & 65535 & ComponentFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
                offsetX = reader.readShort();
                offsetY = reader.readShort();
            } else {
                offsetX = (short) (reader.readSignedByte());
                offsetY = (short) (reader.readSignedByte());
            }
            // At most one transform form is read, checked in this order: single scale (copied to
            // both axes), then x/y scale, then two-by-two.
            if ((flags & 65535 & ComponentFlags.WE_HAVE_A_SCALE) != 0) {
                transform.setM11(reader.readF2Dot14());
                transform.setM22(transform.getM11());
            } else if ((flags & 65535 & ComponentFlags.WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
                transform.setM11(reader.readF2Dot14());
                transform.setM22(reader.readF2Dot14());
            } else if ((flags & 65535 & ComponentFlags.WE_HAVE_A_TWO_BY_TWO) != 0) {
                transform.setM11(reader.readF2Dot14());
                transform.setM12(reader.readF2Dot14());
                transform.setM21(reader.readF2Dot14());
                transform.setM22(reader.readF2Dot14());
            }
            // The translation starts from the signs of the matrix entries: offsetX is
            // max(sign(m11), sign(m12)), doubled when sign(m11) - sign(m21) is not positive. For
            // m11=1, m12=0, m21=0, m22=1 this gives offsetX 1 (sign(1 - 0) is positive) and
            // offsetY max(0, 1) doubled to 2 (sign(0 - 1) is negative).
            transform.setOffsetX(MathUtils.max(MathUtils.sign(transform.getM11()), MathUtils.sign(transform.getM12())));
            transform.setOffsetY(MathUtils.max(MathUtils.sign(transform.getM21()), MathUtils.sign(transform.getM22())));
            if (MathUtils.sign(MathUtils.sign(transform.getM11()) - MathUtils.sign(transform.getM21())) <= 0) {
                transform.setOffsetX(2 * transform.getOffsetX());
            }
            if (MathUtils.sign(MathUtils.sign(transform.getM12()) - MathUtils.sign(transform.getM22())) <= 0) {
                transform.setOffsetY(2 * transform.getOffsetY());
            }
            // With ARGS_ARE_XY_VALUES the sign factors are multiplied by the arguments. Arguments
            // (5, 7) with the matrix above give offsets 5 and 14. Without the flag, the factors
            // stay as offsets and the raw arguments are kept only in the GlyphRun.
            if ((flags & 65535 & ComponentFlags.ARGS_ARE_XY_VALUES) != 0) {
                transform.setOffsetX(transform.getOffsetX() * offsetX);
                transform.setOffsetY(transform.getOffsetY() * offsetY);
            }
            // The position is saved because readGlyph may seek this same reader to another record.
            // The seek at the end of the iteration returns it to the next component record.
            long position = reader.getPosition();
            // Once 50 composites have been read, no further component is resolved. The instruction
            // check below then uses the flags of the record read last.
            if (counter[0] >= 50) {
                break;
            }
            // A component that refers to the glyph itself is skipped, which stops the glyph from
            // reading itself recursively.
            if (glyphIndex != (referenceGlyphIndex & 65535)) {
                ShapeGroup glyphGroup = null;
                // A MathBarConverter source supplies a separate source for each referenced glyph.
                // If that source is null, the component is dropped.
                if (getSource() instanceof MathBarConverter) {
                    FontSource2 glyphSet = ((MathBarConverter) getSource()).getGlyphSource(referenceGlyphIndex & 65535);
                    if (glyphSet != null) {
                        FontDataReader glyphReader = new FontDataReader(glyphSet);
                        ShapeGroup[] result = {glyphGroup};
                        readGlyph(glyphReader, referenceGlyphIndex & 65535, result, counter);
                        glyphGroup = result[0];
                    }
                } else {
                    ShapeGroup[] result = {glyphGroup};
                    readGlyph(reader, referenceGlyphIndex & 65535, result, counter);
                    glyphGroup = result[0];
                }
                // Only components that produced a group are added as runs. Each run keeps the
                // transform, the flags and the raw arguments.
                if (glyphGroup != null) {
                    glyph.getGlyphRuns().add(new GlyphRun(glyphGroup, transform, flags, offsetX, offsetY));
                }
            }
            reader.seek(position);
        } while ((flags & 65535 & ComponentFlags.MORE_COMPONENTS) != 0);
        // Instructions follow the last component record only when its flags carry
        // WE_HAVE_INSTRUCTIONS.
        if ((flags & 65535 & ComponentFlags.WE_HAVE_INSTRUCTIONS) != 0) {
            byte[] instructions = new byte[(int) (reader.readUShort() & 65535)];
            for (int iinstruction = 0; iinstruction < instructions.length; iinstruction++) {
                instructions[iinstruction] = reader.readRawByte();
            }
            ((GlyphOutline) glyph.getSource()).extraData = instructions;
            try {
                // Resolution runs only when the source context is enabled. A RuntimeException is
                // passed to the glyph store handler in Tolerant mode and rethrown in any other
                // mode.
                if (getSource().getContext().isEnabled()) {
                    ComponentResolver resolver = new ComponentResolver(getOwner().getPrep().getFormat(), getOwner().getPrep().getDirectory());
                    resolver.prepare();
                    resolver.context.resolve(glyph);
                    ComponentResolver subResolver = new ComponentResolver(glyph, getSource(), resolver.context);
                    subResolver.prepare();
                }
            } catch (RuntimeException ex) {
                if (ExceptionPolicy.getPolicy().getMode() == ExceptionPolicy.ExceptionMode.Tolerant) {
                    FontServices.getInstance().getGlyphStore().getHandler().handle(ex);
                } else {
                    throw ex;
                }
            }
        }
        // A composite's style carries no raw bytes. encodeGlyph therefore rebuilds composite
        // records from their runs instead of copying them.
        glyph.setStyle(new ShapeGroup.StyleInfo(getSource(), new LongValue(glyphIndex), null));
    }

    /**
     * Stores the glyph's own index (the style's paint value) under its key, not a glyphData
     * position. The key is returned so the caller can later pass it to removeFromIndex.
     */
    String addToIndex(ShapeGroup glyph) {
        String glyphKey = keyOf(glyph);
        glyphIndices.set_Item(glyphKey, (int) ((LongValue) glyph.getStyle().getPaint()).getValue());
        return glyphKey;
    }

    void removeFromIndex(String glyphKey) {
        glyphIndices.removeItemByKey(glyphKey);
    }

    /**
     * Returns the encoded record in data[0] and sets appended[0] only when it added the record to
     * glyphData itself. A glyph whose key is already indexed gets the stored record back with
     * appended false. mergeGlyphs and appendGlyphs then add that record again, so each output
     * glyph still has its own entry.
     */
    void encodeGlyph(ShapeGroup glyph, byte[][] data, boolean[] appended) {
        String key = keyOf(glyph);
        if (key != null && glyphIndices.containsKey(key)) {
            int idx = glyphIndices.get_Item(key).intValue();
            // The stored value is masked to 16 bits before it is used as a glyphData position.
            data[0] = glyphData.get(idx & 65535);
            appended[0] = false;
        } else {
            boolean hasData = false;
            byte[] instructions = null;
            // A glyph that failed to parse is written as a zero-length record and indexed, which
            // gives it an empty span in loca.
            if (glyph.getStatus() == ShapeStatus.ParsedWithErrors) {
                data[0] = new byte[]{};
                glyphData.add(data[0]);
                fontSource = null;
                appended[0] = true;
                if (key != null) {
                    glyphIndices.set_Item(key, (int) (glyphData.size() - 1));
                }
                return;
            }
            GlyphOutline glyphOutline = null;
            if (glyph.getSource() instanceof GlyphOutline) {
                glyphOutline = (GlyphOutline) glyph.getSource();
            }
            if (glyphOutline != null && glyphOutline.extraData != null && glyphOutline.extraData.length > 0) {
                hasData = true;
                instructions = glyphOutline.extraData;
            }
            GlyphPath compositeGlyph = TypeHelper.tryCast(glyph, GlyphPath.class);
            // A non-composite glyph whose style font matches the parent source by isSameFont
            // reuses the raw bytes captured by readSimpleGlyph. Such a glyph is not re-encoded.
            if (compositeGlyph == null && getSource().getParent() != null && glyph.getStyle() != ShapeGroup.StyleInfo.DEFAULT && isSameFont(getSource().getParent(), glyph.getStyle().getFill())) {
                data[0] = glyph.getStyle().getData();
            } else if (compositeGlyph != null && compositeGlyph.getGlyphRuns().size() > 0) {
                MemoryStream stream = new MemoryStream();
                try {
                    FontDataWriter2 writer = new FontDataWriter2(stream);
                    try {
                        // A contour count of -1 (0xffff as a signed short) marks the record as a
                        // composite.
                        writer.writeShort((short) (0xffff));
                        writer.writeShort((short) (int) glyph.getBounds().getXMin());
                        writer.writeShort((short) (int) glyph.getBounds().getYMin());
                        writer.writeShort((short) (int) glyph.getBounds().getXMax());
                        writer.writeShort((short) (int) glyph.getBounds().getYMax());
                        for (int index = 0; index < compositeGlyph.getGlyphRuns().size(); index++) {
                            GlyphRun run = compositeGlyph.getGlyphRuns().get(index);
                            int flags = 0;
                            // Bit 1 of the run's point count selects word arguments and bit 2
                            // selects ARGS_ARE_XY_VALUES. For example, a point count of 3 sets
                            // both flags.
                            if ((run.getPointCount() & 1) != 0) {
                                flags |= ComponentFlags.ARG_1_AND_2_ARE_WORDS;
                            }
                            // the transform is always written as a full 2x2 matrix
                            flags |= ComponentFlags.WE_HAVE_A_TWO_BY_TWO;
                            if ((run.getPointCount() & 2) != 0) {
                                flags |= ComponentFlags.ARGS_ARE_XY_VALUES;
                            }
                            // MORE_COMPONENTS goes on every run but the last. WE_HAVE_INSTRUCTIONS
                            // can only go on the last run, and only when the outline has
                            // instructions.
                            if (index < compositeGlyph.getGlyphRuns().size() - 1) {
                                flags |= ComponentFlags.MORE_COMPONENTS;
                            } else if (hasData) {
                                flags |= ComponentFlags.WE_HAVE_INSTRUCTIONS;
                            }
                            writer.writeUShort(flags);
                            String runKey = keyOf(compositeGlyph.getGlyphRuns().get(index).getOwner());
                            // The component index is whatever glyphIndices holds for the run
                            // owner's key, so that owner must already have been encoded or added
                            // with addToIndex.
                            writer.writeUShort(glyphIndices.get_Item(runKey).intValue());
                            // The run's codes are written as the arguments. In byte form they are
                            // narrowed to their low 8 bits.
                            short dx = run.getCode1();
                            short dy = run.getCode2();
                            if ((flags & ComponentFlags.ARG_1_AND_2_ARE_WORDS) != 0) {
                                writer.writeShort(dx);
                                writer.writeShort(dy);
                            } else {
                                writer.writeByte((byte) dx);
                                writer.writeByte((byte) dy);
                            }
                            // The matrix is written as four F2Dot14 values in the order m11, m12,
                            // m21, m22, which matches the two-by-two flag set above.
                            writer.writeF2Dot14(run.getTransform().getM11());
                            writer.writeF2Dot14(run.getTransform().getM12());
                            writer.writeF2Dot14(run.getTransform().getM21());
                            writer.writeF2Dot14(run.getTransform().getM22());
                        }
                        if (hasData) {
                            writer.writeUShort(TypeHelper.<Integer>convertTo(Integer.valueOf(instructions.length), 9));
                            for (int index = 0; index < instructions.length; index++) {
                                writer.writeRawByte(instructions[index]);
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
            } else {
                // Other glyphs are rebuilt from their path items. When buildContours yields no
                // contours, nothing is written to the stream.
                List<Contour> contours = buildContours(glyph.getItems());
                MemoryStream stream = new MemoryStream();
                try {
                    FontDataWriter2 writer = new FontDataWriter2(stream);
                    try {
                        if (contours.size() > 0) {
                            writer.writeShort((short) (contours.size()));
                            writer.writeShort((short) (int) glyph.getBounds().getXMin());
                            writer.writeShort((short) (int) glyph.getBounds().getYMin());
                            writer.writeShort((short) (int) glyph.getBounds().getXMax());
                            writer.writeShort((short) (int) glyph.getBounds().getYMax());
                            // End points are cumulative point counts minus one. For example,
                            // contours of 4 and 3 points write 3 and 6.
                            int contoursLength = 0;
                            for (Contour contour : contours) {
                                contoursLength += contour.size();
                                writer.writeUShort(contoursLength - 1);
                            }
                            if (!hasData) {
                                writer.writeUShort(0);
                            } else {
                                writer.writeUShort(TypeHelper.<Integer>convertTo(Integer.valueOf(instructions.length), 9));
                                for (int index = 0; index < instructions.length; index++) {
                                    writer.writeRawByte(instructions[index]);
                                }
                            }
                            // One flag byte is written per point, with no REPEAT packing. addPoint
                            // sets no short-vector bits, so a reader takes every delta below as a
                            // signed 16-bit value.
                            for (Contour contour : contours) {
                                for (int index = 0; index < contour.size(); index++) {
                                    writer.writeRawByte(contour.get_Item(index).copy().flags);
                                }
                            }
                            for (Contour contour : contours) {
                                for (int index = 0; index < contour.size(); index++) {
                                    // Deltas are narrowed to short, so values outside the 16-bit
                                    // range wrap. All x deltas are written before any y delta, as
                                    // readSimpleGlyph expects.
                                    writer.writeShort((short) contour.get_Item(index).copy().dx);
                                }
                            }
                            for (Contour contour : contours) {
                                for (int index = 0; index < contour.size(); index++) {
                                    writer.writeShort((short) contour.get_Item(index).copy().dy);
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

            // Appending invalidates the cached memory source. The key then maps to the new
            // record's position, so later copies of this glyph reuse it.
            glyphData.add(data[0]);
            fontSource = null;
            appended[0] = true;
            if (key != null) {
                glyphIndices.set_Item(key, (int) (glyphData.size() - 1));
            }
        }
    }

    /**
     * Builds the key as "fontHash-glyphIndex" from the hash code of the style's fill and the index
     * held in its paint value. A glyph with the DEFAULT style has no key and yields null.
     */
    private static String keyOf(ShapeGroup glyph) {
        if (glyph.getStyle() != ShapeGroup.StyleInfo.DEFAULT) {
            int fontHash = glyph.getStyle().getFill().hashCode();
            long glyphIndex = ((LongValue) glyph.getStyle().getPaint()).getValue();
            return StringFormatter.format("{0}-{1}",
                    new Object[]{Integer.valueOf(fontHash), Long.valueOf(glyphIndex)});
        } else {
            return null;
        }
    }

    /**
     * Stores the delta from the running position held in sx and sy, then moves that position to
     * the new point. For example, a previous point (10, 20) and a new point (15, 18) give dx 5 and
     * dy -2.
     */
    private static void addPoint(Contour target, int x, int y, byte flags, final int[] sx, final int[] sy) {
        GlyphPoint data = new GlyphPoint();
        data.flags |= flags;
        data.dx = x - sx[0];
        data.dy = y - sy[0];
        // A copy is stored, so the local point object is not shared with the contour.
        target.add(data.copy());
        sx[0] = x;
        sy[0] = y;
    }

    /**
     * Converts path items into contours of delta-encoded points. A PointD2 item closes the current
     * contour, and the next drawing item opens a new one. The running start position carries
     * across contours, so the first delta of a contour is relative to the last point of the
     * previous contour.
     */
    static List<Contour> buildContours(CffGlyphPathList items) {
        List<Contour> contours = new List<Contour>();
        Contour contour = null;
        int startX = 0;
        int startY = 0;
        for (CffPathElement item : items.getElements()) {
            if (item instanceof PointD2) {
                contour = null;
                continue;
            }
            if (contour == null) {
                contour = new Contour();
                contours.add(contour);
            }
            DoublePoint dPoint;
            // A DoublePoint or MutablePoint item adds one on-curve point, with its coordinates
            // truncated to int.
            if ((dPoint = TypeHelper.tryCast(item, DoublePoint.class)) != null) {
                int[] sx = {startX};
                int[] sy = {startY};
                addPoint(contour, (int) dPoint.getX(), (int) dPoint.getY(), PointFlags.ON_CURVE, sx, sy);
                startX = sx[0];
                startY = sy[0];
                continue;
            }
            MutablePoint mPoint;
            if ((mPoint = TypeHelper.tryCast(item, MutablePoint.class)) != null) {
                int[] sx = {startX};
                int[] sy = {startY};
                addPoint(contour, (int) mPoint.getX(), (int) mPoint.getY(), PointFlags.ON_CURVE, sx, sy);
                startX = sx[0];
                startY = sy[0];
                continue;
            }
            AffineMatrix matrix;
            if ((matrix = TypeHelper.tryCast(item, AffineMatrix.class)) != null) {
                // cubic curve approximated by two off-curve points and the end point
                int[] sx = {startX};
                int[] sy = {startY};
                // The first off-curve point is (3*x1 + start) / 4 and the second is (3*x2 + x3) /
                // 4. For example, start 0, x1 8, x2 16 and x3 20 give 6 and 17. The end point's
                // flag value 1 equals ON_CURVE.
                addPoint(contour, (int) ((matrix.getX1() * 3.0 + startX) / 4.0),
                        (int) ((matrix.getY1() * 3.0 + startY) / 4.0), (byte) 0, sx, sy);
                addPoint(contour, (int) ((matrix.getX2() * 3.0 + matrix.getX3()) / 4.0),
                        (int) ((matrix.getY2() * 3.0 + matrix.getY3()) / 4.0), (byte) 0, sx, sy);
                addPoint(contour, (int) matrix.getX3(), (int) matrix.getY3(), (byte) 1, sx, sy);
                startX = sx[0];
                startY = sy[0];
            }
        }
        return contours;
    }

    /**
     * Rebuilds the table from scratch by walking both key sets in ascending order and appending
     * each glyph. When a key is in both dictionaries, the glyph from second goes first. For
     * example, first {1, 3} and second {2, 3} append first[1], second[2], second[3], first[3]. The
     * result has as many glyphs as the two sizes combined.
     */
    void mergeGlyphs(SortedDictionary<Integer, ShapeGroup> first, SortedDictionary<Integer, ShapeGroup> second) {
        reset();
        final SortedDictionary.KeyCollection.Enumerator firstEnumerator = first.getKeys().iterator();
        final SortedDictionary.KeyCollection.Enumerator secondEnumerator = second.getKeys().iterator();
        if (first.size() == 0) {
            appendGlyphs(second);
        } else if (second.size() == 0) {
            appendGlyphs(first);
        } else {
            boolean hasFirst = true;
            boolean hasSecond = true;
            int firstIdx = 0;
            int secondIdx = 0;
            if (!firstEnumerator.hasNext()) {
                hasFirst = false;
                firstIdx = Integer.MAX_VALUE;
            } else {
                firstIdx = (Integer) firstEnumerator.next();
            }
            if (!secondEnumerator.hasNext()) {
                hasSecond = false;
                secondIdx = Integer.MAX_VALUE;
            } else {
                secondIdx = (Integer) secondEnumerator.next();
            }
            while (hasFirst || hasSecond) {
                byte[] extra = null;
                boolean appended = false;
                // An exhausted side holds Integer.MAX_VALUE, so the other side is taken until it
                // also runs out.
                if (!(hasFirst && firstIdx < secondIdx)) {
                    if (hasSecond) {
                        while (true) {
                            byte[][] extraHolder = new byte[][]{extra};
                            boolean[] appendedHolder = new boolean[]{appended};
                            encodeGlyph(second.get_Item(Integer.valueOf(secondIdx)), extraHolder, appendedHolder);
                            extra = extraHolder[0];
                            appended = appendedHolder[0];
                            // When encodeGlyph reused an existing record, it is appended again
                            // here. glyphData then gains one entry for each loca offset that
                            // appendGlyph adds.
                            if (!appended) {
                                glyphData.add(extra);
                                fontSource = null;
                            }
                            appendGlyph(second.get_Item(Integer.valueOf(secondIdx)), extra);
                            if (!secondEnumerator.hasNext()) {
                                hasSecond = false;
                                secondIdx = Integer.MAX_VALUE;
                                break;
                            }
                            secondIdx = (Integer) secondEnumerator.next();
                            // The loop drains second while its keys stay below the current first
                            // key, then hands control back to the outer loop.
                            if (!(secondIdx < firstIdx)) {
                                break;
                            }
                        }
                    }
                } else {
                    while (true) {
                        byte[][] extraHolder = new byte[][]{extra};
                        boolean[] appendedHolder = new boolean[]{appended};
                        encodeGlyph(first.get_Item(Integer.valueOf(firstIdx)), extraHolder, appendedHolder);
                        extra = extraHolder[0];
                        appended = appendedHolder[0];
                        if (!appended) {
                            glyphData.add(extra);
                            fontSource = null;
                        }
                        appendGlyph(first.get_Item(Integer.valueOf(firstIdx)), extra);
                        if (!firstEnumerator.hasNext()) {
                            hasFirst = false;
                            firstIdx = Integer.MAX_VALUE;
                            break;
                        }
                        firstIdx = (Integer) firstEnumerator.next();
                        if (!(firstIdx < secondIdx)) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends every glyph of one dictionary in ascending key order. Records are handled the same
     * way as in mergeGlyphs.
     */
    private void appendGlyphs(SortedDictionary<Integer, ShapeGroup> order) {
        final SortedDictionary.KeyCollection.Enumerator enumerator = order.getKeys().iterator();
        while (enumerator.hasNext()) {
            Integer glyphIndex = (Integer) enumerator.next();
            byte[] extra = null;
            boolean appended = false;
            byte[][] extraHolder = new byte[][]{extra};
            boolean[] appendedHolder = new boolean[]{appended};
            encodeGlyph(order.get_Item(glyphIndex), extraHolder, appendedHolder);
            extra = extraHolder[0];
            appended = appendedHolder[0];
            if (!appended) {
                glyphData.add(extra);
                fontSource = null;
            }
            appendGlyph(order.get_Item(glyphIndex), extra);
        }
    }

    /**
     * Keeps loca, hhea, hmtx and maxp in step with glyphData. loca gets a leading 0 when it is
     * empty, then one cumulative offset per glyph. For example, records of 20 and 0 bytes give
     * offsets 0, 20, 20. Each glyph also adds a full hmtx metric from its offsetX and left, and
     * raises both the hhea metric count and the maxp glyph count by one.
     */
    private void appendGlyph(ShapeGroup glyph, byte[] data) {
        if (getOwner().getLoca().getOffsets().getCount() == 0) {
            getOwner().getLoca().getOffsets().add(0L);
        }
        long prevOffset = getOwner().getLoca().getOffsets().getOffset(getOwner().getLoca().getOffsets().getCount() - 1);
        getOwner().getLoca().getOffsets().add(prevOffset + data.length);
        getOwner().getHhea().setNumberOfHMetrics(getOwner().getHhea().getNumberOfHMetrics() + 1);
        getOwner().getHmtx().getMetrics().add(new HmtxTable.LongHorMetric((int) glyph.getOffsetX(), (short) (int) glyph.getLeft()));
        getOwner().getMaxp().setGlyphCount(getOwner().getMaxp().getGlyphCount() + 1);
    }

    /**
     * Empties the glyph records, the index and the cached source. It clears loca offsets, hmtx
     * metrics and the hhea and maxp counts, and marks those tables, head and this table as
     * top-level. appendGlyph then rebuilds them from a count of zero.
     */
    void reset() {
        glyphData.clear();
        fontSource = null;
        glyphIndices.clear();
        getOwner().getLoca().setTopLevel(true);
        getOwner().getLoca().getOffsets().getEntries().clear();
        getOwner().getLoca().getOffsets().setCount(0);
        getOwner().getHhea().setTopLevel(true);
        getOwner().getHhea().setNumberOfHMetrics(0);
        getOwner().getHmtx().setTopLevel(true);
        getOwner().getHmtx().getMetrics().getEntries().clear();
        getOwner().getMaxp().setTopLevel(true);
        getOwner().getMaxp().setGlyphCount(0);
        getOwner().getHead().setTopLevel(true);
        setTopLevel(true);
    }

    void clearFontSource() {
        fontSource = null;
    }

    /**
     * Top-level loca offsets are relative to the start of the concatenated glyphData, so 0 is
     * added. Otherwise the table's offset in its source is added.
     */
    private long getGlyphOffset() {
        long offset = 0;
        if (!isTopLevel()) {
            offset = getOffset();
        }
        return offset;
    }

    /**
     * A table that is not top-level is encoded by the base class. A rebuilt table is written as
     * glyphData concatenated in list order, which matches the offsets appendGlyph added to loca.
     */
    @Override
    void encodeTables(byte[][] directory, long[] tag, long[] checkSum) {
        if (!isTopLevel()) {
            super.encodeTables(directory, tag, checkSum);
        } else {
            MemoryStream stream = new MemoryStream();
            try {
                FontDataWriter2 writer = new FontDataWriter2(stream, true);
                try {
                    for (byte[] data : glyphData) {
                        writer.writeBytes(data);
                    }
                    writeTables(writer, stream, directory, tag, checkSum);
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
     * Returns the cached source while one exists. Otherwise it concatenates glyphData into a
     * memory stream, builds the source from the stream's buffer and caches it until glyphData next
     * changes.
     */
    private FontSource2 buildFontSource() {
        if (fontSource != null) {
            return fontSource;
        } else {
            MemoryStream stream = new MemoryStream();
            byte[] buffer;
            try {
                FontDataWriter2 writer = new FontDataWriter2(stream, true);
                try {
                    for (byte[] data : glyphData) {
                        writer.writeBytes(data);
                    }
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
                buffer = stream.getBuffer();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
            fontSource = new MemoryFontSource(buffer);
            return fontSource;
        }
    }

    /**
     * Every change to glyphData and every reset clears the cached source. This method therefore
     * only succeeds after a buildFontSource call with no later change; otherwise it throws.
     */
    FontSource2 requireFontSource() {
        if (fontSource == null) {
            throw new RuntimeException("Stream source for new font is not found.");
        }
        return fontSource;
    }

    /**
     * Treats two sources as the same font when both have owners with equal family and style names,
     * readable and seekable streams of equal length, and equal context version and revision. Byte
     * contents are not compared, and both streams fetched here are closed in the finally block.
     */
    private boolean isSameFont(FontSource3 first, FontSource3 second) {
        Stream stream1 = null;
        Stream stream2 = null;
        try {
            if (first == null || second == null) {
                return false;
            } else if (first.getOwner() == null || second.getOwner() == null) {
                return false;
            } else if (!TypeUtils.valueEquals(first.getOwner().getFamilyName(), second.getOwner().getFamilyName())) {
                return false;
            } else if (!TypeUtils.valueEquals(first.getOwner().getStyleName(), second.getOwner().getStyleName())) {
                return false;
            } else {
                stream1 = first.getOwner().getData().getStream();
                stream2 = second.getOwner().getData().getStream();
                if (!stream1.canRead() || !stream2.canRead() || !stream1.canSeek() || !stream2.canSeek()) {
                    return false;
                }
                if (stream1.getLength() != stream2.getLength()) {
                    return false;
                }
                if (!TypeUtils.valueEquals(first.getContext().getVersion(), second.getContext().getVersion())) {
                    return false;
                }
                if (first.getContext().getRevision() != second.getContext().getRevision()) {
                    return false;
                }
                return true;
            }
        } finally {
            if (stream1 != null) {
                stream1.close();
            }
            if (stream2 != null) {
                stream2.close();
            }
        }
    }

    /**
     * Bit values of the flags word in a composite component record, registered so FlaggedEnum can
     * map them to names.
     */
    @FlagsAttribute
    static final class ComponentFlags extends Enum {
        public static final int ARG_1_AND_2_ARE_WORDS = 1;

        public static final int ARGS_ARE_XY_VALUES = 2;

        public static final int ROUND_XY_TO_GRID = 4;

        public static final int WE_HAVE_A_SCALE = 8;

        public static final int MORE_COMPONENTS = 32;

        public static final int WE_HAVE_AN_X_AND_Y_SCALE = 64;

        public static final int WE_HAVE_A_TWO_BY_TWO = 128;

        public static final int WE_HAVE_INSTRUCTIONS = 256;

        public static final int USE_MY_METRICS = 512;

        public static final int OVERLAP_COMPOUND = 1024;

        static {
            Enum.register(new FlaggedEnum(ComponentFlags.class, Integer.class) {
                {
                    addConstant("ARG_1_AND_2_ARE_WORDS", (long) ARG_1_AND_2_ARE_WORDS);
                    addConstant("ARGS_ARE_XY_VALUES", (long) ARGS_ARE_XY_VALUES);
                    addConstant("ROUND_XY_TO_GRID", (long) ROUND_XY_TO_GRID);
                    addConstant("WE_HAVE_A_SCALE", (long) WE_HAVE_A_SCALE);
                    addConstant("MORE_COMPONENTS", (long) MORE_COMPONENTS);
                    addConstant("WE_HAVE_AN_X_AND_Y_SCALE", (long) WE_HAVE_AN_X_AND_Y_SCALE);
                    addConstant("WE_HAVE_A_TWO_BY_TWO", (long) WE_HAVE_A_TWO_BY_TWO);
                    addConstant("WE_HAVE_INSTRUCTIONS", (long) WE_HAVE_INSTRUCTIONS);
                    addConstant("USE_MY_METRICS", (long) USE_MY_METRICS);
                    addConstant("OVERLAP_COMPOUND", (long) OVERLAP_COMPOUND);
                }
            });
        }

        private ComponentFlags() {
        }
    }

    /**
     * Bit values of a simple glyph's per-point flag byte, registered for FlaggedEnum name lookup
     * under the names listed below.
     */
    @FlagsAttribute
    static final class PointFlags extends Enum {
        public static final byte ON_CURVE = 1;

        public static final byte X_SHORT_VECTOR = 2;

        public static final byte Y_SHORT_VECTOR = 4;

        public static final byte REPEAT = 8;

        public static final byte POSITIVE_X_SHORT_VECTOR = 16;

        public static final byte POSITIVE_Y_SHORT_VECTOR = 32;

        static {
            Enum.register(new FlaggedEnum(PointFlags.class, Byte.class) {
                {
                    addConstant("OnCurve", (long) ON_CURVE);
                    addConstant("XShortVector", (long) X_SHORT_VECTOR);
                    addConstant("YShortVector", (long) Y_SHORT_VECTOR);
                    addConstant("Repeat", (long) REPEAT);
                    addConstant("PositiveXShortVector", (long) POSITIVE_X_SHORT_VECTOR);
                    addConstant("PositiveYShortVector", (long) POSITIVE_Y_SHORT_VECTOR);
                }
            });
        }

        private PointFlags() {
        }
    }

    /**
     * One encoded point: its flag byte and its x and y deltas from the previous point. copy is
     * used whenever points are stored or written, so callers work on separate instances.
     */
    static class GlyphPoint extends CloneableBase {

        public byte flags;

        public int dx;

        public int dy;

        public GlyphPoint() {
        }

        public void copyTo(GlyphPoint target) {
            target.flags = this.flags;
            target.dx = this.dx;
            target.dy = this.dy;
        }

        public GlyphPoint copy() {
            GlyphPoint clone = new GlyphPoint();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameValues(GlyphPoint other) {
            return other.flags == flags
                    && other.dx == dx
                    && other.dy == dy;
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled a null argument fails the assert. Without them, the next
            // check returns false for null.
            assert obj != null;

            if (TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof GlyphPoint)) {
                return false;
            }
            return sameValues((GlyphPoint) obj);
        }

        public static boolean equal(GlyphPoint object, GlyphPoint obj) {
            return object.equals(obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        /**
         * Copies this point's fields into the argument, which must be a GlyphPoint or the cast
         * throws.
         */
        @Override
        public void CloneTo(Object source)
        {
             copyTo((GlyphPoint)source);
        }
    }

    /**
     * Points of one contour in drawing order, as built by buildContours.
     */
    static class Contour extends List<GlyphPoint> {
    }

    /**
     * Wraps one Contour. copyTo and copy share the same Contour reference rather than duplicating
     * its points, and equality compares the wrapped contours with TypeUtils.valueEquals.
     */
    private static class ContourData extends CloneableBase {
        private Contour contours;

        public ContourData() {
        }

        public ContourData(Contour contours) {
            this.contours = contours;
        }

        public void copyTo(ContourData target) {
            target.contours = contours;
        }

        public ContourData copy() {
            ContourData clone = new ContourData();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameContours(ContourData other) {
            return TypeUtils.valueEquals(other.contours, contours);
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;

            if (TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof ContourData)) {
                return false;
            }
            return sameContours((ContourData) obj);
        }

        public static boolean equal(ContourData object, ContourData obj) {
            return object.equals(obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object source)
        {
        copyTo((ContourData)source);
        }
    }
}
