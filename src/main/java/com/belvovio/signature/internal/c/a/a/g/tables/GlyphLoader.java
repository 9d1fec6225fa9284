/*
 * Parses TrueType-style glyph records into outline layouts, and encodes layouts back into glyph
 * records for a rebuilt table. Loading runs loadGlyph → loadGlyphLayout → readLayout, which reads
 * the metrics and then either decodes a simple outline (scaled, and hinted when requested) or
 * loads each component of a composite by recursing into readLayout. Encoding goes through
 * encodeGlyph, which appends each record once to glyphBytes and remembers its position in keyIndex
 * under a font-and-glyph key. write later concatenates glyphBytes in that order. hintState keeps
 * the graphics state and scaled control values between glyphs and is rebuilt when it is absent or
 * when the scale's count or ratio changes.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.core.common.platform.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;
import com.belvovio.signature.internal.core.common.platform.graphics.fontdata.ScaleTransform;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.rendering.CompositeGeometry;
import com.belvovio.signature.internal.core.common.platform.graphics.glyphs.FontEngine;
import com.belvovio.signature.internal.rendering.GlyphComponent;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.core.common.platform.graphics.glyphs.GlyphTable;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.PathAdjuster;
import com.belvovio.signature.internal.rendering.RuntimeSettings;
import com.belvovio.signature.internal.rendering.TransformedShape;
import com.belvovio.signature.internal.c.a.a.g.geometry2.ByteSlice;
import com.belvovio.signature.internal.c.a.a.g.geometry2.GlyphHinter;
import com.belvovio.signature.internal.c.a.a.g.geometry2.GraphicsState;
import com.belvovio.signature.internal.c.a.a.g.geometry2.MatrixPair;
import com.belvovio.signature.internal.core.common.platform.graphics.logging.Logger;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.glyphs.PathData;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.CurveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MovableSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MoveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.render.CachedRenderContext;
import com.belvovio.signature.internal.core.common.platform.graphics.sources.RenderContext2;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ByteSource;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

/**
 * isFromFont decides both where loading reads glyph bytes and whether write emits the records
 * collected in glyphBytes or defers to FontTable.
 */
public class GlyphLoader extends FontTable {
    /**
     * Encoded glyph records in output order; an entry's position is its glyph index in the rebuilt
     * table, and loadGlyphLayout reads entry glyphCode back when isFromFont is true.
     */
    private ItemList glyphBytes = new ItemList();
    /**
     * Maps keyOf strings to positions in glyphBytes, so a glyph from the same font file with the
     * same glyph index is encoded only once.
     */
    private FontIndex keyIndex = new FontIndex();
    /**
     * Graphics state, scaled control values and scale from the last successful prepareHintState
     * build; stays null until a font program has been run.
     */
    private HintState hintState;

    /**
     * Both constructors only forward their arguments to FontTable.
     */
    public GlyphLoader(FontTables fontTables, TrueTypeFont trueTypeFont) {
        super(fontTables, trueTypeFont);
    }

    public GlyphLoader(RenderContext2 font, long offset, long length, long checkSum) {
        super(font, offset, length, checkSum);
    }

    /**
     * Rejects a null context up front, because every later step reads its hinting, scale and
     * outline settings.
     */
    public GlyphLayout loadGlyph(int glyphCode, GlyphRenderContext glyphContext) {
        if (glyphContext == null) {
            throw new ArgumentNullException2("glyphContext");
        }
        return loadGlyphLayout(glyphCode, glyphContext);
    }

    /**
     * Adds to keys the glyph indices that a composite glyph references, without building any
     * outline; simple or empty glyphs add nothing. The reader is disposed on every exit path.
     */
    public final void collectComponentKeys(int glyphCode, GlyphTable keys) {
        BinaryReader reader = new BinaryReader(getSource().getGlyph(glyphCode));
        try {
            long offset = getFont().getLoca().getOffsets().offsetAt(glyphCode);
            // A glyph whose next loca offset equals its own has no data and so has no components.
            // Offsets are treated as unsigned 32-bit values; for example, offsets 100 and 160 give
            // a length of 60, and parsing continues.
            if (MathHelper.abs((getFont().getLoca().getOffsets().offsetAt(glyphCode + 1) & 4294967295L) - (offset & 4294967295L) & 4294967295L) <= 0) {
                return;
            }

            // Positions the reader at the table start plus the glyph's loca offset, masked to 32
            // bits.
            reader.setPosition((getOffset() & 4294967295L) + (offset & 4294967295L) & 4294967295L);
            // only composite glyphs (negative contour count) have components
            if (reader.readInt16() >= 0) {
                return;
            }

            // skip the bounding box
            reader.setPosition(reader.getPosition() + 8);

            int flags;
            do {
                flags = reader.readUInt16();
                // Each component record begins with a 16-bit flags word followed by the 16-bit
                // glyph index. A key already present is not added again, so a shared component
                // appears only once.
                IntKey key = new IntKey(reader.readUInt16() & 0xffff);
                if (!keys.contains(key)) {
                    keys.add(key);
                }
                // Bit 32 marks that another component follows. Without it the last record has been
                // read, and its remaining bytes need not be skipped.
                if ((flags & 32) == 0) {
                    return;
                }

                // Skips the arguments and transform: 2 bytes for the arguments, or 4 when bit 1
                // makes them words. Bit 8 adds 2 for a single scale; otherwise bit 64 adds 4 for
                // separate x and y scales. Bit 128 adds 8 for a two-by-two matrix. For flags
                // 1|8|32 this skips 6 bytes.
                int length = (flags & 1) != 0 ? 4 : 2;
                if ((flags & 8) != 0) {
                    length += 2;
                } else if ((flags & 64) != 0) {
                    length += 4;
                }
                if ((flags & 128) != 0) {
                    length += 8;
                }
                reader.setPosition(reader.getPosition() + length);
            } while ((flags & 32) != 0);
        } finally {
            if (reader != null) {
                reader.dispose();
            }

        }
    }

