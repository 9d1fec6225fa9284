package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.jpeg2000;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PixelDataFormat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterCachedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.Jpeg2000Options;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p325.z4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p326.z6;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p331.z1;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p335.z53;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p335.z56;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p335.z57;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p336.z13;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p336.z3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p336.z5;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p502.z18;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p558.z17;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p71.z126;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p71.z152;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.xmp.XmpPacketWrapper;

import java.io.InputStream;

/**
 * The JPEG 2000 image.
 */
public final class Jpeg2000Image extends RasterCachedImage {
    /**
     * Only the (width, height, bitsPerPixel) constructor rejects other values; the other
     * constructors store bitsPerPixel without checking it.
     */
    private static final int defaultBitsPerPixel = 24;
    private int width;
    private int height;
    private final z4 settings;
    private final z17 extraData;

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param path Jpeg2000Image path
     */
    public Jpeg2000Image(String path) {
        this(path, defaultBitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param path         Jpeg2000Image path
     * @param bitsPerPixel Image bits per pixel
     */
    public Jpeg2000Image(String path, int bitsPerPixel) {
        settings = new z4();
        extraData = new z17();
        // A null path throws ArgumentNullException after the settings and extra-data containers
        // are created.
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        z126 image = new z126(path);
        // The size is taken from the decoded image, not supplied by the caller.
        initialize(image, image.m1().getWidth(), image.m1().getHeight(), bitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param stream Stream based jpeg2000 image
     */
    public Jpeg2000Image(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param stream Stream based jpeg2000 image
     */
    Jpeg2000Image(Stream stream) {
        this(stream, defaultBitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param stream       Stream based jpeg2000 image
     * @param bitsPerPixel Image bits per pixel
     */
    public Jpeg2000Image(InputStream stream, int bitsPerPixel) {
        this(Stream.fromJava(stream), bitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param stream       Stream based jpeg2000 image
     * @param bitsPerPixel Image bits per pixel
     */
    Jpeg2000Image(Stream stream, int bitsPerPixel) {
        settings = new z4();
        extraData = new z17();
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        z126 image = new z126(stream);
        initialize(image, image.m1().getWidth(), image.m1().getHeight(), bitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param width  Image width
     * @param height Image height
     */
    public Jpeg2000Image(int width, int height) {
        this(width, height, defaultBitsPerPixel);
    }


    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param width  Image width
     * @param height Image height
     */
    public Jpeg2000Image(int width, int height, Jpeg2000Options jpeg2000Options) {
        // The delegated constructor enforces 24 bits per pixel before the options are copied. A
        // null jpeg2000Options throws NullPointerException on the first getter call.
        this(width, height, defaultBitsPerPixel);
        settings.m1(jpeg2000Options.getComments());
        settings.m1(jpeg2000Options.getCodec());
        settings.m1(jpeg2000Options.getResolutionSettings());
        settings.m1(jpeg2000Options.getXmpData());
        settings.m2(jpeg2000Options.getIrreversible());
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param width        Image width
     * @param height       Image height
     * @param bitsPerPixel Image bits per pixel
     */
    public Jpeg2000Image(int width, int height, int bitsPerPixel) {
        settings = new z4();
        extraData = new z17();
        // Width and height are not validated here, and no pixel loader is set.
        if (bitsPerPixel != defaultBitsPerPixel) {
            throw new Jpeg2000Exception("Only 24 bits per pixel is supported at the moment.");
        }

        this.width = width;
        this.height = height;
        settings.m2(bitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param rasterImage The rasterImage
     */
    public Jpeg2000Image(RasterImage rasterImage) {
        this(rasterImage, defaultBitsPerPixel);
    }

    /**
     * Initializes a new instance of the Jpeg2000Image class.
     *
     * @param rasterImage  The raster image
     * @param bitsPerPixel Image bits per pixel
     */
    public Jpeg2000Image(RasterImage rasterImage, int bitsPerPixel) {
        this.settings = new z4();
        this.extraData = new z17();
        if (rasterImage == null) {
            throw new ArgumentNullException("rasterImage");
        }

        this.initialize(rasterImage, rasterImage.getWidth(), rasterImage.getHeight(), bitsPerPixel);
    }

    /**
     * bitsPerPixel is not validated. Comments and XMP data are stored after initialize runs.
     */
    private Jpeg2000Image(int width, int height, IRasterImageArgb32PixelLoader pixelLoader, int bitsPerPixel, String[] comments, XmpPacketWrapper xmpData) {
        this.settings = new z4();
        this.extraData = new z17();
        this.initialize(pixelLoader, width, height, bitsPerPixel);
        settings.m1(comments);
        settings.m1(xmpData);
    }

    private Jpeg2000Image(z57 imageHeader, String[] comments, int codec, XmpPacketWrapper xmpData, z53 tileData, IRasterImageArgb32PixelLoader pixelLoader) {
        this.settings = new z4();
        this.extraData = new z17();
        z56 component = imageHeader.m7()[0];
        // The two values are masked as unsigned 32-bit and multiplied; for example, 8 and 3 give
        // 24. Only component 0 is read, so the header must have at least one component or the
        // array access throws.
        int bitsPerPixel = (int) (component.m8() & 4294967295L) * (int) (imageHeader.m5() & 4294967295L);
        // The image size comes from the first component, not from the header.
        int componentWidth = (int) component.m4();
        int componentHeight = (int) component.m5();
        settings.m1(comments);
        settings.m1(codec);
        settings.m1(tileData.m3().m9());
        settings.m1(xmpData);
        this.initialize(pixelLoader, componentWidth, componentHeight, bitsPerPixel);
    }

    /**
     * Gets the XMP data container.
     *
     * @return The XMP data
     */
    @Override
    public XmpPacketWrapper getXmpData() {
        return settings.m1();
    }

    /**
     * Sets the XMP data container.
     *
     * @param value The XMP data
     */
    @Override
    public void setXmpData(XmpPacketWrapper value) {
        settings.m1(value);
    }

    /**
     * Gets the file format (constant value).
     *
     * @return The file format (constant value).
     */
    @Override
    public long getFileFormat() {
        return 512L;
    }

    /**
     * Gets the pixel data format (constant value).
     *
     * @return The pixel data format (constant value).
     */
    @Override
    public PixelDataFormat getRawDataFormat() {
        PixelDataFormat dataFormat = PixelDataFormat.getRgb24Bpp();
        // Values other than 16, 24 and 32 fall back to the 24-bit format; 16 maps to the 555
        // layout.
        switch (settings.m7()) {
            case 16:
                dataFormat = PixelDataFormat.getRgb16Bpp555();
                break;
            case 32:
                dataFormat = PixelDataFormat.getRgb32Bpp();
                break;
            case 24:
                dataFormat = PixelDataFormat.getRgb24Bpp();
                break;
            default:
                break;
        }
        return dataFormat;
    }

    /**
     * Gets the width of the decoded line in bytes, including padding bytes, if any.
     *
     * @return The width of the decoded line in bytes.
     */
    @Override
    public int getRawLineSize() {
        // Integer division: 24 bits gives 3 bytes, so a width of 100 gives 300. Values below 8,
        // such as 1 or 2, give 0.
        return width * (settings.m7() / 8);
    }

    /**
     * Gets the width of the image.
     *
     * @return The width of the image
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height of the image.
     *
     * @return The height of the image
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets the bits per pixel.
     *
     * @return The bits per pixel
     */
    @Override
    public int getBitsPerPixel() {
        return settings.m7();
    }

    /**
     * Gets the horizontal picture resolution.
     *
     * @return The horizontal picture resolution in DPI
     */
    @Override
    public double getHorizontalResolution() {
        return settings.m3();
    }

    /**
     * Sets the horizontal picture resolution.
     *
     * @param value The horizontal picture resolution in DPI
     */
    @Override
    public void setHorizontalResolution(double value) {
        // Both resolution setters raise the same flag before storing their value.
        settings.m1(true);
        settings.m2(value);
    }

    /**
     * Gets the vertical picture resolution.
     *
     * @return The vertical picture resolution in DPI
     */
    @Override
    public double getVerticalResolution() {
        return settings.m2();
    }

    /**
     * Sets the vertical picture resolution.
     *
     * @param value The vertical picture resolution in DPI
     */
    @Override
    public void setVerticalResolution(double value) {
        settings.m1(true);
        settings.m1(value);
    }

    /**
     * Gets the comments.
     *
     * @return The comments
     */
    public String[] getComments() {
        return settings.m5();
    }

    /**
     * Sets the comments.
     *
     * @param value The comments
     */
    public void setComments(String[] value) {
        settings.m1(value);
    }

    /**
     * Gets the codec.
     *
     * @return The codec
     */
    public int getCodec() {
        return settings.m6();
    }

    /**
     * Gets the extra data container.
     *
     * @return The extra data container
     */
    public z17 getExtraData() {
        return extraData;
    }

    /**
     * Copies the extra data.
     *
     * @param extraDataTo A container for extra data
     */
    public void copyExtraData(z17 extraDataTo) {
        // Copies this image's extra data into the given container; a null container throws
        // NullPointerException.
        extraDataTo.m6(extraData);
    }

    public static Jpeg2000Image create(int width, int height, IRasterImageArgb32PixelLoader pixelLoader, int bitsPerPixel, String[] comments, XmpPacketWrapper xmpData) {
        return new Jpeg2000Image(width, height, pixelLoader, bitsPerPixel, comments, xmpData);
    }

    /**
     * The argument order differs from the private constructor: xmpData and codec are swapped.
     */
    public static Jpeg2000Image fromCodestream(z57 imageHeader, String[] comments, XmpPacketWrapper xmpData, int codec, z53 tileData, IRasterImageArgb32PixelLoader pixelLoader) {
        return new Jpeg2000Image(imageHeader, comments, codec, xmpData, tileData, pixelLoader);
    }

    /**
     * Encodes the given area of the image to the stream with the codec chosen in the settings.
     */
    public static void writeImage(RasterImage image, Stream stream, z4 settings, Rectangle bounds) {
        // Checked before any component data is built, so an interrupted thread does no encoding
        // work.
        if (InterruptMonitor.isThreadInterrupted()) {
            throw new OperationInterruptedException("The operation has been interrupted.");
        }

        z3 codingParams = z3.m44();
        z13 imageData = createComponents(image, bounds);
        // 1 when the image data has three or more components, otherwise 0. The mask reads the
        // count as unsigned.
        codingParams.m1((byte) ((imageData.m5() & 4294967295L) >= 3 ? 1 : 0));
        codingParams.m1(settings.m5());
        codingParams.m6(settings.m4());
        codingParams.m1(settings.m8());
        codingParams.m5(settings.m10());

        // When null, the parameters from m44 are left unchanged. Otherwise the values are copied
        // as floats from index 0, so the target array must be at least settingValues.length long.
        int[] settingValues = settings.m9();
        if (settingValues != null) {
            codingParams.m12(0);
            float[] targetValues = codingParams.m22();
            for (int i = 0; i < settingValues.length; i++) {
                targetValues[i] = (float) settingValues[i];
            }

            codingParams.m12(codingParams.m21() + settingValues.length);
        }

        // Closed in finally, so it is released even when encoding throws.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p501.z13 resource = image.g().m6();
        try {
            // Codec values other than J2K and Jp2, such as Jpt, write nothing here. The resource
            // is still closed and the XMP step still runs.
            switch (settings.m6()) {
                case Jpeg2000Codec.J2K: {
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p325.z1 factory = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p325.z1.m1(0);
                    z1 encoder = factory.m3();
                    // The four calls share one encoder and stream and run in this fixed order:
                    // parameters, then image data, then image.g(), then the final call on the
                    // stream.
                    z1.m1(encoder, codingParams, imageData);
                    z1.m1(encoder, imageData, stream, resource);
                    z1.m1(encoder, stream, image.g());
                    z1.m1(encoder, stream);
                    break;
                }
                case Jpeg2000Codec.Jp2: {
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p332.z1 jp2Encoder = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p325.z1.m1(2).m2();
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p332.z1.m1(jp2Encoder, codingParams, imageData);
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p332.z1.m1(jp2Encoder, imageData, stream, resource);
                    // The third step runs on the inner encoder returned by m1(), not on the Jp2
                    // wrapper.
                    z1.m1(jp2Encoder.m1(), stream, image.g());
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p332.z1.m1(jp2Encoder, stream);
                    break;
                }
            }
        } finally {
            resource.close();
        }

        // Component data is closed only after encoding succeeds. If encoding throws, these are not
        // reached.
        z5[] components = imageData.m7();
        for (z5 component : components) {
            component.m12().close();
        }

        // XMP is written after the codestream, only when the codec is 0 (J2K). Jp2 output never
        // gets this trailing packet.
        if (settings.m1() != null && settings.m6() == 0) {
            z6 xmpWriter = new z6(settings.m1());
            xmpWriter.m1(stream, true);
        }
    }

    /**
     * Set image size from outside
     *
     * @param width  Image Width
     * @param height Image height
     */
    @Override
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Determines whether [is supported bits per pixel].
     *
     * @param bitsPerPixel The bits per pixel.
     * @return
     * <c>true</c> if [is supported bits per pixel] [the specified bits per pixel]; otherwise, <c>false</c>.
     */
    @Override
    protected boolean isSupportedBitsPerPixel(int bitsPerPixel) {
        // 1 and 2 bits per pixel are accepted here in addition to whatever the base class allows.
        if (bitsPerPixel != 2 && bitsPerPixel != 1) {
            return super.isSupportedBitsPerPixel(bitsPerPixel);
        }

        return true;
    }

    /**
     * Loads the data into the specified stream.
     * Should not dispose the stream when no longer in use.
     * Should always write the file header at the beginning of the stream.
     *
     * @param stream The destination stream to write data.
     */
    @Override
    protected void saveData(Stream stream) {
        this.lk();
        // The container is closed on both success and failure.
        StreamContainer container = new StreamContainer(stream);
        try {
            writeImage(this, container.a(), this.settings, this.getBounds());
        } finally {
            container.close();
        }
    }

    /**
     * Splits the pixels of the given area into three 8-bit colour component planes.
     */
    private static z13 createComponents(RasterImage rasterImage, Rectangle bounds) {
        int numComponents = 1;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p336.z6[] imageComponentParams = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p336.z6[3];
        // All three planes get identical parameters, sized to the requested bounds rather than to
        // the image.
        for (int i = 0; i < 3; i++) {
            imageComponentParams[i] = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p336.z6();
            imageComponentParams[i].m7(8L);
            imageComponentParams[i].m8(8L);
            imageComponentParams[i].m9(0L);
            imageComponentParams[i].m1(1L);
            imageComponentParams[i].m2(1L);
            // The mask widens the int as unsigned. A negative width would become a very large
            // value instead of failing.
            imageComponentParams[i].m3(bounds.getWidth() & 4294967295L);
            imageComponentParams[i].m4(bounds.getHeight() & 4294967295L);
        }

        IInterruptMonitor interruptMonitor = InterruptMonitor.getThreadLocalInstance();
        if (interruptMonitor.isInterrupted()) {
            throw new OperationInterruptedException("The operation has been interrupted.");
        }

        // The component count 3 must match the length of imageComponentParams.
        z13 imageData = z13.m1(3L, imageComponentParams, numComponents, rasterImage.g());
        imageData.m1(0L);
        imageData.m2(0L);
        imageData.m3(bounds.getWidth() & 4294967295L);
        imageData.m4(bounds.getHeight() & 4294967295L);

        Rectangle rect = rasterImage.getBounds();
        // Only the overlap of the bounds and the image is filled. Parts of the bounds outside the
        // image keep whatever the planes held when created.
        Rectangle intersectRect = Rectangle.intersect(bounds, rect);

        int height = intersectRect.getHeight();
        int width = intersectRect.getWidth();
        // An empty overlap skips pixel loading, and zero-filled-size planes are returned as
        // created.
        if (width > 0 && height > 0) {
            // Converts image coordinates to bounds-relative ones. For example, image at (0,0) and
            // bounds at (10,5) give offset (-10,-5), so an overlap starting at (10,5) lands at
            // (0,0) in the planes.
            Point offset = new Point(rect.getX() - bounds.getX(), rect.getY() - bounds.getY());
            int[] argb32Pixels = loadArgbPixels(rasterImage, intersectRect);
            int dstOffX = intersectRect.getX() + offset.getX();
            intersectRect.setX(dstOffX);
            intersectRect.setY(intersectRect.getY() + offset.getY());

            int argbPos = 0;
            // Row-major index into planes that are bounds.width wide. With width 200, destination
            // (3,2) gives 2*200+3 = 403.
            int dstPos = (intersectRect.getY()) * (bounds.getWidth()) + dstOffX;
            z5[] imageComponents = imageData.m7();
            z18 rRaster = imageComponents[0].m12().m9();
            z18 gRaster = imageComponents[1].m12().m9();
            z18 bRaster = imageComponents[2].m12().m9();
            for (int y = 0; y < height; y++) {
                // Checked every 100 rows, starting with row 0.
                if (y % 100 == 0 && interruptMonitor.isInterrupted()) {
                    throw new OperationInterruptedException("The operation has been interrupted.");
                }

                int pos = dstPos;
                for (int x = 0; x < width; x++) {
                    // The loaded buffer is packed to the overlap width, so argbPos simply
                    // increments. The alpha byte is dropped.
                    int argb = argb32Pixels[argbPos];
                    int r = (argb >> 16) & 255;
                    int g = (argb >> 8) & 255;
                    int b = (argb) & 255;
                    rRaster.m1(pos, r);
                    gRaster.m1(pos, g);
                    bRaster.m1(pos, b);
                    argbPos++;
                    pos++;
                }

                // Advances by a full bounds row, not by the overlap width, because the planes are
                // bounds-sized.
                dstPos += bounds.getWidth();
            }
        }

        return imageData;
    }

    private static int[] loadArgbPixels(RasterImage image, Rectangle bounds) {
        int[] pixels = image.loadArgb32Pixels(bounds);
        // z152.m1 works on the same array that is returned, over a rectangle at the origin sized
        // like the requested area.
        z152.m1(image, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p452.z1(pixels), new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()));
        return pixels;
    }

    private void initialize(IRasterImageArgb32PixelLoader pixelLoader, int width, int height, int bitsPerPixel) {
        // The pixel loader is set before the size. bitsPerPixel is stored without validation.
        this.lI(pixelLoader);
        this.width = width;
        this.height = height;
        this.settings.m2(bitsPerPixel);
    }
}
