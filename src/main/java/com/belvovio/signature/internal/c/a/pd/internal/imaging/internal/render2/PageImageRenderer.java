/*
 * Rasterizes a metafile image onto a page Canvas. createRasterizer sizes the canvas from page size
 * plus a border on each side at 96 DPI, and renderPage adds an optional solid background and an
 * image CanvasElement that carries the page transform. drawImage then plays the metafile's records
 * into a MetafileRenderer and appends its result under that element; a watermark is added
 * afterwards unless backgroundMode is 1. Records come from the image's in-memory item list, or are
 * read block by block from its data stream while holding the stream's sync root.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bounds.BoundsHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PageOptions;

public class PageImageRenderer extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase {
    private final EmfImage2 source;
    private final int backgroundMode;
    /**
     * Stays EMPTY until renderPage reads it from the page options.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor backgroundColor;
    /**
     * Null until createRasterizer runs; later calls replace it.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas pageImage;

    public PageImageRenderer(EmfImage2 source, int backgroundMode) {
        this.backgroundColor = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.EMPTY;

        this.source = source;
        this.backgroundMode = backgroundMode;
    }

    public int getBackgroundMode() {
        return this.backgroundMode;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas getPageImage() {
        return this.pageImage;
    }

    public EmfImage2 getSource() {
        return this.source;
    }

    /**
     * Maps the state's bounds onto width by height, e.g. bounds at (10,20) sized 100x50 with width
     * 200 and height 100 give scale 2,2 and translation (-20,-40).
     */
    public static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2 createScaleMatrix(GraphicsState2 graphicsState, float width, float height) {
        RectangleF2 bounds = BoundsHelper.getBounds(graphicsState);
        float scaleX = width / bounds.getWidth();
        float scaleY = height / bounds.getHeight();
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2 result = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2();
        result.translate(-bounds.getX() * scaleX, -bounds.getY() * scaleY, 0);
        result.scale(scaleX, scaleY);
        return result;
    }

    public static void drawImage(ContainerNode parentElement, EmfImage2 emfImage, DataWriter dataWriter, int pageNumber, PageOptions options) {
        com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer renderer = renderPixels(emfImage, dataWriter, pageNumber, options);
        parentElement.add(renderer.getResult());
    }

    public static com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer renderPixels(EmfImage2 emfImage, DataWriter dataWriter, int pageNumber, PageOptions options) {
        com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer renderer = new com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer(emfImage.getContent().getHeader());
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf.EmfRecordPlayer player = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf.EmfRecordPlayer(renderer, pageNumber, options, emfImage);
        // The player is marked initialized only when vector options exist and their data recovery
        // mode is 0.
        player.setInitialized(emfImage.getVectorOptions() != null && emfImage.getVectorOptions().getDataRecoveryMode() == 0);
        // Cached images, and images without a data stream container, are played from their item
        // list, and no stream is read.
        if (emfImage.isCached() || emfImage.getDataStreamContainer() == null) {
            player.playRecords(emfImage.getItems());
        } else {
            // Locking the container's sync root keeps other renders that share this stream from
            // interleaving their seeks and reads with this pass.
            synchronized (emfImage.getDataStreamContainer().getSyncRoot()) {
                dataWriter.seek(emfImage.getContent().getSize(), 0);
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfRecordReader recordReader = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfRecordReader(dataWriter);
                recordReader.open(emfImage.getContent());
                while (!recordReader.isEnd()) {
                    BlockHeader blockHeader = recordReader.readBlock();
                    // Blocks the reader returns as null are skipped; the loop stops only when
                    // isEnd reports the end.
                    if (blockHeader != null) {
                        player.playRecord(blockHeader);
                    }
                }
                recordReader.close();
            }
        }
        return renderer;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas createRasterizer(LayoutSettings frameSettings, Rectangle2 rect) {
        PageOptions pageOptions = validateOptions(PageOptions.class, frameSettings);
        // Page width plus a border on both sides, converted at a fixed 96 DPI.
        float pixelWidth = (float) FloatMath.scaleToDpi(frameSettings.getPageWidth() + (frameSettings.getBorderX() * 2.0f), 96.0d);
        float pixelHeight = (float) FloatMath.scaleToDpi(frameSettings.getPageHeight() + (frameSettings.getBorderY() * 2.0f), 96.0d);
        this.pageImage = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas(pixelWidth, pixelHeight);
        renderPage(pageOptions, rect);
        // Background mode 1 skips the watermark; any other mode draws it over the finished page.
        if (this.backgroundMode != 1) {
            renderWatermark(this.pageImage, this.source, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.EMPTY);
        }
        return this.pageImage;
    }

    private void renderPage(PageOptions pageOptions, Rectangle2 rect) {
        CanvasElement mainCanvas = new CanvasElement();
        this.pageImage.add(mainCanvas);
        this.backgroundColor = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor(pageOptions.getBackgroundColor().toArgb());
        // A full-page rectangle is added only in two cases: mode 0 with a color equal to EMPTY, or
        // mode 1 with a non-transparent color. It is added before imageCanvas, so it comes first
        // among mainCanvas's children.
        if ((this.backgroundMode == 0 && com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.isEqual(this.backgroundColor, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.ArgbColor.EMPTY)) || (this.backgroundMode == 1 && !this.backgroundColor.isTransparent())) {
            Annotation2 backgroundElement = Annotation2.fromRectangle(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.BoundsF(0.0f, 0.0f, this.pageImage.getPixelWidth(), this.pageImage.getPixelHeight()));
            backgroundElement.setColor(new ColorValue(this.backgroundColor));
            mainCanvas.add((ContentNode) backgroundElement);
        }
        CanvasElement imageCanvas = new CanvasElement();
        mainCanvas.add(imageCanvas);
        // Without content there is no header to measure, so an identity matrix is used instead of
        // the page transform.
        if (this.source.getContent() != null) {
            PageRasterizer.applyPageTransform(imageCanvas, pageOptions.getPageWidth(), pageOptions.getPageHeight(), pageOptions.getBorderX(), pageOptions.getBorderY(), 96.0f, BoundsHelper.getBounds(this.source.getContent().getHeader()), RectangleF2.to_RectangleF(rect));
        } else {
            imageCanvas.setMatrix(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.primitives.Matrix2());
        }
        // Always plays as page 0, and the image's own data stream container serves as the record
        // source.
        drawImage(imageCanvas, this.source, this.source.getDataStreamContainer(), 0, pageOptions);
    }
}
