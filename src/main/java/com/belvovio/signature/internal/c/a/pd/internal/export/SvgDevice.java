/*
 * Records every drawing call into an ObjectModelRenderer and exports the recorded pages as SVG
 * once the document ends. Nearly all drawing, state and page calls are forwarded to that renderer,
 * so stroke style, color, opacity and scale live in it rather than in the base fields, and its
 * text style fills the base class's shared state slot. startDocument passes the save options on
 * before starting, and endDocument ends the renderer's document before writeDocument exports the
 * pages. In single-file mode only the last page is written, into an in-memory stream read back
 * through getStream; otherwise each page goes to its own file in the output folder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.OutputFile;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.svg.SvgExporter;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.List;

/**
 * Describes SVG graphics device.
 *
 */
public class SvgDevice extends GraphicsDevice implements PageSource, RenderTarget, DrawTarget {
    /**
     * Holds the recorded pages and drawing state; each device has its own renderer, and the copy
     * constructor builds a new one from the source's.
     */
    private ObjectModelRenderer content;
    /**
     * The default name; writePage replaces it with a file-name pattern when writing to the output
     * folder.
     */
    private String streamName = "SVG stream";

    /**
     * Stays null until writeDocument runs in single-file mode with at least one page.
     */
    private Stream outputStream;
    private boolean singleFile = false;

    public SvgDevice() {
        this.content = new ObjectModelRenderer();
        // The renderer's text style goes into the base class's shared slot, so getState starts out
        // returning the object the renderer holds.
        setState(this.content.getState());
    }

    SvgDevice(boolean singleFile) {
        this();

        this.singleFile = singleFile;
    }

    Stream getStream() { return this.outputStream; }

    @Override
    public void finish() {
        this.content.finish();
    }

    protected SvgDevice(SvgDevice other) {
        super(other);

        // Only the renderer is copied here; singleFile, streamName and outputStream keep their
        // field defaults in the copy.
        this.content = new ObjectModelRenderer(other.content);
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
        SvgDevice copy = new SvgDevice(this);
        // The copy is built first so it keeps the current renderer state; only the original's
        // renderer is reset afterwards.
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

        // Export runs after the renderer ends the document, so every recorded page is present.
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
        // The renderer is given the device's current text style before drawing, since setState on
        // the device changes only the shared slot.
        this.content.setState(getState());
        this.content.drawTextRuns(text, width, alignment, runs);
    }

    @Override
    public void fillShape(Shape shape) {
        // Pads an odd-length dash array on the renderer's stroke style, through the overridden
        // getStrokeStyle, before filling; strokeShape does no padding.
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
        // Uses the renderer's caching and drawing instead of the base class's own image cache.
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

    @Override
    public void drawHighlight(int id, Color color, float alpha) {
        this.content.drawHighlight(id, color, alpha);
    }

    private void writeDocument() {
        try {
            SvgExporter writer = new SvgExporter(this.content.getPages(), getFileName() + ".svg", false, Rectangle2.EMPTY, true);

            // Single-file mode with pages writes only the last page, index pageCount - 1, into a
            // new memory stream. With no pages it falls through to the per-page loop, which then
            // writes nothing.
            if (this.singleFile && this.content.getPageCount() > 0) {
                this.outputStream = new MemoryStream2();

                writePage(writer, this.content.getPageCount()-1, this.outputStream);
            }
            else {
                for (int n = 0; n < this.content.getPages().size(); n++) {
                    writePage(writer, n, null);
                }
            }
        }
        catch (IOException e) {
            // I/O failures, including an unknown destination, reach callers of endDocument as
            // unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    // Replaces the page's children with a single canvas that wraps the page.
    private void attachCanvas(Page2 page) {
        Canvas canvas = new Canvas();
        canvas.setPage(page);
        // Clearing first leaves the canvas as the page's only child when exportPage runs.
        page.clearChildren();
        page.addChild((ApsNode) canvas);
    }
    
    private void writePage(SvgExporter writer, int pageIndex, Stream pageData) throws IOException {
        // Writing to a file needs an output folder; writing to a given stream does not.
        if (pageData == null && getOutputFolder() == null) {
            throw new IOException("Destination unknown.");
        }

        OneEraCalendar saveOptions = (OneEraCalendar)getSaveOptions();

        // streamName is set only for folder output: several pages give name-XXX.svg, and one page
        // gives name.svg.
        if (pageData == null) {
            this.streamName = this.content.getPages().size() > 1 && pageData == null
                ? StringHelper.format("{0}-XXX.svg", getFileName())
                : StringHelper.format("{0}.svg", getFileName());
        }
        
        // The page is wrapped in a canvas just before export, which changes the page object held
        // in the renderer's list.
        attachCanvas(this.content.getPages().get(pageIndex));
        String pageContent = writer.exportPage(pageIndex); // generate SVG content
        byte[] encodedPageData = EncodingHelper.getEncoding().getBytes(pageContent);
        // When there are several pages, files are numbered from 1: with 3 pages, index 0 goes to
        // doc-1.svg. A single page uses doc.svg.
        String filename = this.content.getPages().size() > 1
            ? StringHelper.format("{0}-{1}.svg", getFileName(), pageIndex + 1)
            : StringHelper.format("{0}.svg", getFileName());

        if (pageData != null) {
            int n, nn;
            // Bytes are written in chunks of 4096: 10000 bytes go out as 4096, 4096 and 1808.
            for (n = 0; n < encodedPageData.length; n += 4096) {
                nn = Math.min(4096,  encodedPageData.length - n);
                pageData.write(encodedPageData, n, nn);
            }
            pageData.flush();
        }
        else {
            OutputFile stt = getOutputFolder().getOutputFile(filename);
            try {
                int n, nn;
                for (n = 0; n < encodedPageData.length; n += 4096) {
                    nn = Math.min(4096,  encodedPageData.length - n);
                    stt.getStream().write(encodedPageData, n, nn);
                }
            }
            finally {
                // The output file is closed even if a write throws.
                stt.close();
            }
        }
    }
}