    /**
     * Picks the byte source for the glyph, parses it through readLayout and stamps the result with
     * the head table's units per em. An EndOfStreamException2 from truncated data is logged and
     * replaced by a bare layout, so one damaged glyph does not abort the caller; other exceptions
     * pass through. The reader is disposed in every case.
     */
    private GlyphLayout loadGlyphLayout(int glyphCode, GlyphRenderContext glyphContext) {
        GlyphLayout result = null;
        Source source;
        // When isFromFont is false the bytes come from the source; otherwise they come from the
        // glyphBytes record at index glyphCode, so glyphCode has to be within that list.
        if (!isFromFont()) {
            source = getSource().getGlyph(glyphCode);
        } else {
            source = new ByteSource(TypeUtils.<byte[]>castTo(glyphBytes.get_Item(glyphCode), byte[].class));
        }

        BinaryReader reader = new BinaryReader(source);
        try {
            // One-element arrays carry readLayout's outputs back: layouts[0] receives the layout,
            // and amount[0] counts composite levels, starting from zero for each top-level glyph.
            int[] amount = {0};
            GlyphLayout[] layouts = {result};
            readLayout(reader, glyphCode, glyphContext, layouts, amount);
            result = layouts[0];
            int colorAmount = amount[0];
            // The head table's units per em is cast to int and stored through setFlags.
            result.setFlags((int) getFont().getHead().getUnitsPerEm());


        } catch (EndOfStreamException2 ioe) {
            Logger.log(StringUtils.format("parsing of glyph#{0} failed. exception: {1}", new Object[]{Integer.valueOf(glyphCode), ioe.toString()}));

            // The fallback layout gets the same flags value, and the angle value 1 that readLayout
            // also sets when composite nesting reaches its limit. encodeGlyph writes an empty
            // record for any layout with angle 1.
            result = new GlyphLayout();
            result.setFlags((int) getFont().getHead().getUnitsPerEm());
            result.setAngle(1);
        } finally {
            if (reader != null) {
                reader.dispose();
            }

        }

        return result;
    }

    /**
     * Reads a glyph's header and its horizontal and vertical metrics into a fresh GlyphMetrics2.
     * When the glyph has data, it leaves the reader just past the 10-byte header.
     */
    private GlyphMetrics2 readMetrics(int glyphCode, BinaryReader reader) {
        GlyphMetrics2 metrics = new GlyphMetrics2();
        long adjustment;
        // A CachedRenderContext source, or isFromFont mode, hands the reader the bytes of one
        // glyph, so the record starts at 0 and ends at the reader's length. Otherwise the loca
        // offsets of glyphCode and glyphCode + 1 bound the record inside the table.
        if (TypeUtils.isInstanceOf(getSource(), CachedRenderContext.class)) {
            metrics.offset = 0;
            adjustment = reader.getLength() & 4294967295L;
        } else if (!isFromFont()) {
            metrics.offset = getFont().getLoca().getOffsets().offsetAt(glyphCode);
            adjustment = getFont().getLoca().getOffsets().offsetAt(glyphCode + 1);
        } else {
            metrics.offset = 0;
            adjustment = reader.getLength() & 4294967295L;
        }

        // The length is the unsigned 32-bit distance between end and start. Zero marks an empty
        // glyph: it gets an empty rectangle, and no contour count is read.
        metrics.length = (int) MathHelper.abs((adjustment & 4294967295L) - (metrics.offset & 4294967295L) & 4294967295L);
        if (metrics.length > 0) {
            reader.setPosition((getOffset() & 4294967295L) + (metrics.offset & 4294967295L) & 4294967295L);
            // The header is the contour count followed by four signed 16-bit bounds values, which
            // are passed to Rectangle2 in the order they are read.
            metrics.contourCount = reader.readInt16();
            short glMinX = reader.readShort();
            short glMinY = reader.readShort();
            short glMaxX = reader.readShort();
            short glMaxY = reader.readShort();
            metrics.bounds = new Rectangle2(glMinX, glMinY, glMaxX, glMaxY);
        } else {
            metrics.bounds = new Rectangle2();
        }

        if (getFont().getHmtx() != null) {
            // With a single long metric, every glyph shares that entry's advance and takes the
            // first extra value as its left side bearing, when such a value exists.
            if (getFont().getHmtx().getEntries().size() == 1) {
                metrics.advanceWidth = getFont().getHmtx().getEntries().entryAt(0).advanceWidth & 65535;
                if (getFont().getHmtx().getValues().length > 0) {
                    metrics.leftSideBearing = (double) getFont().getHmtx().getValues()[0];
                }

            } else if (glyphCode <= getFont().getHmtx().getEntries().size() - 1) {
                // Glyphs inside the long-metric range read both the advance and the left side
                // bearing from their own entry.
                metrics.advanceWidth = getFont().getHmtx().getEntries().entryAt(glyphCode).advanceWidth & 65535;
                metrics.leftSideBearing = (double) getFont().getHmtx().getEntries().entryAt(glyphCode).leftSideBearing;
            } else if (getFont().getHhea() != null) {
                metrics.advanceWidth = getFont().getHmtx().getEntries().entryAt(getFont().getHmtx().getEntries().size() - 1).advanceWidth & 65535;
                int id = glyphCode - getFont().getHmtx().getEntries().size();
                if (id >= 0 && id < getFont().getHmtx().getValues().length) {
                    metrics.leftSideBearing = (double) getFont().getHmtx().getValues()[id];
                }
            }
        }

        // An OS/2 table whose version reads 0xFFFF is treated like a missing one, and the hhea
        // ascender and descender are used instead. The height is the absolute gap, so a typo
        // ascender of 800 and a descender of -200 give a height of 1000 and a top of 800.
        if (getFont().getOs2() != null && (getFont().getOs2().getVersion() & 65535L) != 65535) {
            metrics.height = MathHelper.abs(getFont().getOs2().getTypoAscender() - getFont().getOs2().getTypoDescender());
            metrics.top = (double) getFont().getOs2().getTypoAscender();
        } else {
            metrics.height = MathHelper.abs(getFont().getHhea().getAscender() - getFont().getHhea().getDescender());
            metrics.top = (double) getFont().getHhea().getAscender();
        }

        return metrics;
    }

