/*
 * Records drawing calls into an ObjectModelRenderer and, when the document ends, writes all of its
 * pages as one XPS package. Drawing, state and page calls are forwarded to the renderer, and its
 * text style fills the base class's shared state slot. The output goes either to a stream given to
 * the constructor, which is left open, or to a file named after the file name in the output
 * folder, which is closed after saving. writeDocument renders each page node through a
 * PageRenderer, then a TempFileSaver subclass writes that renderer's resources into the
 * destination stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.xps.PackageSettings;
import com.belvovio.signature.internal.c.a.pd.internal.xps.PageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.AssemblyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.OutputFile;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.StreamUtil;
import com.belvovio.signature.internal.c.a.pd.internal.stream4.TempFileSaver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.foundation.rendering.Page2;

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

/**
 * Describes XPS graphics device.
 *
 */
public class XpsDevice extends GraphicsDevice implements RenderTarget, DrawTarget {
    /**
     * Holds the recorded pages and drawing state; the copy constructor builds a new renderer from
     * the source's.
     */
    private ObjectModelRenderer content;
    private String streamName = "XPS stream";

    /**
     * A caller-supplied destination; when it is null, writeDocument opens a file in the output
     * folder instead.
     */
    private OutputStream outputStream;

    public XpsDevice() {
        this.content = new ObjectModelRenderer();
        // The renderer's text style goes into the shared slot that getState reads.
        setState(this.content.getState());
    }

    public XpsDevice(OutputStream outputStream) {
        this();

        this.outputStream = outputStream;
    }

    @Override
    public void finish() {
        this.content.finish();
    }

    protected XpsDevice(XpsDevice other) {
        super(other);

        this.content = new ObjectModelRenderer(other.content);
        // Copies share the caller's stream, so each copy that ends a document writes into that
        // same stream.
        this.outputStream = other.outputStream;
    }

    @Override
    public int getPageCount() {
        return this.content.getPageCount();
    }

    @Override
    public boolean isMultiPage() {
        return true;
    }

    @Override
    public String getStreamName() {
        return this.streamName;
    }

    @Override
    public GraphicsDevice copy() {
        XpsDevice copy = new XpsDevice(this);
        // The original's renderer is reset only after the copy has taken its state.
        this.content.resetState();
        return copy;
    }

    @Override
    public void beginPage() {
        this.content.beginPage();
    }

    @Override
    public void startDocument() {
        // The save options must reach the renderer before it starts the document.
        this.content.setSaveOptions(getSaveOptions());
        this.content.startDocument();
    }

    @Override
    public void endDocument() {
        this.content.endDocument();

        // The package is written only after the renderer has ended the document and holds every
        // page.
        writeDocument();
    }

    @Override
    public void moveTo(float x, float y) {
        this.content.moveTo(x, y);
    }

    @Override
    public void closePath() {
        this.content.closePath();
    }

    @Override
    void writeComment(String comment) {
        this.content.writeComment(comment);
    }

    @Override
    public void drawTextBox(Rectangle2D bounds, StrokeStyle style, String text) {
        this.content.drawTextBox(bounds, style, text);
    }

    @Override
    public void drawText(String text, Point2D location) {
        this.content.drawText(text, location);
    }

    @Override
    public void transform(AffineTransform matrix) {
        this.content.transform(matrix);
    }

    @Override
    public void clipShape(Shape shape) {
        this.content.clipShape(shape);
    }

    @Override
    public StrokeStyle getStrokeStyle() {
        return this.content.getStrokeStyle();
    }

    @Override
    public void setStrokeStyle(StrokeStyle value) {
        this.content.setStrokeStyle(value);
    }

    @Override
    public Color getColor() {
        return this.content.getColor();
    }

    @Override
    public void setColor(Color value) {
        this.content.setColor(value);
    }

    @Override
    public float getOpacity() {
        return this.content.getOpacity();
    }

    @Override
    public void setOpacity(float value) {
        this.content.setOpacity(value);
    }

    @Override
    public float getScale() {
        return this.content.getScale();
    }

