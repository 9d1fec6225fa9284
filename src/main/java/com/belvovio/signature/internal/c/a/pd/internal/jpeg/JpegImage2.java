package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exif.TiffPage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsUnit3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PaletteRasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ProcessorHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RawPixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.TransparencyProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.DctScanEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.ScanImageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.optimization.RdOptSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ComponentSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageCommonBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.JpegLsEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PixelRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ProfileWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterRowUnpacker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ScanDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

import java.io.InputStream;
import java.util.Iterator;

public final class JpegImage2 extends CachedRasterImage {
    private int height;
    private int width;
    private boolean updateXmp;
    private StreamHolder colorProfile;
    private StreamHolder outputProfile;
    private final ObjectList<Image2> disposables = new ObjectList<Image2>();
    private byte[] rawData;
    private JpegOptions2 imageData;

    public JpegImage2(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        initFromSource(new ImageMetaBlock(path));
    }

    public JpegImage2(InputStream stream) {
        this(BaseStream.fromJava(stream));
    }

    JpegImage2(BaseStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        initFromSource(new ImageMetaBlock(stream));
    }

    public JpegImage2(RasterImage3 rasterImage) {
        if (rasterImage == null) {
            throw new ArgumentNullException("rasterImage");
        }
        initFromLoader(new ImageMetaBlock(rasterImage), rasterImage.getWidth(), rasterImage.getHeight());
    }

    public JpegImage2(int width, int height) {
        this(new JpegOptions2(), width, height);
    }

    public JpegImage2(JpegOptions2 options, int width, int height) {
        imageData = options;
        this.width = width;
        this.height = height;
    }

    private JpegImage2(int width, int height, int pixelFormat, DataLoader loader) {
        initFromLoader(loader, width, height);
        switch (pixelFormat) {
            case 0:
                imageData.setColorType(0);
                break;
            case 1:
                imageData.setColorType(4);
                break;
            case 3:
                imageData.setColorType(1);
                break;
            case 4:
                imageData.setColorType(2);
                break;
            case 5:
                imageData.setColorType(3);
                break;
            default:
                throw new ArgumentOutOfRangeException("pixelFormat");
        }
    }

    @Override
    public long getFileFormat() {
        return 8L;
    }

    public JpegOptions2 getOptions() {
        return imageData;
    }

    @Override
    public int getBitsPerPixel() {
        return 8 * getRawDataFormat().getChannelsCount();
    }

    public String getComment() {
        synchronized (syncRoot) {
            return imageData.getComment();

        }
    }

    public void setComment(String value) {
        synchronized (syncRoot) {
            imageData.setComment(value);

        }
    }

    public TiffPage getExifData() {
        synchronized (syncRoot) {
            return imageData.getExifData();

        }
    }

    public void setExifData(TiffPage value) {
        synchronized (syncRoot) {
            if (imageData != null && imageData.getExifData() != null && imageData.getExifData().getFrame() != null) {
                disposables.addItem(imageData.getExifData().getFrame());
            }

            if (imageData != null) {
                imageData.setExifData(value);
            }

        }
    }

    @Override
    public XmpMetadata getXmpData() {
        synchronized (syncRoot) {
            return imageData.getXmpData();

        }
    }

