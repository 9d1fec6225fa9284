/*
 * Records drawing calls as an in-memory metafile and writes it out with a header on writeTo. Each
 * call writes its GDI records at once through emfStream. When options.emfPlus is set, matching
 * EMF+ records collect in pendingRecords and go out inside batchRecord, either when the batch
 * fills or just ahead of a GDI drawing record that needs them. Object ids come from idAllocator
 * starting at 1, and EMF+ records refer to the same object as id minus 1. writeTo must come last:
 * it frees every remaining id with setMapMode records, sends pending EMF+ records, adds the end
 * record and builds the header from the collected bytes.
 */
package com.belvovio.signature.internal.c.a.c.a.emf;

import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.BrushInfo;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.EofRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.PathCommand;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetClipRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SaveStateRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetWorldTransformRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetRopRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.EndPathRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.RectangleRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.FontRecordBuilder;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.MiterLimitRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.RestoreStateRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetTextColorRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetTextAlignRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.ArcRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetMapModeRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.BeginPathRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.PenInfo;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetBkColorRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.ClipRectRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetBkModeRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetPolyFillModeRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SelectObjectRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.ImageRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.SetTransformRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.ShapeBeginRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.BorderFormatEffectiveData;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.CreateBrushRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.TextureBrushRecord;
import com.belvovio.signature.internal.imaging.core.graphics.output.vector.emf.records.CreateFontRecord;
import com.belvovio.signature.internal.emfplus.records2.PenDataRecord;
import com.belvovio.signature.internal.emfplus.records2.ObjectRecordWithBody;
import com.belvovio.signature.internal.emfplus.records2.FontObjectRecord;
import com.belvovio.signature.internal.emfplus.records2.SingleIntRecordB;
import com.belvovio.signature.internal.emfplus.records2.RecordContainer;
import com.belvovio.signature.internal.emfplus.records2.TransformRecord;
import com.belvovio.signature.internal.emfplus.records2.PenBrushObjectRecord;
import com.belvovio.signature.internal.emfplus.records2.ModeRecord;
import com.belvovio.signature.internal.emfplus.records2.MatrixObjectRecord;
import com.belvovio.signature.internal.emfplus.records2.FlagIntRecord;
import com.belvovio.signature.internal.emfplus.records2.EmfPlusRecord2;
import com.belvovio.signature.internal.emfplus.records2.WorldTransformRecord;
import com.belvovio.signature.internal.emfplus.records2.ResolutionRecord;
import com.belvovio.signature.internal.emfplus.records2.NoOpRecord;
import com.belvovio.signature.internal.emfplus.records2.PairedIntRecord;
import com.belvovio.signature.internal.emfplus.records2.DualIntRecord;
import com.belvovio.signature.internal.emfplus.records2.ShapeRecord;
import com.belvovio.signature.internal.emfplus.records2.ImageBodyRecord;
import com.belvovio.signature.internal.emfplus.records2.BoundsRecord;
import com.belvovio.signature.internal.emfplus.records2.SingleIntRecordA;
import com.belvovio.signature.internal.emfplus.records2.ObjectRecordBase;
import com.belvovio.signature.internal.emfplus.records2.ShortPairRecord;
import com.belvovio.signature.internal.emfplus.records2.ColorSource;
import com.belvovio.signature.internal.emfplus.records2.BrushObjectRecord;
import com.belvovio.signature.internal.emfplus.records2.PngImageRecord;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * EMF vector graphics recorder.
 * <p>
 * Manages EMF stream lifecycle including header/footer generation,
 * GDI object selection, EMF+ record batching, and drawing operations.
 */
