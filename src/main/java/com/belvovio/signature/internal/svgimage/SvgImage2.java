/*
 * Represents an SVG document as an image. It parses SVG text from a stream into a DocumentPage and
 * wraps it in an SvgDataLoader that supplies the size and a raster backing image. It exports by
 * writing SVG text back out. Width and height are kept here and refreshed from the loader after a
 * resize. cacheData computes the page size once and stores it in the loader, and renderToStream
 * prefers that stored size over a fresh computation. saveData, applyOptions and the options step
 * in getExportImage all lock on the instance.
 */
package com.belvovio.signature.internal.svgimage;

import com.belvovio.signature.internal.components.imaging.engine.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.components.imaging.engine.formats.caching.StreamCacheHelper;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.components.imaging.engine.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.components.imaging.engine.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.components.imaging.engine.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageStateException;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.components.imaging.engine.formats.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.InchSizedElement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.layers.ImageCodecBase;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.geometry.render.PageImageWriter;
import com.belvovio.signature.internal.c.a.a.g.rendering.DocumentPageRenderer;
import com.belvovio.signature.internal.c.a.a.g.rendering.SourceBitmapRenderer;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.ByteSource;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.CanvasProvider;
import com.belvovio.signature.internal.c.a.a.g.svg.SvgParser;
import com.belvovio.signature.internal.components.imaging.engine.formats.svg.SvgWriter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.tiff3.PsdFloatPair;
import com.belvovio.signature.internal.tiff3.PsdImageOptions;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class SvgImage2 extends InchSizedElement {

    private SvgDataLoader loader;
    /**
     * Turns true on the first cacheData call; nothing here resets it.
     */
    private boolean cached = false;
    /**
     * Size reported by getWidth and getHeight, set by the constructors and refreshed from the
     * loader after resize.
     */
    private int height;
    private int width;

    /**
     * Throws ArgumentNullException2 for a null stream and ImageStateException for content that
     * cannot be parsed.
     */
    public static SvgImage2 fromStream(ColorSpace2 stream) {
        return new SvgImage2(stream);
    }

    /**
     * The slice is disposed only when the input is not a ByteSource; a ByteSource is left to its
     * owner. If parsing fails, loadDocument returns null and ImageStateException is thrown.
     */
    private SvgImage2(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        StreamSlice streamSlice = new StreamSlice(stream.toInputStream());
        try {
            DocumentPage document = loadDocument(streamSlice);
            if (document == null) {
                throw new ImageStateException("Can't parse SVG document from stream");
            }
            loader = new SvgDataLoader(document, null);
        } finally {
            if (!(stream instanceof ByteSource)) {
                StreamSyncCache.disposeStream(streamSlice);
            }
        }

        // Runs after the slice is released; the size is what the loader measured, and the cast in
        // initFromLoader succeeds because loader is already an SvgDataLoader.
        initFromLoader(loader, loader.getWidth(), loader.getHeight());
    }

    /**
     * Builds a document whose root holds one svg element with width and height attributes carrying
     * the requested size. For example, 300 by 150 gives width=300 and height=150, and the loader
     * then measures that document. The fields are set directly, not through initFromLoader.
     */
    public SvgImage2(PsdImageOptions exporting, int width, int height) {
        this.width = width;
        this.height = height;
        DocumentPage doc = new DocumentPage();
        doc.owner = new StyledNode();
        doc.owner.tagName = "root";
        StyledNode svg = new StyledNode();
        svg.tagName = "svg";
        svg.setAttributes(new FontIndex());
        svg.getAttributes().add("width", width);
        svg.getAttributes().add("height", height);
        doc.owner.children.insert(0, svg);
        this.loader = new SvgDataLoader(doc, null);
    }

    private SvgImage2(int width, int height, ImageSource loader) {
        initFromLoader(loader, width, height);
    }

    /**
     * Throws ImageStateException unless loader is an SvgDataLoader.
     */
    public static SvgImage2 createFromLoader(int width, int height, ImageSource loader) {
        return new SvgImage2(width, height, loader);
    }

    /**
     * Uses the size stored by cacheData when present; otherwise the loader recomputes the size on
     * each call.
     */
    public static void renderToStream(ColorSpace2 source, SvgImage2 image, PsdImageOptions exporting, Rectangle2 bounds) {
        PageImageWriter svg = new PageImageWriter(source, exporting.getLayerInfo());
        svg.writePage(image.getCachedSize() != null ? image.getCachedSize() : image.getLoader().computeSize(), exporting.isOptimized(), image, exporting.getFormat());
    }

    /**
     * Requires PsdFloatPair rasterization options with a positive page width and height, otherwise
     * ArgumentException2. The SVG text is written to source as UTF-8 bytes.
     */
    public static void writeSvg(ColorSpace2 source, RasterImage3 image, PsdImageOptions exporting, Rectangle2 bounds) {
        PsdFloatPair options = TypeUtils.asType(exporting.getFormat(), PsdFloatPair.class);
        if (options == null) {
            throw new ArgumentException2("VectorRasterizationOptions is not SvgRasterizationOptions");
        }
        if ((options.getPageWidth() <= 0) || (options.getPageHeight() <= 0)) {
            throw new ArgumentException2("Page size incorrect.");
        }
        SourceBitmapRenderer renderer = new SourceBitmapRenderer(image, 1);
        String content = SvgWriter.write(renderer.render(options, bounds), false, exporting.getLayerInfo(), exporting.isOptimized());
        byte[] utf8 = AsciiEncoding.getUtf8().getBytes(content);
        source.write(utf8, 0, utf8.length);
    }

    /**
     * Reads the whole base stream from position 0, wherever the slice stood. The length is
     * narrowed to int, so only streams up to Integer.MAX_VALUE bytes fit. The bytes are decoded as
     * UTF-8.
     */
    public static DocumentPage loadDocument(StreamSlice slice) {
        slice.seekBegin();
        slice.getBaseStream().setPosition(0);
        byte[] data = new byte[(int) slice.getBaseStream().getLength()];
        slice.getBaseStream().read(data, 0, data.length);

        MemoryStream2 mstream = new MemoryStream2(data);
        // Nested finally blocks close the reader first and then dispose the memory stream, whether
        // parsing succeeded, returned null or threw.
        try {
            LineReader reader = new LineReader(mstream, AsciiEncoding.getUtf8());
            try {
                String content = reader.readToEnd();
                DocumentPage svg;
                try {
                    // Any RuntimeException from the parser becomes a null result, which the stream
                    // constructor turns into ImageStateException.
                    svg = SvgParser.parse(content);
                } catch (RuntimeException e) {
                    return null;
                }
                // The description is the base stream's file name from getDocumentName, or an empty
                // string.
                svg.setDescription(getDocumentName(slice.getBaseStream()));
                return svg;
            } finally {
                reader.close();
            }
        } finally {
            mstream.dispose();
        }
    }

    /**
     * Resolves a name by type. A FileStream2 yields its own name, a CanvasProvider is unwrapped to
     * its canvas and tried again, and anything else yields an empty string.
     */
    private static String getDocumentName(ColorSpace2 source) {
        FileStream2 stream = TypeUtils.asType(source, FileStream2.class);
        if (stream != null) {
            return stream.getName();
        }

        CanvasProvider canvasProvider = TypeUtils.asType(source, CanvasProvider.class);
        if (canvasProvider != null) {
            return getDocumentName(canvasProvider.getCanvas());
        }

        return StringUtils.EMPTY;
    }

    @Override
    public boolean isCached() {
        return this.cached;
    }

    @Override
    public int getBitsPerPixel() {
        throw new NotSupportedException2();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public long getFileFormat() {
        return 16384L;
    }

    public Image2 getRasterImage() {
        // Returns null only when no loader is set; with a loader, it throws ImageStateException if
        // the backing image is not a RasterImage3.
        return loader == null ? null : loader.getRasterImage();
    }

    public PageSize2 getCachedSize() {
        PageSize2 result = null;
        if (loader != null) {
            result = loader.getCachedSize();
        }
        return result;
    }

    public final SvgDataLoader getLoader() {
        return loader;
    }

    /**
     * Only exactly three values yield a PsdFloatPair: a Color2, then horizontal and vertical
     * resolutions convertible to int. Any other length, or any failed cast or conversion, falls
     * back to the base options. The horizontal resolution is set as an int and the vertical as a
     * float, so {color, 96, 72} gives 96 and 72.0.
     */
    @Override
    public ImageOptionsBase2 getDefaultOptions(Object[] args) {
        if (args.length != 3) {
            return super.getDefaultOptions(args);
        }

        Color2 color = new Color2();
        try {
            TypeUtils.castTo(args[0], Color2.class).copyTo(color);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }
        int horizontalResolution;
        try {
            horizontalResolution = ValueConverter.toInt32(args[1]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        int verticalResolution;
        try {
            verticalResolution = ValueConverter.toInt32(args[2]);
        } catch (RuntimeException e) {
            return super.getDefaultOptions(args);
        }

        PsdFloatPair options = new PsdFloatPair();
        options.setBackgroundColor(color);
        options.setHorizontalResolution(horizontalResolution);
        options.setVerticalResolution((float) verticalResolution);
        return options;
    }

    /**
     * The size is computed only if the loader holds none yet, so a size set earlier through
     * setCachedSize is kept; once cached is true, later calls do nothing.
     */
    @Override
    public void cacheData() {
        verifyNotDisposed();
        if (!cached) {
            if (getLoader().getCachedSize() == null) {
                getLoader().setCachedSize(getLoader().computeSize());
            }
            cached = true;
        }
    }

    /**
     * A codec stream gets this image. Otherwise, invalid bounds give the raster image and valid
     * bounds give this image. The export format is applied, under the instance lock, only when the
     * chosen image is the loader's raster image.
     */
    @Override
    protected Image2 getExportImage(ImageOptionsBase2 options, Rectangle2 bounds, StreamWriter2 stream) {
        boolean isCodec = TypeUtils.isType(stream, ImageCodecBase.class);
        if (isCodec || !bounds.isValid()) {
            Image2 image = !isCodec ? getRasterImage() : this;
            if (image == getRasterImage()) {
                synchronized (this) {
                    applyOptions(options.getFormat());
                }
            }
            return image;
        }
        return this;
    }

    /**
     * When streamSource is set, the SVG is rendered into a temporary file in the current directory
     * and then copied from position 0 into source; otherwise it is rendered straight into source.
     * The page size is taken from getImageSize.
     */
    @Override
    protected synchronized void saveData(ColorSpace2 source) {
        ColorSpace2 stream = source;
        String fileName = StringUtils.EMPTY;
        try {
            // with an attached source stream the image is first written to a temporary file
            final boolean cacheStream = streamSource != null;
            if (cacheStream) {
                fileName = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
                stream = new FileStream2(fileName, 2);
            }

            PsdFloatPair options = new PsdFloatPair();
            try {
                options.setPageSize(Size2.toSizeF(getImageSize()));
                PsdImageOptions imageOptions = new PsdImageOptions();
                imageOptions.setFormat(options);
                renderToStream(stream, this, imageOptions, getBounds());
                if (cacheStream) {
                    stream.setPosition(0);
                    StreamCacheHelper.copyTo(stream, source, "image.svg");
                }
            } finally {
                options.close();
            }
        } finally {
            // Cleanup runs only when stream differs from source, so the caller's stream is never
            // disposed here.
            try {
                if (stream != source) {
                    StreamCacheHelper.release(stream);
                    stream.dispose();
                    FileOperations.deleteFile(fileName);
                }
            } catch (java.lang.Throwable e) {
                // failures while cleaning up the temporary file are ignored
            }
        }
    }

    /**
     * Passes the current width and height to the loader, which resizes the document and remeasures
     * it; the image then takes the measured size, which can differ from the request.
     */
    @Override
    public void resize(int angle, int size, int flags) {
        loader.resize(angle, size, width, height);
        width = loader.getWidth();
        height = loader.getHeight();
    }

    /**
     * The size fields are assigned before the type check, so they keep the new values even when
     * ImageStateException is thrown.
     */
    private void initFromLoader(ImageSource loader, int width, int height) {
        this.width = width;
        this.height = height;
        this.loader = TypeUtils.asType(loader, SvgDataLoader.class);
        if (this.loader == null) {
            throw new ImageStateException("Can't initialize SVG image with data loader other than SvgDataLoader");
        }
    }

    /**
     * Locks on this instance, the same lock that saveData and the options step in getExportImage
     * use, so these calls do not overlap.
     */
    public synchronized void applyOptions(PageSettings options) {
        loader.applyOptions(options);
    }

    /**
     * The raster image is assigned before the base class; getRasterImage throws if the loader's
     * backing image is not a RasterImage3.
     */
    @Override
    public void assign(Object obj) {
        if (getRasterImage() != null) {
            getRasterImage().assign(obj);
        }
        super.assign(obj);
    }

    /**
     * Disposes the loader's backing image when it is Disposable, then lets the base class release
     * its own resources.
     */
    @Override
    protected void releaseManagedResources() {
        if (loader != null) {
            Disposable disposable = TypeUtils.asType(loader.getRasterImage(), Disposable.class);
            if (disposable != null) {
                disposable.dispose();
            }
        }

        super.releaseManagedResources();
    }

    /**
     * Rasterizes the requested page with the format from options, passing a copy of desiredBounds.
     */
    @Override
    public PageSize2 renderPage(ImageOptionsBase2 options, int page, Rectangle2 desiredBounds) {
        return new DocumentPageRenderer(this, page).rasterize(options.getFormat(), desiredBounds.copy());
    }
}