    @Override
    public void setScale(float value) {
        this.content.setScale(value);
    }

    @Override
    public void drawTextRuns(String text, float width, float alignment, List<Matrix2> runs) {
        // The renderer is given the device's current text style first, since setState changes only
        // the shared slot.
        this.content.setState(getState());
        this.content.drawTextRuns(text, width, alignment, runs);
    }

    @Override
    public void fillShape(Shape shape) {
        // Pads an odd-length dash array on the renderer's stroke style before filling; strokeShape
        // does no padding.
        padDashArray();
        this.content.fillShape(shape);
    }

    @Override
    public void strokeShape(Shape shape) {
        this.content.strokeShape(shape);
    }

    @Override
    public void drawImage(Point2D origin, Dimension2D size, byte[] rawBytes) {
        this.content.drawImage(origin, size, rawBytes);
    }

    void drawImageClipped(Point2D origin, Dimension2D size, byte[] rawBytes, Rectangle2D clip) {
        this.content.drawImageClipped(origin, size, rawBytes, clip);
    }

    @Override
    void drawCachedPage(Point2D origin, Dimension2D size, String cacheId, List<Page2> pages, int pageIndex) {
        // Uses the renderer's caching and drawing instead of the base class's image cache.
        this.content.drawCachedPage(origin, size, cacheId, pages, pageIndex);
    }

    @Override
    public void beginCapture() {
        this.content.beginCapture();
    }

    @Override
    public void endCapture() {
        this.content.endCapture();
    }

    private void writeDocument() {
        try {
            Stream stream = null;
            // Only an output file opened here is closed here; a caller's stream stays open.
            boolean dispose = this.outputStream == null;
            OutputFile stt = null;
            if (this.outputStream == null) {
                // With neither a stream nor an output folder there is nowhere to write.
                if (getOutputFolder() == null) {
                    throw new IOException2("Destination unknown.");
                }

                stt = getOutputFolder().getOutputFile(StringHelper.concat(getFileName(), ".xps"));
                // streamName changes only for folder output; with a caller's stream it keeps the
                // default.
                this.streamName = StringHelper.concat(getFileName(), ".xps");
            }
            else {
                // The caller's stream is wrapped in an OutputFile with an empty name, so both
                // destinations are handled the same way below.
                stt = new OutputFile(this.outputStream, "");
            }

            TextFormatSettings settings = new TextFormatSettings();
            // The producer text is the assembly producer and version joined by a single space.
            settings.setBody(AssemblyInfo.getAssemblyProducer() + " " + AssemblyInfo.getAssemblyVersion());
            // This sets a style on the shared DateHelper instance, so it reaches every user of
            // that instance, not just this export.
            DateHelper.getInstance().setStyle(settings.getSecondaryStyle());

            PackageSettings options = new PackageSettings();
            options.setEnabled(false);

            // Each page node is rendered in list order, and finishOutput runs once after the last
            // page and before packaging.
            PageRenderer writer = new PageRenderer(settings, options, true);
            for (Page2 page : this.content.getPages()) {
                writer.renderNode(page);
            }
            writer.finishOutput();

            XpsPackageWriter saver = new XpsPackageWriter(writer, stt.getStream());
            // The saver's writeContent override writes the rendered resources into the stream it
            // is handed.
            StreamUtil.save(saver);

            if (dispose) {
                stt.close();
            }
        }
        catch (IOException e) {
            // IOException is printed and rethrown unchecked, so endDocument does not return
            // normally when nothing was written.
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A TempFileSaver whose constructor stream is the package destination and whose content is the
     * given renderer's resources.
     */
    private static class XpsPackageWriter extends TempFileSaver {
        private PageRenderer document;

        XpsPackageWriter(PageRenderer document, OutputStream outStream) {
            super(outStream);
            this.document = document;
        }

        @Override
        public void writeContent(Stream stream) {
            writePackage(this.document, stream);
        }
    }

    private static void writePackage(PageRenderer document, Stream packageStream) {
        // All of the package content comes from the renderer's resources, which writeDocument
        // fills before saving.
        document.getResources().writeTo(packageStream);
    }
}
