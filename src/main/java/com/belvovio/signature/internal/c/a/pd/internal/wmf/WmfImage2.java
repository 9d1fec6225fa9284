/*
 * Holds a WMF image as a header plus the record list inherited from VectorImageBase. Size,
 * background and bounds are read from and written to the header. Records are read from the data
 * stream by cacheData, which getFontNames, getDescription and resetCropRect trigger before walking
 * the list. Cropping rewrites the placeable header's frame and size, then inserts a window-origin
 * record and a clip rectangle after the last window-setup record. Saving goes through WmfWriter,
 * either straight to the target stream or through a temp file when pathSource is set. Rendering
 * and rasterizing hand the image to DocumentPageRenderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.DocumentPageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.TempFileHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PathUtil;
import com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorRecordCollection;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.options.WmfRenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.options.RasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.dib.EscapeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.CreateObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.WindowOriginRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ShortRect;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MatrixScaleObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.WindowOffsetRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.WindowExtentRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.CreateFontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.header.TextPayload;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a WMF vector image.
 */
public class WmfImage2 extends VectorImageBase
{
    /**
     * Source of width, height, background and bounds. fromHeader replaces it, and resize and
     * resetCropRect change it in place.
     */
    private WmfFileHeader header;
    /**
     * Makes cacheData read the stream at most once after a successful read. isCached does not read
     * this flag; it tests whether the record list is non-empty.
     */
    private boolean cached;

    /**
     * Initializes a new instance of the {@link WmfImage2} class.
     */
    public WmfImage2()
    {
        header = new WmfFileHeader();
    }

    public WmfImage2(int width, int height)
    {
        header = new WmfFileHeader(width, height);
    }

    /**
     * The header made by the no-argument constructor is replaced by the given reference, so the
     * caller and this image share one header object.
     */
    public static WmfImage2 fromHeader(WmfFileHeader header)
    {
        WmfImage2 image2 = new WmfImage2();
        image2.header = header;
        return image2;
    }

    /**
     * Gets a value indicating whether records are cached.
     * @value <c>true</c> if records are cached; otherwise, <c>false</c>.
     */
    @Override
    public boolean isCached()
    {
        // True as soon as the list holds any record, whether it was read by cacheData or added
        // through addRecord. Callers that test this before calling cacheData skip reading in
        // either case.
        return getItems().size() > 0;

    }

    /**
     * Not supported for WMF images.
     */
    @Override
    public int getBitsPerPixel()
    {
        throw new NotImplementedException();
    }

    /**
     * Gets the width.
     * @value The width.
     */
    @Override
    public int getWidth()
    {
        // Read from the header on every call, so it reflects the latest resize.
        return header.getWidth();
    }

    /**
     * Gets the height.
     * @value The height.
     */
    @Override
    public int getHeight()
    {
        return header.getHeight();
    }

    /**
     * Gets the background color of the image.
     * @value The background color.
     */
    public int getBackgroundColor()
    {
        // The background lives in the placeable header, and the setter below writes to the same
        // place.
        return header.getPlaceableHeader().getBackgroundColor();
    }

    public void setBackgroundColor(int value)
    {
        header.getPlaceableHeader().setBackgroundColor(value);
    }

    /**
     * Gets the file format of the image.
     */
    @Override
    public long getFileFormat()
    {
        // A fixed format code returned for every WMF image, independent of content.
        return 32768L;
    }

    public final Rectangle2 getBounds()
    {
        // Taken from the placeable header as stored, not recomputed from the records.
        return header.getPlaceableHeader().getRect();
    }

    public WmfFileHeader getNativeImage()
    {
        return header;
    }

    /**
     * Cache records.
     */
    @Override
    public void cacheData()
    {
        verifyNotDisposed();
        if (!cached)
        {
            // The reader takes the stream from the data stream container and appends every record
            // it parses to this image.
            WmfReader wmfReader = new WmfReader(getDataStreamContainer().getStream());
            try
            {
                wmfReader.readAllInto(this);
            }
            finally
            {
                // Rewinding in finally returns the stream to its start even when reading throws.
                // The same container is later passed to DocumentPageRenderer.
                wmfReader.rewind();
            }

            // Set only after readAllInto returns. If reading throws, the flag stays false and a
            // later call reads again.
            cached = true;
        }
    }

