/*
 * Collects drawing commands for a document in an ObjectModelRenderer, then turns the collected
 * pages into encoded image bytes once the document ends. Each drawing and state call is forwarded
 * to the engine unchanged. endDocument first closes the engine's document and then calls
 * renderPages. renderPages either builds one multi-frame TIFF from all pages or encodes each page
 * on its own, optionally also writing a file per page to the output folder. The results build up
 * in pageData, which getPageData returns and which a copy made by the copy constructor shares with
 * the original.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.TempFileSaver;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.OutputFile;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/// Renders document pages to image data.
public class ImageRenderer extends GraphicsDevice implements PageSource {
    /**
     * Receives every forwarded command and keeps the page list that renderPages reads after the
     * document ends.
     */
    private ObjectModelRenderer engine;
    private boolean keepAlpha;
    /**
     * Holds either one entry per page, or a single entry with a multi-page TIFF. It is cleared and
     * refilled on each renderPages call.
     */
    private List<byte[]> pageData;
    /**
     * Returned by getStreamName. It starts as a generic label, and renderPageBytes replaces it
     * with a file-name pattern when output is cached under a file name.
     */
    private String description;

    public ImageRenderer() {
        this(true);
    }

    /**
     * keepAlpha is passed to the GlyphRenderer that draws each page bitmap. The device takes the
     * engine's state as its own starting state.
     */
    public ImageRenderer(boolean keepAlpha) {
        this.keepAlpha = true;
        this.pageData = new ArrayList<byte[]>();
        this.description = "array of image(s) data";
        this.keepAlpha = keepAlpha;
        engine = new ObjectModelRenderer();
        setState(engine.getState());
    }

    @Override
    public void reset() {
        engine.reset();
    }

    /**
     * The copy gets its own engine built from the original's engine. It reuses the original's
     * pageData list and not the fresh one created just above, so renderPages on either object
     * clears and refills the list both of them see.
     */
    protected ImageRenderer(ImageRenderer original) {
        super(original);
        this.keepAlpha = true;
        this.pageData = new ArrayList<byte[]>();
        this.description = "array of image(s) data";
        this.engine = new ObjectModelRenderer(original.engine);
        this.pageData = original.pageData;
        this.keepAlpha = original.keepAlpha;
    }

    /// Number of pages processed
    @Override
    public int getPageCount()
    {
        return engine.getPageCount();
    }

    @Override
    public boolean isMultiPage()
    {
        return true;
    }

    @Override
    public String getStreamName()
    {
        return this.description;
    }

    /**
     * Copies the list into an array; the page byte arrays themselves are the same objects. The
     * array is empty until renderPages has run, and also when the engine had no pages.
     */
    public byte[][] getPageData() {
        byte[][] data = new byte[this.pageData.size()][];
        for (int i = 0; i < this.pageData.size(); ++i) {
            data[i] = this.pageData.get(i);
        }
        return data;
    }

    /**
     * The copy is built from the engine before this device's engine state is reset, so the copy
     * starts from the state as it was at the time of the call.
     */
    @Override
    public GraphicsDevice copy() {
        final ImageRenderer copy = new ImageRenderer(this);
        engine.resetState();
        return copy;
    }

    //
    // rendering commands
    //
    @Override
    public void beginPage() {
        engine.beginPage();
    }

    /**
     * Pushes the current save options to the engine before it starts, so the engine's document
     * uses the options set on this device at that moment.
     */
    @Override
    public void startDocument() {
        engine.setSaveOptions(getSaveOptions());
        engine.startDocument();
    }

    /**
     * The engine must finish first so that its page list is complete when renderPages reads it.
     */
    @Override
    public void endDocument() {
        engine.endDocument();
        this.renderPages();
    }

    @Override
    public void moveTo(final float x, final float y) {
        engine.moveTo(x, y);
    }

    @Override
    public void closePath() {
        engine.closePath();
    }

    @Override
    void writeComment(String comment) {
        engine.writeComment(comment);
    }

    @Override
    public void drawTextBox(Rectangle2D clip, StrokeStyle style, String text) {
        engine.drawTextBox(clip, style, text);
    }

    @Override
    public void transform(AffineTransform transform) {
        engine.transform(transform);
    }

    @Override
    public void clipShape(Shape path) {
        engine.clipShape(path);
    }

    @Override
    public StrokeStyle getStrokeStyle() {
        return engine.getStrokeStyle();
    }

    @Override
    public void setStrokeStyle(StrokeStyle state) {
        engine.setStrokeStyle(state);
    }

    @Override
    public Color getColor() {
        return engine.getColor();
    }

    @Override
    public void setColor(Color color) {
        engine.setColor(color);
    }

    @Override
    public float getLineWidth() {
        return engine.getLineWidth();
    }

    @Override
    public void setOpacity(float opacity) {
        engine.setOpacity(opacity);
    }

    @Override
    public float getOpacity() {
        return engine.getOpacity();
    }

    @Override
    public void setScale(float scale) {
        engine.setScale(scale);
    }

    /**
     * Of the forwarded commands, only this one first pushes the device's current state to the
     * engine.
     */
    @Override
    public void drawTextRuns(String text, float x, float y, List<Matrix2> runs) {
        engine.setState(getState());
        engine.drawTextRuns(text, x, y, runs);
    }

    @Override
    public void fillShape(Shape shape) {
        engine.fillShape(shape);
    }

    @Override
    public void strokeShape(Shape shape) {
        engine.strokeShape(shape);
    }

    @Override
    public void drawImage(Point2D point, Dimension2D size, byte[] imageData) {
        engine.drawImage(point, size, imageData);
    }

    void drawImageClipped(Point2D point, Dimension2D size, byte[] imageData, Rectangle2D clip) {
        engine.drawImageClipped(point, size, imageData, clip);
    }

    @Override
    void drawCachedPage(Point2D point, Dimension2D size, String key, List<Page2> pages, int pageNum) {
        engine.drawCachedPage(point, size, key, pages, pageNum);
    }

    /**
     * Forwarded to the engine's drawHighlight with the same depth, color and alpha.
     */
    @Override
    public void setShadow(int depth, Color color, float alpha) {
        engine.drawHighlight(depth, color, alpha);
    }

    /**
     * Converts the save options to RenderOptions and then to TiffOptions. For a multi-page TIFF,
     * all pages go into one byte array. Otherwise each page index is encoded separately, in page
     * order.
     */
    private void renderPages() {
        this.pageData.clear();
        final RenderOptions options = TypeConverter.convert(this.getSaveOptions(), RenderOptions.class);
        final TiffOptions tiff = TypeConverter.convert(options, TiffOptions.class);
        if (tiff != null && tiff.isMultiPage()) {
            this.writePages(engine.getPages(), tiff);
        } else {
            for (int i = 0; i < engine.getPages().size(); ++i) {
                this.pageData.add(this.renderPageBytes(i, options));
            }
        }
    }

    /**
     * Renders page 0 and saves it as the first TIFF frame, appends each later page as another
     * frame of that bitmap, and then ends the save. The finished stream becomes one entry in
     * pageData. With no pages, nothing is added.
     */
    private void writePages(List<Page2> pages, TiffOptions options) {
        if (pages.size() == 0) {
            return;
        }
        final MemoryStream2 stream = new MemoryStream2();
        try {
            final Bitmap2 bmp = this.renderBitmap(pages.get(0), options).getBitmap();
            try {
                final RegistryEntry codec = findMatchingFilter(ImageFormat2.getTiff());
                EncoderParameters parameters = new EncoderParameters(2);
                // The compression parameter is the compression enum's ordinal plus 2; for example,
                // ordinal 1 gives 3. The same value is used for every frame.
                parameters.getParameters()[0] = new ImageFrame(EncoderParameterName.Compression, options.getCompression().ordinal() + 2);
                // The first frame uses save flag 18, each appended frame uses 23, and the final
                // call uses 20. The frames rely on this order of calls on the same bitmap.
                parameters.getParameters()[1] = new ImageFrame(EncoderParameterName.SaveFlag, 18);
                bmp.save(stream, codec, parameters);
                for (int i = 1; i < pages.size(); ++i) {
                    parameters = new EncoderParameters(2);
                    final ImageFrame saveFlag = new ImageFrame(EncoderParameterName.SaveFlag, 23);
                    final ImageFrame encoding = new ImageFrame(EncoderParameterName.Compression, options.getCompression().ordinal() + 2);
                    parameters.getParameters()[0] = encoding;
                    parameters.getParameters()[1] = saveFlag;
                    final PageOutput image = this.renderBitmap(pages.get(i), options);
                    try {
                        // Each later page's image is only needed while it is being copied in, so
                        // it is disposed right after, even if the copy throws.
                        bmp.copyFrameFrom(image.getBitmap(), parameters);
                    } finally {
                        if (image != null) {
                            image.dispose();
                        }
                    }
                }
                final ImageFrame closeFlag = new ImageFrame(EncoderParameterName.SaveFlag, 20);
                parameters = new EncoderParameters(1);
                parameters.getParameters()[0] = closeFlag;
                bmp.endSave(parameters);
                this.pageData.add(stream.toArray());
            } finally {
                if (bmp != null) {
                    bmp.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Scans every registry entry in order and returns the first one whose GUID equals the format's
     * GUID, or null when none matches.
     */
    private static RegistryEntry findMatchingFilter(final ImageFormat2 format) {
        for (final RegistryEntry entry : RegistryEntry.getAllEntries()) {
            if (entry.getGuid().equals(format.getGuid())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Pixel size is the page size times the resolution divided by 96, then truncated. For example,
     * a width of 816 at resolution 300 gives 816 × 300 / 96 = 2550 pixels, and at the default
     * resolution of 96 the size is unchanged. Smoothing and interpolation codes are set before
     * GlyphRenderer draws the page.
     */
    private PageOutput renderBitmap(final Page2 page, final RenderOptions options) {
        final PageOutput image = new PageOutput((int) (page.getWidth() * options.getResolution() / 96.0f), (int) (page.getHeight() * options.getResolution() / 96.0f), options.getResolution(), options.getResolution());
        final NativeCanvas canvas = new NativeCanvas(image);
        try {
            canvas.getNative().setSmoothingMode(RenderOptions.toSmoothingCode(options.getSmoothing()));
            canvas.getNative().setInterpolationMode(RenderOptions.toInterpolationCode(options.getInterpolation()));
            final GlyphRenderer output = new GlyphRenderer(this.keepAlpha);
            output.render(page, canvas.getNative());
            // The canvas is disposed here, but the returned image belongs to the caller, which
            // must dispose it.
            return image;
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }
    }

    /**
     * Renders one page and returns it encoded in the options' format. When a file name is set and
     * caching is on, it also updates the description and, if an output folder exists, writes the
     * page to its own file there. The image is disposed on every path.
     */
    private byte[] renderPageBytes(final int index, final RenderOptions options) {
        final PageOutput image = this.renderBitmap(engine.getPages().get(index), options);
        try {
            if (!StringHelper.isNullOrEmpty(this.getFileName()) && options.isCached()) {
                // With file name doc, format name png and three pages, the description becomes
                // doc-XXX.png; with one page it becomes doc.png.
                this.description = ((engine.getPageCount() > 1) ? StringHelper.format("{0}-XXX.{1}", new Object[]{this.getFileName(), options.getFormatName()}) : StringHelper.format("{0}.{1}", new Object[]{this.getFileName(), options.getFormatName()}));
                if (this.getOutputFolder() != null) {
                    // The page number in the name is 1-based: index 0 of three pages gives
                    // doc-1.png.
                    final String name = (engine.getPageCount() > 1) ? StringHelper.format("{0}-{1}.{2}", new Object[]{this.getFileName(), Integer.valueOf(index + 1), options.getFormatName()}) : StringHelper.format("{0}.{1}", new Object[]{this.getFileName(), options.getFormatName()});
                    try {
                        final OutputFile file = this.getOutputFolder().getOutputFile(name);
                        try {
                            StreamUtil.save(new ImageWriter2(image, options.getFormatCode(), file.getStream()));
                        } finally {
                            if (file != null) {
                                file.close();
                            }
                        }
                    } catch (IOException e) {
                        // A failed file write is only printed, and the in-memory encoding below
                        // still runs and returns the bytes.
                        e.printStackTrace();
                    }
                }
            }
            // The encoding into memory happens in every case, whether or not a file was written.
            final MemoryStream2 stream = new MemoryStream2();
            try {
                image.write(stream, options.getFormatCode());
                return stream.toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    /**
     * Encodes the page image with the given format code into the stream; ImageWriter2.writeContent
     * calls this.
     */
    private static void writeBitmap(final PageOutput bmp, final int type, final Stream stream) {
        bmp.write(stream, type);
    }

    /**
     * Holds one page image and its format code, and on writeContent encodes that image into the
     * stream it is handed. StreamUtil.save takes it in renderPageBytes for the per-page file.
     */
    private static class ImageWriter2 extends TempFileSaver
    {
        private PageOutput image;
        private int formatCode;

        ImageWriter2(final PageOutput bmp, final int type, final OutputStream dest) {
            super(dest);
            this.image = bmp;
            this.formatCode = type;
        }

        @Override
        public void writeContent(final Stream stream) {
            ImageRenderer.writeBitmap(this.image, this.formatCode, stream);
        }
    }
}
