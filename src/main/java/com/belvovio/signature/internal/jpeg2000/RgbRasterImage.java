package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.system.ProcessInterruptedException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.imaging.engine.core.formats.raster.PixelFormat;
import com.belvovio.signature.internal.imaging.engine.core.formats.raster.FormatRasterImage;
import com.belvovio.signature.internal.imaging.engine.core.formats.raster.RasterImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseChecker;
import com.belvovio.signature.internal.imaging.engine.core.formats.planes.SourceFrame;
import com.belvovio.signature.internal.layout.Shape2;
import com.belvovio.signature.internal.layout.Plane;
import com.belvovio.signature.internal.imaging.engine.core.formats.codec.Searcher;
import com.belvovio.signature.internal.imaging.core.common.codecs.encoder.CodecState;
import com.belvovio.signature.internal.imaging.engine.core.formats.codec.PlaneComponent;
import com.belvovio.signature.internal.imaging.engine.core.formats.codec.ComponentSpec;
import com.belvovio.signature.internal.tiff3.TagOptions;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.imaging.engine.core.formats.interrupt.StateFlag;
import com.belvovio.signature.internal.imaging.engine.core.formats.interrupt.ThreadStateFlag;
import com.belvovio.signature.internal.imaging.engine.core.formats.codestream.CodestreamWriter;
import com.belvovio.signature.internal.c.a.a.g.jpeg2000.jp2.Jp2Writer;
import com.belvovio.signature.internal.jp2.box.XmpBox;
import com.belvovio.signature.internal.imaging.engine.core.formats.buffers.IntSampleBuffer;
import com.belvovio.signature.internal.flatarrays.IntArray;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

/// <summary>
/// Represents a raster image.
/// </summary>
public final class RgbRasterImage extends FormatRasterImage {
    private int width;
    private int height;
    private Plane PixelBuffer = new Plane();
    private ImageSettings frameInfo = new ImageSettings();
    private SourceFrame sourceFrame;
    private DateTime2 metadata = new DateTime2();