    /**
     * Builds the layout for one glyph into target[0]. Empty glyphs get an empty path, non-negative
     * contour counts are decoded as simple outlines, and negative ones as composites that recurse
     * back here for each component. Afterwards the cached bounds and the scaled metric values are
     * filled in. colorAmount is shared across the whole recursion, so all nested composites count
     * toward one limit.
     */
    private void readLayout(BinaryReader reader, int glyphCode, GlyphRenderContext glyphContext, GlyphLayout[] target, int[] colorAmount) {
        GlyphMetrics2 metrics = readMetrics(glyphCode, reader).copy();
        if (metrics.length > 0) {
            if (metrics.contourCount > -1) {
                // The hint state must be ready before decoding: its graphics state is copied
                // below, and its scaled control values are restored into the source.
                if (glyphContext.isHinted()) {
                    prepareHintState(glyphContext);
                }

                target[0] = new GlyphLayout();
                readSimpleGlyph(reader, glyphCode, target[0], glyphContext, metrics.offset, metrics.contourCount);
                // Outline widening runs on the unscaled points, before applyHinting scales them.
                if (glyphContext.getOutlineWidth() > 0) {
                    PathAdjuster.adjustOutline((PathData) target[0].getSource(), glyphContext.getOutlineWidth());
                }

                // The shared graphics state is copied so that hinting this glyph cannot change the
                // state that later glyphs reuse. Without hinting, or without a hint state, null is
                // passed and applyHinting only scales.
                GraphicsState originState = hintState != null ? hintState.getState() : null;
                GraphicsState copied = null;
                if (glyphContext.isHinted()) {
                    copied = originState != null ? originState.copy() : null;
                }

                applyHinting(target[0], glyphContext, copied, metrics.copy());
            } else {
                CompositeGeometry geometry = new CompositeGeometry();
                target[0] = geometry;
                readComposite(reader, glyphCode, glyphContext, colorAmount, geometry);
                // Once the nesting count has reached 50, the composite is given angle 1, which
                // makes encodeGlyph write it as an empty record.
                if (colorAmount[0] >= 50) {
                    target[0].setAngle(1);
                }
            }
        } else {
            // A zero-length glyph gets a snapshot with empty data plus an empty path, so keyOf and
            // encodeGlyph can still key it by source and glyph index.
            target[0] = new GlyphLayout();
            target[0].setSnapshot(new GlyphLayout.Snapshot(getSource(), new IntKey(glyphCode), new byte[0]));
            PathData empty = PathData.createEmpty();
            target[0].setSource(empty);
        }

        initBounds(target[0]);
        // Metric values are in font units; each axis is scaled by the ratio that the context's
        // scale transform gives for that axis's scale factor.
        double widthScale = (double) getSource().getContext().getScaleTransform((float) glyphContext.getScale().getX()).getRatio();
        double heightScale = (double) getSource().getContext().getScaleTransform((float) glyphContext.getScale().getY()).getRatio();
        // setMaxX receives the scaled left side bearing, setMaxY the scaled top, setMinX the
        // advance widened by the outline width on both sides, and setMinY zero.
        target[0].setMaxX((double) metrics.leftSideBearing * widthScale);
        target[0].setMaxY((double) metrics.top * heightScale);
        target[0].setMinX((double) (metrics.advanceWidth + glyphContext.getOutlineWidth() * 2) * widthScale);
        target[0].setMinY((double) 0.0F);
        // setSkew receives the gap between the outline's right edge and the advance. With an
        // advance of 600, a bearing of 50 and bounds from 50 to 500, it is 600 - 50 - 450 = 100
        // before scaling.
        target[0].setSkew((metrics.advanceWidth - metrics.leftSideBearing - (metrics.bounds.right - metrics.bounds.left)) * widthScale);
    }

    /**
     * Decodes a simple outline in record order: contour end indices, instruction bytes, per-point
     * flags, then the x and the y coordinates, each stored as a delta from the previous point. The
     * reader must sit just past the header, where readMetrics left it.
     */
    private void readSimpleGlyph(BinaryReader reader, int glyphCode, GlyphLayout destination, GlyphRenderContext glyphContext, long offset, short numberOfContours) {
        if (numberOfContours == 0) {
            destination.setSource(PathData.createEmpty());
        } else {
            PathData data = PathData.createUninitialized();
            destination.setSource(data);
            data.capacity = numberOfContours;
            data.contourEnds = new int[numberOfContours];

            int hintValue;
            for (hintValue = 0; hintValue < numberOfContours; ++hintValue) {
                data.contourEnds[hintValue] = reader.readUInt16();
            }

            // instruction bytes are kept only when hinting is requested
            hintValue = reader.readUInt16();
            if (glyphContext.isHinted()) {
                // Instruction bytes go into data.tags for the hinter. Without hinting they are
                // skipped, so that the reader still lands on the flags.
                data.tags = new byte[hintValue & '\uffff'];

                for (int index = 0; index < (hintValue & '\uffff'); ++index) {
                    data.tags[index] = reader.readRawByte();
                }

            } else {
                reader.setPosition(reader.getPosition() + (hintValue & '\uffff'));
            }

            // The point count is the largest contour end index plus one, with each end read as
            // unsigned; ends 3 and 9 give 10 points.
            data.pointCount = 0;
            int[] array = data.contourEnds;
            int len = array.length;

            int p;
            for (p = 0; p < len; ++p) {
                int i = array[p];
                if (data.pointCount < (i & '\uffff')) {
                    data.pointCount = i & '\uffff';
                }
            }

            ++data.pointCount;
            data.fixedY = new boolean[data.pointCount];
            data.fixedX = new boolean[data.pointCount];
            data.pointTypes = new byte[data.pointCount];

            int repeats;
            for (p = 0; p < data.pointCount; ++p) {
                byte flags = reader.readRawByte();
                data.pointTypes[p] = flags;
                // repeat flag: the next byte tells how often the flag repeats
                if ((flags & 255 & 8) != 0) {
                    repeats = reader.readRawByte() & 255;

                    // Repeated flags never run past the last point, so a repeat count larger than
                    // the remaining points cannot write outside pointTypes.
                    for (int repeatCount = 0; repeatCount < repeats && p + 1 < data.pointCount; ++repeatCount) {
                        ++p;
                        data.pointTypes[p] = flags;
                    }
                }
            }

            short[] segmentsX = new short[data.pointCount];
            data.xs = new double[data.pointCount];

            for (p = 0; p < data.pointCount; ++p) {
                // For x, bit 2 means a one-byte magnitude whose sign comes from bit 16, which is
                // set for positive. Without bit 2, bit 16 means the coordinate is unchanged;
                // otherwise a signed 16-bit delta follows. Flags 2|16 with byte 5 give +5, and
                // flags 2 with byte 5 give -5.
                if ((data.pointTypes[p] & 255 & 2) != 0) {
                    if ((data.pointTypes[p] & 255 & 16) != 0) {
                        segmentsX[p] = (short) (reader.readRawByte() & 255);
                    } else {
                        segmentsX[p] = (short) (-(reader.readRawByte() & 255));
                    }
                } else if ((data.pointTypes[p] & 255 & 16) != 0) {
                    segmentsX[p] = 0;
                } else {
                    segmentsX[p] = reader.readInt16();
                }

                // Deltas accumulate into absolute coordinates, starting from zero at the first
                // point; deltas 10, 5 and -3 give 10, 15 and 12.
                if (p == 0) {
                    data.xs[p] = (double) segmentsX[p];
                } else {
                    data.xs[p] = (double) segmentsX[p] + data.xs[p - 1];
                }
            }

            short[] segmentsY = new short[data.pointCount];
            data.ys = new double[data.pointCount];

            for (p = 0; p < data.pointCount; ++p) {
                // The y block follows the x block and uses bits 4 and 32 in the same way.
                if ((data.pointTypes[p] & 255 & 4) != 0) {
                    if ((data.pointTypes[p] & 255 & 32) != 0) {
                        segmentsY[p] = (short) (reader.readRawByte() & 255);
                    } else {
                        segmentsY[p] = (short) (-(reader.readRawByte() & 255));
                    }
                } else if ((data.pointTypes[p] & 255 & 32) != 0) {
                    segmentsY[p] = 0;
                } else {
                    segmentsY[p] = reader.readInt16();
                }

                if (p == 0) {
                    data.ys[p] = (double) segmentsY[p];
                } else {
                    data.ys[p] = (double) segmentsY[p] + data.ys[p - 1];
                }
            }

            // keep the raw glyph record for later re-encoding
            long pos = reader.getPosition() & 4294967295L;
            // Rereads everything from the start of this glyph's record to the current position.
            // The read ends where the coordinates ended, so the reader position is unchanged
            // afterwards.
            reader.setPosition((getOffset() & 4294967295L) + (offset & 4294967295L) & 4294967295L);
            byte[] tail = reader.readBytes((int) ((pos & 4294967295L) - ((getOffset() & 4294967295L) + (offset & 4294967295L) & 4294967295L)));

            destination.setSnapshot(new GlyphLayout.Snapshot(getSource(), new IntKey(glyphCode), tail));
        }
    }