public class EmfRecorder {
    private final RecorderOptions options;
    private int version;
    /**
     * Every record goes through this stream, which buffers each record to size it and then
     * forwards the bytes into byteStream.
     */
    private EmfOutputStream emfStream = null;
    /**
     * Holds all records that follow the header; writeTo measures it to fill in the header.
     */
    private ByteArrayOutputStream byteStream = null;
    private TagIdAllocator idAllocator;
    private Rectangle bounds;
    private Dimension pageSize;
    private Dimension deviceSize;
    private ShapeWriter shapeWriter;
    /**
     * Created only when emfPlus is set. Every method that fills this array runs only in that mode,
     * and flushBatch is reached outside it only through addPath after addPlusRecord has set
     * hasPendingClip.
     */
    private EmfPlusRecord2[] pendingRecords;
    /**
     * Number of records waiting in pendingRecords. addPlusRecord keeps this at least one below the
     * array length, which leaves a free slot for appendAndFlush.
     */
    private int pendingCount = 0;
    /**
     * Sum of getSize() over the pending records; a batch is sent once this total passes 8192.
     */
    private int pendingBytes = 0;
    private RecordContainer batchRecord;
    private int nestingDepth = 0;
    /**
     * Set when an object record of object type 3 is queued, so that addPath sends the batch before
     * writing its path.
     */
    private boolean hasPendingClip = false;
    /**
     * EMF+ index of the object that drawArc creates on first use; -1 until then.
     */
    private int brushRef = -1;

    public EmfRecorder(Rectangle bounds, Dimension deviceSize, Dimension
            pageSize, RecorderOptions options) {
        this.version = 1;
        this.byteStream = new ByteArrayOutputStream();
        this.emfStream = new EmfOutputStream(this.byteStream,
                this.version);
        this.idAllocator = new TagIdAllocator();
        this.options = options;
        this.bounds = bounds;
        this.pageSize = pageSize;
        this.deviceSize = deviceSize;
        this.shapeWriter = new ShapeWriter(this, this.emfStream, bounds);

        // With EMF+, the stream opens with a batch holding one ResolutionRecord. pendingCount
        // stays 0, so that slot is reused by the next queued record.
        if (options.emfPlus) {
            this.pendingRecords = new EmfPlusRecord2[8];
            this.batchRecord = new RecordContainer(this.pendingRecords, 0);
            this.pendingRecords[0] = new ResolutionRecord();
            this.batchRecord.setCount(1);
            this.emfStream.writeRecord(this.batchRecord);
        }
    }

    public Brush3 createBrush() {
        return new Brush3(this, this.bounds);
    }

    public void writeTo(OutputStream out) throws IOException {
        // Runs before the end record so that the SetMapModeRecords freeing each id are part of the
        // counted record bytes.
        releaseRemainingIds();

        if (this.options.emfPlus) {
            NoOpRecord nop = new NoOpRecord();
            // Appending a NoOpRecord sends any still-pending EMF+ records in one final batch.
            appendAndFlush(nop);
        }

        this.emfStream.writeRecord(new EofRecord());

        byte[] recordData = this.byteStream.toByteArray();
        int recordByteCount = recordData.length;
        int recordCount = this.emfStream.getRecordCount();

        ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
        EmfDataOutputStream headerStream = new EmfDataOutputStream(headerBytes, true);
        // The header is not written through emfStream, so it is added to the record count here.
        recordCount++;
        EmfHeader header = new EmfHeader(this.bounds,
                this.version,
                0,
                recordByteCount,
                recordCount,
                this.idAllocator.idCount(),
                this.pageSize,
                this.deviceSize);

        // The header goes out ahead of the record bytes, although all of those bytes were produced
        // before it.
        header.write(headerStream);
        out.write(headerBytes.toByteArray());
        out.write(recordData);
        out.flush();
    }

    public void setPolyFillMode(int mode) {
        SetPolyFillModeRecord rec = new SetPolyFillModeRecord(mode);
        this.emfStream.writeRecord(rec);
    }

    public void saveState(int stackSize) {
        SaveStateRecord rec = new SaveStateRecord(stackSize);
        this.emfStream.writeRecord(rec);
    }

    public void setBkColor(int color) {
        SetBkColorRecord rec = new SetBkColorRecord(color);
        this.emfStream.writeRecord(rec);
    }

    public void setBkMode(int mode) {
        SetBkModeRecord rec = new SetBkModeRecord(mode);
        this.emfStream.writeRecord(rec);
    }

    public void setTextColor(Color value) {
        SetTextColorRecord obj = new SetTextColorRecord(value);
        this.emfStream.writeRecord(obj);
    }

    public void setTextAlign(int align) {
        SetTextAlignRecord rec = new SetTextAlignRecord(align);
        this.emfStream.writeRecord(rec);
    }

