/*
 * Wraps a WMF metafile as a MetaImage whose size and header live in a WmfData instance and whose
 * drawing records are loaded lazily from the data stream container by WmfReader. Methods that
 * inspect or edit records call cacheData first, so the record list is filled before it is scanned.
 * Font names and PostScript text are gathered by walking that list, while crop and resizeCanvas
 * change the header bounds and insert window-offset and window-scale records into it. Rendering
 * goes through WmfDrawingRasterizer or WmfVectorRasterizer, and saving goes through WmfWriter,
 * using a temporary file when the image still has a data stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfEscape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfOffsetWindowOrg;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfScaleViewportExt;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfScaleWindowExt;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.escaperecords.WmfEscapePostScript;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.MetafileRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.WmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrasterization.WmfVectorRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfdata.WmfData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfio.WmfReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.ObjectTypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.IntegerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tempfiles.TempFileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tempfiles.TempFileCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterizers.Rasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrendering.WmfDrawingRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.vector.VectorImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metalists.MetaListHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.FileStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.util.ArrayList;
import java.util.List;

public class WmfImage extends MetaImage {
    /**
     * Holds dimensions and header; every size, inch and bounds accessor reads or writes through
     * this object.
     */
    private WmfData wmfData;
    /**
     * Set only after reader.read returns normally, so a read that throws leaves it false and the
     * next cacheData call reads again.
     */
    private boolean cached;

    public WmfImage() {
        wmfData = new WmfData();
    }

    public WmfImage(int width, int height) {
        wmfData = new WmfData(width, height);
    }

    /**
     * The no-arg constructor first makes its own WmfData, which is then replaced by the given
     * instance, so the image and the caller share that object.
     */
    public static WmfImage create(WmfData wmfData) {
        WmfImage wmfImage = new WmfImage();
        wmfImage.wmfData = wmfData;
        return wmfImage;
    }

    @Override
    public boolean isCached() {
        // Reports true once the record list holds any record, whether it came from cacheData or
        // from addRecord.
        return getRecords().size() > 0;
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotImplementedException();
    }

    @Override
    public int getWidth() {
        return wmfData.getWidth();
    }

    @Override
    public int getHeight() {
        return wmfData.getHeight();
    }

    public int getInch() {
        return wmfData.getHeader().getInch();
    }

    public void setInch(int value) {
        wmfData.getHeader().setInch(value);
    }

    @Override
    public long getFileFormat() {
        return 32768L;
    }

    public final Rectangle getFrameBounds() {
        return wmfData.getHeader().getFrame();
    }

    public WmfData getWmfData() {
        return wmfData;
    }

    @Override
    public void cacheData() {
        verifyNotDisposed();

        if (!this.cached) {
            // The reader is closed in the finally block even when read throws; the exception still
            // propagates and cached stays false.
            WmfReader reader = new WmfReader(getDataStreamContainer().getStream());
            try {
                reader.read(this);
            } finally {
                reader.close();
            }

            this.cached = true;
        }
    }

    /// <summary>
    /// Resizes the image to the specified width and height.
    /// </summary>
    /// <param name="width">New width of image</param>
    /// <param name="height">New height of image</param>
    @Override
    public void resize(int width, int height, int bestFitScalingThreshold) {
        WmfData wmfData = this.wmfData;
        wmfData.setWidth(width);
        wmfData.setHeight(height);
    }

    @Override
    public void resize(int width, int height, ImageResizeSettings settings) {
        // Delegates with a threshold of 0, so only the new width and height reach wmfData.
        resize(width, height, 0);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        throw new NotImplementedException();
    }

    @Override
    public void setPalette(IColorPalette newPalette, boolean updateColors) {
        throw new NotImplementedException();
    }

    @Override
    public String[] getUsedFonts() {
        if (!this.isCached()) {
            this.cacheData();
        }

        MetaObjectList records = this.getRecords();
        // Sized to the record count, which is an upper bound on the number of distinct font names.
        List<String> fontsList = new ArrayList<String>(records.size());

        for (MetaObject item : (Iterable<MetaObject>) records) {
            if (FontSizeConversion.isInstance(item, WmfCreateFontInDirect.class)) {
                String itemFontName = ((WmfCreateFontInDirect) item).getLogFont().getFacename();
                // Duplicates are dropped by exact, case-sensitive string equality, keeping
                // first-seen order, so facenames Arial, Times, Arial yield [Arial, Times].
                if (!fontsList.contains(itemFontName)) {
                    fontsList.add(itemFontName);
                }
            }
        }

        return fontsList.toArray(new String[0]);
    }

    @Override
    public ImageOptionsBase getDefaultOptions(Object[] args) {
        // Only the three-argument form (background color, page width, page height) is handled; any
        // other count goes to the base class.
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }

        Color bgColor = new Color();
        try {
            // A RuntimeException from the cast or the clone makes the method return the base-class
            // default instead of propagating the exception.
            FontSizeConversion.<Color>cast(args[0], Color.class).CloneTo(bgColor);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        int width;
        try {
            // Each number is converted separately, and a failed conversion also falls back to the
            // base-class default.
            width = IntegerHelper.toInt(args[1]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        int height;
        try {
            height = IntegerHelper.toInt(args[2]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        ImageOptionsBase result = new WmfRasterizationOptions();
        ((WmfRasterizationOptions) result).setBackgroundColor(bgColor);
        ((WmfRasterizationOptions) result).setPageWidth(width);
        ((WmfRasterizationOptions) result).setPageHeight(height);

        return result;
    }

    @Override
    public void crop(Rectangle rectangle) {
        verifyNotDisposed();

        RectangleF bounds = wmfData.getHeader().getBounds();

        // The check uses a rectangle at the origin with the bounds' size, so the crop rectangle is
        // relative to the image rather than to the bounds origin; with bounds (100,50,400x300),
        // (10,10,200x100) passes and (300,0,200x100) throws because its right edge 500 exceeds
        // 400.
        RectangleF areaRect = new RectangleF(PointF.getEmpty(), bounds.getSize());

        if (!areaRect.contains(RectangleF.to_RectangleF(rectangle))) {
            throw new ArgumentOutOfRangeException("rectangle", "The rectangle must entirely contained within the " +
                    "image bounds.");
        }

        resizeCanvas(rectangle);
    }

    @Override
    public void resizeCanvas(Rectangle rectangle) {
        verifyNotDisposed();

        float scaleX = 1;
        float scaleY = 1;
        // index of the last window or viewport setup record
        int setWindowExtIndex = -1;

        RectangleF oldBounds = wmfData.getHeader().getBounds();

        // Negative origins are clamped to 0 before they shift the bounds.
        int x = Math.max(rectangle.getX(), 0);
        int y = Math.max(rectangle.getY(), 0);

        // The new bounds move the old origin by the clamped offset and take the rectangle's size:
        // old origin (100,50) and rectangle (10,20,200x150) give (110,70,200x150).
        RectangleF newBounds = new RectangleF(
                oldBounds.getX() + (float) x,
                oldBounds.getY() + (float) y,
                rectangle.getWidth(),
                rectangle.getHeight());


        // Placeable files keep the shifted origin; other files get an origin of zero with the new
        // size.
        wmfData.getHeader().setBounds(wmfData.getHeader().setBounds(wmfData.isPlaceable()
                ? newBounds :
                new RectangleF(PointF.getEmpty(), newBounds.getSize())));

        wmfData.getHeader().setPixelSize(new Size(wmfData.getHeader().toPixels(rectangle.getWidth()),
                wmfData.getHeader().toPixels(rectangle.getHeight())));


        // The record scan below needs the list loaded.
        if (!isCached()) {
            cacheData();
        }

        float windowWidth = 0;
        float windowHeight = 0;
        int recordIndex = 0;

        MetaObjectList records = getRecords();

        // Finds the largest SetWindowExt extent and the index of the last record of any of the
        // four window or viewport kinds.
        for (MetaObject item : (Iterable<MetaObject>) records) {
            if (FontSizeConversion.isInstance(item, WmfSetWindowExt.class)
                    || FontSizeConversion.isInstance(item, WmfSetWindowOrg.class)
                    || FontSizeConversion.isInstance(item, WmfOffsetWindowOrg.class)
                    || FontSizeConversion.isInstance(item, WmfScaleViewportExt.class)) {

                // Only SetWindowExt records add to the extent; the other three kinds just move the
                // insertion index.
                if (ObjectTypeHelper.getObjectType(item)
                        == FontSizeConversion.typeId(WmfSetWindowExt.class)) {
                    PointF point = Point.to_PointF(((WmfSetWindowExt) item).getPoint());

                    if (windowWidth < point.getX()) {
                        windowWidth = point.getX();
                    }

                    if (windowHeight < point.getY()) {
                        windowHeight = point.getY();
                    }
                }

                setWindowExtIndex = recordIndex;
            }

            recordIndex++;
        }

        // With no positive extent found, the old bounds size is used, which makes that scale
        // exactly 1.
        if (windowWidth == 0) {
            windowWidth = ((RectangleF) oldBounds).getWidth();
        }

        if (windowHeight == 0) {
            windowHeight = ((RectangleF) oldBounds).getHeight();
        }

        // Converts image units to logical window units: a window extent of 2000x1000 over bounds
        // of 400x200 gives scales of 5, so a rectangle origin (10,20) becomes offset (50,100).
        scaleX = windowWidth / ((RectangleF) oldBounds).getWidth();
        scaleY = windowHeight / ((RectangleF) oldBounds).getHeight();

        // Inserting after the last setup record lets the new records act after that record; when
        // none exists the index is -1 + 1 = 0, so they go at the front.
        recordIndex = setWindowExtIndex + 1;

        WmfOffsetWindowOrg offsetItem = new WmfOffsetWindowOrg();
        offsetItem.setPoint(new Point(FontSizeConversion.toInt(FloatMath.round(rectangle.getX() * scaleX)),
                FontSizeConversion.toInt(FloatMath.round(rectangle.getY() * scaleY))));

        // The offset record goes first and the scale record directly after it.
        records.insertItem(recordIndex++, offsetItem);

        WmfScaleWindowExt extItem = new WmfScaleWindowExt();
        // The window extent is scaled by new size over old size, e.g. 200/400 for the width; the
        // (short) cast keeps only the low 16 bits, so sizes above 32767 wrap to negative values.
        extItem.setXNum((short) rectangle.getWidth());
        extItem.setXDenom(FontSizeConversion.toShort(((RectangleF) oldBounds).getWidth()));
        extItem.setYNum((short) rectangle.getHeight());
        extItem.setYDenom(FontSizeConversion.toShort(((RectangleF) oldBounds).getHeight()));

        records.insertItem(recordIndex, extItem);
    }

    public int addRecord(WmfObject wmfObject) {
        if (FontSizeConversion.isInstance(wmfObject, WmfEof.class)) {
            // The EOF index is taken from the list before the EOF record itself is appended.
            wmfData.setEofIndex(getEofIndex(getRecords()));
        }
        // Returns whatever addItem returns for the appended record.
        return getRecords().addItem(wmfObject);
    }

    public final String getPostScript() {
        String result = StringUtils.EMPTY;
        // Called without an isCached check; the cached flag keeps the stream from being read
        // twice.
        this.cacheData();

        for (WmfObject wmfObject : (Iterable<WmfObject>) getRecords()) {
            // Only escape records of type 37 whose escape record is a WmfEscapePostScript
            // contribute; their parts are joined in record order, and with no such record the
            // result stays the empty string.
            if (FontSizeConversion.isInstance(wmfObject, WmfEscape.class) &&
                    ((WmfEscape) wmfObject).getEscapeType() == 37) {
                WmfEscapePostScript escapeRecord = FontSizeConversion.tryCast(((WmfEscape) wmfObject).getEscapeRecord(),
                        WmfEscapePostScript.class);
                if (escapeRecord != null) {
                    result = StringUtils.concat(result, escapeRecord.getPostScriptPart());
                }
            }
        }

        return result;
    }

    @Override
    public Rasterizer rasterize(MetafileRasterizationOptions rasterizationOptions) {
        WmfRasterizationOptions options;
        int renderMode = WmfRenderMode.WmfRecordsOnly;

        // When tryCast yields null, the render mode stays WmfRecordsOnly.
        options = FontSizeConversion.tryCast(rasterizationOptions, WmfRasterizationOptions.class);
        if (options != null) {
            renderMode = options.getRenderMode();
        }

        Rasterizer rasterizer =
                new WmfDrawingRasterizer(this.wmfData);

        // Drawing goes onto the rasterizer's canvas, so the returned rasterizer carries the
        // rendered result.
        WmfVectorRasterizer.render(rasterizer.getCanvas(), this, getDataStreamContainer(), renderMode);

        return rasterizer;
    }

    @Override
    public VectorImage rasterizeToVector(ImageOptionsBase rasterizationOptions, int renderMode,
                                         Rectangle boundsToRasterize) {
        WmfVectorRasterizer wmfVectorRasterizer = new WmfVectorRasterizer(this, renderMode);
        // Locking on the container's sync root serializes rasterizations that share one stream
        // container; without a container the image itself is the lock.
        synchronized (this.getDataStreamContainer() == null ? this : getDataStreamContainer().getSyncRoot()) {
            return wmfVectorRasterizer.rasterize(rasterizationOptions.getVectorRasterizationOptions(),
                    boundsToRasterize);
        }
    }

    @Override
    public final void setRasterizer(Rasterizer value) {
        throw new NotImplementedException();
    }

    @Override
    protected synchronized void saveData(Stream stream) {
        Stream streamToSave = stream;
        String tempFileName = StringUtils.EMPTY;

        try {
            // When the image still has a data stream, the writer targets a new temporary file,
            // which is rewound and copied into the caller's stream once writing ends.
            boolean useTempFile = this.dataStream != null;
            if (useTempFile) {
                tempFileName = TempFileHelper.createTempFileName();
                streamToSave = new FileStream(tempFileName, 2);
            }

            StreamContainer container = new StreamContainer(streamToSave);
            try {
                WmfWriter writer = new WmfWriter(container);
                writer.write(this);
            } finally {
                // The container is closed even if write throws.
                container.close();
            }

            if (useTempFile) {
                streamToSave.setPosition(0);
                StreamUtils.copy(streamToSave, stream, "image.wmf");
            }
        } finally {

            try {
                // Only the temporary stream is closed, disposed and deleted; the caller's stream
                // is left open.
                if (streamToSave != stream) {
                    StreamUtils.close(streamToSave);
                    streamToSave.dispose();

                    TempFileCleaner.delete(tempFileName);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    static int getEofIndex(MetaObjectList records) {
        // The list is validated before the EOF search runs.
        MetaListHelper.validate(records);
        return MetaListHelper.findEofIndex(records);
    }
}