    /**
     * Computes the layout's bounds into a new rectangle and stores it as the cache, which
     * encodeGlyph later writes as the header's bounding box.
     */
    private void initBounds(GlyphLayout glyphLayout) {
        Rectangle2 bounds = new Rectangle2();
        glyphLayout.computeBounds(bounds);
        glyphLayout.setCache(bounds);
    }

    /**
     * Scales the decoded points for the context. When hinting applies, it appends the four phantom
     * points before scaling, runs the hinter, and then hides them again by lowering pointCount;
     * the arrays keep the four extra entries.
     */
    private void applyHinting(GlyphLayout glyphLayout, GlyphRenderContext glyphContext, GraphicsState graphicsState, GlyphMetrics2 glyphMetrics) {
        PathData geometry = (PathData) glyphLayout.getSource();
        boolean symbolic = true;
        // With no graphics state the glyph is treated as symbolic, so no phantom points are added
        // and no hinter runs; otherwise bit 1 of styleIndex decides.
        if (graphicsState != null) {
            symbolic = (graphicsState.styleIndex & 1) != 0;
        }

        // four phantom points are appended for the hinter
        if (glyphContext.isHinted() && !symbolic) {
            geometry.pointCount += 4;
            double[] xs = new double[geometry.pointCount];
            SystemArray.copyRaw(geometry.xs, 0, xs, 0, geometry.xs.length);
            geometry.xs = xs;
            double[] ys = new double[geometry.pointCount];
            SystemArray.copyRaw(geometry.ys, 0, ys, 0, geometry.ys.length);
            geometry.ys = ys;
            // In unscaled units, the phantom points are: the bounds' left minus the bearing; that
            // x plus the advance; a point at the rectangle's bottom plus the top; and that point
            // lowered by the height.
            geometry.xs[geometry.pointCount - 4] = glyphMetrics.bounds.left - glyphMetrics.leftSideBearing;
            geometry.ys[geometry.pointCount - 4] = (double) 0.0F;
            geometry.xs[geometry.pointCount - 3] = geometry.xs[geometry.pointCount - 4] + glyphMetrics.advanceWidth;
            geometry.ys[geometry.pointCount - 3] = (double) 0.0F;
            geometry.xs[geometry.pointCount - 2] = (double) 0.0F;
            geometry.ys[geometry.pointCount - 2] = glyphMetrics.bounds.bottom + glyphMetrics.top;
            geometry.xs[geometry.pointCount - 1] = (double) 0.0F;
            geometry.ys[geometry.pointCount - 1] = geometry.ys[geometry.pointCount - 2] - glyphMetrics.height;
            // The fixed flags grow along with the points, so the hinter can index every phantom
            // point.
            boolean[] fixedX = new boolean[geometry.pointCount];
            SystemArray.copyRaw(geometry.fixedX, 0, fixedX, 0, geometry.fixedX.length);
            geometry.fixedX = fixedX;
            boolean[] fixedY = new boolean[geometry.pointCount];
            SystemArray.copyRaw(geometry.fixedY, 0, fixedY, 0, geometry.fixedY.length);
            geometry.fixedY = fixedY;
        }

        double xRatio = getSource().getContext().getScaleTransform((float) glyphContext.getScale().getX()).getRatio();
        double yRatio = getSource().getContext().getScaleTransform((float) glyphContext.getScale().getY()).getRatio();
        double zRatio = getSource().getContext().getScaleTransform((float) glyphContext.getScale().getZ()).getRatio();

        for (int index = 0; index < geometry.pointCount; ++index) {
            // x also moves by (height - y) times the z ratio, so points lower in the glyph are
            // shifted further. With x 100, y 200, height 1000, x and y ratios of 0.5 and a z ratio
            // of 0.1, the point becomes (130, 100).
            double x = geometry.xs[index] * xRatio + (glyphMetrics.height - geometry.ys[index]) * zRatio;
            geometry.xs[index] = x;
            geometry.ys[index] = geometry.ys[index] * yRatio;
        }

        if (glyphContext.isHinted() && !symbolic) {
            hintGlyph(glyphLayout, glyphContext, graphicsState);
            geometry.pointCount -= 4;
        }

    }

    /**
     * Runs the glyph's own program on the scaled points, starting from the given state; nothing
     * happens without a state.
     */
    private void hintGlyph(GlyphLayout glyphLayout, GlyphRenderContext glyphContext, GraphicsState graphicsState) {
        if (graphicsState == null) {
            return;
        }

        try {
            GlyphHinter hinter = new GlyphHinter(glyphLayout, getSource(), glyphContext, graphicsState);
            hinter.state.resetFrom(glyphLayout);
            hinter.run();
        } catch (RuntimeException ex) {
            // When the settings' error mode is 1, a failing program is passed to the font
            // provider's handler and loading continues; in any other mode the exception
            // propagates.
            if (RuntimeSettings.getSettings().getErrorMode() == 1) {
                FontEngine.getInstance().getFontProvider().getHandler().handle(ex);
            } else {
                throw ex;
            }
        }

    }

