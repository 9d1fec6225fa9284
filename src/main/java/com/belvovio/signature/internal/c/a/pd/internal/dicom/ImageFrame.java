package com.belvovio.signature.internal.c.a.pd.internal.dicom;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.codec.core.pd.internal.imaging.internal.memory.PaletteBlock;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Represents a DICOM image frame.
 */
public class ImageFrame extends CachedRasterImage {

    /**
     * Header parameters.
     */
    private final ImageParams params;
    /**
     * The frame height, in pixels.
     */
    private int frameHeight;
    /**
     * The frame width, in pixels.
     */
    private int frameWidth;
    /**
     * Index of the frame.
     */
    private int index;

    /**
     * Initializes a new instance of the {@link ImageFrame} class with the specified image.
     *
     * @param image Image as the source where the frame from.
     */
    public ImageFrame(DicomImage2 image, int index) {
        this(image, index, null);
    }

    /**
     * Initializes a new instance of the {@link ImageFrame} class with the specified image.
     *
     * @param image Image as the source where the frame from.
     */
    public ImageFrame(DicomImage2 image, int index, DecodeOptions options) {
        // The private constructor runs first so params and the frame size exist before initialize
        // builds the data block.
        this(image);
        this.index = index;
        initialize(image, options);
    }

    /**
     * The frame size starts as the header's width and height; updateDimensions can later change it
     * without touching the header.
     */
    private ImageFrame(DicomImage2 image) {
        setContainer((Image2) image);
        params = image.getDicomHeader();
        frameWidth = params.getWidth();
        frameHeight = params.getHeight();
    }

    public final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }

    @Override
    public int getWidth() {
        return frameWidth;
    }

    @Override
    public int getHeight() {
        return frameHeight;
    }

    @Override
    public int getBitsPerPixel() {
        // Derived from the header, for example 3 samples of 8 bits give 24 and 1 sample of 16 bits
        // gives 16.
        return params.getSamplesPerPixel() * params.getBitsPerComponent();
    }

    @Override
    public long getFileFormat() {
        return 8192;
    }

    @Override
    public PaletteBlock getMemoryManager() {
        // A frame attached to an image shares that image's memory manager.
        return getContainer() != null ? getContainer().getMemoryManager() : super.getMemoryManager();
    }

    /**
     * Creates a new instance of the {@link ImageFrame} class with the specified image.
     *
     * @param image Image as the source where the frame from.
     * @return A new instance of the {@link ImageFrame} class with the specified image.
     */
    public static ImageFrame create(DicomImage2 image) {
        // Unlike the public constructors, this leaves index at 0 and sets no data block.
        return new ImageFrame(image);
    }


    @Override
    public void setMemoryManager(PaletteBlock memoryManager, boolean deferred) {
        // A frame tied to an image may not hold its own manager, keeping this in line with
        // getMemoryManager.
        if (getContainer() != null) {
            throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        }

        super.setMemoryManager(memoryManager, deferred);
    }

    @Override
    protected void updateDimensions(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    protected void saveData(BaseStream stream) {
        // A frame cannot be saved on its own; saveHeader writes nothing.
        throw new NotSupportedException("Protected method SaveData not supported.");
    }

    @Override
    public void saveHeader(BaseStream stream) {
    }

    private void initialize(DicomImage2 image, DecodeOptions options) {
        // Reads index, so index must be assigned before this call.
        setDataBlock(new ByteArrayBlock(image, index, options));
    }
}