    @Override
    public void setXmpData(XmpMetadata value) {
        synchronized (syncRoot) {
            imageData.setXmpData(value);

        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public double getHorizontalResolution() {
        synchronized (syncRoot) {
            if (getExifData() != null && getExifData().getXResolution() != null
                    && getExifData().getYResolution() != null) {
                return getExifData().getXResolution().toDouble();
            } else if (getJfif() != null) {
                return (double) getJfif().getXDensity();
            }

            return 72;

        }
    }

    @Override
    public void setHorizontalResolution(double value) {
        synchronized (syncRoot) {
            TiffPage exif = getExifData();

            if (exif == null) {
                exif = new TiffPage();
                setExifData(exif);
            }

            exif.setResolutionUnit(2);
            exif.setXResolution(new LongRational(TypeHelper.toRationalPart(value)));

            JfifHeader jfif = getJfif();
            if (jfif == null) {
                jfif = new JfifHeader();
                setJfif(jfif);
            }

            jfif.setUnits((byte) 1);
            jfif.setXDensity(TypeHelper.toShort(value));

        }
    }

    public JfifHeader getJfif() {
        synchronized (syncRoot) {
            return imageData.getJfif();

        }
    }

    public void setJfif(JfifHeader value) {
        synchronized (syncRoot) {
            if (imageData != null && imageData.getJfif() != null && imageData.getJfif().getThumbnail() != null) {
                disposables.addItem(imageData.getJfif().getThumbnail());
            }

            if (imageData != null) {
                imageData.setJfif(value);
            }

        }
    }

    @Override
    public PixelDataFormat2 getRawDataFormat() {
        synchronized (syncRoot) {
            return getDctFormat(imageData.getColorType(), imageData.getBitsPerChannel() & 0xff);

        }
    }

    @Override
    public double getVerticalResolution() {
        synchronized (syncRoot) {
            if (getExifData() != null && getExifData().getXResolution() != null
                    && getExifData().getYResolution() != null) {
                return getExifData().getYResolution().toDouble();
            } else if (getJfif() != null) {
                return (double) getJfif().getYDensity();
            }

            return 72.0;

        }
    }

    @Override
    public void setVerticalResolution(double value) {
        synchronized (syncRoot) {
            if (getExifData() == null) {
                setExifData(new TiffPage());
            }

            getExifData().setResolutionUnit(2);
            getExifData().setYResolution(new LongRational(TypeHelper.toRationalPart(value)));

            if (getJfif() == null) {
                setJfif(new JfifHeader());
            }

            getJfif().setUnits((byte) 1);
            getJfif().setYDensity(TypeHelper.toShort(value));

        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    public StreamHolder getColorProfile() {
        synchronized (syncRoot) {
            return colorProfile;

        }
    }

    public void setColorProfile(StreamHolder value) {
        synchronized (syncRoot) {
            colorProfile = value;

        }
    }

    public StreamHolder getOutputProfile() {
        synchronized (syncRoot) {
            return outputProfile;

        }
    }

    public void setOutputProfile(StreamHolder value) {
        synchronized (syncRoot) {
            outputProfile = value;

        }
    }

    public StreamHolder getRgbColorProfile() {
        synchronized (syncRoot) {
            return imageData.getRgbColorProfile();

        }
    }

    public void setRgbColorProfile(StreamHolder value) {
        synchronized (syncRoot) {
            imageData.setRgbColorProfile(value);

        }
    }

    public StreamHolder getCmykColorProfile() {
        synchronized (syncRoot) {
            return imageData.getCmykColorProfile();

        }
    }

    public void setCmykColorProfile(StreamHolder value) {
        synchronized (syncRoot) {
            imageData.setCmykColorProfile(value);

        }
    }

    public boolean isUpdateXmp() {
        return updateXmp;
    }

    public void setUpdateXmp(boolean value) {
        updateXmp = value;
    }

    public final byte[] getRawData() {
        return rawData;
    }

    public final void setRawData(byte[] value) {
        rawData = value;
    }

    @Override
    public DateConverter getDateTime(boolean ignoreDefaultValue) {
        if (!ignoreDefaultValue && getExifData() != null && !StringUtils.isNullOrEmpty(getExifData().getDateTime())) {
            String[] elements = StringUtils.split(getExifData().getDateTime(), ' ');

            if (elements.length != 2) {
                throw new BufferSizeException(StringUtils.format("Can't parse Exif date {0}", new Object[]{getExifData().getDateTime()}));
            }

            String[] yyyymmdd = StringUtils.split(elements[0], ':');

            if (yyyymmdd.length != 3) {
                throw new BufferSizeException(StringUtils.format("Can't parse Exif date {0}", new Object[]{getExifData().getDateTime()}));
            }

            String[] hhmmss = StringUtils.split(elements[1], ':');

            if (hhmmss.length != 3) {
                throw new BufferSizeException(StringUtils.format("Can't parse Exif date {0}", new Object[]{getExifData().getDateTime()}));
            }

            return new DateConverter(
                IntFormatter.parseInt(yyyymmdd[0]),
                IntFormatter.parseInt(yyyymmdd[1]),
                IntFormatter.parseInt(yyyymmdd[2]),
                IntFormatter.parseInt(hhmmss[0]),
                IntFormatter.parseInt(hhmmss[1]),
                IntFormatter.parseInt(hhmmss[2])
            );
        }

        return super.getDateTime(ignoreDefaultValue);
    }

    @Override
    public void setResolution(double horizontalResolution, double verticalResolution) {
        setHorizontalResolution(horizontalResolution);
        setVerticalResolution(verticalResolution);
    }

    public void applyExifOrientation() {
        TiffPage exif = getExifData();

        if (exif != null) {
            int orientation = exif.getOrientation();
            // Map the Exif orientation value to the matching rotate/flip operation
            switch (orientation) {
                case 1:
                    break;
                case 2:
                    rotateFlip(4);
                    break;
                case 3:
                    rotateFlip(12);
                    break;
                case 4:
                    rotateFlip(8);
                    break;
                case 5:
                    rotateFlip(5);
                    break;
                case 6:
                    rotateFlip(1);
                    break;
                case 7:
                    rotateFlip(9);
                    break;
                case 8:
                    rotateFlip(13);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("Exif.Orientation", "Unknown value: " + orientation);
            }

            exif.setOrientation(1);
        }
    }

    @Override
    protected boolean doUseRecursion(int method) {
        if (method == 2 || method == 1) {
            return true;
        }

        return super.doUseRecursion(method);
    }

    @Override
    protected void releaseManagedResources() {
        TiffPage exif = getExifData();
        if (exif != null) {
            if (exif.getFrame() != null) {
                disposables.addItem(exif.getFrame());
                exif.setFrame(null);
            }
        }

        JfifHeader jfif = getJfif();
        if (jfif != null) {
            if (jfif.getThumbnail() != null) {
                disposables.addItem(jfif.getThumbnail());
                jfif.setThumbnail(null);
            }
        }

        Iterator<Image2> iterator = disposables.iterator();
        try {
            while (iterator.hasNext()) {
                Disposable disposable = TypeHelper.tryCast(iterator.next(), Disposable.class);

                if (disposable != null) {
                    disposable.dispose();
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        super.releaseManagedResources();
    }

    @Override
    protected void updateMetadata() {
        if (getUpdateXmpData()) {
            try {
                TiffPage exif = getExifData();
                if (exif == null) {
                    exif = new TiffPage();
                }

                DateConverter dt = DateConverter.now();

                exif.setDateTime(StringUtils.format("", new Object[]{
                        dt.getYear(),
                        dt.getMonth(),
                        dt.getDay(),
                        dt.getHour(),
                        dt.getMinute(),
                        dt.getSecond()
                }));

                setExifData(exif);
            } catch (RuntimeException ex) {
                Logger2.logError(StringUtils.concat(new String[]{"Exception on WaveletMap.Duplicate: ", ex.toString()}));
            }

        }

        super.updateMetadata();
    }

    public static byte[] buildExifSegment(TiffPage exifData) {
        byte[] tiffData = exifData.toTiffBytes();

        if (tiffData.length > 0xfff7) {
            throw new ImageException("Exif segment is excessively big to be stored in jpeg file. Consider JpegExifData.serializeExifData() method for result data size estimation.");
        }

        DataWriter dataWriter = new DataWriter(new MemoryStream2(), true);

        try {
            BigEndianWriter writer = new BigEndianWriter(dataWriter);

            writer.write(new byte[]{});
            writer.writeUShort(tiffData.length + 8 & 0xffff);
            writer.write(new byte[]{});
            writer.write(tiffData);

            return dataWriter.toBytes();
        } finally {
            dataWriter.dispose();
        }
    }

    public static byte[] buildXmpSegment(XmpMetadata xmp) {
        if (xmp == null) {
            throw new ArgumentNullException("");
        }

        String xmpStr = xmp.serialize();
        byte[] xmpData = Encoding2.getUtf8().getBytes(xmpStr);

        int segmentDataSize = "".length() + 1 + xmpData.length + 2;
        if (segmentDataSize > 0xfffd - "".length() - 1) {
            throw new ImageException(StringUtils.format("XMP could not be grater than {0} bytes",
                    new Object[]{0xfffd - "".length() - 1}));
        }
        int segmentUshort = segmentDataSize & 0xffff;

        String prefixStr = StringUtils.concat(new Object[]{"", '\u0000'});

        byte[] prefixBytes = Encoding2.getUtf8().getBytes(prefixStr);

        DataWriter dataWriter = new DataWriter(new MemoryStream2(), true);

        try {
            BigEndianWriter writer = new BigEndianWriter(dataWriter);

            writer.write(new byte[]{});
            writer.writeUShort(segmentUshort & 0xffff);
            writer.write(prefixBytes);

            writer.write(xmpData);
            return dataWriter.toBytes();
        } finally {
            dataWriter.dispose();
        }
    }

    public static void writeImage(RasterImage3 image, BaseStream baseStream,
                                  JfifHeader jfif,
                                  TiffPage exifData,
                                  XmpMetadata xmpData,
                                  byte[] data,
                                  JpegOptions2 options, Rectangle2 boundsRectangle) {


        ImageStream imageStream = new ImageStream(baseStream);

        try {
            writeStartMarker(imageStream);

            if (options.getResolutionSettings() != null) {
                if (exifData == null) {
                    exifData = new TiffPage();
                }

                exifData.setXResolution(new LongRational(
                        TypeHelper.toRationalPart(options.getResolutionSettings()
                                .getHorizontalResolution()), 1L));
                exifData.setYResolution(new LongRational(
                        TypeHelper.toRationalPart(options.getResolutionSettings()
                                .getVerticalResolution()), 1L));

                switch (options.getResolutionUnit()) {
                    case 0:
                        exifData.setResolutionUnit(1);
                        break;
                    case 1:
                        exifData.setResolutionUnit(2);
                        break;
                    case 2:
                        exifData.setResolutionUnit(3);
                        break;
                    default:
                        throw new NotSupportedException(StringUtils.concat(new String[]{"Unsupported resolution unit ",
                                TypeUtils.getEnumName(GraphicsUnit3.class, options.getResolutionUnit())}));
                }
            }

            if (jfif != null) {
                JfifHeader.write(jfif, imageStream);
            }

            writeExifSegment(imageStream, exifData);

            writeXmpSegment(imageStream, xmpData);

            if (!StringUtils.isNullOrEmpty(options.getComment())) {
                writeCommentSegment(imageStream, options.getComment());
            }

            if (data != null) {
                ImageFlagBlock imageFlagBlock = new ImageFlagBlock();
                imageFlagBlock.setData(data);
                imageFlagBlock.writeTo(baseStream);
            }

            int colorType = options.getColorType();
            switch (colorType) {
                case 2:
                case 3:
                    SafeStream stream = StreamUtils.getInstance()
                            .wrap((options.getCmykColorProfile() != null)
                                    ? options.getCmykColorProfile().getBaseStream()
                                    : DefaultColorSpaces.getDefaultCmykProfile().getBaseStream());

                    try {
                        synchronized (stream.getSyncRoot()) {
                            BaseStream cmykColorProfile;

                            if (options.getCmykColorProfile() != null) {
                                cmykColorProfile = options.getCmykColorProfile().getBaseStream();
                            } else {
                                JpegImage2 jpegImage = TypeHelper.tryCast(image, JpegImage2.class);

                                cmykColorProfile = ((jpegImage != null) &&
                                        (jpegImage.getOutputProfile() != null))
                                        ? jpegImage.getOutputProfile()
                                        .getBaseStream()
                                        : DefaultColorSpaces.getDefaultCmykProfile().getBaseStream();
                            }

                            ProfileWriter.copyProfile(cmykColorProfile, baseStream);
                            ImageCommonBlock imageCommonBlock = new ImageCommonBlock();
                            imageCommonBlock.setSize(100);
                            imageCommonBlock.setMode(0);
                            imageCommonBlock.setFlags(0);

                            if (colorType == 3) {
                                imageCommonBlock.setColorMode((byte) 2);
                            } else {
                                imageCommonBlock.setColorMode((byte) 0);
                            }

                            ImageCommonBlock.writeTo(baseStream, imageCommonBlock);

                            // Keep the color profiles used for this image in the options
                            options.setCmykColorProfile(new StreamHolder(cmykColorProfile));
                            if (options.getRgbColorProfile() == null) {
                                options.setRgbColorProfile(DefaultColorSpaces.getDefaultRgbProfile());
                            }
                        }

                    } finally {
                        StreamUtils.getInstance()
                                .release(stream);
                    }

                    break;
                case 4:
                    ImageCommonBlock imageCommonBlock = new ImageCommonBlock();
                    imageCommonBlock.setSize(100);
                    imageCommonBlock.setMode(0);
                    imageCommonBlock.setFlags(0);
                    imageCommonBlock.setColorMode((byte) 0);

                    ImageCommonBlock.writeTo(baseStream, imageCommonBlock);
                    break;
            }

            switch (options.getCompressionType()) {
                case 0:
                case 1:
                    saveSequential(image, options, imageStream, boundsRectangle);
                    break;
                case 2:
                    saveLossless(image, options, imageStream, boundsRectangle);
                    break;
                case 3:
                    saveJpegLs(image, options, imageStream, boundsRectangle);
                    break;
                default:
                    throw new ArgumentException();
            }

            writeEndMarker(imageStream);
        } finally {
            imageStream.close();
        }
    }

    private static void saveSequential(RasterImage3 image, JpegOptions2 options, ImageStream imageStream,
                                       Rectangle2 boundsRectangle) {

        RawDataSettings2 rawDataSettings = new RawDataSettings2();

        PixelDataFormat2 pixelDataFormat = getDctFormat(options.getColorType(),
                options.getBitsPerChannel() & 0xff);

        Rectangle2 bounds = new Rectangle2(0, 0, boundsRectangle.getWidth(),
                boundsRectangle.getHeight());
        ObjectList blockTables = null;
        RdOptSettings2 rdOptSettings = null;

        // Encoding passes repeat until the scan processor reports mode 1
        int scanMode = 2;
        boolean requireScanSort = true;
        while (requireScanSort) {
            DctScanEncoder scanEncoder = new DctScanEncoder(bounds, options, imageStream, pixelDataFormat, scanMode, blockTables, image.getAllocator());
            try {
                JpegScanProcessor jpegScanProcessor = new JpegScanProcessor(imageStream, options, bounds,
                        pixelDataFormat, scanEncoder, scanMode, rdOptSettings);

                rawDataSettings.setPixelDataFormat(pixelDataFormat);

                Rectangle2 allowedBounds = Rectangle2.intersect(image.getBounds(), boundsRectangle);

                if (allowedBounds.getWidth() > 0 && allowedBounds.getHeight() > 0) {
                    // try load as raw source
                    if (image.isRawDataAvailable() &&
                            (rawDataSettings.getPixelDataFormat().getBitsPerPixel() ==
                                    image.getRawDataFormat().getBitsPerPixel()) &&
                            options.getColorType() != 3) {
                        rawDataSettings.setColorPalette(null);
                        rawDataSettings.setCustomColorConverter(image.getRawCustomColorConverter());
                        rawDataSettings.setFallbackIndex(image.getRawFallbackIndex());
                        rawDataSettings.setIndexedColorConverter(image.getRawIndexedColorConverter());
                        rawDataSettings.setLineSize(boundsRectangle.getWidth() *
                                rawDataSettings.getPixelDataFormat().getChannelsCount());

                        RawPixelLoader rawPixelLoader = new RawPixelLoader(image, rawDataSettings,
                                boundsRectangle, jpegScanProcessor);

                        try {
                            image.loadRawData(allowedBounds, allowedBounds, rawDataSettings, rawPixelLoader);
                        } finally {
                            rawPixelLoader.dispose();
                        }
                    } else {
                        PixelRowSource rowSource = PixelRowSource.create(jpegScanProcessor, options);

                        PaletteRasterProcessor paletteRasterProcessor = new PaletteRasterProcessor(image, boundsRectangle, rowSource,
                                image.getPalette());

                        try {
                            PixelProcessor pixelProcessor = paletteRasterProcessor;
                            if (image.hasTransparentColor()) {
                                pixelProcessor = new TransparencyProcessor(image.getTransparentColor().toArgb(),
                                        image.getBackgroundColor().toArgb(), pixelProcessor);
                            }
                            if (image.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                                pixelProcessor = new ProcessorHolder(
                                        Color2.getWhite().toArgb(), pixelProcessor);
                            }
                            image.loadPartialArgb32Pixels(allowedBounds, pixelProcessor);
                        } finally {
                            paletteRasterProcessor.dispose();
                        }
                    }
                }

                jpegScanProcessor.emitBlocks(true);

                scanMode = jpegScanProcessor.getScanMode();

                if (scanMode == 2) {
                    rdOptSettings = jpegScanProcessor.getRdOptSettings2();
                    scanMode = DctScanEncoder.isRdOptEnabled(options) ? 0 : 1;
                } else if (scanMode == 0) {
                    blockTables = scanEncoder.getBlockTables();
                    scanMode = 1;
                } else if (scanMode == 1) {
                    requireScanSort = false;
                }
            } finally {
                scanEncoder.dispose();
            }
        }
    }

    private static void saveLossless(RasterImage3 image, JpegOptions2 options, ImageStream imageStream,
                                     Rectangle2 boundsRectangle) {
        RawDataSettings2 rawDataSettings = new RawDataSettings2();

        PixelDataFormat2 pixelDataFormat = getLosslessFormat(options.getColorType(), options.getBitsPerChannel());

        Rectangle2 untiledBounds = Rectangle2.intersect(image.getBounds(), boundsRectangle);

        ScanImageDecoder scanImageDecoder = new ScanImageDecoder(
                new Rectangle2(Point2.getEmpty(), untiledBounds.getSize()), options, imageStream, image.getAllocator());

        try {
            RasterRowUnpacker rowUnpacker = new RasterRowUnpacker(imageStream, pixelDataFormat, scanImageDecoder);

            rawDataSettings.setPixelDataFormat(pixelDataFormat);

            if (untiledBounds.getWidth() > 0 && untiledBounds.getHeight() > 0) {
                // try load as raw source

                if (image.isRawDataAvailable() &&
                        (rawDataSettings.getPixelDataFormat().getBitsPerPixel() ==
                                image.getRawDataFormat().getBitsPerPixel()) &&
                        options.getColorType() != 3) {
                    rawDataSettings.setColorPalette(null);
                    rawDataSettings.setCustomColorConverter(image.getRawCustomColorConverter());
                    rawDataSettings.setFallbackIndex(image.getRawFallbackIndex());
                    rawDataSettings.setIndexedColorConverter(image.getRawIndexedColorConverter());
                    rawDataSettings.setLineSize(boundsRectangle.getWidth() *
                            rawDataSettings.getPixelDataFormat().getChannelsCount());

                    RawPixelLoader rawPixelLoader = new RawPixelLoader(image, rawDataSettings, boundsRectangle, rowUnpacker);

                    try {
                        image.loadRawData(untiledBounds, untiledBounds, rawDataSettings, rawPixelLoader);
                    } finally {
                        rawPixelLoader.dispose();
                    }
                } else {
                    PixelRowSource rowSource = PixelRowSource.create(rowUnpacker, options);

                    PaletteRasterProcessor paletteRasterProcessor = new PaletteRasterProcessor(image, boundsRectangle, rowSource,
                            image.getPalette());

                    try {
                        PixelProcessor pixelProcessor = paletteRasterProcessor;
                        if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                            pixelProcessor = new TransparencyProcessor(
                                    image.getTransparentColor().toArgb(),
                                    image.getBackgroundColor().toArgb(),
                                    pixelProcessor);
                        }

                        if (image.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                            pixelProcessor = new ProcessorHolder(
                                    Color2.getWhite().toArgb(), pixelProcessor);
                        }

                        image.loadPartialArgb32Pixels(untiledBounds, pixelProcessor);
                    } finally {
                        paletteRasterProcessor.dispose();
                    }
                }
            }
        } finally {
            scanImageDecoder.dispose();
        }
    }

    private static void saveJpegLs(RasterImage3 image, JpegOptions2 options, ImageStream imageStream,
                                   Rectangle2 boundsRectangle) {
        PixelDataFormat2 pixelDataFormat = getJpegLsFormat(options.getColorType(), options.getBitsPerChannel());

        Rectangle2 untiledBounds = Rectangle2.intersect(image.getBounds(), boundsRectangle);

        ColorSpaceBlock spiff = new ColorSpaceBlock();
        spiff.setWidth(untiledBounds.getWidth());
        spiff.setHeight(untiledBounds.getHeight());
        spiff.setAllowedLossyError(options.getJpegLsAllowedLossyError());
        spiff.setInterleaveMode(options.getJpegLsInterleaveMode());
        spiff.setPreset(options.getJpegLsPreset());
        spiff.setBitsPerSample(options.getBitsPerChannel() & 0xff);
        spiff.setComponentCount(pixelDataFormat.getChannelsCount());

        // Apply custom sampling if it is specified
        byte[] horizontalSampling = options.getHorizontalSampling();
        byte[] verticalSampling = options.getVerticalSampling();
        byte[] hs = new byte[spiff.getComponentCount()];
        byte[] vs = new byte[spiff.getComponentCount()];
        for (int i = 0; i < spiff.getComponentCount(); i++) {
            hs[i] = (horizontalSampling == null) ? 1 : horizontalSampling[i];
            vs[i] = (verticalSampling == null) ? 1 : verticalSampling[i];
        }
        spiff.setHorizontalSampling(hs);
        spiff.setVerticalSampling(vs);
        spiff.initialize();

        JpegLsEncoder jpegLsEncoder = new JpegLsEncoder(imageStream, spiff,
                new Rectangle2(Point2.getEmpty().Clone(),
                        untiledBounds.getSize().Clone()), image.getAllocator());
        try {
            RawDataSettings2 rawDataSettings = new RawDataSettings2();
            rawDataSettings.setPixelDataFormat(pixelDataFormat);

            if (untiledBounds.getWidth() > 0 && untiledBounds.getHeight() > 0) {
                // try load as raw source
                if (image.isRawDataAvailable() &&
                        (rawDataSettings.getPixelDataFormat().getBitsPerPixel() == image.getRawDataFormat().getBitsPerPixel()) &&
                        options.getColorType() != 3) {
                    rawDataSettings.setColorPalette(null);

                    rawDataSettings.setCustomColorConverter(image.getRawCustomColorConverter());
                    rawDataSettings.setFallbackIndex(image.getRawFallbackIndex());
                    rawDataSettings.setIndexedColorConverter(image.getRawIndexedColorConverter());
                    rawDataSettings.setLineSize(boundsRectangle.getWidth() * rawDataSettings.getPixelDataFormat().getChannelsCount());

                    RawPixelLoader rawPixelLoader = new RawPixelLoader(image, rawDataSettings, boundsRectangle, jpegLsEncoder);
                    try {
                        image.loadRawData(untiledBounds, untiledBounds, rawDataSettings, rawPixelLoader);
                    } finally {
                        rawPixelLoader.dispose();
                    }
                } else {
                    PixelRowSource rowSource = PixelRowSource.create(jpegLsEncoder, options);

                    PaletteRasterProcessor paletteRasterProcessor = new PaletteRasterProcessor(image, boundsRectangle, rowSource,
                            image.getPalette());

                    try {
                        PixelProcessor pixelProcessor = paletteRasterProcessor;
                        if (image.hasTransparentColor() && image.hasBackgroundColor()) {
                            pixelProcessor = new TransparencyProcessor(image.getTransparentColor().toArgb(),
                                    image.getBackgroundColor().toArgb(), pixelProcessor);
                        }

                        if (image.hasAlpha() && options.getPreblendAlphaIfPresent()) {
                            pixelProcessor = new ProcessorHolder(
                                    Color2.getWhite().toArgb(), pixelProcessor);
                        }

                        image.loadPartialArgb32Pixels(untiledBounds, pixelProcessor);
                    } finally {
                        paletteRasterProcessor.dispose();
                    }
                }
            }
        } finally {
            jpegLsEncoder.dispose();
        }
    }

    private static PixelDataFormat2 getDctFormat(int colorType, int bitsPerChannel) {
        if (bitsPerChannel != 8 && bitsPerChannel != 12) {
            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per channel.");
        }

        switch (colorType) {
            case 0:
                return PixelDataFormat2.getGrayscale(bitsPerChannel);
            case 1:
                return PixelDataFormat2.getYCbCr(bitsPerChannel);
            case 2:
                return PixelDataFormat2.getCmyk(bitsPerChannel);
            case 3:
                return PixelDataFormat2.getYcck(bitsPerChannel);
            case 4:
                return PixelDataFormat2.getRgb(bitsPerChannel);
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
    }

    private static PixelDataFormat2 getLosslessFormat(int colorType, byte bitsPerChannel) {
        if ((bitsPerChannel & 0xff) < 2 || (bitsPerChannel & 0xff) > 16) {
            throw new NotSupportedException("Lossless JPEG supports only 2 - 16 bits per channel");
        }

        if ((bitsPerChannel & 0xff) > 8) {
            throw new NotSupportedException("More than 8 bits per channel is not supported yet.");
        }

        switch (colorType) {
            case 0:
                return PixelDataFormat2.getGrayscale(bitsPerChannel & 0xff);
            case 1:
                return PixelDataFormat2.getYCbCr(bitsPerChannel & 0xff);
            case 2:
                return PixelDataFormat2.getCmyk(bitsPerChannel & 0xff);
            case 3:
                return PixelDataFormat2.getYcck(bitsPerChannel & 0xff);
            case 4:
                return PixelDataFormat2.getRgb(bitsPerChannel & 0xff);
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
    }

    private static PixelDataFormat2 getJpegLsFormat(int colorType, byte bitsPerChannel) {
        if ((bitsPerChannel & 0xff) < 2 || (bitsPerChannel & 0xff) > 16) {
            throw new NotSupportedException("JPEG-LS supports only 2-16 bits per channel");
        }

        if ((bitsPerChannel & 0xff) > 8) {
            throw new NotSupportedException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
        }

        switch (colorType) {
            case 0:
                return PixelDataFormat2.getGrayscale(bitsPerChannel & 0xff);
            case 1:
                return PixelDataFormat2.getYCbCr(bitsPerChannel & 0xff);
            case 2:
                return PixelDataFormat2.getCmyk(bitsPerChannel & 0xff);
            case 3:
                return PixelDataFormat2.getYcck(bitsPerChannel & 0xff);
            case 4:
                return PixelDataFormat2.getRgb(bitsPerChannel & 0xff);
            default:
                throw new ArgumentOutOfRangeException("colorType");
        }
    }

    @Override
    protected void saveData(BaseStream baseStream) {
        updateMetadata();
        writeImage(this, baseStream, getJfif(), getExifData(), getXmpData(), rawData, imageData, getBounds());
    }

    @Override
    protected void updateDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static void writeExifSegment(DataWriter streamToWrite, TiffPage exifData) {
        if (exifData == null) {
            return;
        }

        byte[] exif = buildExifSegment(exifData);

        streamToWrite.write(exif, 0, exif.length);
    }

    private static void writeXmpSegment(DataWriter streamToWrite, XmpMetadata xmpData) {
        if (xmpData == null) {
            return;
        }

        byte[] xmp = buildXmpSegment(xmpData);

        streamToWrite.write(xmp, 0, xmp.length);
    }

    private static void writeStartMarker(DataWriter streamToWrite) {
        streamToWrite.writeByte((byte) 0xff);
        streamToWrite.writeByte((byte) 0xd8);
    }

    private static void writeEndMarker(ImageStream imageStream) {
        imageStream.writeByte((byte) 0xff);
        imageStream.writeByte((byte) 0xd9);
    }

    private static void writeCommentSegment(DataWriter streamToWrite, String comment) {
        if (StringUtils.isNullOrEmpty(comment)) {
            return;
        }

        byte[] commentArray = Encoding2.getUtf8().getBytes(comment);

        DataWriter dataWriter = new DataWriter(new MemoryStream2(), true);
        byte[] bs = null;

        try {
            BigEndianWriter writer = new BigEndianWriter(dataWriter);

            writer.write(new byte[]{});
            writer.writeUShort(commentArray.length + 2 & 0xffff);
            writer.write(commentArray);

            bs = dataWriter.toBytes();
        } finally {
            dataWriter.dispose();
        }

        streamToWrite.write(bs, 0, bs.length);
    }

    private void initFromSource(PngImageSource source) {
        initFromLoader(source, source.getImage().getWidth(), source.getImage().getHeight());
    }

    private void initFromLoader(DataLoader loader, int width, int
            height) {
        setDataLoader(loader);
        this.width = width;
        this.height = height;
        imageData = new JpegOptions2();

        ScanDescriptor descriptor = TypeHelper.tryCast(loader, ScanDescriptor.class);

        if (descriptor != null) {
            if (descriptor.getCompressionType() == 3) {
                ImageStringBlock streamInfo = descriptor.getFrame().getStreamInfo();
                imageData.setJpegLsAllowedLossyError(streamInfo.allowedLossyError & 0xff);
                imageData.setJpegLsInterleaveMode(streamInfo.interleaveMode);
                imageData.setJpegLsPreset(descriptor.getFrame().getPreset());
            }
            ComponentSpec[] jpegComponents = descriptor.getFrame().getComponents().toArray();
            byte[] hs = new byte[jpegComponents.length];
            byte[] vs = new byte[jpegComponents.length];
            for (int i = 0; i < jpegComponents.length; i++) {
                hs[i] = jpegComponents[i].getHorizontalSampling();
                vs[i] = jpegComponents[i].getVerticalSampling();
            }

            imageData.setHorizontalSampling(hs);
            imageData.setVerticalSampling(vs);

            imageData.setCompressionType(descriptor.getCompressionType());
        }

        PngImageSource source = TypeHelper.tryCast(loader, PngImageSource.class);

        if (source != null && source.getImage() != null) {
            JpegImage2 jpegImage = TypeHelper.tryCast(source.getImage(), JpegImage2.class);

            if (jpegImage != null) {
                imageData.setExifData(jpegImage.getExifData());
                imageData.setComment(jpegImage.getComment());
                imageData.setJfif(jpegImage.getJfif());
                imageData.setXmpData(jpegImage.getXmpData());
            }
        }
    }

    public static JpegImage2 create(int width, int height, int pixelFormat, DataLoader loader) {
        return new JpegImage2(width, height, pixelFormat, loader);
    }
}