    /**
     * Makes hintState match the requested size. It rebuilds the state when it is missing or when
     * the scale transform's count or ratio has changed. Otherwise it copies the saved control
     * values back into the source, so each glyph starts from the same values.
     */
    private void prepareHintState(GlyphRenderContext glyphContext) {
        ScaleTransform metrics2 = getSource().getContext().getScaleTransform(glyphContext.getSize());
        if (hintState == null || hintState.getMetrics().getCount() != metrics2.getCount() || hintState.getMetrics().getRatio() != metrics2.getRatio()) {
            GlyphHinter hinter = null;
            // The frame created below is sized to the maxp glyph count plus four points.
            int nPoints = getSource().getTransform().getMaxp().getGlyphCount() & '\uffff';
            nPoints += 4;

            try {
                // Without a font program nothing is built and hintState keeps its old value, which
                // may still be null; readLayout then passes no state, and glyphs are only scaled.
                if (getFont().getFpgm() != null) {
                    hinter = new GlyphHinter(getFont().getFpgm().getBytes(), getFont().getFpgm().getSource(), glyphContext);
                    // The font program itself runs only when no hint state exists yet.
                    if (hintState == null) {
                        hinter.run();
                    }

                    hinter.state.activeFrame = new MatrixPair(PathData.createWithCapacity(nPoints));
                    hinter.state.activeFrame.getSource().pointCount = nPoints;
                    hinter.state.activeFrame.getCopy().pointCount = nPoints;
                    // Control values are scaled by the ratio for the size and converted with
                    // GlyphHinter.toFixed into a new coefficient array on the source.
                    if (getSource().getTransform().getCvt() != null) {
                        int len = getSource().getTransform().getCvt().size();
                        getSource().setCoefficients(new double[len]);

                        for (int index = 0; index < len; ++index) {
                            double value = getSource().getTransform().getCvt().valueAt(index);
                            getSource().getCoefficients()[index] = GlyphHinter.toFixed(value * metrics2.getRatio());
                        }
                    }

                    // The pre-program runs on the state left by the font program, and the state is
                    // reset afterwards.
                    if (getFont().getPrep() != null) {
                        ByteSlice program = new ByteSlice(getFont().getPrep().getData());
                        hinter = new GlyphHinter(program, getSource(), glyphContext, hinter.state);
                        hinter.run();
                        hinter.state.reset();
                    }

                    // The cached coefficients are a clone, so later changes that glyph programs
                    // make to the source's array do not reach the cache.
                    hintState = new HintState(hinter.state, TypeUtils.<double[]>castTo(getSource().getCoefficients().clone(), double[].class), new ScaleTransform(metrics2));
                }
            } catch (RuntimeException ex) {
                if (RuntimeSettings.getSettings().getErrorMode() == 1) {
                    FontEngine.getInstance().getFontProvider().getHandler().handle(ex);
                } else {
                    throw ex;
                }
            }
        } else {
            getSource().setCoefficients(TypeUtils.<double[]>castTo(hintState.getCoefficients().clone(), double[].class));
        }

    }

    /**
     * A layout with the default snapshot has no key and is never reported as cached.
     */
    public final boolean isCached(GlyphLayout layout) {
        if (layout.getSnapshot() != GlyphLayout.Snapshot.DEFAULT) {
            String key = keyOf(layout);
            return keyIndex.containsKey(key);
        } else {
            return false;
        }
    }

    /**
     * Returns the glyphBytes position that encodeGlyph recorded for the layout's key.
     */
    public final int getCachedIndex(GlyphLayout glyphCode) {
        String key = keyOf(glyphCode);
        return TypeUtils.convert(keyIndex.get(key), int.class).intValue();
    }

    /**
     * Per-glyph values gathered by readMetrics: the record offset and length, the contour count,
     * the bearing, top, advance and height in font units, and the header's bounding box.
     */
    private static class GlyphMetrics2 extends TypedBase implements Cloneable {
        public long offset;
        public int length;
        public short contourCount;
        public double leftSideBearing;
        public double top;
        public double advanceWidth;
        public double height;
        public Rectangle2 bounds;

        public GlyphMetrics2() {
        }

        public void copyTo(GlyphMetrics2 target) {
            target.offset = this.offset;
            target.length = this.length;
            target.contourCount = this.contourCount;
            target.leftSideBearing = this.leftSideBearing;
            target.top = this.top;
            target.advanceWidth = this.advanceWidth;
            target.height = this.height;
            target.bounds = this.bounds;
        }

