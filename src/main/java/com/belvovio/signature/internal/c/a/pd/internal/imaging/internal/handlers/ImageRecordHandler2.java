/*
 * Parses and writes a record with a fixed header, optional extensions and a text tail. read
 * delegates to readRecord, which fills a GraphicsState2 from 80 bytes of fixed fields. readRecord
 * then widens the record to ExtendedEncryptionInfo and ExtendedEncryptionInfo2 as the effective
 * size reaches 100 and 108, and reads a text tail located by two of the header values.
 * tryReadRecord walks the same layout by seeking, checks two header values, and rejects records
 * that would overrun. Both readers log any RuntimeException and return null, which read turns into
 * false; write emits the fields in the order readRecord consumes them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.system.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.structs.PointInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.SizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtendedEncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtendedEncryptionInfo2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class ImageRecordHandler2 extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        // A null from readRecord means the record was too short or failed to parse, and atoms[0]
        // is then left unchanged.
        EncryptionInfo record = ImageRecordHandler2.readRecord(atoms[0], reader);
        if (record != null) {
            atoms[0] = record;
            return true;
        }
        return false;
    }

    public static EncryptionInfo readRecord(BlockHeader atom, DataReader reader) {
        try {
            // 88 is the 8 bytes before the current position plus the 80 fixed bytes read below:
            // two 16-byte rectangles, four ints, two shorts and seven more ints.
            if (atom.getSize() < 88) {
                return null;
            }
            int size = atom.getSize();
            // position marks the record start, 8 bytes behind the stream, and both the tail offset
            // and the final length check are measured from it.
            final long position = reader.getStream().getPosition() - 8L;
            EncryptionInfo record = new EncryptionInfo(atom);
            final Rectangle2 rectangle = new Rectangle2();
            rectangle.setLeft(reader.readInt());
            rectangle.setTop(reader.readInt());
            rectangle.setRight(reader.readInt());
            rectangle.setBottom(reader.readInt());
            final Rectangle2 rectangle2 = new Rectangle2();
            rectangle2.setLeft(reader.readInt());
            rectangle2.setTop(reader.readInt());
            rectangle2.setRight(reader.readInt());
            rectangle2.setBottom(reader.readInt());
            GraphicsState2 graphicsState = new GraphicsState2();
            graphicsState.setMatrix(rectangle);
            graphicsState.setTextMatrix(rectangle2);
            graphicsState.setStateId(reader.readInt());
            graphicsState.setScale(reader.readInt());
            graphicsState.setFillRule(reader.readInt());
            graphicsState.setStrokeAlpha(reader.readInt());
            graphicsState.setLineJoin(reader.readShort());
            graphicsState.setLineCap(reader.readShort());
            graphicsState.setDashPhase(reader.readInt());
            graphicsState.setRenderMode(reader.readInt());
            graphicsState.setTextRise(reader.readInt());
            graphicsState.setClip(new Size2(reader.readInt(), reader.readInt()));
            graphicsState.setClipBounds(new Size2(reader.readInt(), reader.readInt()));
            // The effective size is normally the header size. It is replaced by renderMode when
            // renderMode is at least 88 and its tail still fits, meaning renderMode plus
            // dashPhase*2 bytes is within the header size. Example: with size 120, renderMode 100
            // and dashPhase 10, 100 + 20 = 120 fits, so size becomes 100. The 2L factor keeps the
            // sum in long.
            if (graphicsState.getRenderMode() >= 88 && (long)graphicsState.getRenderMode() + graphicsState.getDashPhase() * 2L <= atom.getSize()) {
                size = graphicsState.getRenderMode();
            }
            // 100 is the fixed 88 bytes plus three ints, and 108 adds two more. Each tier wraps
            // the record in a wider type before reading into it, and a text tail is read only
            // inside this branch.
            if (size >= 100) {
                record = new ExtendedEncryptionInfo(record);
                TypeHelper.<ExtendedEncryptionInfo>cast(record, ExtendedEncryptionInfo.class).getSizeInfo().setWidth(reader.readInt());
                TypeHelper.<ExtendedEncryptionInfo>cast(record, ExtendedEncryptionInfo.class).getSizeInfo().setHeight(reader.readInt());
                TypeHelper.<ExtendedEncryptionInfo>cast(record, ExtendedEncryptionInfo.class).getSizeInfo().setDepth(reader.readInt());
                if (size >= 108) {
                    record = new ExtendedEncryptionInfo2((ExtendedEncryptionInfo)record);
                    TypeHelper.<ExtendedEncryptionInfo2>cast(record, ExtendedEncryptionInfo2.class).getPointInfo().setX(reader.readInt());
                    TypeHelper.<ExtendedEncryptionInfo2>cast(record, ExtendedEncryptionInfo2.class).getPointInfo().setY(reader.readInt());
                }
                // The tail sits at position + renderMode, not necessarily where the stream is now,
                // so the reader seeks there from the start (origin 0) before reading dashPhase*2
                // bytes. In the example above, that is 20 bytes at offset 100.
                if (graphicsState.getDashPhase() > 0) {
                    if ((long)graphicsState.getRenderMode() + graphicsState.getDashPhase() * 2L > atom.getSize()) {
                        throw new V4Header("Record data exceeds the record size.");
                    }
                    reader.getStream().seek(position + graphicsState.getRenderMode(), 0);
                    record.setPassword(Encoding2.getInstance().getString(reader.readBytes(graphicsState.getDashPhase() * 2)));
                }
            }
            // n is the unread remainder of the record. A positive value is skipped from the
            // current position (origin 1) so the stream ends at the record's end, while a negative
            // value means the fields ran past it. In the example, the tail ends exactly at
            // position + 120, so n is 0.
            final int n = (int)(position + atom.getSize() - reader.getStream().getPosition());
            if (n > 0) {
                reader.getStream().seek(n, 1);
            }
            else if (n < 0) {
                throw new V4Header("Readed more bytes than the record size.");
            }
            record.setHeader(graphicsState);
            return record;
        }
        catch (RuntimeException ex) {
            Logger2.error(StringUtils.concat(new String[]{TypeHelper.getType(EncryptionInfo.class).getName(), " Exception: ", ex.getMessage()}));
            return null;
        }
    }

    // Checks the record signature and version, skipping the other fields.
    public static EncryptionInfo tryReadRecord(BlockHeader atom, DataReader reader) {
        try {
            if (atom.getSize() < 88) {
                return null;
            }
            int size = atom.getSize();
            final BaseStream stream = reader.getStream();
            final long position = stream.getPosition() - 8L;
            EncryptionInfo record = new EncryptionInfo(atom);
            final GraphicsState2 state = new GraphicsState2();
            // Skips the two 16-byte rectangles that readRecord decodes, landing on the int it
            // stores as the state id.
            stream.seek(32L, 1);
            state.setStateId(reader.readInt());
            // The state id must be set first because the getTables check runs on the state just
            // after it. The following int must then equal 65536, or the record is rejected.
            if (state.getTables() != 1179469088) {
                return null;
            }
            if (reader.readInt() != 65536) {
                return null;
            }
            // Skips 12 bytes, which readRecord reads as two ints and two shorts (fill rule, stroke
            // alpha, line join, line cap).
            stream.seek(12L, 1);
            state.setDashPhase(reader.readInt());
            state.setRenderMode(reader.readInt());
            // Skips textRise and the two Size2 pairs (4 + 8 + 8 bytes), leaving the stream 88
            // bytes past position, the same point readRecord reaches.
            stream.seek(20L, 1);
            if (state.getRenderMode() >= 88 && (long)state.getRenderMode() + state.getDashPhase() * 2L <= atom.getSize()) {
                size = state.getRenderMode();
            }
            // Mirrors readRecord's size tiers using skips only. The tail is not bounds-checked
            // here, so an oversized tail is caught by the remainder test below.
            if (size >= 100) {
                stream.seek(12L, 1);
                if (size >= 108) {
                    stream.seek(8L, 1);
                }
                if (state.getDashPhase() > 0) {
                    stream.seek(position + state.getRenderMode(), 0);
                    stream.seek(state.getDashPhase() * 2L, 1);
                }
            }
            // Only an overrun is rejected here. A positive remainder is not skipped, so the stream
            // stays where the walk ended.
            if ((int)(position + atom.getSize() - stream.getPosition()) < 0) {
                return null;
            }
            // The attached state holds only the state id, dashPhase and renderMode read here; its
            // other fields keep whatever a new GraphicsState2 holds.
            record.setHeader(state);
            return record;
        }
        catch (RuntimeException ex) {
            Logger2.error(StringUtils.concat(new String[]{TypeHelper.getType(ImageRecordHandler2.class).getName(), ".TryRead throw exception: ", ex.getMessage()}));
            return null;
        }
    }

    /**
     * Writes in the same sequence of widths that readRecord reads: two four-int rectangles, four
     * ints, two shorts, seven ints, then the optional extension ints and the text tail.
     */
    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext context) {
        final EncryptionInfo encryptionInfo = TypeHelper.<EncryptionInfo>cast(atom, EncryptionInfo.class);
        final GraphicsState2 graphicsState = encryptionInfo.getHeader();
        final Rectangle2 fourthTable = graphicsState.getFourthTable();
        writer.writeInt(fourthTable.getLeft());
        writer.writeInt(fourthTable.getTop());
        writer.writeInt(fourthTable.getRight());
        writer.writeInt(fourthTable.getBottom());
        final Rectangle2 fifthTable = graphicsState.getFifthTable();
        writer.writeInt(fifthTable.getLeft());
        writer.writeInt(fifthTable.getTop());
        writer.writeInt(fifthTable.getRight());
        writer.writeInt(fifthTable.getBottom());
        writer.writeInt(graphicsState.getTables());
        writer.writeInt(graphicsState.getScale());
        writer.writeInt(graphicsState.getFillRule());
        writer.writeInt(graphicsState.getStrokeAlpha());
        writer.writeShort(graphicsState.getLineJoin());
        writer.writeShort(graphicsState.getLineCap());
        writer.writeInt(graphicsState.getDashPhase());
        writer.writeInt(graphicsState.getRenderMode());
        writer.writeInt(graphicsState.getTextRise());
        writer.writeInt(graphicsState.getClip().getWidth());
        writer.writeInt(graphicsState.getClip().getHeight());
        writer.writeInt(graphicsState.getClipBounds().getWidth());
        writer.writeInt(graphicsState.getClipBounds().getHeight());
        final ExtendedEncryptionInfo extendedEncryptionInfo = TypeHelper.<ExtendedEncryptionInfo>cast(encryptionInfo, ExtendedEncryptionInfo.class);
        // The extension blocks and the tail are written only when the casts give a non-null
        // result, so a plain EncryptionInfo ends after the 80 fixed bytes. This matches
        // readRecord, where a tail exists only for sizes of 100 or more.
        if (extendedEncryptionInfo != null) {
            final SizeInfo sizeInfo = extendedEncryptionInfo.getSizeInfo();
            writer.writeInt(sizeInfo.getFirstTable());
            writer.writeInt(sizeInfo.getSecondTable());
            writer.writeInt(sizeInfo.getThirdTable());
            final ExtendedEncryptionInfo2 extendedEncryptionInfo2 = TypeHelper.<ExtendedEncryptionInfo2>cast(extendedEncryptionInfo, ExtendedEncryptionInfo2.class);
            if (extendedEncryptionInfo2 != null) {
                final PointInfo pointInfo = extendedEncryptionInfo2.getPointInfo();
                writer.writeInt(pointInfo.getX());
                writer.writeInt(pointInfo.getY());
            }
            // As on the read side, a positive dashPhase gates the tail. The bytes come from
            // encoding the stored password, so their count is whatever Encoding2 produces.
            if (graphicsState.getDashPhase() > 0) {
                writer.write(Encoding2.getInstance().getBytes(encryptionInfo.getPassword()));
            }
        }
    }
}
