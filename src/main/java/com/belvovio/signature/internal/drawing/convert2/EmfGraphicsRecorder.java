/*
 * Records drawing calls into the EmfMetafile target as records packed inside one comment record.
 * The constructor inserts that comment record into the metafile's record list once. After that,
 * each drawing or state call builds a record and hands it to appendRecords, which adds it to the
 * pending list and rewrites the comment's size fields. Pens, paths, regions, images, brushes and
 * strokes get byte ids from an ObjectIdCache, and the first use of each appends an object record
 * ahead of the record that refers to it. Clip, pixel offset mode, rendering mode and transform are
 * mirrored in a graphics context, which answers the getters.
 */
package com.belvovio.signature.internal.drawing.convert2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.BitmapImage;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Pen3;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.ResourceBase;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Stroke2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Transform;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.metafile.records7.BrushIdRecord;
import com.belvovio.signature.internal.metafile.records7.ByteValueRecord;
import com.belvovio.signature.internal.metafile.records7.ClipRegionRecord;
import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.metafile.records7.MatrixRecord;
import com.belvovio.signature.internal.metafile.records7.ObjectIdRecord;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord2;
import com.belvovio.signature.internal.metafile.records7.PenIdRecord;
import com.belvovio.signature.internal.metafile.records7.PixelOffsetModeRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord;
import com.belvovio.signature.internal.metafile.records7.RenderingOptionsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class EmfGraphicsRecorder extends GraphicsRecorderBase {
    /**
     * Holds clip, pixel offset mode, rendering mode and transform so the getters answer without
     * reading records back. It is backed by a 1x1 bitmap.
     */
    private GraphicsContext deviceContext;
    /**
     * Maps each pen, path, region, image, brush or stroke to the byte id that its object record
     * declared.
     */
    private ObjectIdCache handleCache = new ObjectIdCache();
    /**
     * The single comment record that every recorded record is packed into. Its record array and
     * size fields are rewritten on each append.
     */
    private CommentRecord2 recordStream = null;
    /**
     * Every record appended so far, in order. It is copied into recordStream as an array after
     * each append.
     */
    private List<RecordBase3> pendingRecords = null;
    private List<Object> retainedObjects = new List<Object>();

    public EmfGraphicsRecorder(EmfMetafile metafile)
    {
        super(metafile);
        this.deviceContext = GraphicsContext.fromImage(new Bitmap2(1, 1));
        this.recordStream = new CommentRecord2();
        this.recordStream.setCommentId(726027589L);
        this.pendingRecords = new List<RecordBase3>();
        // Starts the comment with an empty record array, so updateSize sizes it with no records
        // before it is inserted.
        this.recordStream.setRecords(pendingRecords.toArray(new RecordBase3[0]));
        this.recordStream.updateSize();
        // Inserted once, here. Later appends change this same record object and only refresh the
        // metafile's offsets.
        insertRecord(this.recordStream);
    }

    public final EmfMetafile getContext()
    {
        // The constructor passes an EmfMetafile to the base class, so this cast matches what was
        // stored there.
        return (EmfMetafile)target;
    }

    /**
     * After this, any call that appends records or looks up a handle fails with a
     * NullPointerException, because appendRecords and the handle methods dereference these fields.
     * deviceContext stays set, so the getters still answer.
     */
    @Override
    public void dispose()
    {
        this.recordStream = null;
        this.pendingRecords = null;
        this.retainedObjects = null;
        this.handleCache = null;
    }

    /**
     * Builds one image draw record from three points and a rectangle, and throws ArgumentException
     * unless exactly three points are given. getImageHandle runs before getColorRef, and both may
     * append object records ahead of the draw record that uses their ids.
     */
    private void emitParallelogram(Image2 image, PointF2[] destPoints, RectangleF2 rect, Stroke2 stroke)
    {
        if (image == null)
        {
            throw new ArgumentNullException("image");
        }

        if (destPoints == null)
        {
            throw new ArgumentNullException("destPoints");
        }

        if (destPoints.length != 3)
        {
            throw new ArgumentException("The destPoints parameter should specify three points of a parallelogram.");
        }

        DrawImagePointsRecord record = new DrawImagePointsRecord();
        record.setObjectId(getImageHandle(image, stroke));
        record.setCompressed(false);
        record.setApplyingAnEffect(false);
        record.setRelative(false);
        record.setImageAttributesId(getColorRef(stroke));
        // The rectangle is always tagged with unit 2, the unit drawImage converts it to.
        record.setSrcUnit(2);
        record.setSrcRect(new com.belvovio.signature.internal.c.a.s.internal.emfplus.RectangleF2(rect.copy()));
        record.setCount(3L);
        record.setPointData(new com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF2[] { new com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF2(destPoints[0].copy()), new com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF2(destPoints[1].copy()), new com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF2(destPoints[2].copy()) });

        // updateSize must run before appendRecords, which reads getSize to grow the comment's data
        // size.
        record.updateSize();
        appendRecords(new RecordBase3 [] { record });
    }

    private float getDpiX()
    {
        // Fixed at 96, the same resolution convertUnitsDefault assumes, so image resolution is
        // scaled relative to 96.
        return 96;
    }

    /**
     * The three corner points built from srcRect become the record's point data. The converted x,
     * y, width and height become the record's source rectangle.
     */
    @Override
    public void drawImage(Image2 image, Rectangle2 srcRect, float x, float y, float width, float height, int srcUnit, Stroke2 stroke)
    {
        RectangleF2 destRect = new RectangleF2(x, y, width, height);

        // destination rectangle in pixels
        convertRect(destRect.copy(), srcUnit, 2).copyTo(destRect);

        PointF2[] points = rectToPoints(RectangleF2.fromRectangle(srcRect).copy());

        // scale by the image resolution relative to 96 dpi
        if (srcUnit != 1 && srcUnit != 2 && srcUnit != 0)
        {
            float scaleX = image.getHorizontalResolution() / getDpiX();
            float scaleY = image.getVerticalResolution() / getDpiY();
            destRect = new RectangleF2(destRect.getX() * scaleX, destRect.getY() * scaleY, destRect.getWidth() * scaleX, destRect.getHeight() * scaleY);
        }

        emitParallelogram(image, points, destRect.copy(), stroke);
    }

    private float getDpiY()
    {
        return 96;
    }

    /**
     * A null pen or path throws even when the path is empty. An empty path records nothing and
     * declares no objects.
     */
    @Override
    public void drawPath(Pen3 pen, GraphicsPath2 path)
    {
        if (pen == null)
        {
            throw new ArgumentNullException("pen");
        }

        if (path == null)
        {
            throw new ArgumentNullException("path");
        }

        if (path.getPathData().getPoints() == null || path.getPathData().getPoints().length == 0)
        {
            return;
        }

        PenIdRecord penRecord = new PenIdRecord();
        // getPenHandle runs first and getPathHandle second, so the pen's object record precedes
        // the path's, and both precede this record. The mask turns the signed byte id into 0..255;
        // the path id goes into the flags.
        penRecord.setPenId((long)(getPenHandle(pen) & 255));
        penRecord.setFlags(getPathHandle(path));
        penRecord.updateSize();
        appendRecords(new RecordBase3 [] { penRecord });
    }

    /**
     * getPathHandle runs before emitFillRecord resolves the brush. The order is therefore path
     * object record, then brush object record, then the fill record.
     */
    @Override
    public void fillPath(ResourceBase brush, GraphicsPath2 path)
    {
        if (brush == null)
        {
            throw new ArgumentNullException("brush");
        }

        if (path == null)
        {
            throw new ArgumentNullException("path");
        }

        if (path.getPathData().getPoints() == null || path.getPathData().getPoints().length == 0)
        {
            return;
        }

        ObjectIdRecord objectIdRecord = new ObjectIdRecord();
        objectIdRecord.setObjectId(getPathHandle(path));
        emitFillRecord(brush, objectIdRecord);
    }

    @Override
    public void fillRectangle(ResourceBase brush, RectangleF2 rect)
    {
        fillRects(brush, new RectangleF2[] { rect });
    }

    /**
     * Emits one record for all the rectangles. An empty array still emits a record with count 0,
     * and a null element fails when it is copied.
     */
    public void fillRects(ResourceBase brush, RectangleF2[] rects)
    {
        if (brush == null)
        {
            throw new ArgumentNullException("brush");
        }

        if (rects == null)
        {
            throw new ArgumentNullException("rects");
        }

        RectArrayRecord rectRecord = new RectArrayRecord();
        // The mask keeps the count as an unsigned 32-bit value; a non-negative array length passes
        // through unchanged.
        rectRecord.setCount(rects.length & 4294967295L);
        com.belvovio.signature.internal.c.a.s.internal.emfplus.RectangleF2[] rectData = new com.belvovio.signature.internal.c.a.s.internal.emfplus.RectangleF2[rects.length];
        for (int i = 0; i < rects.length; i++)
        {
            rectData[i] = new com.belvovio.signature.internal.c.a.s.internal.emfplus.RectangleF2(rects[i].copy());
        }

        rectRecord.setRectData(rectData);
        emitFillRecord(brush, rectRecord);
    }

    @Override
    public ClipBounds getClip()
    {
        return this.deviceContext.getClip();
    }

    /**
     * Uses combine mode 0.
     */
    @Override
    public void setClip(ClipBounds clip)
    {
        setClip(clip, 0);
    }

    @Override
    public void setClip(RectangleF2 rect, int mode)
    {
        // Rectangle clips are written inline in the record, with no object record or handle. The
        // context is updated first, so getClip reflects the new clip.
        this.deviceContext.setClip(rect.copy(), mode);
        ClipRegionRecord clipRecord = new ClipRegionRecord();
        clipRecord.setRect(new com.belvovio.signature.internal.c.a.s.internal.emfplus.RectangleF2(rect.copy()));
        clipRecord.setCombineMode((byte)mode);
        clipRecord.updateSize();
        appendRecords(new RecordBase3 [] { clipRecord });
    }

    @Override
    public void setClip(ClipBounds clip, int mode)
    {
        if (clip == null)
        {
            throw new ArgumentNullException("region");
        }

        // Unlike the rectangle form, the region gets a cached handle, so on first use its object
        // record is appended before this record.
        this.deviceContext.setClip(clip, mode);
        ByteValueRecord byteRecord = new ByteValueRecord();
        byteRecord.setFlags(getRegionHandle(clip));
        byteRecord.setByteValue((byte)mode);
        byteRecord.updateSize();
        appendRecords(new RecordBase3 [] { byteRecord });
    }

    @Override
    public int getPixelOffsetMode()
    {
        return this.deviceContext.getPixelOffsetMode();
    }

    @Override
    public void setPixelOffsetMode(int mode)
    {
        // Calling again with the current mode records nothing, so the stream holds only changes.
        if (this.deviceContext.getPixelOffsetMode() == mode)
        {
            return;
        }

        this.deviceContext.setPixelOffsetMode(mode);
        PixelOffsetModeRecord pixelRecord = new PixelOffsetModeRecord();
        // The mode is read back from the context, so the record holds whatever value the context
        // kept.
        pixelRecord.setMode((byte)this.deviceContext.getPixelOffsetMode());
        pixelRecord.updateSize();
        appendRecords(new RecordBase3 [] { pixelRecord });
    }

    @Override
    public void setRenderingMode(int mode)
    {
        if (this.deviceContext.getRenderingMode() == mode)
        {
            return;
        }

        deviceContext.setRenderingMode(mode);
        RenderingOptionsRecord renderingRecord = new RenderingOptionsRecord();
        renderingRecord.setMode((byte)deviceContext.getRenderingMode());
        // The anti-aliasing flag is set only for modes 2 and 4.
        renderingRecord.setAntiAliased(deviceContext.getRenderingMode() == 4 || deviceContext.getRenderingMode() == 2);
        renderingRecord.updateSize();
        appendRecords(new RecordBase3 [] { renderingRecord });
    }

    @Override
    public Matrix2 getTransform()
    {
        return deviceContext.getTransform();
    }

    /**
     * Unlike the mode setters, this records a matrix on every call, even when it equals the
     * current transform.
     */
    @Override
    public void setTransform(Matrix2 matrix)
    {
        deviceContext.setTransform(matrix);
        MatrixRecord matrixRecord = new MatrixRecord();
        matrixRecord.setMatrixData(DrawingRecordConverter.convertMatrix(deviceContext.getTransform()));
        matrixRecord.updateSize();
        appendRecords(new RecordBase3 [] { matrixRecord });
    }

    /**
     * Shared tail of fillPath and fillRects. The brush handle is resolved first, which may append
     * the brush's object record, and only then is the fill record sized and appended. Flag15 is
     * set exactly when the brush is a Transform, whose value goes in directly as the brush id.
     */
    private void emitFillRecord(ResourceBase brush, BrushIdRecord brushRecord)
    {
        brushRecord.setFlag15(TypeHelper.isInstanceOf(brush, Transform.class));
        brushRecord.setBrushId(getBrushHandle(brush));
        brushRecord.updateSize();
        appendRecords(new RecordBase3 [] { brushRecord });
    }

    /**
     * Starts from the comment's current data size and adds each new record's getSize, so every
     * record must have been through updateSize first. Example: data size 40 plus a 16-byte record
     * gives 56, and the total size becomes 68, the data size plus 12. The metafile then recomputes
     * its offsets after the size change.
     */
    private void appendRecords(RecordBase3[] records)
    {
        int dataSize = (int)this.recordStream.getDataSize();
        for (RecordBase3 record : records)
        {
            this.pendingRecords.addItem(record);
            dataSize += record.getSize();
        }

        this.recordStream.setRecords(pendingRecords.toArray(new RecordBase3[0]));
        this.recordStream.setDataSize(dataSize & 4294967295L);
        this.recordStream.setSize((int)this.recordStream.getDataSize() + 12);
        getContext().updateOffsets();
    }

    private void insertRecord(RecordHeader record)
    {
        // Inserts ahead of the last two records, so the metafile must already hold at least two;
        // with fewer, the index is negative.
        getContext().getRecords().insert(getContext().getRecords().size() - 2, record);
        getContext().updateOffsets();
    }

    private PointF2[] rectToPoints(RectangleF2 rect)
    {
        // Example: rectangle (10, 20, 30, 40) gives points (10, 20), (40, 20) and (10, 60).
        return new PointF2[] { new PointF2(rect.getX(), rect.getY()), new PointF2(rect.getX() + rect.getWidth(), rect.getY()), new PointF2(rect.getX(), rect.getY() + rect.getHeight()) };
    }

    /**
     * The get-or-create pattern that the handle methods share. A cached object returns its id. A
     * new one gets an id and an object record of type 2, appended right away, before the caller's
     * own record. If the cache has evicted an object, it is declared again under a new id on its
     * next use.
     */
    private byte getPenHandle(Pen3 pen)
    {
        byte handle;
        if (this.handleCache.contains(pen))
        {
            handle = this.handleCache.getId(pen);
        }
        else
        {
            handle = this.handleCache.assignId(pen);
            ObjectRecord2 objectRecord = new ObjectRecord2();
            objectRecord.setObjectType((byte)2);
            objectRecord.setObjectData(DrawingRecordConverter.convertPen(pen));
            objectRecord.setObjectId(handle);
            objectRecord.updateSize();
            appendRecords(new RecordBase3 [] { objectRecord });
        }

        return handle;
    }

    /**
     * Same pattern as getPenHandle, declaring paths with object type 3.
     */
    private byte getPathHandle(GraphicsPath2 path)
    {
        byte handle;
        if (this.handleCache.contains(path))
        {
            handle = this.handleCache.getId(path);
        }
        else
        {
            handle = this.handleCache.assignId(path);
            ObjectRecord2 objectRecord = new ObjectRecord2();
            objectRecord.setObjectType((byte)3);
            objectRecord.setObjectData(DrawingRecordConverter.convertPalette(path));
            objectRecord.setObjectId(handle);
            objectRecord.updateSize();
            appendRecords(new RecordBase3 [] { objectRecord });
        }

        return handle;
    }

    /**
     * Same pattern as getPenHandle, declaring regions with object type 4.
     */
    private byte getRegionHandle(ClipBounds clip)
    {
        byte handle;
        if (this.handleCache.contains(clip))
        {
            handle = this.handleCache.getId(clip);
        }
        else
        {
            handle = this.handleCache.assignId(clip);
            ObjectRecord2 objectRecord = new ObjectRecord2();
            objectRecord.setObjectType((byte)4);
            objectRecord.setObjectData(DrawingRecordConverter.readPicture(clip));
            objectRecord.setObjectId(handle);
            objectRecord.updateSize();
            appendRecords(new RecordBase3 [] { objectRecord });
        }

        return handle;
    }

    /**
     * Without a stroke, the value stays 4294967295. With one, it is the stroke's id masked to
     * 0..255, and first use declares the stroke with an object record of type 8.
     */
    private long getColorRef(Stroke2 stroke)
    {
        // no attributes object
        long colorRef = 4294967295L;
        if (stroke != null)
        {
            if (this.handleCache.contains(stroke))
            {
                colorRef = this.handleCache.getId(stroke) & 255;
            }
            else
            {
                colorRef = this.handleCache.assignId(stroke) & 255;
                ObjectRecord2 objectRecord = new ObjectRecord2();
                objectRecord.setObjectType((byte)8);
                objectRecord.setObjectData(DrawingRecordConverter.convertImageBrush(stroke));
                objectRecord.setObjectId((byte)colorRef);
                objectRecord.updateSize();
                appendRecords(new RecordBase3 [] { objectRecord });
            }
        }

        return colorRef;
    }

    private byte getImageHandle(Image2 image, Stroke2 stroke)
    {
        if (stroke != null)
        {
            // With a stroke, the image is first rendered into a new BitmapImage. That new object,
            // not the caller's image, is then the cache key.
            Bitmap2 bitmap = DrawingRecordConverter.renderBitmap(image, stroke);
            image = new BitmapImage(bitmap);
        }

        byte handle;
        if (handleCache.contains(image))
        {
            handle = handleCache.getId(image);
        }
        else
        {
            // New images are declared with object type 5.
            handle = handleCache.assignId(image);
            ObjectRecord2 objectRecord = new ObjectRecord2();
            objectRecord.setObjectType((byte)5);
            objectRecord.setObjectData(DrawingRecordConverter.convertImage(image));
            objectRecord.setObjectId(handle);
            objectRecord.updateSize();
            appendRecords(new RecordBase3 [] { objectRecord });
        }

        return handle;
    }

    /**
     * Transform brushes bypass the cache and emit no object record; their bounds value is returned
     * as the id. Other brushes get a cached id masked to 0..255, with an object record of type 1
     * on first use.
     */
    private int getBrushHandle(ResourceBase brush)
    {
        if (TypeHelper.isInstanceOf(brush, Transform.class))
        {
            return ((Transform)brush).getBounds().getValue();
        }
        else
        {
            byte handle;
            if (handleCache.contains(brush))
            {
                handle = handleCache.getId(brush);
            }
            else
            {
                handle = handleCache.assignId(brush);
                ObjectRecord2 objectRecord = new ObjectRecord2();
                objectRecord.setObjectType((byte)1);
                objectRecord.setObjectData(DrawingRecordConverter.convertBrush(brush));
                objectRecord.setObjectId(handle);
                objectRecord.updateSize();
                appendRecords(new RecordBase3 [] { objectRecord });
            }

            return handle & 255;
        }
    }

    /**
     * Returns value unchanged when both units are 0, 1 or 2 and the two dpis differ by less than
     * 0.001. Otherwise it converts through inches: for example, 254 with srcUnit 6 is 10 inches,
     * and dstUnit 3 then gives 720. A unit outside 0 to 6 always fails the pass-through test, so
     * it reaches a default branch and throws ArgumentException.
     */
    private static float convertUnits(float value, int srcUnit, int dstUnit, float srcDpi, float dstDpi)
    {
        if ((srcUnit != 1 && srcUnit != 2 && srcUnit != 0) || ((dstUnit != 1 && dstUnit != 2 && dstUnit != 0) || !(MathUtil.abs(srcDpi - dstDpi) < 0.001)))
        {
            float inches;
            switch (srcUnit)
            {
                case 4:
                    inches = value;
                    break;

                case 6:
                    inches = value / 25.4f;
                    break;

                case 0:
                case 2:
                    // default to dpi
                    inches = value / srcDpi;
                    break;

                case 1:
                    inches = value / srcDpi;
                    break;

                case 3:
                    inches = value / 72f;
                    break;

                case 5:
                    inches = value / 300f;
                    break;

                default:
                    throw new ArgumentException("Invalid GraphicsUnit");
            }

            float returns;
            switch (dstUnit)
            {
                case 4:
                    returns = inches;
                    break;

                case 6:
                    returns = inches * 25.4f;
                    break;

                case 0:
                case 2:
                    // default to dpi
                    returns = inches * dstDpi;
                    break;

                case 1:
                    returns = inches * dstDpi;
                    break;

                case 3:
                    returns = inches * 72f;
                    break;

                case 5:
                    returns = inches * 300f;
                    break;

                default:
                    throw new ArgumentException("Invalid GraphicsUnit");
            }

            return returns;
        }

        return value;
    }

    /**
     * Both sides are at 96 dpi, so only units other than 0, 1 and 2 change the value.
     */
    private static float convertUnitsDefault(float value, int srcUnit, int dstUnit)
    {
        return convertUnits(value, srcUnit, dstUnit, 96f, 96f);
    }

    /**
     * Each field is converted on its own. Width and height scale exactly like position, because
     * every case is a single multiplication or division.
     */
    private static RectangleF2 convertRect(RectangleF2 rect, int srcUnit, int dstUnit)
    {
        return new RectangleF2(
                convertUnitsDefault(rect.getX(), srcUnit, dstUnit),
                convertUnitsDefault(rect.getY(), srcUnit, dstUnit),
                convertUnitsDefault(rect.getWidth(), srcUnit, dstUnit),
                convertUnitsDefault(rect.getHeight(), srcUnit, dstUnit));
    }
}