    @Override
    public void resize(int width, int height, int interpolationMode)
    {
        // Only the header dimensions change. Records are untouched, and interpolationMode is
        // ignored.
        header.setWidth(width);
        header.setHeight(height);
    }

    @Override
    public void resize(int width, int height, ResizeSettings settings)
    {
        // The settings are ignored, and the call delegates with interpolation mode 0.
        this.resize(width, height, 0);
    }

    @Override
    public void rotateFlip(int rotateFlipType)
    {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(ImagePalette imagePaletteBase, boolean updateColors)
    {
        throw new NotImplementedException();
    }

    /**
     * Gets font names used in the image records
     *
     * @return Array of font names
     */
    @Override
    public String[] getFontNames()
    {
        // Records must be loaded first, or an image that was never cached would report no fonts.
        if (!isCached())
        {
            cacheData();
        }
        VectorRecordCollection items = getItems();

        // The record count is an upper bound on the number of distinct names, so the list never
        // grows.
        List<String> fontNames = new ArrayList<String>(items.size());
        Iterator iterator = items.iterator();
        while (iterator.hasNext())
        {
            VectorRecord record = (VectorRecord) iterator.next();
            if (TypeHelper.isInstance(record, CreateFontRecord.class))
            {
                String name = ((CreateFontRecord) record).getFont().getFontName();
                // The linear check drops repeated names and keeps the first-seen order. With no
                // font records the result is an empty array.
                if (!fontNames.contains(name))
                {
                    fontNames.add(name);
                }
            }
        }

        return fontNames.toArray(new String[0]);
    }

    @Override
    public ImageOptions getDefaultOptions(Object[] args)
    {
        // Only the three-argument form (background color, width, height) is handled here. Any
        // other count falls back to the base class.
        if (args.length != 3)
        {
            return super.getDefaultOptions(args);
        }

        Color2 backgroundColor = new Color2();
        // Each argument is converted separately, and any RuntimeException returns the base
        // options. For example, a first argument whose cast to Color2 throws gives the base class
        // result, not a partial WmfRenderingOptions.
        try
        {
            TypeHelper.cast(args[0], Color2.class).CloneTo(backgroundColor);
        }
        catch (RuntimeException e)
        {
            return super.getDefaultOptions(args);
        }

        int width;
        try
        {
            width = Converter.toInt(args[1]);
        }
        catch (RuntimeException e)
        {
            return super.getDefaultOptions(args);
        }

        int height;
        try
        {
            height = Converter.toInt(args[2]);
        }
        catch (RuntimeException e)
        {
            return super.getDefaultOptions(args);
        }

        WmfRenderingOptions vectorImageRasterizationOptions = new WmfRenderingOptions();
        vectorImageRasterizationOptions.setBackgroundColor(backgroundColor);
        vectorImageRasterizationOptions.setPageWidth(width);
        vectorImageRasterizationOptions.setPageHeight(height);
        return vectorImageRasterizationOptions;
    }

    /**
     * Sets the crop rectangle within the image. The rectangle must lie entirely within the image bounds,
     * otherwise an exception will be thrown.
     *
     * @param rectangle The cropping rectangle
     */
    @Override
    public void setCropRect(Rectangle2 rectangle)
    {
        verifyNotDisposed();

        RectangleF2 originalRect = header.getPlaceableHeader().getFrame();
        // Containment is tested against a rectangle at (0,0) with the frame's size, so the crop is
        // in image-local coordinates. Example: frame at (100,50) sized 400x300; crop
        // (10,10,200,100) passes; crop (300,10,200,100) throws because its right edge is 500, past
        // 400.
        if (!new RectangleF2(PointF2.getEmpty(), originalRect.getSize()).contains(RectangleF2.to_RectangleF(rectangle)))
        {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle must entirely contained within the image bounds.");
        }

        resetCropRect(rectangle);
    }

    /**
     * Applies the crop rectangle without checking it against the image bounds.
     *
     * @param newRect Cropping rectangle
     */
    @Override
    public void resetCropRect(Rectangle2 newRect)
    {
        verifyNotDisposed();

        RectangleF2 originRect = header.getPlaceableHeader().getFrame();
        // Negative offsets are clamped to 0 for the frame shift only.
        int x = Math.max(newRect.getX(), 0);
        int y = Math.max(newRect.getY(), 0);
        // The new frame is the old frame origin shifted by the crop offset. Example: frame origin
        // (100,50) and crop (10,20,200,100) give (110,70,200,100).
        RectangleF2 clippingRect =
                new RectangleF2(originRect.getX() + x,
                        originRect.getY() + y,
                        newRect.getWidth(),
                        newRect.getHeight());

        // Without a placeable header the frame origin is reset to (0,0), keeping the crop size.
        if (!header.hasPlaceableHeader())
        {
            clippingRect = new RectangleF2(PointF2.getEmpty(), clippingRect.getSize());
        }
        header.getPlaceableHeader().setFrame(header.getPlaceableHeader().setFrame(clippingRect));
        // The size is the crop width and height passed through the placeable header's scale.
        header.getPlaceableHeader().setSize(new Size2(header.getPlaceableHeader().scale(newRect.getWidth()), header.getPlaceableHeader().scale(newRect.getHeight())));

        // Records must be read before inserting. Otherwise the inserted records would make
        // isCached true, and the stream's records would never be loaded.
        if (!isCached())
        {
            cacheData();
        }

        // Holds the index of the last window-extent, window-offset, window-origin or
        // MatrixScaleObject record, or -1 when none exists, which sends the insertion to index 0.
        int lastSetWindowOrgIndex = -1;
        // Tracks the largest window extent on each axis independently across all extent records.
        PointF2 lastChanged = new PointF2(0.0f, 0.0f);

        int i = 0;
        VectorRecordCollection items = getItems();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i++)
        {
            Object record = iterator.next();

            if (TypeHelper.isInstance(record, WindowExtentRecord.class)
                    || TypeHelper.isInstance(record, WindowOffsetRecord.class)
                    || TypeHelper.isInstance(record, WindowOriginRecord.class)
                    || TypeHelper.isInstance(record, MatrixScaleObject.class))
            {
                // Only extent records contribute sizes; the other matched types only move the
                // insertion index.
                Object t = TypeNameProvider.getType(record);
                if (t == TypeHelper.typeId(WindowExtentRecord.class))
                {
                    PointF2 point = Point2.to_PointF(((WindowExtentRecord) record).getExtent());
                    if (lastChanged.getX() < point.getX())
                    {
                        lastChanged.setX(point.getX());
                    }

                    if (lastChanged.getY() < point.getY())
                    {
                        lastChanged.setY(point.getY());
                    }
                }

                lastSetWindowOrgIndex = i;
            }
        }

        // A zero means no positive extent was seen on that axis. Falling back to the frame size
        // makes that axis's multiplier 1.
        if (lastChanged.getX() == 0)
        {
            lastChanged.setX(originRect.getWidth());
        }

        if (lastChanged.getY() == 0)
        {
            lastChanged.setY(originRect.getHeight());
        }
        // The multipliers convert crop offsets from frame units to window units. Example: frame
        // width 400 and largest extent X 800 give mulX 2, so crop x 10 becomes origin x 20.
        float mulX = lastChanged.getX() / originRect.getWidth();
        float mulY = lastChanged.getY() / originRect.getHeight();

        // The new records go right after the last window-setup record, so they follow every
        // earlier one in the list.
        int insertIndex = lastSetWindowOrgIndex + 1;

        WindowOriginRecord originRecord = new WindowOriginRecord();
        originRecord.setLocation(new Point2(TypeHelper.toInt(MathUtils.round(newRect.getX() * mulX)), TypeHelper.toInt(MathUtils.round(newRect.getY() * mulY))));
        // The post-increment places the clip rectangle directly after the origin record.
        items.insertItem(insertIndex++, originRecord);

        ShortRect clipRect = new ShortRect();
        clipRect.setSizeY((short) newRect.getWidth());
        clipRect.setSizeX(TypeHelper.toShort(originRect.getWidth()));
        clipRect.setOriginY((short) newRect.getHeight());
        clipRect.setOriginX(TypeHelper.toShort(originRect.getHeight()));
        items.insertItem(insertIndex, clipRect);
    }

