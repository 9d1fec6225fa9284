/*
 * Builds and describes an EMF metafile as an ordered list of records held by the base class, with
 * the first one being the header record kept in metafileRecord. The sizing constructor seeds four
 * records (header, two EMF+ comment records and a path record) and calls updateOffsets after each
 * one, so the header's record count and byte total stay current. Size and DPI getters read values
 * that the header derives from device pixels and millimetres. draw recomputes offsets before
 * handing the metafile to a writer, toBitmap renders it, and getPalette hands out a recorder only
 * while the list still holds no more than the seeded records.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetaFile;
import com.belvovio.signature.internal.emfplus.GraphicsVersion;
import com.belvovio.signature.internal.metafile.records7.HeaderRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.ReservedShortRecord;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameData;
import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PathRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.drawing.convert2.EmfGraphicsRecorder;
import com.belvovio.signature.internal.rendering5.EmfRenderer;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class EmfMetafile extends Metafile {
    /**
     * Header record; the constructor adds it first, so it is normally at index 0 and gets offset
     * 0.
     */
    private EmfHeaderRecord metafileRecord;

    /**
     * Page width and height go to the base class and scale the header frame.
     */
    public EmfMetafile(int pageWidth, int pageHeight) {
        super(pageWidth, pageHeight);
        metafileRecord = new EmfHeaderRecord(this);
        metafileRecord.setType(1);
        metafileRecord.setSize(88);
        metafileRecord.setHeader(new MetaFile());
        metafileRecord.getHeader().setBonds(new Rectangle2());
        metafileRecord.getHeader().setRecordSignature(1179469088);
        metafileRecord.getHeader().setVersion(65536);
        metafileRecord.getHeader().setBytes(88);
        metafileRecord.getHeader().setRecords(1);
        metafileRecord.getHeader().setHandles(1);
        metafileRecord.getHeader().setReserved(0);
        metafileRecord.getHeader().setDescriptionLength(0);
        metafileRecord.getHeader().setDescriptionOffset(0);
        metafileRecord.getHeader().setPaletteEntryCount(0);
        // The device size is fixed at 1600 by 900, and the millimetre size is derived from it, so
        // the DPI getters depend only on these two values.
        metafileRecord.getHeader().setDevice(new LongSize(1600L, 900L));
        metafileRecord.getHeader().setMillimeters(DocumentUtils.pointsToMillimeters(metafileRecord.getHeader().getDevice()));
        // frame is given in hundredths of a millimetre
        metafileRecord.getHeader().setFrame(new Rectangle2(0, 0, TypeHelper.convertToInt(
                Double.valueOf(MathUtil.roundToEven(100.0F * (metafileRecord.getHeader().getMillimeters().getWidth() & 0xffffffffL) * pageWidth / (metafileRecord.getHeader().getDevice().getWidth() & 0xffffffffL) - 35.0F)), 14),
                TypeHelper.convertToInt(Double.valueOf(MathUtil.roundToEven(100.0F * (metafileRecord.getHeader().getMillimeters().getHeight() & 0xffffffffL) * pageHeight / (metafileRecord.getHeader().getDevice().getHeight() & 0xffffffffL))), 14) - 35));
        // The header must be in the list before updateOffsets runs, because updateOffsets writes
        // the record count and total bytes into this header.
        getHandle().add(metafileRecord);
        updateOffsets();
        // The data size 32 equals the 4-byte comment identifier plus the 28-byte inner header
        // record, and the outer size 44 adds 12 more bytes.
        CommentRecord2 commentRecord2 = new CommentRecord2();
        commentRecord2.setSize(44);
        commentRecord2.setDataSize(32);
        commentRecord2.setCommentId(726027589);// "EMF+" identifier
        HeaderRecord headerRecord = new HeaderRecord();
        headerRecord.setFlags((short) 0);
        headerRecord.setSize(28);
        headerRecord.setDataSize(16);
        headerRecord.setDualMode(false);
        headerRecord.setVideoDisplay(true);
        headerRecord.setEmfPlusFlags((long) 1L);
        headerRecord.setLogicalDpiX(96);
        headerRecord.setLogicalDpiY(96);
        headerRecord.setVersion(new GraphicsVersion());
        commentRecord2.setRecords(new RecordBase3[]{headerRecord});
        getHandle().add(commentRecord2);
        updateOffsets();
        // The same layout holds here: data size 16 is the 4-byte identifier plus the 12-byte
        // reserved record, and the outer size is 28.
        CommentRecord2 commentRecord1 = new CommentRecord2();
        commentRecord1.setSize(28);
        commentRecord1.setDataSize(16);
        commentRecord1.setCommentId(726027589);// "EMF+" identifier
        ReservedShortRecord reservedShortRecord = new ReservedShortRecord();
        reservedShortRecord.setFlags((short) 0);
        reservedShortRecord.setSize(12);
        commentRecord1.setRecords(new RecordBase3[] { reservedShortRecord });
        getHandle().add(commentRecord1);
        updateOffsets();
        // The fourth seeded record brings the list to four, the limit that getPalette still
        // accepts.
        PathRecord pathRecord = new PathRecord(this);
        pathRecord.setType(14);
        pathRecord.setSize(20);
        pathRecord.setHandle(0L);
        pathRecord.setOffset6(0L);
        pathRecord.setMode(20L);
        getHandle().add(pathRecord);
        updateOffsets();
    }

    /**
     * Leaves metafileRecord and graphicsState null, so the size getters return Integer.MIN_VALUE
     * until setRecord supplies a header.
     */
    public EmfMetafile() {
    }

    @Override
    public Renderer getPalette() {
        if (getHandle().size() > 4) {
            throw new ArgumentException("Unable to create graphics from a not empty metafile");
        }
        return new EmfGraphicsRecorder(this);
    }

    @Override
    public Rectangle getBounds() {
        return metafileRecord.getHeader().getBonds().toBounds();
    }

    @Override
    public int getWidth() {
        int result = Integer.MIN_VALUE;
        if (getRecord() != null && getRecord().getHeader() != null) {
            result = getRecord().getHeader().computeFrame().getWidth();
        }
        return result;
    }

    @Override
    public int getHeight() {
        int result = Integer.MIN_VALUE;
        if (getRecord() != null && getRecord().getHeader() != null) {
            result = getRecord().getHeader().computeFrame().getHeight();
        }
        return result;
    }

    @Override
    public int getPixelFormat() {
        int result = Integer.MIN_VALUE;
        if (getRecord() != null && getRecord().getHeader() != null) {
            result = getRecord().getHeader().computeFrame().getOffsetX();
        }
        return result;
    }

    @Override
    public int getFlags() {
        int result = Integer.MIN_VALUE;
        if (getRecord() != null && getRecord().getHeader() != null) {
            result = getRecord().getHeader().computeFrame().getOffsetY();
        }
        return result;
    }

    @Override
    public float getHorizontalDpi() {
        return 25.4F * (metafileRecord.getHeader().getDevice().getWidth() & 0xffffffffL) / (metafileRecord.getHeader().getMillimeters().getWidth() & 0xffffffffL);
    }

    @Override
    public float getVerticalDpi() {
        return 25.4F * (metafileRecord.getHeader().getDevice().getHeight() & 0xffffffffL) / (metafileRecord.getHeader().getMillimeters().getHeight() & 0xffffffffL);
    }

    @Override
    public int getRecordCount() {
        if (getGraphicsState() != null && getGraphicsState().getFirstInfo() != null) {
            return getGraphicsState().getFirstInfo().isEnabled() ? 5 : 4;
        }
        return 3;
    }

    private FrameData graphicsState;

    public final EmfHeaderRecord getRecord() {
        return metafileRecord;
    }

    public final void setRecord(EmfHeaderRecord value) {
        metafileRecord = value;
    }

    public final FrameData getGraphicsState() {
        return graphicsState;
    }

    public final void setGraphicsState(FrameData value) {
        graphicsState = value;
    }

    @Override
    public void draw(Stream2 stream) {
        updateOffsets();
        new com.belvovio.signature.internal.c.a.s.internal.emfwriter.MetafileWriter(stream).write(this);
    }

    // Lays the records out one after another and updates the header's record count and total size.
    public final void updateOffsets() {
        // Every record must be a RecordHeader, or the cast throws. Offsets start at 0 and each
        // record begins where the previous one ends; sizes 88, 44, 28 and 20 give offsets 0, 88,
        // 132 and 160 and a total of 180 bytes.
        int i = 0;
        int baseOffset = 0;

        getRecord().getHeader().setRecords(getHandle().size() & 0xffffffffL);

        for (i = 0; i < getHandle().size(); i++) {
            RecordHeader record = (RecordHeader) getHandle().get(i);
            record.setOffset(baseOffset);
            baseOffset += record.getSize();
        }
        getRecord().getHeader().setBytes(baseOffset & 0xffffffffL);
    }

    @Override
    public Bitmap2 toBitmap() {
        return new EmfRenderer(this, RenderingSettings.current()).render();
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        Iterator<RecordHeader> records = getHandle().iterator();
        try {
            while (records.hasNext()) {
                RecordHeader rec = records.next();
                sb.appendLine(rec.toString());
            }
        } finally {
            if (TypeHelper.isInstanceOf(records, IDisposable.class)) {
                ((IDisposable) records).dispose();
            }
        }
        return sb.toString();
    }
}