    /// <summary>
    /// Initializes a new instance of the <see langword="RgbRasterImage"/> class.
    /// </summary>
    /// <param name="width">The width of the image.</param>
    /// <param name="height">The height of the image.</param>
    /// <param name="options">The options used for initializing the image.</param>
    public RgbRasterImage(int width, int height, TagOptions options) {
        this(width, height, 24);
        frameInfo.setNames(options.getNames());
        frameInfo.setPageCount(options.getCount());
        frameInfo.setEncodingParameter(options.getEncodingParameter());
        frameInfo.setEncodingMode(options.getEncodingMode());
        frameInfo.setProgressive(options.isEnabled());
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="RgbRasterImage"/> class.
    /// </summary>
    /// <param name="width">The width of the image.</param>
    /// <param name="height">The height of the image.</param>
    /// <param name="bitDepth">The bit depth of the image.</param>
    public RgbRasterImage(int width, int height, int bitDepth) {
        // Only 24 bits per pixel is accepted here, and the options constructor always passes 24.
        if (bitDepth != 24) {
            throw new com.belvovio.signature.internal.imaging.engine.core.system.errors.NotSupportedException("Only 24 bits per pixel is supported at the moment.");
        }

        this.width = width;
        this.height = height;
        frameInfo.setBitDepth(bitDepth);
    }

    /// <summary>
    /// Gets the XMP metadata of the image.
    /// </summary>
    /// <returns>Returns <see langword="XmpMetadata"/> of the image.</returns>
    @Override
    public final XmpMetadata getXmpMetadata() {
        return frameInfo.getColorModel();
    }

    /// <summary>
    /// Sets the XMP metadata of the image.
    /// </summary>
    /// <param name="value"><see langword="XmpMetadata"/> of the image.</param>
    @Override
    public final void setXmpMetadata(XmpMetadata value) {
        frameInfo.setColorModel(value);
    }

    /// <summary>
    /// Gets the flags of the features this image enables.
    /// </summary>
    /// <returns>A combination of feature flags.</returns>
    @Override
    public final long getEnabledFeatures() {
        return 512L;
    }

    /**
     * Unlike the public constructor, this path does not reject depths other than 24, which is why
     * getPixelFormat also maps 16 and 32.
     */
    private RgbRasterImage(Plane plane, String[] names, int pageCount, XmpMetadata colorModel, SourceFrame sourceFrame, ImageSource imageSource) {
        Shape2[] planeShapes = plane.getShapes();
        // Only the first shape sets the size and depth, and a plane with no shapes throws an index
        // exception here.
        Shape2 planeShape = planeShapes[0];
        // Bits per pixel is the first shape's X3 times the component count, both read as unsigned
        // 32-bit values before the product is cast back to int; for example, 8 and 3 give 24.
        int bitsPerPixel = (int) (((planeShape.getX3() & 0xFFFFFFFFL) * (plane.getComponentCount() & 0xFFFFFFFFL)));
        int width = (int)planeShape.getX1();
        int height = (int)planeShape.getY1();
        this.sourceFrame = sourceFrame;
        frameInfo.setNames(names);
        frameInfo.setPageCount(pageCount);
        frameInfo.setCodingStyle(sourceFrame.getHeader().getCodingStyle());
        frameInfo.setColorModel(colorModel);
        initialize(imageSource, width, height, bitsPerPixel);
    }

    /// <summary>
    /// Gets the pixel format of the image.
    /// </summary>
    /// <returns>A <see cref="PixelFormat"/> pixelFormat.</returns>
    @Override
    public final PixelFormat getPixelFormat() {
        PixelFormat defaultPixelFormat = PixelFormat.aln();
        // Any depth other than 16, 24 or 32 falls back to the 24-bit format.
        switch (frameInfo.getBitDepth()) {
            case 16:
                defaultPixelFormat = PixelFormat.alo();
                break;
            case 24:
                defaultPixelFormat = PixelFormat.aln();
                break;
            case 32:
                defaultPixelFormat = PixelFormat.ala();
                break;

        }

        return defaultPixelFormat;
    }

    /// <summary>
    /// Gets the width of the image.
    /// </summary>
    /// <returns>The width of the image.</returns>
    @Override
    public final int getWidth() {
        return this.width;
    }

    /// <summary>
    /// Gets the height of the image.
    /// </summary>
    /// <returns>The height of the image.</returns>
    @Override
    public final int getHeight() {
        return this.height;
    }

    /// <summary>
    /// Gets the bit depth of the image.
    /// </summary>
    /// <returns>Returns bit depth of the image.</returns>
    @Override
    public final int getBitsPerPixel() {
        return frameInfo.getBitDepth();
    }

    /// <summary>
    /// Gets the horizontal resolution of the image.
    /// </summary>
    /// <returns>The horizontal resolution of the image.</returns>
    @Override
    public final double getHorizontalResolution() {
        // When there are no settings, the resolution falls back to 72.
        if (frameInfo != null) {
            return frameInfo.getHorizontalResolution();
        }

        return 72;
    }

    /// <summary>
    /// Gets the vertical resolution of the image.
    /// </summary>
    /// <returns>The vertical resolution of the image.</returns>
    @Override
    public final double getVerticalResolution() {
        if (frameInfo != null) {
            return frameInfo.getVerticalResolution();
        }

        return 72;
    }

    /// <summary>
    /// Gets the metadata of the image.
    /// </summary>
    /// <returns>The metadata of the image.</returns>
    public final DateTime2 getMetadata() {
        return metadata;
    }

    /// <summary>
    /// Sets the metadata of the image.
    /// </summary>
    /// <param name="value">The metadata to take over.</param>
    public final void setMetadata(DateTime2 value) {
        // The value is copied into the existing instance, so objects obtained from getMetadata see
        // the change. A null value throws.
        value.copyTo(metadata);
    }

    /**
     * The factory takes colorModel before pageCount, while the constructor takes them in the
     * reverse order.
     */
    public static RgbRasterImage create(Plane plane, String[] names, XmpMetadata colorModel, int pageCount, SourceFrame sourceFrame, ImageSource imageSource) {
        return new RgbRasterImage(plane, names, pageCount, colorModel, sourceFrame, imageSource);
    }

    // Encodes the given region of the image to the stream, as a raw codestream (0) or a JP2 file (1).
    public static void writeTo(RasterImage image, ColorSpace2 stream, ImageSettings options, Rectangle2 imageRectangle) {
        // This check runs before any plane memory is allocated.
        StateFlag interruptionToken = ThreadStateFlag.getCurrent();
        if ((interruptionToken != null) && interruptionToken.isFlagged()) {
            throw new ProcessInterruptedException("The operation has been interrupted.");
        }

        CodecState codingState = CodecState.create();
        Searcher planeSet = createPlaneSet(image, imageRectangle);
        // Level 1 is chosen when there are at least three components, and 0 otherwise.
        codingState.setLevel((byte) ((planeSet.getComponentCount() & 0xFFFFFFFFL) >= 3 ? 1 : 0));
        codingState.setNames(options.getNames());
        codingState.setOpen(options.isResolutionSet());
        codingState.setOutput(options.createResolution());
        codingState.setWide(options.isProgressive());
        int[] settingsRatios = options.getDimensions();
        if (settingsRatios != null) {
            // Mark is reset to 0 and then advanced by the number of ratios copied. The weights
            // array must be at least as long as the ratios array, or the copy loop throws.
            codingState.setMark(0);
            float[] ratios = codingState.getWeights();
            for (int i = 0; i < settingsRatios.length; i++) {
                ratios[i] = settingsRatios[i];
            }
            codingState.setMark(codingState.getMark() + settingsRatios.length);
        }

        MemoryScope subscope = image.getAllocator().createScope();
        try {
            // Page count 0 writes a raw codestream and 1 writes a JP2 file. Any other value writes
            // nothing, but the buffers are still released.
            switch (options.getPageCount()) {
                case 0: {
                    CodestreamWriter filter = CodecFactory.createCodec(0).getCodestreamWriter();
                    CodestreamWriter.configure(filter, codingState, planeSet);
                    CodestreamWriter.encode(filter, planeSet, stream, subscope);
                    CodestreamWriter.writeTiles(filter, stream, image.getAllocator());
                    CodestreamWriter.finish(filter, stream);
                    break;
                }

                case 1: {
                    Jp2Writer fileFormatInfo = CodecFactory.createCodec(2).getJp2Writer();
                    Jp2Writer.fillFromCodestream(fileFormatInfo, codingState, planeSet);

                    Jp2Writer.writeBoxes(fileFormatInfo, planeSet, stream, subscope);
                    CodestreamWriter.writeTiles(fileFormatInfo.getContext(), stream, image.getAllocator());
                    Jp2Writer.finalizeFile(fileFormatInfo, stream);
                    break;
                }
            }

        } finally {
            // This scope is released even when encoding throws.
            subscope.dispose();
        }

        // The component buffers are released only after the switch completes without throwing.
        for (PlaneComponent component : planeSet.getComponents()) {
            component.getBuffer().dispose();
        }

        // The XMP box is appended after the data, and only for the JP2 file output.
        if (options.getColorModel() != null && options.getPageCount() == 1) {
            XmpBox box = new XmpBox(options.getColorModel());
            box.writeBox(stream, true);
        }
    }

    @Override
    protected final void updateDimensions(int width, int height) {
        // Only the size changes here, and the bit depth is kept.
        this.width = width;
        this.height = height;
    }

    @Override
    protected final boolean isFormatSupported(int format) {
        if (format == 2) {
            return true;
        } else if (format == 1) {
            return true;
        }

        return super.isFormatSupported(format);
    }

    @Override
    protected final void saveData(ColorSpace2 streamContainer) {
        checkNotDisposed();
        // The slice is closed even if encoding throws.
        StreamSlice jpg = new StreamSlice(streamContainer.toInputStream());
        try {
            RgbRasterImage.writeTo(this, jpg.getBaseStream(), frameInfo, getBounds());
        } finally {
            jpg.close();
        }
    }

    // Splits the pixels of the image into three 8-bit planes (red, green, blue) of the rectangle's size.
    private static Searcher createPlaneSet(RasterImage image, Rectangle2 imageRectangle) {
        ComponentSpec[] specs = new ComponentSpec[3];
        for (int i = 0; i < specs.length; ++i) {
            specs[i] = new ComponentSpec();
            specs[i].setPrecision(8);
            specs[i].setBitDepth(8);
            specs[i].setSigned(0);
            specs[i].setSubsamplingX(1);
            specs[i].setSubsamplingY(1);
            // Masking with 0xFFFFFFFFL reads the width as unsigned, so a negative width would
            // become a very large value.
            specs[i].setWidth((long) (imageRectangle.getWidth() & 0xFFFFFFFFL));
            specs[i].setHeight((long) (imageRectangle.getHeight() & 0xFFFFFFFFL));
        }

        // A second check runs after the specs are built, just before the planes are allocated.
        StateFlag interruptionToken = ThreadStateFlag.getCurrent();
        if ((interruptionToken != null) && interruptionToken.isFlagged()) {
            throw new ProcessInterruptedException("The operation has been interrupted.");
        }

        // Three components, matching the red, green and blue planes filled below.
        Searcher planeSet = Searcher.create((long) 3, specs, 1, image.getAllocator());
        planeSet.setOriginX(0);
        planeSet.setOriginY(0);
        planeSet.setWidth((long) (imageRectangle.getWidth() & 0xFFFFFFFFL));
        planeSet.setHeight((long) (imageRectangle.getHeight() & 0xFFFFFFFFL));

        Rectangle2 bounds = image.getBounds();
        Rectangle2 crop = Rectangle2.intersect(imageRectangle, bounds);
        int ch = crop.getHeight();
        int cw = crop.getWidth();
        // When the rectangle misses the image, no pixels are read and the planes are returned
        // unwritten.
        if (cw > 0 && ch > 0) {
            // The crop is moved from image coordinates into the target rectangle's coordinates.
            // With bounds at (0,0) and a rectangle at (-5,-3), a crop starting at (0,0) lands at
            // column 5, row 3.
            int deltaX = bounds.getX() - imageRectangle.getX();
            int deltaY = bounds.getY() - imageRectangle.getY();
            Point2 difference = new Point2(deltaX, deltaY);
            int[] imageData = readPixels(image, crop);
            int cleft = crop.getX() + difference.getX();
            crop.setX(cleft);
            int top = crop.getY() + difference.getY();
            crop.setY(top);

            int imageWidth = imageRectangle.getWidth();
            // Samples are stored row by row at the rectangle's width. With width 100, top 3 and
            // cleft 5, the first written index is 305.
            int offset = top * imageWidth;
            int k = 0;

            PlaneComponent[] planes = planeSet.getComponents();
            IntSampleBuffer redSpace = planes[0].getBuffer().getSamples();
            IntSampleBuffer greenSpace = planes[1].getBuffer().getSamples();
            IntSampleBuffer blueSpace = planes[2].getBuffer().getSamples();

            // Interruption is checked once per row so that long copies can stop partway through.
            for (int i = 0; i < ch; ++i) {
                if ((interruptionToken != null) && interruptionToken.isFlagged()) {
                    throw new ProcessInterruptedException("The operation has been interrupted.");
                }

                int stride = offset + cleft;
                for (int j = 0; j < cw; ++j) {
                    // The pixels are read in crop order, so k runs straight through while stride
                    // restarts at each row of the wider target.
                    int rawColor = imageData[k];
                    // The top 8 bits of each packed pixel are dropped, and only the three low
                    // bytes become samples.
                    int r = (rawColor >> 16) & 255;
                    int g = (rawColor >> 8) & 255;
                    int b = rawColor & 255;

                    redSpace.setInt(stride, r);
                    greenSpace.setInt(stride, g);
                    blueSpace.setInt(stride, b);

                    ++k;
                    stride += 1;
                }

                // This moves down one row of the target rectangle, not of the crop.
                offset += imageRectangle.getWidth();
            }
        }

        return planeSet;
    }

    // Reads the pixels of the given rectangle and passes them through the license check.
    private static int[] readPixels(RasterImage image, Rectangle2 imageRectangle) {
        int[] imageData = image.loadPixels(imageRectangle);
        LicenseChecker.drawWithLicense(image, new IntArray(imageData), new Rectangle2(0, 0, imageRectangle.getWidth(), imageRectangle.getHeight()));
        return imageData;
    }

    private void initialize(ImageSource imageSource, int width, int height, int bitsPerPixel) {
        this.setImageSource(imageSource);
        this.width = width;
        this.height = height;
        frameInfo.setBitDepth(bitsPerPixel);
    }
}