    public void clipRect(Rectangle clipRect, int clipMode, int originX) {
        // The EMF+ header is appended and the batch sent at once, so it sits directly before the
        // GDI clip record; without EMF+ only the GDI record is written.
        if (this.options.emfPlus) {
            PairedIntRecord hdr = new PairedIntRecord(originX, clipMode);
            appendAndFlush(hdr);
            ClipRectRecord rec = new ClipRectRecord(clipRect);
            this.emfStream.writeRecord(rec);
            endBatch();
        } else {
            ClipRectRecord rec = new ClipRectRecord(clipRect);
            this.emfStream.writeRecord(rec);
        }
    }

    public void drawRectangle(Rectangle rect, int brushIndex, int penIndex) {
        // Same order as clipRect: the pen and brush indices go into an EMF+ header that is sent
        // just ahead of the rectangle record.
        if (this.options.emfPlus) {
            DualIntRecord hdr = new DualIntRecord(penIndex, brushIndex);
            appendAndFlush(hdr);
            RectangleRecord rec = new RectangleRecord(rect);
            this.emfStream.writeRecord(rec);
            endBatch();
        } else {
            RectangleRecord rec = new RectangleRecord(rect);
            this.emfStream.writeRecord(rec);
        }
    }

    public void drawArc(Rectangle arc, int startX, float startY,
                        float endX, PathCommand pathCmd, Color penColor, int penWidth) {
        if (this.options.emfPlus) {
            // The first arc in EMF+ mode allocates an id and queues a MatrixObjectRecord for it.
            // Later arcs reuse brushRef, and nothing here releases that id.
            if (this.brushRef < 0) {
                this.brushRef = this.idAllocator.allocateId() - 1;
                addPlusRecord(new MatrixObjectRecord(this.brushRef));
            }

            ShapeRecord hdr = new ShapeRecord(penColor,
                    penWidth - 1,
                    this.brushRef,
                    pathCmd.getFlags(),
                    arc);
            appendAndFlush(hdr);
            ArcRecord rec = new ArcRecord(arc, startX, startY, endX,
                    pathCmd);
            this.emfStream.writeRecord(rec);
            endBatch();
        } else {
            ArcRecord rec = new ArcRecord(arc, startX, startY, endX,
                    pathCmd);
            this.emfStream.writeRecord(rec);
        }
    }

    public void setClip(int clipMode) {
        SetClipRecord rec = new SetClipRecord(clipMode);
        this.emfStream.writeRecord(rec);
    }