    public int addRecord(RecordBase record)
    {
        // The object count is recomputed before the new record is appended, so it covers only the
        // records already in the list.
        if (TypeHelper.isInstance(record, CreateObjectRecord.class))
        {
            header.setObjectCount(getRecordCount(getItems()));
        }

        return getItems().addItem(record);
    }

    public final String getDescription()
    {
        // Text from every matching escape record is joined in list order. The result stays empty
        // when there is none.
        String description = StringUtils.EMPTY;

        // Called unconditionally; it does nothing once the cached flag is set.
        cacheData();
        Iterator iterator = getItems().iterator();
        while (iterator.hasNext())
        {
            RecordBase record = (RecordBase) iterator.next();
            if (TypeHelper.isInstance(record, EscapeRecord.class))
            {
                EscapeRecord escapeRecord = (EscapeRecord) record;
                // escape records with function 37 carry the description text
                if (escapeRecord.getFunction() == 37)
                {
                    // A payload of another type yields null and is skipped.
                    TextPayload textPayload = TypeHelper.as(escapeRecord.getPayload(), TextPayload.class);
                    if (textPayload != null)
                    {
                        description = StringUtils.concat(description, textPayload.getValue());
                    }
                }
            }
        }

        return description;
    }

    @Override
    public ShapeDrawer renderToDevice(RasterizationOptions options)
    {
        WmfRenderingOptions vectorImageRasterizationOptions = TypeHelper.as(options, WmfRenderingOptions.class);
        // Options that are not WmfRenderingOptions fall back to WMF records only.
        int wmfConversionMode = vectorImageRasterizationOptions != null ? vectorImageRasterizationOptions.getConversionMode() : WmfConversionMode.WMF_RECORDS_ONLY;

        // The renderer is built from this image's header, and exportPage fills its container
        // before it is returned.
        ShapeDrawer drawDevice = new MetafileRenderer(header);

        DocumentPageRenderer.exportPage(drawDevice.getCleanedTempContainer(), this, getDataStreamContainer(), wmfConversionMode);

        return drawDevice;
    }

