package com.belvovio.signature.internal.c.a.pd.internal.dicom;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoding.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pages.PageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writing.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.MultiPageImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.core.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.core.PageExportingAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageStateException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameOptions;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class DicomImage2 extends RasterImage2 implements MultiPageImage {
    private static final String PAGE_INDEX_NAME = "pageIndex";
    @Override
    public int getPageCount() {
        return this.dicomHeader.getColorIndex();
    }

    @Override
    public Image2[] getPages() {
        if (this.pages == null) {
            return null;
        }

        Image2[] result = new Image2[this.getPageCount()];
        int index = 0;

        Iterator iterator = this.pages.iterator();
        try {
            while (iterator.hasNext()) {
                ImageFrame frame = (ImageFrame) iterator.next();
                result[index++] = frame;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    @Override
    @Deprecated
    public Image2 getDefaultPage() {
        return this.getActivePage();
    }

    public final ImageParams getDicomHeader() {
        return this.dicomHeader;
    }

    public final ImageFrame[] getPageArray() {
        this.verifyNotDisposed();
        return this.pages.toArray(new ImageFrame[0]);
    }

    public final ImageFrame getActivePage() {
        this.verifyNotDisposed();
        return this.activePage;
    }

    public final void setActivePage(ImageFrame value) {
        this.verifyNotDisposed();
        if (value == null) {
            throw new ArgumentNullException("ActivePage");
        }

        if (value.getContainer() != this) {
            throw new ImageStateException("The active page cannot be set as it belongs to another image.");
        }

        this.activePage = value;
    }

    public final int getActivePageIndex() {
        this.verifyNotDisposed();
        ImageFrame activePage = this.getActivePage();
        return activePage != null ? activePage.getIndex() : -1;
    }

    /**
     * Gets the file format of the image.
     */
    @Override
    public long getFileFormat() {
        return 8192L;
    }

    @Override
    public boolean hasAlpha() {
        return super.hasAlpha();
    }

    @Override
    public PageExportingAction getPageExportingAction() {
        return null;
    }

    @Override
    public void setPageExportingAction(PageExportingAction value) {
        throw new NotSupportedException("DicomImage does not support batch export mode.");
    }

    /**
     * Gets the decoder of the source data this image was loaded from.
     */
    public final PageDecoder getSourceData() {
        return this.sourceData;
    }

    @Override
    public final void addPage(RasterImage3 page) {
        if (page == null) {
            throw new ArgumentNullException("page");
        }

        ImageFrame newFrame = this.appendPage();
        Rectangle2 bounds = page.getBounds();
        newFrame.saveArgb32Pixels(bounds, page.loadArgb32Pixels(bounds));
    }

    /**
     * Saves every page to its own file, the page number being put before the file name of the given path.
     *
     * @param filePath The file path.
     * @param exportOptions The export options.
     */
    public final void saveAllPages(String filePath, ImageOptions exportOptions) {
        this.verifyNotDisposed();
        int pageNumber = 1;
        File file = new File(filePath);
        for (ImageFrame imageFrame : this.getPageArray()) {
            String pageName = StringFormatter.concat(new String[]{IntFormatter.format(pageNumber++), file.getName()});
            imageFrame.save(new File(file.getParentFile(), pageName).getPath(), exportOptions);
        }

        this.cacheStream(this.getDataStreamContainer().getStream());
    }

    @Override
    public void setResolution(double ressolutionX, double ressolutionY) {
        throw new NotImplementedException("The method is not implemented");
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        // Nothing to update.
    }

    @Override
    protected void savePixelsInternal(Rectangle2 r, int[] pixels) {
        this.verifyNotDisposed();

        ImageFrame targetPage = this.getActivePage();
        if (targetPage == null) {
            return;
        }

        targetPage.saveArgb32Pixels(r, pixels);
    }

    @Override
    protected void saveData(BaseStream stream) {
        FrameOptions options = StreamWriter2.createDefaults();
        try {
            ByteArrayBlock block = new ByteArrayBlock(stream, this.getBounds(), this.getMemoryManager(), options, this.getPageCount());
            block.begin();

            Iterator iterator = this.pages.iterator();
            try {
                while (iterator.hasNext()) {
                    block.writePage((ImageFrame) iterator.next());
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            block.end();
        } finally {
            options.close();
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (this.sourceData != null) {
            this.sourceData.dispose();
        }

        super.releaseManagedResources();
    }

    /**
     * Initializes a new instance of the {@link DicomImage2} class.
     *
     * @param input Stream with the data of a DICOM image.
     * @param options Options which specify how the data should be decoded
     */
    public DicomImage2(InputStream input, DecodeOptions options) {
        this(BaseStream.fromJava(input), options);
    }

    /**
     * Initializes a new instance of the {@link DicomImage2} class.
     *
     * @param input Stream with the data of a DICOM image.
     * @param options Options which specify how the data should be decoded
     */
    DicomImage2(BaseStream input, DecodeOptions options) {
        this(new DataWriter(input), options);
    }

    /**
     * Initializes a new blank instance of the {@link DicomImage2} class with one page.
     *
     * @param accessOptions The access options.
     * @param width The image width.
     * @param height The image height.
     *
     */
    public DicomImage2(FrameOptions accessOptions, int width, int height) {
        this.initBlankPages(width, height);
        this.assignDataLoader(new RawDataSource(this));
    }

    /**
     * Initializes a new instance of the {@link DicomImage2} class.
     *
     * @param input Stream with the data of a DICOM image.
     */
    public DicomImage2(InputStream input) {
        this(BaseStream.fromJava(input));
    }

    /**
     * Initializes a new instance of the {@link DicomImage2} class.
     *
     * @param input Stream with the data of a DICOM image.
     */
    DicomImage2(BaseStream input) {
        this(input, new DecodeOptions());
    }

    /**
     * Initializes a new instance of the {@link DicomImage2} class.
     *
     * @param accessOptions Container of the stream with the data of a DICOM image.
     * @param decodeOptions Options which specify how the data should be decoded
     *
     */
    private DicomImage2(DataWriter accessOptions, DecodeOptions decodeOptions) {
        if (decodeOptions == null) {
            decodeOptions = new DecodeOptions();
        } else {
            this.applyDecodeOptions(decodeOptions);
        }

        this.assignDataLoader(new RawDataSource(this));
        this.setStream(accessOptions);
        this.loadPages(decodeOptions);
        this.applyDecodeOptions(decodeOptions);
    }

    /**
     * Load {@link DicomImage2}
     *
     * @param accessOptions Container of the stream with the image data.
     * @param decodeOptions The decode options.
     *
     */
    public static DicomImage2 open(DataWriter accessOptions, DecodeOptions decodeOptions) {
        return new DicomImage2(accessOptions, decodeOptions);
    }

    /**
     * Resizes every page in proportion to the new image size.
     */
    public final void resizePages(int newWidth, int newHeight, int resizeType) {
        this.verifyNotDisposed();

        double scaleWidth = (double) newWidth / (double) this.getWidth();
        double scaleHeight = (double) newHeight / (double) this.getHeight();

        for (ImageFrame page : this.getPageArray()) {
            page.resize(
                TypeHelper.round(scaleWidth * page.getWidth()),
                TypeHelper.round(scaleHeight * page.getHeight()),
                resizeType);
        }
    }

    public final ImageFrame appendPage() {
        this.verifyNotDisposed();
        ImageFrame imageFrame = ImageFrame.create(this);
        imageFrame.setIndex(this.dicomHeader.getColorIndex());
        this.dicomHeader.setColorIndex(this.dicomHeader.getColorIndex() + 1);
        this.pages.addItem(imageFrame);
        return imageFrame;
    }

    public final ImageFrame insertPage(int pageIndex) {
        this.verifyNotDisposed();
        if (pageIndex < 0) {
            throw new ArgumentOutOfRangeException(DicomImage2.PAGE_INDEX_NAME, "Page index is less than 0.");
        }

        if (pageIndex > this.getPageCount()) {
            throw new ArgumentOutOfRangeException(DicomImage2.PAGE_INDEX_NAME, "Page index is greater than PageCount.");
        }

        ImageFrame page = ImageFrame.create(this);

        this.pages.insertItem(pageIndex, page);

        int index = 0;
        Iterator iterator = this.pages.iterator();
        try {
            while (iterator.hasNext()) {
                ImageFrame imageFrame = (ImageFrame) iterator.next();
                if (index >= pageIndex) {
                    imageFrame.setIndex(index);
                }

                index = index + 1;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.dicomHeader.setColorIndex(this.dicomHeader.getColorIndex() + 1);
        return page;
    }

    public final void removePage(int pageIndex) {
        this.verifyNotDisposed();
        if (pageIndex < 0) {
            throw new ArgumentOutOfRangeException(DicomImage2.PAGE_INDEX_NAME, "Page index is less than 0.");
        }

        if (pageIndex >= this.getPageCount()) {
            throw new ArgumentOutOfRangeException(DicomImage2.PAGE_INDEX_NAME, "Page index is equal to or greater than PageCount.");
        }

        int activePageIndex = this.getActivePageIndex();
        this.pages.get_Item(pageIndex).dispose();
        this.pages.removeAt(pageIndex);
        this.dicomHeader.setColorIndex(this.dicomHeader.getColorIndex() - 1);

        int index = 0;
        Iterator iterator = this.pages.iterator();
        try {
            while (iterator.hasNext()) {
                ImageFrame imageFrame = (ImageFrame) iterator.next();
                if (index >= pageIndex) {
                    imageFrame.setIndex(index);
                }

                index = index + 1;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        if (activePageIndex == pageIndex) {
            this.activePage = this.dicomHeader.getColorIndex() > 0 ? this.pages.get_Item(0) : null;
        }
    }

    @Override
    public void rotate(float degrees, boolean resizeProportionally, Color2 backgroundColor) {
        super.rotate(degrees, resizeProportionally, backgroundColor);
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        super.resize(newWidth, newHeight, resizeType);
    }

    @Override
    public void resizeWidthProportionally(int width, int resizeType) {
        super.resizeWidthProportionally(width, resizeType);
    }

    @Override
    public void resizeHeightProportionally(int height, int resizeType) {
        super.resizeHeightProportionally(height, resizeType);
    }

    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }

    @Override
    public void dither(int width, int bitsPerPixel, ImagePalette imagePalette) {
        super.dither(width, bitsPerPixel, imagePalette);
    }

    /**
     * Crops the image to new bounds.
     *
     * @param rectangle Crop rectangle
     */
    @Override
    public void crop(Rectangle2 rectangle) {
        super.crop(rectangle);
    }

    /**
     * Crops the image to new bounds.
     *
     * @param left Left bound
     * @param bottom Bottom bound
     * @param right Right bound
     * @param top Top bound
     */
    @Override
    public void crop(int left, int bottom, int right, int top) {
        super.crop(left, bottom, right, top);
    }

    @Override
    public void binarizeFixed(byte threshold) {
        super.binarizeFixed(threshold);
    }

    
    @Override
    public void binarizeOtsu() {
        super.binarizeOtsu();
    }
    
    @Override
    public void binarizeBradley(double brightness, int windowSize) {
        super.binarizeBradley(brightness, windowSize);
    }

    /**
     * Transforms the image to grayscale representation.
     */
    @Override
    public void grayscale() {
        super.grayscale();
    }

    /**
     * Adjusts the image gamma.
     *
     * @param gamma The gamma value.
     */
    @Override
    public void adjustGamma(float gamma) {
        super.adjustGamma(gamma);
    }

    /**
     * Adjust the image gamma, applying specified gamma values for R, G and B channels.
     *
     * @param red The gamma value for the red channel.
     * @param green The gamma value for the green channel.
     * @param blue The gamma value for the blue channel.
     */
    @Override
    public void adjustGamma(float red, float green, float blue) {
        super.adjustGamma(red, green, blue);
    }

    /**
     * Adjusts the image brightness.
     *
     * @param brightness The brightness value for image processing.
     */
    @Override
    public void adjustBrightness(int brightness) {
        super.adjustBrightness(brightness);
    }

    /**
     * Adjusts the contrast of the image.
     *
     * @param contrast The contrast value for image processing.
     */
    @Override
    public void adjustContrast(float contrast) {
        super.adjustContrast(contrast);
    }

    /**
     * Apply a filter to the image. Only the specified rectangle area of the image will be processed.
     *
     * @param rectangle The rectangle to be processed.
     * @param options Options of the filter.
     */
    @Override
    public void filter(Rectangle2 rectangle, OptionsBase options) {
        super.filter(rectangle, options);
    }

    @Override
    public void resize(int newWidth, int newHeight, PngOptions2 options) {
        super.resize(newWidth, newHeight, options);
    }

    @Override
    public void save(BaseStream saveStream, ImageOptions settings, Rectangle2 streamContainer) {
        super.save(saveStream, settings, streamContainer);
    }

    /**
     * Decodes the image data and caches it into memory.
     */
    @Override
    public void cacheData() {
        super.cacheData();
    }

    /**
     * The data loader to provide access to raw data of a {@link DicomImage2} object.
     */
    private static class RawDataSource implements DataLoader {

        private final WeakReference<DicomImage2> pageRef;

        public RawDataSource(DicomImage2 page) {
            this.pageRef = new WeakReference<DicomImage2>(page);
        }

        @Override
        public final boolean isRawDataAvailable() {
            ImageFrame activePage = this.pageRef.get().activePage;
            return activePage != null && activePage.isRawDataAvailable();
        }

        @Override
        public final RawDataSettings2 getRawDataSettings() {
            ImageFrame activePage = this.pageRef.get().activePage;
            return activePage != null ? activePage.getRawDataSettings() : null;
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle2 bounds, PixelProcessor pixelCollector) {
            this.pageRef.get().verifyNotDisposed();

            ImageFrame targetPage = this.pageRef.get().activePage;
            if (targetPage == null) {
                return;
            }

            targetPage.loadPartialArgb32Pixels(bounds, pixelCollector);
        }

        @Override
        public final void loadRawData(Rectangle2 bounds, RawDataSettings2 settings, DecoderContext context) {

            this.pageRef.get().verifyNotDisposed();

            ImageFrame targetPage = this.pageRef.get().activePage;
            if (targetPage == null) {
                return;
            }

            targetPage.loadRawData(bounds, settings, context);
        }
    }

    /**
     * @param options The decode options.
     */
    private void loadPages(DecodeOptions options) {
        if (this.getDataStreamContainer().getStream() == null) {
            throw new ArgumentNullException("The stream is null.");
        }

        this.dicomHeader = ImageParams.createDefault();
        this.dicomHeader.setColorIndex(1);

        // load from stream and decode header
        PaletteBlock dicomDecoder = new PaletteBlock(this.getDataStreamContainer().getStream(), this.dicomHeader);
        dicomDecoder.process();

        this.sourceData = dicomDecoder.getDecoder();

        int pagesCount = this.dicomHeader.getColorIndex() > 0 ? this.dicomHeader.getColorIndex() : 1;

        this.pages = new ObjectList<ImageFrame>(pagesCount);
        for (int index = 0; index < pagesCount; index++) {
            this.pages.addItem(new ImageFrame(this, index, options));
        }

        this.activePage = this.pages.get_Item(0);
    }

    /**
     * Initializes the header and a single blank page of the given size.
     *
     */
    private void initBlankPages(int width, int height) {
        this.dicomHeader = ImageParams.createDefault();
        this.dicomHeader.setWidth(width);
        this.dicomHeader.setHeight(height);
        this.dicomHeader.setColorIndex(1);
        this.activePage = ImageFrame.create(this);
        this.activePage.setIndex(0);
        ObjectList<ImageFrame> objectList = new ObjectList<ImageFrame>();
        objectList.addItem(this.activePage);
        this.pages = objectList;
    }

    private ImageParams dicomHeader = ImageParams.createDefault();

    private ObjectList<ImageFrame> pages;

    private ImageFrame activePage;

    private PageDecoder sourceData;
}