    protected void drawImage(RenderedImage image, Color bgColor) {
        // The image must be a BufferedImage, or this cast throws ClassCastException.
        BufferedImage toImage = (BufferedImage) image;
        // Sizes are scaled by toTwips, so a 100-pixel-wide image gives 2000.
        float pictWidthTwips = toTwips(image.getWidth());
        float pictHeightTwips = toTwips(image.getHeight());

        ImageRecord gdiImgRecord = new ImageRecord(this.bounds,
                0,
                (int) pictHeightTwips,
                (int) pictWidthTwips,
                -(int) pictHeightTwips,
                toImage,
                bgColor);

        if (this.options.emfPlus) {
            byte[] pngData = null;

            // If PNG encoding fails, the error is logged and only the GDI image record is written.
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ImageIO.write(image, "PNG", os);
                pngData = os.toByteArray();
            } catch (Exception exc) {
                ErrorLogger.log(exc);
            }

            if (pngData != null) {
                // No new id is allocated here. idCount() - 1 equals the highest id handed out so
                // far, and the BoundsRecord below uses the same index.
                ObjectRecordWithBody objRecord =
                        new ObjectRecordWithBody(this.idAllocator
                                .idCount() - 1, new ImageBodyRecord(pngData));
                appendAndFlush(objRecord);

                // Maps the source rectangle in pixels onto a destination scaled by toTwips, so 100
                // by 50 pixels becomes 2000 by 1000.
                BoundsRecord destRect = new BoundsRecord(this.idAllocator.idCount() - 1, new Rectangle2D.Float(0.0F, 0.0F, image.getWidth(), image.getHeight()),
                        new Rectangle2D.Float(0.0F, 0.0F, pictWidthTwips, pictHeightTwips));
                appendAndFlush(destRect);
                this.emfStream.writeRecord(gdiImgRecord);
                endBatch();
            } else {
                this.emfStream.writeRecord(gdiImgRecord);
            }
        } else {
            this.emfStream.writeRecord(gdiImgRecord);
        }
    }

    public void setTransform(AffineTransform transform, int mode) {
        if (this.options.emfPlus) {
            // Only modes 2 and 3 queue an EMF+ record, and the two differ only in the boolean
            // flag; the GDI record is written for every mode.
            switch (mode) {
                case 2:
                    addPlusRecord(new WorldTransformRecord(transform, true));
                    break;
                case 3:
                    addPlusRecord(new WorldTransformRecord(transform, false));
                    break;
            }
        }
        SetTransformRecord rec = new SetTransformRecord(transform, mode);
        this.emfStream.writeRecord(rec);
    }

    public void setWorldTransform(AffineTransform transform) {
        if (this.options.emfPlus) {
            // The EMF+ record is only queued while the GDI record is written now, so the GDI
            // record reaches the stream before the batch that holds its EMF+ counterpart.
            addPlusRecord(new TransformRecord(transform));
        }
        SetWorldTransformRecord rec = new SetWorldTransformRecord(transform);
        this.emfStream.writeRecord(rec);
    }

    public void selectObject(int gdiIndex) {
        SelectObjectRecord rec = new SelectObjectRecord(gdiIndex);
        this.emfStream.writeRecord(rec);
    }

    public void setMapMode(int objectId) {
        SetMapModeRecord rec = new SetMapModeRecord(objectId);
        this.emfStream.writeRecord(rec);
        // The id is freed after its record is written, so the next allocateId can hand it out
        // again, because the lowest free id is taken first.
        this.idAllocator.releaseId(objectId);
    }

    public void beginPath() {
        if (this.options.emfPlus) {
            // The EMF+ record carries the depth before the increment, and endPath decrements
            // before building its record, so a matching pair carries the same value; an unpaired
            // endPath drives the depth below zero.
            SingleIntRecordA hdr = new SingleIntRecordA(this.nestingDepth);
            addPlusRecord(hdr);
            this.nestingDepth++;
        }
        BeginPathRecord rec = new BeginPathRecord();
        this.emfStream.writeRecord(rec);
    }

    public void endPath() {
        if (this.options.emfPlus) {
            this.nestingDepth--;
            SingleIntRecordB hdr = new SingleIntRecordB(this.nestingDepth);
            addPlusRecord(hdr);
        }
        RestoreStateRecord rec = new RestoreStateRecord();
        this.emfStream.writeRecord(rec);
    }

    /**
     * Queues an EMF+ record and sends the batch first when only one slot is left, so
     * appendAndFlush always has room. With eight slots a batch holds at most seven queued records:
     * at pendingCount 7 flushBatch runs, and the new record lands at index 0.
     */
    public void addPlusRecord(EmfPlusRecord2 record) {
        switch (record.getType()) {
            case 16414:
            case 16426:
                if (this.pendingCount > 0) {
                    // a record of the same type as the last pending one replaces it
                    if (record.getType() ==
                            this.pendingRecords[this.pendingCount - 1].getType()) {
                        this.pendingRecords[this.pendingCount - 1] = record;
                        return;
                    }
                    if (this.pendingCount == this.pendingRecords.length - 1) {
                        flushBatch();
                    }
                }

                break;
            case 16392:
                if (this.pendingCount == this.pendingRecords.length - 1) {
                    flushBatch();
                }

                // Object type 3 marks the batch so that addPath sends it before writing a path.
                if (((ObjectRecordBase) record).getObjectType() == 3) {
                    this.hasPendingClip = true;
                }
                break;
            default:
                if (this.pendingCount == this.pendingRecords.length - 1) {
                    flushBatch();
                }
                break;
        }
        this.pendingRecords[this.pendingCount] = record;
        this.pendingCount++;
        this.pendingBytes += record.getSize();

        // The limit is checked after adding: 8000 pending bytes plus a 300-byte record gives 8300,
        // which sends the batch with that record in it.
        if (this.pendingBytes > 8192) {
            flushBatch();
        }
    }

    /**
     * Writes batchRecord with the current count and byte total, then resets the count, the total
     * and the clip flag. The array slots are not cleared; later records overwrite them.
     */
    private void flushBatch() {
        this.batchRecord.setCountAndSize(this.pendingCount,
                this.pendingBytes);
        this.emfStream.writeRecord(this.batchRecord);
        this.pendingCount = 0;
        this.pendingBytes = 0;
        this.hasPendingClip = false;
    }

    /**
     * Adds one record beyond addPlusRecord's limit and sends the batch at once, for cases where an
     * EMF+ header must sit directly ahead of the next GDI record.
     */
    private void appendAndFlush(EmfPlusRecord2 record) {
        this.pendingRecords[this.pendingCount] = record;
        this.pendingCount++;
        this.pendingBytes += record.getSize();
        this.batchRecord.setCountAndSize(this.pendingCount,
                this.pendingBytes);
        this.emfStream.writeRecord(this.batchRecord);
        this.pendingCount = 0;
        this.pendingBytes = 0;
        this.hasPendingClip = false;
    }

    public void endBatch() {
    }


    public void setMode(int modeValue) {
        if (this.options.emfPlus) {
            addPlusRecord(new ModeRecord(modeValue));
        }

    }


    public void setFlag(int flagValue) {
        if (this.options.emfPlus) {
            addPlusRecord(new FlagIntRecord(flagValue));
        }
    }


    public int addPath(Shape shape) {
        // A queued object that carries the clip flag must reach the stream before the path that
        // follows it.
        if (this.hasPendingClip) {
            flushBatch();
        }

        boolean evenOdd = ShapeWriter.isEvenOdd(shape);
        // Even-odd shapes select fill mode 1 and all others mode 2, written before the path
        // begins.
        setPolyFillMode(evenOdd ? 1 : 2);

        // The returned id stays allocated until setMapMode frees it, and writeTo calls setMapMode
        // for every id still in use.
        int id = this.idAllocator.allocateId();
        ShapeBeginRecord beginRec = new ShapeBeginRecord();
        this.emfStream.writeRecord(beginRec);

        this.shapeWriter.writeShape(shape, id);
        EndPathRecord endRec = new EndPathRecord();
        this.emfStream.writeRecord(endRec);

        return id;
    }

    public int addClipPath(Shape shape) {
        int clipId = addPath(shape);
        SetRopRecord ropRec = new SetRopRecord(5);
        this.emfStream.writeRecord(ropRec);

        if (this.options.emfPlus) {
            // The EMF+ record refers to the path by clipId - 1 and is only queued, not sent.
            ShortPairRecord setRecord = new ShortPairRecord(0, clipId - 1);
            addPlusRecord(setRecord);
        }

        return clipId;
    }

    public boolean isEmfPlus() {
        return this.options.emfPlus;
    }


    public int addPen(BasicStroke gdiPen, Color plusPen, Stroke oldGdiPen,
                      AffineTransform transform) {
        int penStyle = 65536;

        // Style bits start from 65536. A butt cap adds 0x200, a round cap adds nothing and a
        // square cap adds 0x100.
        switch (gdiPen.getEndCap()) {
            case 0:
                penStyle |= 0x200;
                break;
            case 1:
                penStyle |= 0x0;
                break;
            case 2:
                penStyle |= 0x100;
                break;
        }

        // A miter join adds 0x2000, a round join adds nothing and a bevel join adds 0x1000.
        switch (gdiPen.getLineJoin()) {
            case 0:
                penStyle |= 0x2000;
                break;
            case 1:
                penStyle |= 0x0;
                break;
            case 2:
                penStyle |= 0x1000;
                break;
        }

        float[] dashes = gdiPen.getDashArray();

        // The width is scaled by toTwips and raised to at least 1. A 0.02 line gives floor(0.4) =
        // 0 and is raised to 1; a 1.5 line gives 30.
        float pennWidth = toTwips(gdiPen.getLineWidth());
        if (pennWidth < 1.0F) {
            pennWidth = 1.0F;
        }

        PenInfo penInfo = new PenInfo(penStyle,
                (pennWidth < 1.0F) ? 1 : (int) pennWidth,
                plusPen, dashes);
        int id = this.idAllocator.allocateId();
        BorderFormatEffectiveData createRec =
                new BorderFormatEffectiveData(id, penInfo);
        this.emfStream.writeRecord(createRec);

        // The EMF+ pen uses the same style bits and scaled width at index id - 1 and is only
        // queued; the GDI create and select records are written now.
        if (this.options.emfPlus) {
            PenBrushObjectRecord createPlusRec = new PenBrushObjectRecord(id - 1, new PenDataRecord(0, pennWidth, penStyle, dashes, transform), new ColorSource(plusPen));

            addPlusRecord(createPlusRec);
        }

        SelectObjectRecord selRec = new SelectObjectRecord(id);
        this.emfStream.writeRecord(selRec);

        // A miter limit record is written when there is no previous pen, when the previous pen is
        // not a BasicStroke, or when its miter limit differs. A limit of 10 is written as 200.
        if (oldGdiPen != null) {
            if (!(oldGdiPen instanceof BasicStroke) ||
                    ((BasicStroke) oldGdiPen).getMiterLimit() != gdiPen.getMiterLimit()) {
                MiterLimitRecord limRec = new MiterLimitRecord((int) toTwips(gdiPen.getMiterLimit()));
                this.emfStream.writeRecord(limRec);
            }
        } else {
            MiterLimitRecord limRec = new MiterLimitRecord((int) toTwips(gdiPen.getMiterLimit()));
            this.emfStream.writeRecord(limRec);
        }

        return id;
    }

    public int addPaint(Paint brush) {
        // An id is allocated and selected for every Paint, including types matched by none of the
        // branches below, which write no create record.
        int id = this.idAllocator.allocateId();

        if (brush instanceof Color) {
            Color colorBrush = (Color) brush;

            // A fully transparent color sets the first BrushInfo value to 1; any other alpha gives
            // 0.
            int isNull = (colorBrush.getAlpha() == 0) ? 1 : 0;
            BrushInfo fillInfo = new BrushInfo(isNull, colorBrush, 0);

            if (this.options.emfPlus) {
                BrushObjectRecord plusRec = new BrushObjectRecord(id -
                        1, new ColorSource(colorBrush));
                addPlusRecord(plusRec);
            }

            CreateBrushRecord createRec =
                    new CreateBrushRecord(id, fillInfo);
            this.emfStream.writeRecord(createRec);
        } else {
            // A texture brush sends its image to EMF+ as a PNG record and to GDI as a texture
            // brush.
            if (brush instanceof TexturePaint) {
                TexturePaint textureBrush = (TexturePaint) brush;

                if (this.options.emfPlus) {
                    BrushObjectRecord plusRec = new BrushObjectRecord(id -
                            1, new PngImageRecord(textureBrush.getImage()));

                    addPlusRecord(plusRec);
                }

                TextureBrushRecord gdiBrush = new TextureBrushRecord(id, textureBrush.getImage());

                this.emfStream.writeRecord(gdiBrush);
            } else {
                // A gradient becomes a GDI brush of its first color only, and no EMF+ record is
                // queued.
                if (brush instanceof GradientPaint) {
                    GradientPaint gradientBrush = (GradientPaint) brush;

                    Color plusColor = gradientBrush.getColor1();
                    BrushInfo fillInfo = new BrushInfo(0, plusColor, 0);

                    CreateBrushRecord createRec =
                            new CreateBrushRecord(id, fillInfo);
                    this.emfStream.writeRecord(createRec);
                }
            }
        }

        SelectObjectRecord selRec = new SelectObjectRecord(id);
        this.emfStream.writeRecord(selRec);

        return id;
    }

    /**
     * Unlike addPen and addPaint, this writes no select record, so selecting the returned id is
     * left to selectObject.
     */
    public int addFont(Font font, Map<TextAttribute, ?> attributes) {
        FontRecordBuilder fontRecord = new FontRecordBuilder(font, attributes);
        int id = this.idAllocator.allocateId();

        if (this.options.emfPlus) {
            FontObjectRecord plusRec = new FontObjectRecord(id -
                    1, font.getSize2D(), 0, fontRecord.getFontStyle(), font
                    .getFamily());

            addPlusRecord(plusRec);
        }

        CreateFontRecord createRec = new CreateFontRecord(id, fontRecord);
        this.emfStream.writeRecord(createRec);

        return id;
    }

    /**
     * Frees ids from the highest down. With ids 1 and 3 in use it calls setMapMode(3) and then
     * setMapMode(1); lastUsedId then returns -1, which ends the loop.
     */
    private void releaseRemainingIds() {
        int cnt = this.idAllocator.lastUsedId();
        while (cnt >= 0) {
            setMapMode(cnt);
            cnt = this.idAllocator.lastUsedId();
        }
    }

    /**
     * Multiplies by 20 and rounds down, so 2.57 gives floor(51.4) = 51.
     */
    private float toTwips(double value) {
        return (float) Math.floor(value * 1.0D * 20.0D);
    }
}