    @Override
    public Canvas rasterize(ImageOptions imageOptions, int targetWidth, Rectangle2 bounds)
    {
        DocumentPageRenderer vectorRenderer = new DocumentPageRenderer(this, targetWidth);

        // Locks on the container's sync root, or on this image when there is no container, so
        // rasterizations sharing one stream run one at a time.
        synchronized (getDataStreamContainer() == null ? this : getDataStreamContainer().getSyncRoot())
        {
            return vectorRenderer.paintPage(imageOptions.getVectorRasterizationOptions(), bounds);
        }
    }

    /**
     * Not supported for WMF images.
     *
     * @param device The draw device
     */
    @Override
    public final void drawRaster(ShapeDrawer device)
    {
        throw new NotImplementedException();
    }

    /**
     * Saves image data to a specified stream.
     *
     * @param stream the stream.
     */
    @Override
    protected synchronized void saveData(BaseStream stream)
    {
        BaseStream s = stream;
        String tempFileName = StringUtils.EMPTY;

        try
        {
            // When pathSource is set, the image is written to a temp file first and then copied to
            // the caller's stream. Otherwise it is written directly.
            boolean useTempFile = pathSource != null;
            if (useTempFile)
            {
                tempFileName = TempFileHelper.getTempFileName();
                s = new FileStream2(tempFileName, 2);
            }

            DataWriter streamContainer = new DataWriter(s);
            try
            {
                WmfWriter wmfWriter = new WmfWriter(streamContainer);

                wmfWriter.write(this);
            }
            finally
            {
                // Closed in finally so the writer is released even if writing throws, and before
                // the temp content is copied back.
                streamContainer.close();
            }

            if (useTempFile)
            {
                // Rewound to the start so the copy includes everything that was written.
                s.setPosition(0L);
                StreamHelper.copyTo(s, stream, "image.wmf");
            }
        }
        finally
        {
            try
            {
                // Only the temp stream is closed, disposed and deleted; the caller's stream stays
                // open. Cleanup errors are swallowed so they cannot replace an exception from the
                // write.
                if (s != stream)
                {
                    StreamHelper.closeQuietly(s);
                    s.dispose();

                    FileHelper.deleteFile(tempFileName);
                }
            }
            catch (Throwable t)
            {
            }
        }
    }

    /**
     * Assigns indices to all records, then returns PathUtil's level count. addRecord stores this
     * count as the header's object count.
     */
    static int getRecordCount(VectorRecordCollection records)
    {
        PathUtil.assignAllIndices(records);
        return PathUtil.countLevels(records);
    }
}
