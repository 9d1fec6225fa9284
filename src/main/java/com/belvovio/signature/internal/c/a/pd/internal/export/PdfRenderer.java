/*
 * Collects drawing commands in an ObjectModelRenderer and, when the document ends, writes all
 * collected pages as one PDF. The destination is either the stream passed to the constructor or a
 * file named from the device's file name in its output folder. DocumentWriter hands the engine's
 * page list to writePages, which builds a PdfDocument with producer and creation date and visits
 * each page into it. flush and finishPages start and end the engine's capture.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PageContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.TempFileSaver;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.OutputFile;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.VersionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.List;

public class PdfRenderer extends GraphicsDevice implements RenderTarget, DrawTarget {
    private ObjectModelRenderer engine;
    /**
     * When null, writeDocument opens a file in the output folder instead and closes it itself.
     */
    private OutputStream output;
    /**
     * Returned by getStreamName. It starts as a generic label and becomes the output file name
     * only when writeDocument writes to its own file.
     */
    private String documentName;

    public PdfRenderer() {
        this.documentName = "PDF stream";
        engine = new ObjectModelRenderer();
        setState(engine.getState());
    }

    /**
     * The stream is not closed by this class; writeDocument closes only files it opens.
     */
    public PdfRenderer(final OutputStream stream) {
        this();
        output = stream;
    }

    @Override
    public void reset() {
        engine.reset();
    }

    /**
     * The copy gets its own engine built from rhs's engine but writes to the same output stream as
     * rhs.
     */
    protected PdfRenderer(final PdfRenderer rhs) {
        super(rhs);
        this.documentName = "PDF stream";
        engine = new ObjectModelRenderer(rhs.engine);
        output = rhs.output;
    }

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
        return documentName;
    }

    /**
     * The copy is built before the engine state is reset, so it starts from the state as it was
     * before this call.
     */
    @Override
    public GraphicsDevice copy() {
        final PdfRenderer device = new PdfRenderer(this);
        engine.resetState();
        return device;
    }

    @Override
    public void beginPage() {
        engine.beginPage();
    }

    @Override
    public void startDocument() {
        engine.setSaveOptions(getSaveOptions());
        engine.startDocument();
    }

    /**
     * The engine must finish first so that writeDocument gets its complete page list.
     */
    @Override
    public void endDocument() {
        engine.endDocument();
        this.writeDocument();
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
    public void drawTextBox(final Rectangle2D clip, final StrokeStyle state, final String text) {
        engine.drawTextBox(clip, state, text);
    }

    @Override
    public void drawText(String text, Point2D point) {
        engine.drawText(text, point);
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
     * Pushes the device's current state to the engine before drawing, so the text uses the state
     * set on this device.
     */
    @Override
    public void drawTextRuns(String text, float x, float y, List<Matrix2> runs) {
        engine.setState(getState());
        engine.drawTextRuns(text, x, y, runs);
    }

    /**
     * Fills are the only command here that call padDashArray before forwarding.
     */
    @Override
    public void fillShape(Shape shape) {
        this.padDashArray();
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
     * Starts the engine's capture; finishPages ends it.
     */
    @Override
    public void flush() {
        engine.beginCapture();
    }

    @Override
    public void finishPages() {
        engine.endCapture();
    }

    /**
     * Without a caller stream an output folder is required, and the file is "<fileName>.pdf".
     * documentName changes to that name only in this case, and only a file opened here is closed.
     * Save options must be PdfSaveOptions2 or the cast throws. An IOException is rethrown as an
     * UncheckedIOException.
     */
    private void writeDocument() {
        try {
            final boolean ownStream = this.output == null;
            OutputFile file;
            if (ownStream) {
                if (this.getOutputFolder() == null) {
                    throw new IOException2("Destination unknown.");
                }
                file = this.getOutputFolder().getOutputFile(StringHelper.concat(new String[]{this.getFileName(), ".pdf"}));
                this.documentName = StringHelper.concat(new String[]{this.getFileName(), ".pdf"});
            } else {
                file = new OutputFile(this.output, "");
            }
            StreamUtil.save(new DocumentWriter(engine.getPages(), file.getStream(), (PdfSaveOptions2)this.getSaveOptions()));
            if (ownStream) {
                file.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates a PdfDocument sized to the page count, stamps producer and creation time, and
     * renders the pages in list order through one visitor. flush runs after the last page, and the
     * visitor is disposed even if rendering throws.
     */
    private static void writePages(final List<Page2> pages, final Stream output, final PdfSaveOptions2 options) {
        final PdfWriterOptions ops = options.toInternal();
        final PdfDocument doc = new PdfDocument(output, ops, pages.size());
        // The producer text is the producer name and the version joined by one space.
        doc.getInfo().setProducer(VersionInfo.getAssemblyProducer() + " " + VersionInfo.getAssemblyVersion());
        doc.getInfo().setCreationDate(DateHelper.now());
        final PageContentVisitor vis = new PageContentVisitor(doc);
        try {
            for (final Page2 page : pages) {
                vis.renderNode(page);
            }
            vis.flush();
        } finally {
            if (vis != null) {
                vis.dispose();
            }
        }
    }

    /**
     * Holds the page list and PDF options, and on writeContent writes them as a PDF into the
     * stream it is handed. writeDocument passes it to StreamUtil.save.
     */
    private static class DocumentWriter extends TempFileSaver
    {
        private List<Page2> pages;
        private PdfSaveOptions2 options;

        DocumentWriter(final List<Page2> list, final OutputStream output, final PdfSaveOptions2 options) {
            super(output);
            this.pages = list;
            this.options = options;
        }

        @Override
        public void writeContent(final Stream stream) {
            PdfRenderer.writePages(this.pages, stream, this.options);
        }
    }
}