        /**
         * The copy is shallow: the new object refers to the same bounds rectangle.
         */
        public GlyphMetrics2 copy() {
            GlyphMetrics2 result = new GlyphMetrics2();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Compares every field, using ObjectUtil.areEqual for the bounds.
         */
        private boolean isSameAs(GlyphMetrics2 other) {
            return other.offset == this.offset && other.length == this.length && other.contourCount == this.contourCount && other.leftSideBearing == this.leftSideBearing && other.top == this.top && other.advanceWidth == this.advanceWidth && other.height == this.height && ObjectUtil.areEqual(other.bounds, this.bounds);
        }

        @Override
        public boolean equals(Object value) {
            if (this == value) {
                return true;
            } else {
                return !(value instanceof GlyphLoader.GlyphMetrics2) ? false : this.isSameAs((GlyphMetrics2) value);
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Clone and CloneTo delegate to the same copy logic as clone and copyTo.
         */
        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyTo((GlyphMetrics2) target);
        }
    }

    /**
     * One encoded outline point: the on-curve flag, plus the x and y deltas from the previous
     * point.
     */
    private static class GlyphPoint extends TypedBase implements Cloneable {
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
            GlyphPoint result = new GlyphPoint();
            this.copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean isSameAs(GlyphPoint other) {
            return other.flags == this.flags && other.dx == this.dx && other.dy == this.dy;
        }

        @Override
        public boolean equals(Object value) {
            if (this == value) {
                return true;
            } else {
                return !(value instanceof GlyphLoader.GlyphPoint) ? false : this.isSameAs((GlyphPoint) value);
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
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

    /**
     * Points of one contour as built by encodeGlyph, in drawing order.
     */
    private static class Contour extends AbstractList {
        private ItemList2<GlyphPoint> points = new ItemList2<GlyphPoint>();

        public Contour() {
        }

        /**
         * Stores a copy, so later changes to the caller's point do not affect the contour.
         */
        public final void addPoint(GlyphPoint point) {
            this.points.addItem(point.copy());
        }

        @Override
        public final int size() {
            return this.points.size();
        }

        public final GlyphPoint pointAt(int index) {
            return this.points.get_Item(index);
        }

        @Override
        public Object get_Item(int index) {
            return this.pointAt(index);
        }
    }

    /**
     * Holder for the cached hint state, set only in the constructor. The second constructor
     * argument becomes the coefficients, and the third the scale the state was built for.
     */
    private static class HintState {
        private GraphicsState state;
        private double[] coefficients;
        private ScaleTransform metrics;

        public HintState(GraphicsState state, double[] metrics, ScaleTransform relatedHintState) {
            this.state = state;
            this.coefficients = metrics;
            this.metrics = relatedHintState;
        }

        public final GraphicsState getState() {
            return this.state;
        }

        public final double[] getCoefficients() {
            return this.coefficients;
        }

        public final ScaleTransform getMetrics() {
            return this.metrics;
        }
    }

    /**
     * When isFromFont is false, FontTable writes the table. Otherwise the records are concatenated
     * in glyphBytes order, which matches the indices handed out by encodeGlyph, and the result is
     * passed to finish.
     */
    @Override
    public void write(byte[][] bytes, long[] sfnt_pos, long[] sfnt_offset) {
        if (!isFromFont()) {
            super.write(bytes, sfnt_pos, sfnt_offset);
        } else {
            MemoryStream2 glyphLocs = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(glyphLocs, true);
                try {
                    Iterator iterator = glyphBytes.getEnumerator();
                    try {
                        while (iterator.hasNext()) {
                            byte[] bs = (byte[]) iterator.next();
                            writer.writeBytes(bs);
                        }
                    } finally {
                        // The iterator is disposed when it supports it, whether or not writing
                        // succeeded.
                        if (TypeUtils.implementsType(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }

                    }

                    finish(writer, glyphLocs, bytes, sfnt_pos, sfnt_offset);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }

                }
            } finally {
                if (glyphLocs != null) {
                    glyphLocs.dispose();
                }

            }

        }
    }

    /**
     * Builds the key "<hash of the snapshot's font file>-<glyph index>", for example "12345-7".
     * Layouts with the default snapshot get null and are therefore never deduplicated.
     */
    private static String keyOf(GlyphLayout glyph) {
        if (glyph.getSnapshot() != GlyphLayout.Snapshot.DEFAULT) {
            int fontIndex = glyph.getSnapshot().getFontFile().hashCode();
            int glyphIndex = ((IntKey) glyph.getSnapshot().getKey()).getValue();
            return StringUtils.format("{0}-{1}", new Object[]{Integer.valueOf(fontIndex), Integer.valueOf(glyphIndex)});
        } else {
            return null;
        }
    }

    /**
     * Reads each component record of a composite glyph, loads the referenced glyph through
     * readLayout and adds it with its transform to destination. colorAmount counts the composites
     * entered across the recursion; once it reaches 50, the loop stops at the next component.
     */
    private void readComposite(BinaryReader reader, int glyphCode, GlyphRenderContext glyphContext, int[] colorAmount, CompositeGeometry destination) {
        colorAmount[0]++;

        int flags;
        do {
            flags = reader.readUInt16();
            int glyphIndex = reader.readUInt16();
            GlyphComponent matrix = new GlyphComponent();
            short dx;
            short dy;
            // Bit 1 selects 16-bit arguments; otherwise they are signed bytes.
            if ((flags & '\uffff' & 1) != 0) {
                dx = reader.readInt16();
                dy = reader.readInt16();
            } else {
                dx = reader.readInt8();
                dy = reader.readInt8();
            }

            // Bit 8 gives one scale for both axes, bit 64 separate x and y scales, and bit 128 a
            // full two-by-two matrix, each read as F2Dot14.
            if ((flags & '\uffff' & 8) != 0) {
                matrix.setA(reader.readF2Dot14());
                matrix.setD(matrix.getA());
            } else if ((flags & '\uffff' & 64) != 0) {
                matrix.setA(reader.readF2Dot14());
                matrix.setD(reader.readF2Dot14());
            } else if ((flags & '\uffff' & 128) != 0) {
                matrix.setA((double) reader.readF2Dot14());
                matrix.setB((double) reader.readF2Dot14());
                matrix.setC((double) reader.readF2Dot14());
                matrix.setD((double) reader.readF2Dot14());
            }

            // The offsets start as the largest magnitude in each row of the matrix. They are
            // doubled when |a| equals |c| or |c| equals |d|, and with bit 2 they are multiplied by
            // the arguments read above. For a = d = 1, b = c = 0 and arguments 30 and -10, nothing
            // is doubled and the offsets become 30 and -10.
            matrix.setDx(MathHelper.max(MathHelper.abs(matrix.getA()), MathHelper.abs(matrix.getB())));
            matrix.setDy(MathHelper.max(MathHelper.abs(matrix.getC()), MathHelper.abs(matrix.getD())));
            if (MathHelper.abs(MathHelper.abs(matrix.getA()) - MathHelper.abs(matrix.getC())) <= (double) 0.0F) {
                matrix.setDx((double) 2.0F * matrix.getDx());
            }

            if (MathHelper.abs(MathHelper.abs(matrix.getC()) - MathHelper.abs(matrix.getD())) <= (double) 0.0F) {
                matrix.setDy((double) 2.0F * matrix.getDy());
            }

            if ((flags & '\uffff' & 2) != 0) {
                matrix.setDx(matrix.getDx() * (double) dx);
                matrix.setDy(matrix.getDy() * (double) dy);
            }

            // readLayout repositions this same reader to the component's record, so the position
            // after this record is saved and restored before the next one is read.
            long position = reader.getPosition();
            // guard against too deeply nested or cyclic composites
            if (colorAmount[0] >= 50) {
                break;
            }

            // A component that names the composite itself is skipped.
            if (glyphCode != (glyphIndex & '\uffff')) {
                GlyphLayout layout = null;
                Source originFont;
                // A CachedRenderContext source supplies each component's bytes separately, read
                // through a new reader; otherwise the component is read from the table through the
                // shared reader.
                if (TypeUtils.isInstanceOf(getSource(), CachedRenderContext.class)) {
                    originFont = ((CachedRenderContext) getSource()).getGlyph(glyphIndex & '\uffff');
                    if (originFont != null) {
                        BinaryReader originReader = new BinaryReader(originFont);
                        GlyphLayout[] layouts1 = {layout};
                        readLayout(originReader, glyphIndex & '\uffff', glyphContext, layouts1, colorAmount);
                        layout = layouts1[0];
                    }
                } else {
                    GlyphLayout[] layouts = {layout};
                    readLayout(reader, glyphIndex & '\uffff', glyphContext, layouts, colorAmount);
                    layout = layouts[0];
                }

                // The offsets are scaled by the ratio for the context's size before the component
                // is added. A component whose bytes are not found adds nothing.
                if (layout != null) {
                    double fix = getSource().getContext().getScaleTransform(glyphContext.getSize()).getRatio();
                    matrix.setDx(matrix.getDx() * fix);
                    matrix.setDy(matrix.getDy() * fix);
                    destination.getShapes().addItem(new TransformedShape(layout, matrix));
                }
            }

            reader.setPosition(position);
        } while ((flags & '\uffff' & 32) != 0);

        // Instructions after the last component are read and run only for CJK fonts. Their length
        // and bytes go into the destination's path tags, then the pre-program runs, and its state
        // drives the composite's own program.
        if ((flags & '\uffff' & 256) != 0 && getSource().getContext().isCjkFont()) {
            short length = reader.readInt16();
            byte[] buffer = new byte[length];

            for (int index = 0; index < buffer.length; ++index) {
                buffer[index] = reader.readRawByte();
            }

            ((PathData) destination.getSource()).tags = buffer;
            GlyphHinter hinter;

            try {
                hinter = new GlyphHinter(getFont().getPrep().getData(), getFont().getPrep().getSource(), glyphContext);
                hinter.run();
                hinter.state.resetFrom(destination);
                hinter = new GlyphHinter(destination, getSource(), glyphContext, hinter.state);
                hinter.run();
            } catch (RuntimeException ex) {
                if (RuntimeSettings.getSettings().getErrorMode() == 1) {
                    FontEngine.getInstance().getFontProvider().getHandler().handle(ex);
                } else {
                    throw ex;
                }
            }
        }

        // Composites get a snapshot with null data; encodeGlyph rebuilds them from their shapes
        // rather than reusing bytes.
        destination.setSnapshot(new GlyphLayout.Snapshot(getSource(), new IntKey(glyphCode), null));
    }

    /**
     * Returns the glyph's record in bytes[0], and whether it was newly appended in added[0]. A key
     * already in keyIndex returns the stored record. Otherwise the record is built and appended to
     * glyphBytes, and if the glyph has a key, it is indexed by its position.
     */
    public final void encodeGlyph(GlyphLayout glyph, byte[][] bytes, boolean[] added) {
        String key = keyOf(glyph);
        if (key != null && keyIndex.containsKey(key)) {
            int ind = TypeUtils.convert(keyIndex.get(key), int.class).intValue();
            bytes[0] = TypeUtils.<byte[]>castTo(glyphBytes.get_Item(ind & '\uffff'), byte[].class);
            added[0] = false;
        } else {
            double xRatio;
            // Layouts with angle 1, which come from failed or over-nested loads, are stored as an
            // empty record.
            if (glyph.getAngle() == 1) {
                bytes[0] = new byte[0];
                glyphBytes.addItem(bytes[0]);
                added[0] = true;
                if (key != null) {
                    keyIndex.put(key, Integer.valueOf(glyphBytes.size() - 1 & '\uffff'));
                }

            } else {
                ItemList contours = new ItemList();
                Contour current = null;
                int curX = 0;
                int curY = 0;
                CompositeGeometry composite = (CompositeGeometry) TypeUtils.tryCast(glyph, CompositeGeometry.class);
                // A simple glyph whose snapshot font file is the source's parent reuses its
                // snapshot data as the record.
                if (composite == null && getSource().getParent() != null && glyph.getSnapshot() != GlyphLayout.Snapshot.DEFAULT && getSource().getParent() == glyph.getSnapshot().getFontFile()) {
                    // glyph comes from the same font: reuse its original bytes
                    MemoryStream2 stream = new MemoryStream2();

                    try {
                        BinaryWriter writer = new BinaryWriter(stream);

                        try {
                            bytes[0] = glyph.getSnapshot().getData();
                            writer.writeBytes(bytes[0]);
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

                } else if (composite != null && composite.getShapes().size() > 0) {
                    MemoryStream2 stream = new MemoryStream2();

                    try {
                        BinaryWriter writer = new BinaryWriter(stream);

                        try {
                            // Composite record: a contour count of -1 and the cached bounds, then
                            // for each shape the flags 1|2|128 (word arguments, offsets as values,
                            // a two-by-two matrix), plus 32 on every shape except the last.
                            writer.writeShort((short) -1);
                            writer.writeShort(TypeUtils.toShort(glyph.getCache().left));
                            writer.writeShort(TypeUtils.toShort(glyph.getCache().top));
                            writer.writeShort(TypeUtils.toShort(glyph.getCache().right));
                            writer.writeShort(TypeUtils.toShort(glyph.getCache().bottom));

                            for (int index = 0; index < composite.getShapes().size(); ++index) {
                                TransformedShape shape = composite.getShapes().itemAt(index);
                                int indicators = 0;
                                indicators = (indicators | 1) & '\uffff';
                                indicators = (indicators | 128) & '\uffff';
                                indicators = (indicators | 2) & '\uffff';
                                if (index < composite.getShapes().size() - 1) {
                                    indicators = (indicators | 32) & '\uffff';
                                }

                                writer.writeUShort(indicators);
                                String key2 = keyOf(composite.getShapes().itemAt(index).getShape());
                                // The component's glyph index is its position in glyphBytes, found
                                // through keyIndex, so each component has to be encoded before its
                                // composite.
                                writer.writeUShort(TypeUtils.convert(keyIndex.get(key2), int.class).intValue());
                                // Offsets are written as 16-bit words and the matrix as four
                                // F2Dot14 values, matching what readComposite reads for these
                                // flags.
                                int shiftX = TypeUtils.toInt(shape.getTransform().getDx());
                                int shiftY = TypeUtils.toInt(shape.getTransform().getDy());
                                writer.writeShort((short) shiftX);
                                writer.writeShort((short) shiftY);
                                writer.writeF2Dot14(shape.getTransform().getA());
                                writer.writeF2Dot14(shape.getTransform().getB());
                                writer.writeF2Dot14(shape.getTransform().getC());
                                writer.writeF2Dot14(shape.getTransform().getD());
                            }


                        } finally {
                            if (writer != null) {
                                writer.dispose();
                            }

                        }

                        stream.close();
                        bytes[0] = stream.toArray();
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }


                    }

                } else {

                    // Walks the outline segments into contours: a PointSegment closes the current
                    // contour, and the next segment starts a new one. The running position is not
                    // reset between contours, so each contour's first delta is taken from the
                    // previous contour's last point.
                    for (MovableSegment s : (Iterable<MovableSegment>) glyph.getGlyphs().getSegments()) {

                        if (TypeUtils.isInstanceOf(s, PointSegment.class)) {
                            current = null;
                            continue;
                        }

                        if (current == null) {
                            current = new Contour();
                            contours.addItem(current);
                        }

                        MoveSegment move;
                        // Move and line segments each add one on-curve point (flag 1) at their end
                        // position.
                        if ((move = (MoveSegment) TypeUtils.tryCast(s, MoveSegment.class)) != null) {
                            int[] curXRef = new int[]{curX};
                            int[] curYRef = new int[]{curY};
                            appendPoint(current, TypeUtils.toInt(move.getX()), TypeUtils.toInt(move.getY()), (byte) 1, curXRef, curYRef);
                            curX = curXRef[0];
                            curY = curYRef[0];
                        } else {
                            LineSegment2 line;
                            if ((line = (LineSegment2) TypeUtils.tryCast(s, LineSegment2.class)) != null) {
                                int[] curXRef = new int[]{curX};
                                int[] curYRef = new int[]{curY};
                                appendPoint(current, TypeUtils.toInt(line.getX()), TypeUtils.toInt(line.getY()), (byte) 1, curXRef, curYRef);
                                curX = curXRef[0];
                                curY = curYRef[0];
                            } else {
                                CurveSegment curve;
                                if ((curve = (CurveSegment) TypeUtils.tryCast(s, CurveSegment.class)) != null) {
                                    // cubic curve approximated by two off-curve points and an on-curve end point
                                    int ex = curX;
                                    int ey = curY;
                                    // Each control point is placed a quarter of the way from the
                                    // cubic's control point toward the neighbouring on-curve
                                    // point. From a current x of 0 and x1 of 40 the first gets 30;
                                    // from x2 of 80 and x3 of 100 the second gets 85.
                                    xRatio = (curve.getX1() * 3.0 + ex) / 4.0;
                                    double y1 = (curve.getY1() * 3.0 + ey) / 4.0;
                                    int[] curXRef = new int[]{curX};
                                    int[] curYRef = new int[]{curY};
                                    appendPoint(current, TypeUtils.toInt(xRatio), TypeUtils.toInt(y1), (byte) 0, curXRef, curYRef);
                                    int savedX = curXRef[0];
                                    int savedY = curYRef[0];
                                    curXRef[0] = savedX;
                                    curYRef[0] = savedY;
                                    xRatio = (curve.getX2() * 3.0 + curve.getX3()) / 4.0;
                                    y1 = (curve.getY2() * 3.0 + curve.getY3()) / 4.0;
                                    appendPoint(current, TypeUtils.toInt(xRatio), TypeUtils.toInt(y1), (byte) 0, curXRef, curYRef);
                                    savedX = curXRef[0];
                                    savedY = curYRef[0];
                                    curXRef[0] = savedX;
                                    curYRef[0] = savedY;
                                    appendPoint(current, TypeUtils.toInt(curve.getX3()), TypeUtils.toInt(curve.getY3()), (byte) 1, curXRef, curYRef);
                                    curX = curXRef[0];
                                    curY = curYRef[0];
                                }
                            }
                        }
                    }

                    MemoryStream2 stream = new MemoryStream2();

                    try {
                        BinaryWriter writer = new BinaryWriter(stream);

                        try {
                            // A glyph without contours produces an empty record.
                            if (contours.size() > 0) {
                                writer.writeShort((short) contours.size());
                                writer.writeShort(TypeUtils.toShort(glyph.getCache().left));
                                writer.writeShort(TypeUtils.toShort(glyph.getCache().top));
                                writer.writeShort(TypeUtils.toShort(glyph.getCache().right));
                                writer.writeShort(TypeUtils.toShort(glyph.getCache().bottom));
                                int count = 0;
                                Iterator iterator = contours.getEnumerator();

                                Contour c;
                                try {
                                    while (iterator.hasNext()) {
                                        c = (Contour) iterator.next();
                                        // End indices are cumulative: contours of 4 and 3 points
                                        // give ends 3 and 6.
                                        count += c.size();
                                        writer.writeUShort(count - 1 & '\uffff');
                                    }
                                } finally {
                                    if (TypeUtils.implementsType(iterator, Disposable.class)) {
                                        ((Disposable) iterator).dispose();
                                    }

                                }

                                // The instruction length is written as zero, so re-encoded
                                // outlines carry no instructions.
                                writer.writeUShort(0);
                                iterator = contours.getEnumerator();

                                int i;
                                try {
                                    while (iterator.hasNext()) {
                                        c = (Contour) iterator.next();

                                        for (i = 0; i < c.size(); ++i) {
                                            // The flags hold only the on-curve bit, so
                                            // readSimpleGlyph reads every delta as a signed 16-bit
                                            // word.
                                            writer.writeSByte(c.pointAt(i).copy().flags);
                                        }
                                    }
                                } finally {
                                    if (TypeUtils.implementsType(iterator, Disposable.class)) {
                                        ((Disposable) iterator).dispose();
                                    }

                                }

                                iterator = contours.getEnumerator();

                                try {
                                    while (iterator.hasNext()) {
                                        c = (Contour) iterator.next();

                                        for (i = 0; i < c.size(); ++i) {
                                            // All x deltas are written before all y deltas, the
                                            // order in which readSimpleGlyph reads them.
                                            writer.writeShort((short) c.pointAt(i).copy().dx);
                                        }
                                    }
                                } finally {
                                    if (TypeUtils.implementsType(iterator, Disposable.class)) {
                                        ((Disposable) iterator).dispose();
                                    }

                                }

                                iterator = contours.getEnumerator();

                                try {
                                    while (iterator.hasNext()) {
                                        c = (Contour) iterator.next();

                                        for (i = 0; i < c.size(); ++i) {
                                            writer.writeShort((short) c.pointAt(i).copy().dy);
                                        }
                                    }
                                } finally {
                                    if (TypeUtils.implementsType(iterator, Disposable.class)) {
                                        ((Disposable) iterator).dispose();
                                    }

                                }
                            }


                        } finally {
                            if (writer != null) {
                                writer.dispose();
                            }

                        }

                        stream.close();
                        bytes[0] = stream.toArray();
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }

                    }
                }

                // The record's index in glyphBytes is masked to 16 bits before it is stored under
                // the key.
                glyphBytes.addItem(bytes[0]);
                added[0] = true;
                if (key != null) {
                    keyIndex.put(key, Integer.valueOf(glyphBytes.size() - 1 & '\uffff'));
                }


            }
        }
    }

    /**
     * Adds a point as a delta from the previous position and then advances that position; points
     * (10, 20) then (15, 10) give deltas (10, 20) and (5, -10).
     */
    private static void appendPoint(Contour contour, int x, int y, byte type, int[] curX, int[] curY) {
        GlyphPoint move = new GlyphPoint();
        move.flags = (byte) (move.flags & 255 | type & 255);
        move.dx = x - curX[0];
        move.dy = y - curY[0];
        contour.addPoint(move.copy());
        curX[0] = x;
        curY[0] = y;
    }
}
